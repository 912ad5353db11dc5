package com.adobe.connect.android.platform.model

/**
 * The session cookie kept for one meeting server.
 */
data class MeetingRoomSession(
    val serverName: String,
    val sessionCookie: String?
)
