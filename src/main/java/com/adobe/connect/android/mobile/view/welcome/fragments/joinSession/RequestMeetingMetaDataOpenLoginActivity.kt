package com.adobe.connect.android.mobile.view.welcome.fragments.joinSession

import com.adobe.connect.android.mobile.util.refreshTokens.ResultRefreshRetry
import com.adobe.connect.common.data.MeetingMetaData

/**
 * Send emit event that opens the login activity
 *
 * @param resultSuccess: result expected to be [ResultRefreshRetry.Success] holding the [MeetingMetaData]
 */
internal suspend fun WelcomeJoinSessionFragmentViewModel.emitOpenLoginActivity(
    resultSuccess: ResultRefreshRetry<out MeetingMetaData>
) {
    // Unchecked cast: any result other than Success throws ClassCastException, so callers must
    // only pass a Success. The true flag is forwarded unchanged.
    _oneTimeEvents.emit(
        UnifiedWelcomeJoinSessionOneTimeEvents.JoinSessionEvent(
            WelcomeJoinSessionOneTimeEvents.OpenLoginActivity(
                (resultSuccess as ResultRefreshRetry.Success).data,
                true
            )
        )
    )
}
