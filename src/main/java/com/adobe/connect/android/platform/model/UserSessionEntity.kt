/*
 * Immutable session record; refreshToken defaults to null and id to 0.
 */
package com.adobe.connect.android.platform.model

data class UserSessionEntity(
    val id: Int = 0,
    val userId: Int,
    val sessionToken: String,
    val refreshToken: String? = null
)
