package com.adobe.connect.android.platform.model

/**
 * A recent or favourite room as the home screen lists it.
 */
data class MeetingRoom(
    val id: Long,
    val roomName: String,
    val roomLink: String,
    val timestamp: Long
)
