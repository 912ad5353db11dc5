/*
 * Holds a refresh-token action result: Success with data that may be null, or an Error or Retry
 * that each hold a Throwable.
 */
package com.adobe.connect.android.mobile.util.refreshTokens

sealed class RefreshTokenActionResults<out T>{
    data class Success<T>(val data: T?): RefreshTokenActionResults<T>()
    data class Error(val exception: Throwable): RefreshTokenActionResults<Nothing>()
    data class Retry(val exception: Throwable): RefreshTokenActionResults<Nothing>()
}
