/*
 * Immutable record of one room entry, with access time kept as both Long and String.
 */
package com.adobe.connect.android.platform.model

data class RecentMeetingEntity(
    val id: Int = 0,
    val userId: Int,
    val orgId: Int,
    val roomName: String,
    val roomLink: String,
    val enteredAsGuest: Boolean,
    val lastAccessedOn: Long,
    val lastAccessedTime: String,
    val userRole: String,
)
