package com.adobe.connect.android.platform.model

/**
 * A room a user has marked as favourite; lastAccessedOn orders the list.
 */
data class FavouriteMeetingEntity(
    val id: Int = 0,
    val userId: Int,
    val roomName: String,
    val roomLink: String,
    val lastAccessedOn: Long,
    val userRole: String
)
