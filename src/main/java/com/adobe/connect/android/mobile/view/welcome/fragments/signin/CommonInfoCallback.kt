/*
 * Settles the supplied CompletableDeferred with one result from each callback, so a coroutine
 * awaiting it can decide how to continue. A response counts as Success only if it parses to a
 * name-email pair whose email equals the login email. A missing or mismatched pair becomes Retry
 * on attempt 1 when a refresh token exists, and Error otherwise. A null response or a transport
 * failure always completes with Error.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.refreshTokens.RefreshTokenActionResults
import com.adobe.connect.android.model.callbacks.LoginModelCallbacks
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import kotlinx.coroutines.CompletableDeferred

/**
 * Callback for CommonInfo API responses during organization transitions.
 * 
 * Handles success, failure, and null response cases.
 */
class CommonInfoCallback(
    private val viewModel: WelcomeViewModel,
    private val userLoginEmail: String,
    private val deferred: CompletableDeferred<RefreshTokenActionResults<String>>,
    private val retryCount: Int
) : LoginModelCallbacks.CommonInfoCallback {
    
    /**
     * The response is nullable even on success, so null is handled as its own Error case below.
     */
    override fun onSuccess(response: String?) {
        if (response != null) {
            val nameEmailPairCommonInfo = viewModel.getNameEmailPairFromCommonInfo(response)
            // The emails are compared with exact string equality, so an email that differs only in
            // letter case counts as a mismatch.
            if (nameEmailPairCommonInfo != null && nameEmailPairCommonInfo.second == userLoginEmail) {
                KMPLogger.i(
                    LogMessage.instance(
                        LogCategory.WELCOME,
                        TAG,
                        "getCommonInfo for organization response success name email pair is not null"
                    )
                )
                deferred.complete(RefreshTokenActionResults.Success(response))
            } else {
                // Retry needs both conditions. For example, retryCount 1 with a stored refresh
                // token gives Retry, while retryCount 2, or retryCount 1 with an empty token,
                // gives Error.
                if (retryCount == 1 &&
                    !viewModel.loginModel.getRefreshToken().isNullOrEmpty()
                ) {
                    KMPLogger.i(
                        LogMessage.instance(
                            LogCategory.WELCOME,
                            TAG,
                            "getCommonInfo for organization response success name email pair is null, retrying..."
                        )
                    )
                    // Retry carries its own Throwable, so the awaiting code can tell a retryable
                    // mismatch apart from a hard Error.
                    deferred.complete(
                        RefreshTokenActionResults.Retry(Throwable("Name email pair is null"))
                    )
                } else {
                    KMPLogger.i(
                        LogMessage.instance(
                            LogCategory.WELCOME,
                            TAG,
                            "getCommonInfo for organization response success name email pair is null"
                        )
                    )
                    deferred.complete(
                        RefreshTokenActionResults.Error(Throwable("Name email pair is null"))
                    )
                }
            }
        } else {
            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.WELCOME,
                    TAG,
                    "getCommonInfo for organization response success common info is null"
                )
            )
            // The raw response is not available here, so only a fixed message describes the
            // failure.
            deferred.complete(
                RefreshTokenActionResults.Error(Throwable("Common info is null"))
            )
        }
    }
    
    override fun onFailure(t: Throwable?) {
        KMPLogger.e(
            LogMessage.instance(
                LogCategory.WELCOME,
                TAG,
                "getCommonInfo for organization response failure with error ${t?.message}"
            )
        )
        // A null throwable is replaced with a generic one, so this Error always carries a non-null
        // cause.
        deferred.complete(RefreshTokenActionResults.Error(t ?: Throwable("Unknown error")))
    }
}
