package com.adobe.connect.common.data

/**
 * A result that Java code can build: Empty when there is nothing to show, Data with the value.
 */
sealed class JResult<T> {
    class Empty<T> : JResult<T>()
    data class Data<T>(val data: T) : JResult<T>()
}
