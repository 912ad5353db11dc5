/*
 * Enumerates the feature areas a LogMessage can be tagged with through its category field, each
 * constant carrying a string value.
 */
package com.adobe.kmpconnect.shared.core.logging.api

/**
 * All 27 constants pass a value equal to their own name, so reading value or name gives the same
 * text.
 */
enum class LogCategory(val value: String) {
    PIP("PIP"),
    LOGIN("LOGIN"),
    WELCOME("WELCOME"),
    JOIN_SESSION("JOIN_SESSION"),
    GREEN_SCREEN("GREEN_SCREEN"),
    SHARE_POD("SHARE_POD"),
    VIDEO_POD("VIDEO_POD"),
    CHAT_POD("CHAT_POD"),
    ATTENDEE_POD("ATTENDEE_POD"),
    NOTES_POD("NOTES_POD"),
    QUIZ_POD("QUIZ_POD"),
    QNA_POD("QNA_POD"),
    POLL_POD("POLL_POD"),
    WEB_LINKS_POD("WEB_LINKS_POD"),
    FILES_POD("FILES_POD"),
    SETTINGS("SETTINGS"),
    DEEPLINK("DEEPLINK"),
    MEETING("MEETING"),
    APPLICATION("APPLICATION"),
    BREAKOUT("BREAKOUT"),
    SIMULIVE("SIMULIVE"),
    CALENDAR("CALENDAR"),
    OVERVIEW_POD("OVERVIEW_POD"),
    DASHBOARD("DASHBOARD"),
    ANALYTICS("ANALYTICS"),
    RESOURCE_POD("RESOURCE_POD"),
    SURVEY_POD("SURVEY_POD")
}
