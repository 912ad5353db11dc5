package com.adobe.connect.android.mobile.report.analytics

/**
 * Pre-defined [String]s supported as event names for [Analytics] events.
 * @property value The value of the pre-defined event
 * @constructor Instantiates a new [Event] with its corresponding pre-defined String value.
 */
enum class Event(val value: String) {
    /**
     * This string is sent as the Firebase event name exactly as written.
     */
    SCREEN_VIEW("screen_view")
}
