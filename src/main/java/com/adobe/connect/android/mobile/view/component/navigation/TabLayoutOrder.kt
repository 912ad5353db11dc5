package com.adobe.connect.android.mobile.view.component.navigation

/**
 * The order of the meeting's pod tabs; a pod fragment's tab position is its ordinal.
 */
enum class TabLayoutOrder {
    OVERVIEW,
    VIDEO,
    SHARE,
    CHAT,
    ATTENDEE,
    POLL,
    QUIZ,
    QA,
    FILESHARE,
    WEBLINKS,
    NOTES,
    RESOURCE,
    SURVEY
}
