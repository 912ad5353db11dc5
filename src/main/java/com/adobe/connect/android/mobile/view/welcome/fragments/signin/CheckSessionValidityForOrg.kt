/*
 * Runs the common-info request through the refresh-token retry handler for one user and
 * organization, then reduces the retry outcome to a session state.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

import com.adobe.connect.android.mobile.util.refreshTokens.RefreshTokenRetryHandler
import com.adobe.connect.android.mobile.util.refreshTokens.ResultRefreshRetry

internal suspend fun WelcomeViewModel.checkSessionValidityForOrg(
    retryHandler: RefreshTokenRetryHandler,
    userId: Int,
    organizationUrl: String,
    userLoginEmail: String
): SessionState {
    val result = retryHandler.retryIfNeeded(
        { token: Int -> getCommonInfo(organizationUrl, userId, userLoginEmail, token) },
        userId,
        organizationUrl
    )

    // A failed token refresh gives unknown rather than invalid; any result outside the three named
    // cases also counts as invalid.
    return when (result) {
        is ResultRefreshRetry.Success -> SessionState.SESSIONVALID
        is ResultRefreshRetry.Error -> SessionState.SESSIONINVALID
        is ResultRefreshRetry.RefreshTokenFetchFailed -> SessionState.SESSIONUNKNOWN
        else -> SessionState.SESSIONINVALID
    }
}
