package com.adobe.connect.android.platform.model

/**
 * One stored value, keyed by account, meeting (sco) and field id; -1/-1 holds app-wide settings.
 */
data class MeetingFields(
    val accountID: Long,
    val scoID: Long,
    val fieldID: Int,
    val value: String
)
