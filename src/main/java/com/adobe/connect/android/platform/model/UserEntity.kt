/*
 * Immutable user record; id defaults to 0, so callers may omit it.
 */
package com.adobe.connect.android.platform.model

data class UserEntity(
    val id: Int = 0,
    val userLoginId: String,
    val userName: String,
    val orgId: Int,
    val profilePic: String
)
