/*
 * Runs a caller-supplied token action up to maxRetries times and, when the action asks for a
 * retry, refreshes the user's access and refresh tokens through the login model before trying
 * again. retryIfNeeded drives the loop: Success and Error end it at once, while Retry calls
 * fetchAccessTokens, waits for it, and pauses delayMillis before the next attempt.
 * fetchAccessTokens runs on viewModelScope with Dispatchers.IO and turns the callback-based login
 * model call into a Deferred through a CompletableDeferred. New tokens are saved in the user
 * session repository before that Deferred completes.
 */
package com.adobe.connect.android.mobile.util.refreshTokens

import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.model.UserSessionRepository
import com.adobe.connect.android.model.callbacks.LoginModelCallbacks
import com.adobe.connect.android.model.interfaces.ILoginModel
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * maxRetries bounds how many times the action is called, and delayMillis is only waited after a
 * Retry whose token refresh succeeded. getLoginModel is invoked on every refresh, so the model is
 * looked up fresh each time rather than held.
 */
class RefreshTokenRetryHandler(
    private val maxRetries: Int = 2, // Max number of retry attempts
    private val delayMillis: Long = 1000L, // Delay between retries
    private val getLoginModel: () -> ILoginModel,
    private val userSessionRepository: UserSessionRepository,
    private val viewModelScope: CoroutineScope
) {

    /**
     * Executes the given action and retries if necessary, based on the result.
     *
     * @param action A suspended function that performs the action and returns a RefreshTokenActionResults.
     * @param userId The ID of the user.
     * @param orgUrl The organization URL.
     * @return A ResultRefreshRetry that indicates the final result after retries.
     */
    suspend fun <T> retryIfNeeded(
        action: suspend (Int) -> RefreshTokenActionResults<T>,
        userId: Int?,
        orgUrl: String?,
    ): ResultRefreshRetry<T> {

        // With the default maxRetries of 2, attempts 0 and 1 run; with 0 or less the body never
        // runs and the fallback error at the end is returned.
        for (attempt in 0 until maxRetries) {
            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.LOGIN,
                    TAG,
                    "Attempting Refresh Token ${attempt + 1} out of $maxRetries"
                )
            )

            // The action is given the 1-based attempt number, so with defaults it sees 1 and then
            // 2.
            when (val currentState = action(attempt + 1)) {
                is RefreshTokenActionResults.Success -> {
                    KMPLogger.i(
                        LogMessage.instance(
                            LogCategory.LOGIN,
                            TAG,
                            "Attempting Action with RetryHandler succeeded "
                        )
                    )
                    // The cast to T is unchecked because of type erasure, so a data value of the
                    // wrong type is not caught here but only where the caller uses it.
                    @Suppress("UNCHECKED_CAST")
                    return ResultRefreshRetry.Success(currentState.data as T)
                }

                is RefreshTokenActionResults.Error -> {
                    KMPLogger.e(
                        LogMessage.instance(
                            LogCategory.LOGIN,
                            TAG,
                            "Attempting Action with RetryHandler failed:",
                            currentState.exception
                        )
                    )
                    return ResultRefreshRetry.Error(currentState.exception)
                }

                is RefreshTokenActionResults.Retry -> {
                    // A refresh happens only if another attempt remains and both identifiers are
                    // present. With maxRetries 2, Retry on attempt 0 refreshes, while Retry on
                    // attempt 1, or a null userId or orgUrl, ends with "Max retry attempts
                    // reached".
                    if (attempt < maxRetries - 1 && userId != null && orgUrl != null) {
                        KMPLogger.i(
                            LogMessage.instance(
                                LogCategory.LOGIN,
                                TAG,
                                "Retrying due to Retry state. Attempt: ${attempt + 1}"
                            )
                        )

                        // Suspends until one of the callback paths in fetchAccessTokens completes
                        // its deferred; a successful refresh falls through to the delay.
                        val fetchResult = fetchAccessTokens(userId, orgUrl).await()
                        if (fetchResult is FetchAccessRefreshTokensResults.Error) {
                            KMPLogger.e(
                                LogMessage.instance(
                                    LogCategory.LOGIN,
                                    TAG,
                                    "Failed to fetch access token on retry attempt:",
                                    fetchResult.exception
                                )
                            )
                            return ResultRefreshRetry.RefreshTokenFetchFailed(fetchResult.exception)
                        }
                    } else {
                        KMPLogger.e(
                            LogMessage.instance(
                                LogCategory.LOGIN,
                                TAG,
                                "Max retry attempts reached without success."
                            )
                        )
                        return ResultRefreshRetry.Error(Throwable("Max retry attempts reached"))
                    }
                }
            }

            // Reached only after a Retry with a successful refresh, since every other branch
            // returns, so the pause separates the refresh from the next action call.
            delay(delayMillis)
        }

        // Every outcome of the final attempt returns inside the loop, so this line is reached only
        // when maxRetries is zero or negative.
        return ResultRefreshRetry.Error(Throwable("Unexpected error: no valid state returned"))
    }

    private fun fetchAccessTokens(
        userId: Int,
        orgUrl: String
    ): Deferred<FetchAccessRefreshTokensResults<Unit>> {
        return viewModelScope.async(Dispatchers.IO) {
            // Bridges the callback API into the coroutine; every path below must complete it or
            // the await at the end never returns.
            val deferredResult = CompletableDeferred<FetchAccessRefreshTokensResults<Unit>>()

            val refreshToken = userSessionRepository.getRefreshTokenForUser(userId)
            val sessionToken = userSessionRepository.getSessionTokenForUser(userId)

            // Only a missing refresh token is rejected; a null session token is passed on to the
            // login model as is.
            if(refreshToken != null){

                getLoginModel().fetchAccessRefreshTokens(
                    refreshToken,
                    sessionToken,
                    orgUrl,
                    object : LoginModelCallbacks.AccessTokenCallback {
                        // This refreshToken parameter shadows the outer local, so the newly issued
                        // value is the one stored.
                        override fun onSuccess(accessToken: String, refreshToken: String) {
                            KMPLogger.i(
                                LogMessage.instance(
                                    LogCategory.LOGIN,
                                    TAG,
                                    "Successfully fetched access token"
                                )
                            )
                            // The callback is not a suspend context, so storing the tokens runs in
                            // a new coroutine, and the deferred completes only after the update
                            // finishes or throws.
                            viewModelScope.launch {
                                try {
                                    userSessionRepository.updateTokensForUser(
                                        userId,
                                        accessToken,
                                        refreshToken
                                    )
                                    deferredResult.complete(FetchAccessRefreshTokensResults.Success(Unit))
                                } catch (e: Exception) {
                                    KMPLogger.e(
                                        LogMessage.instance(
                                            LogCategory.LOGIN,
                                            TAG,
                                            "Error updating tokens for user:",
                                            e
                                        )
                                    )
                                    deferredResult.complete(FetchAccessRefreshTokensResults.Error(e))
                                }
                            }
                        }

                        // A null throwable is replaced with a generic "Unknown error" so the Error
                        // result always carries an exception.
                        override fun onFailure(t: Throwable?) {
                                KMPLogger.e(
                                    LogMessage.instance(
                                        LogCategory.LOGIN,
                                        TAG,
                                        "Failed to fetch access token:",
                                        t
                                    )
                                )
                            deferredResult.complete(
                                FetchAccessRefreshTokensResults.Error(
                                    t ?: Throwable("Unknown error")
                                )
                            )
                        }
                    }
                )
            } else {
                KMPLogger.e(
                    LogMessage.instance(
                        LogCategory.LOGIN,
                        TAG,
                        "Failed to fetch access token : Refresh token is null"
                    )
                )
                // Completed immediately, so the await returns an error without contacting the
                // login model.
                deferredResult.complete(
                    FetchAccessRefreshTokensResults.Error(Throwable("Refresh token is null"))
                )
            }

            // The async block yields whichever result first completes the deferred; any later
            // complete call has no effect.
            deferredResult.await()
        }
    }
}
