/*
 * Holds a token fetch result: Success carries typed data, while Error holds a Throwable and fits
 * any T because it extends the Nothing variant.
 */
package com.adobe.connect.android.mobile.util.refreshTokens

sealed class FetchAccessRefreshTokensResults<out T>{
    data class Success<T>(val data: T): FetchAccessRefreshTokensResults<T>()
    data class Error(val exception: Throwable): FetchAccessRefreshTokensResults<Nothing>()
}
