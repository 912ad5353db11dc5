/*
 * Handles the reply to a meeting metadata request and hands the outcome to a caller through a
 * CompletableDeferred as Success, Retry or Error. On success it first stores meeting-level
 * preferences and the meeting name for the link in the view model, then checks several cases in
 * order. A Retry is sent only on the first try, when the session cookie is invalid, a session
 * token exists and the org account version is not below 12.9. This lets the caller refresh tokens
 * and ask again. A failure completes the deferred with Error straight away, without launching a
 * coroutine.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.joinSession

import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.isServerVersionBelow_12_9
import com.adobe.connect.android.mobile.util.refreshTokens.RefreshTokenActionResults
import com.adobe.connect.android.model.callbacks.LoginModelCallbacks
import com.adobe.connect.common.data.MeetingLaunchModel
import com.adobe.connect.common.data.MeetingMetaData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import timber.log.Timber

class SessionMetaDataCallback(
    private val viewModel: WelcomeJoinSessionFragmentViewModel,
    private val sessionLink: String,
    private val meetingLaunchModel: MeetingLaunchModel?,
    private val deferred: CompletableDeferred<RefreshTokenActionResults<MeetingMetaData>>,
    private val tryCount: Int,
    private val sessionToken: String?
) : LoginModelCallbacks.MeetingMetaDataCallback {
    override fun onSuccess(meetingMetaData: MeetingMetaData) {
        Timber.i("MetaData state onSuccess...")
        viewModel.viewModelScope.launch {
            // The version is read before any branch runs, although only the final cookie check
            // uses it.
            val orgAccountVersion = viewModel.getOrgAccountVersionForActiveUser()
            viewModel.setMeetingLevelPreferences(meetingMetaData)
            viewModel.updateMeetingName(sessionLink, meetingMetaData.meetingName)
            // The link is set before any completion, so every Success result carries it.
            meetingMetaData.sessionLink = sessionLink
            if (viewModel.isMeetingLaunchSignedInUserComesFromDeepLink(meetingLaunchModel)) {
                deferred.complete(RefreshTokenActionResults.Success(meetingMetaData))
            } else if (viewModel.isMeetingLaunchHasGuestNameFromDeeplink(meetingLaunchModel)) {
                meetingMetaData.guestNameFromDeeplink = meetingLaunchModel?.guestNameFromDeeplink ?: String.EMPTY
                deferred.complete(RefreshTokenActionResults.Success(meetingMetaData))
            } else if(meetingMetaData.passCodeStatus == "invalid-passcode") {
                deferred.complete(RefreshTokenActionResults.Success(meetingMetaData))
            } else {
                // Example: with tryCount 1, a non-null token and an invalid cookie on a version
                // not below 12.9, the result is Retry. On tryCount 2 the same inputs give Success,
                // so at most one Retry comes out of this check.
                if (!meetingMetaData.isSessionCookieValid
                    && tryCount == 1 && sessionToken != null
                    && !viewModel.isMeetingLaunchSignedInUserComesFromDeepLink(meetingLaunchModel)
                    && !orgAccountVersion.orEmpty().isServerVersionBelow_12_9()) {
                    deferred.complete(RefreshTokenActionResults.Retry(Exception("Session Cookie Invalid")))
                } else {
                    deferred.complete(RefreshTokenActionResults.Success(meetingMetaData))
                }
            }
        }
    }

    override fun onFailure(t: Throwable) {
        Timber.e("MetaData state onFailure due ${t.message}...")
        deferred.complete(RefreshTokenActionResults.Error(t))
    }
}
