package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.utils

import android.content.Context

/**
 * Implementations turn an ISO-8601 timestamp with an offset into a relative phrase, such as
 * minutes or weeks ago. The text comes from string resources through [context], so it follows that
 * context's locale.
 */
interface ISOTimeFormatter {

    /**
     * Provides the application or activity context.
     * 
     * This context is used to access application resources, such as strings.
     */
    val context: Context

    /**
     * Converts an ISO-8601 formatted date-time string into a user-friendly relative time format.
     *
     * The function takes an ISO-8601 date-time string with an offset, determines
     * the time difference between the given time and the current time in the system's default time zone,
     * and returns a human-readable relative time string.
     *
     * ### Time Ranges:
     * - If the difference is less than 1 minute → "just now"
     * - If the difference is less than 1 hour → minutes
     * - If the difference is less than 1 day → hours
     * - If the difference is less than 7 days → days
     * - If the difference is less than 30 days → weeks
     * - If the difference is less than 365 days → months
     * - Otherwise → years
     *
     * @param isoTime The ISO-8601 formatted date-time string to be formatted.
     * @return A human-readable relative time string, or an empty string if [isoTime] is null or empty.
     */
    fun formatTime(isoTime: String?): String
}
