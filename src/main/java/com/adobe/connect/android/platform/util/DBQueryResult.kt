package com.adobe.connect.android.platform.util

/**
 * Model class to hold all possible outcomes to DB query
 */
sealed class DBQueryResult<out R> {
    data class Success<out T>(val data: T) : DBQueryResult<T>()
    /**
     * Nothing with the covariant out parameter lets one Error stand in for any DBQueryResult type.
     */
    data class Error(val exception: Exception) : DBQueryResult<Nothing>()
}
