/*
 * Opens a room for a deep link that names both a room and a session. handler derives the room link
 * with AppUtils.getFormattedSessionLink and the session id from the session query parameter. It
 * builds an intent only when both are non-empty. An active meeting gets a MeetingActivity intent;
 * otherwise WelcomeActivity receives a MeetingLaunchModel that also carries the session id.
 */
package com.adobe.connect.android.mobile.view.deeplink.routes

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.UrlQuerySanitizer
import com.adobe.connect.android.mobile.util.AppUtils
import com.adobe.connect.android.mobile.util.extractQueryParamValue
import com.adobe.connect.android.mobile.view.deeplink.DeeplinkRoutesEnum
import com.adobe.connect.android.mobile.view.deeplink.Route
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.connect.common.data.MeetingLaunchModel
import timber.log.Timber

class SessionCheckRoute(context: Context) : Route(context) {
    override val route: String
        get() = DeeplinkRoutesEnum.SessionCheck.route

    override fun handler(uri: Uri): Intent? {
        val inputString = uri.toString()
        val roomLink = AppUtils.getFormattedSessionLink(inputString)
        val sessionId = extractSessionId(inputString)
        // If either value is empty, nothing is launched and the method falls through to return
        // null.
        if (roomLink.isNotEmpty() && sessionId.isNotEmpty()) {
            return if (GlobalMeetingParams.activeMeeting) {
                Timber.i("Initiated Meeting Activity from SessionCheckRoute")
                // MeetingActivity reads only the room link, which its switch dialog compares and
                // opens, so the sessionId is not passed on.
                Intent(context, MeetingActivity::class.java).apply {
                    putExtra("roomLink", roomLink)
                }
            } else {
                WelcomeActivity.newIntent(
                    context,
                    MeetingLaunchModel(roomLink, true, sessionId)
                )
            }
        }
        return null
    }

    /**
     * A new UrlQuerySanitizer is made on each call, so no parameters from an earlier URI carry
     * over. The whole URI string, not only its query, is passed in.
     */
    private fun extractSessionId(params: String): String {
        return UrlQuerySanitizer().extractQueryParamValue(params, "session")
    }
}
