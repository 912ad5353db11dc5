package com.adobe.connect.common.util

private const val SNAPSHOT_CHAT_MAJOR = 12
private const val SNAPSHOT_CHAT_MINOR = 11

/**
 * True when the meeting server is older than 12.11 (the version that keeps chat in a snapshot
 * shared object and supports replies). The version is "major.minor[.more]"; an unknown or
 * unreadable version counts as older.
 */
fun isServerVersionBelow_12_11(serverVersion: String?): Boolean {
    val parts = serverVersion?.trim()?.split(".") ?: return true
    val major = parts.getOrNull(0)?.toIntOrNull() ?: return true
    val minor = parts.getOrNull(1)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
    return major < SNAPSHOT_CHAT_MAJOR || (major == SNAPSHOT_CHAT_MAJOR && minor < SNAPSHOT_CHAT_MINOR)
}
