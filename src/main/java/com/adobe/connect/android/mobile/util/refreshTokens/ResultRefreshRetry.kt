/*
 * Holds an outcome as success with data or one of two failure kinds; failures use Nothing so they
 * fit any result type.
 */
package com.adobe.connect.android.mobile.util.refreshTokens

sealed class ResultRefreshRetry<out T> {

    data class Success<out T>(val data: T) : ResultRefreshRetry<T>()
    data class Error(val exception: Throwable) : ResultRefreshRetry<Nothing>()
    data class RefreshTokenFetchFailed(val exception: Throwable) : ResultRefreshRetry<Nothing>()
}
