package com.adobe.connect.android.platform.model

/**
 * A row of the recents list of the home screen.
 */
data class MeetingRoomRecent(
    val id: Long = 0,
    val roomName: String,
    val roomLink: String,
    val timestamp: Long = System.currentTimeMillis()
)
