/*
 * Feeds a raw recent-meetings response to viewModel.parseRecentMeetings and completes the shared
 * deferred with Success, Error or Retry, depending on which parse callback fires. A null response,
 * or an exception thrown while the parse is starting, completes the deferred with Error.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import com.adobe.connect.android.mobile.util.refreshTokens.RefreshTokenActionResults
import com.adobe.connect.common.data.MeetingModel
import com.adobe.connect.common.data.User
import kotlinx.coroutines.CompletableDeferred

class RecentMeetingsOnSuccessAction(
    private val recentMeetings: String?,
    private val deferred: CompletableDeferred<RefreshTokenActionResults<List<MeetingModel>?>>,
    private val viewModel: RecentMeetingsViewModel,
    private val activeUser: User,
    private val retryCount: Int
) {
    operator fun invoke() {
        try {
            // Each callback maps to one result type: onSuccess to Success, onError to Error, and
            // onRefreshTokenRequired to Retry, which tells the awaiting code that a token refresh
            // is needed.
            recentMeetings?.let {
                viewModel.parseRecentMeetings(
                    activeUser = activeUser,
                    retryCount = retryCount,
                    recentMeetingsResponse = it,
                    onSuccess = { meetings ->
                        deferred.complete(RefreshTokenActionResults.Success(meetings))
                    },
                    onError = { exception ->
                        deferred.complete(RefreshTokenActionResults.Error(exception))
                    },
                    onRefreshTokenRequired = { exception ->
                        deferred.complete(RefreshTokenActionResults.Retry(exception))
                    }
                )
            } ?: run {
                deferred.complete(RefreshTokenActionResults.Error(Throwable("Empty recent meetings response")))
            }
        } catch (e: Exception) {
            // A deferred that has already completed ignores later complete calls, so this Error is
            // lost if a callback completed the deferred before the exception.
            deferred.complete(RefreshTokenActionResults.Error(e))
        }
    }
}
