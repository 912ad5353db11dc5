package com.adobe.connect.common.data

/**
 * A signed-in account of this device, as the account database and the stored active user hold it.
 */
data class User(
    val userId: Int,
    val userLoginId: String,
    val userName: String,
    val orgId: Int,
    val profilePic: String
)
