/*
 * Parses a JSON recent-meetings response with Gson, builds MeetingModel objects for the active
 * user, and reports the outcome through one of its three callbacks. Parse failures and a status
 * other than "ok" end the call early through onError or onRefreshTokenRequired. Otherwise each
 * meeting gets a role from the view model, and meetings with no role are dropped. Each remaining
 * model then has its favourite flag read from the repository, and the stored favourite's role is
 * updated, before onSuccess receives the list.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import com.adobe.connect.common.data.MeetingModel
import com.adobe.connect.common.data.User
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException

import timber.log.Timber

class ParseRecentMeetingsAction(
    private val recentMeetingsResponse: String,
    private val onError: (Throwable) -> Unit,
    private val onSuccess: (List<MeetingModel>?) -> Unit,
    private val retryCount: Int,
    private val onRefreshTokenRequired: (Throwable) -> Unit,
    private val viewModel: RecentMeetingsViewModel,
    private val activeUser: User
) {
    suspend operator fun invoke() {
        val gson = Gson()
        // The JsonSyntaxException branch must come before the general Exception branch, because it
        // is a subclass and would otherwise never be reached; both branches log the raw response
        // and return before the status check.
        val responseRecentMeeting = try {
            gson.fromJson(recentMeetingsResponse, RecentMeetingResponse::class.java)
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "Invalid JSON format: $recentMeetingsResponse")
            onError(Throwable("Invalid JSON format: ${e.message}"))
            return

        } catch (ex: java.lang.Exception) {
            Timber.e(ex, "Failed to parse JSON response: $recentMeetingsResponse")
            onError(Throwable("Failed to parse JSON response: ${ex.message}"))
            return

        }

        // A missing results or status gives a null code, which equals treats as not "ok"; the
        // comparison ignores case, so "OK" passes.
        val status = responseRecentMeeting.results?.status?.code
        if (!status.equals("ok", true)) {
            // Only retryCount 1 asks for a token refresh; any other value, for example 2, reports
            // a plain error.
            if (retryCount == 1)
            {
                onRefreshTokenRequired(Throwable("Refresh token required"))
            }
            else {
                onError(Throwable("Error in fetching recent meetings"))
            }
            return
        }

        val resMeetings = ArrayList<RecentMeeting>()
        //Provide the recent meeting response with meetings section
        val myRecentMeetings = responseRecentMeeting.results?.myRecentMeetings

        // Only a JSON object is searched for the meetings field; any other shape leaves
        // resMeetings empty, so onSuccess receives an empty list.
        val jsonObject = if(myRecentMeetings?.isJsonObject == true)
            myRecentMeetings as JsonObject
        else null

        val meetings = jsonObject?.let {
            jsonObject["meetings"]
        }
        if(meetings != null)
        {
            // The meetings field may hold an array or a single object; a single object is wrapped
            // in a one-element list so that both shapes fill resMeetings the same way, and any
            // other value is skipped.
            if(meetings.isJsonArray)
            {
                // The type token supplies the generic List type, which would otherwise be lost to
                // erasure.
                val meetingsArray = gson.fromJson<List<RecentMeeting>>(
                    meetings,
                    ParseRecentMeetingsTypeToken().type
                )
                resMeetings.addAll(meetingsArray)
            }
            else if (meetings.isJsonObject) {
                val meeting = gson.fromJson(meetings, RecentMeeting::class.java)
                val tempMeetings = ArrayList<RecentMeeting>()
                tempMeetings.add(meeting)
                resMeetings.addAll(tempMeetings)
            }
        }

        val recentMeetingModelList = ArrayList<MeetingModel>()
        for (recentMeeting in resMeetings)
        {
            // The principal ids are converted with toLongOrNull, so missing or non-numeric ids
            // pass null instead of throwing.
            val userRole = viewModel.getUserRole(
                recentMeeting.permissionId,
                recentMeeting.principleId?.toLongOrNull(),
                recentMeeting.ownerPrincipleId?.toLongOrNull(),
            )
            if(userRole != null) {
                // The room link is the domain name followed by the URL path, for example "host" +
                // "/room" gives "host/room".
                val meetingModel = MeetingModel(
                    activeUser.userId,
                    recentMeeting.domainName + recentMeeting.urlPath,
                    recentMeeting.name,
                    0L,
                    false,
                    recentMeeting.lastAccessedTime,
                    userRole
                )
                recentMeetingModelList.add(meetingModel)
            }
        }

        // This pass runs before onSuccess, so callers see the repository's favourite flag for each
        // meeting (looked up by user id and room link), and any stored favourite carries the newly
        // computed role.
        for (meeting in recentMeetingModelList)
        {
            meeting.isFavourite = viewModel.repository.isMeetingMarkedFavourite(meeting.userId, meeting.roomLink)
            viewModel.repository.updateFavoriteMeetingUserRole(meeting.userId, meeting.roomLink, meeting.userRole)
        }

        onSuccess(recentMeetingModelList)
    }

}
