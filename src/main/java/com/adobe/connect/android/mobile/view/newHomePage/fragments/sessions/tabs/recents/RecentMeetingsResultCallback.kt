/*
 * Connects the login model's recent-meetings callback to the deferred result. A successful
 * response is handled in a coroutine on the view model's scope through
 * RecentMeetingsOnSuccessAction, with the same user and retry count. A failure completes the
 * deferred with Error right away.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.util.refreshTokens.RefreshTokenActionResults
import com.adobe.connect.android.model.callbacks.LoginModelCallbacks
import com.adobe.connect.common.data.MeetingModel
import com.adobe.connect.common.data.User
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

class RecentMeetingsResultCallback(
    private val viewModel: RecentMeetingsViewModel,
    private val deferred: CompletableDeferred<RefreshTokenActionResults<List<MeetingModel>?>>,
    private val activeUser: User,
    private val retryCount: Int
) : LoginModelCallbacks.RecentMeetingsCallback {

    override fun onSuccess(recentMeetings: String?) {
        // The coroutine runs in viewModelScope and is cancelled when the view model is cleared.
        viewModel.viewModelScope.launch {
            RecentMeetingsOnSuccessAction(
                recentMeetings = recentMeetings,
                deferred = deferred,
                viewModel = viewModel,
                activeUser = activeUser,
                retryCount = retryCount
            ).invoke()
        }
    }

    override fun onFailure(t: Throwable?) {
        // A null throwable is replaced by "Unknown error", so an Error result always carries a
        // Throwable.
        deferred.complete(RefreshTokenActionResults.Error(t ?: Throwable("Unknown error")))
    }
}
