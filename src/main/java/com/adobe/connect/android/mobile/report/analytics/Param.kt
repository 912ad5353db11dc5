package com.adobe.connect.android.mobile.report.analytics

/**
 * Pre-defined [String]s supported as parameter names for [Analytics] events.
 * @property value The value of the pre-defined param.
 * @constructor Instantiates a new [Param] with its corresponding pre-defined String value.
 */
internal enum class Param(val value: String) {
    /**
     * This is the key under which AnalyticsManager stores the send time on every event.
     */
    TIMESTAMP("Timestamp")
}
