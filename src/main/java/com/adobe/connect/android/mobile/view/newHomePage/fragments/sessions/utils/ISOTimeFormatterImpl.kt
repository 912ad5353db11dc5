/*
 * Turns an ISO-8601 timestamp with an offset into a localized "time ago" label. The string is
 * parsed, moved into the device's default zone and compared with the current local time in
 * seconds. The elapsed seconds pick one unit range, and that range's string resource receives the
 * whole-unit count.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.utils

import android.content.Context
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.EMPTY
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

class ISOTimeFormatterImpl(
    override val context: Context
) : ISOTimeFormatter {

    override fun formatTime(isoTime: String?): String {
        if (isoTime.isNullOrEmpty()) return String.EMPTY
        // A string without an offset makes parse throw DateTimeParseException, which is not caught
        // here and reaches the caller.
        val offsetDateTime = OffsetDateTime.parse(isoTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        val systemZone = ZoneId.systemDefault()
        val dateTime = offsetDateTime.atZoneSameInstant(systemZone).toLocalDateTime()
        val now = LocalDateTime.now(systemZone)
        // A future timestamp gives negative seconds, which fall into the "just now" branch.
        val seconds = ChronoUnit.SECONDS.between(dateTime, now)

        return when {
            seconds < 60 -> context.getString(R.string.just_now)
            seconds < 3600 -> { // Less than an hour
                val minutes = seconds / 60
                // Integer division truncates, so 119 seconds gives 1 (singular resource) and 150
                // seconds gives 2 (plural resource).
                if (minutes > 1) context.getString(R.string.plural_mins,minutes) else context.getString(R.string.plural_min,minutes)
            }
            seconds < 86400 -> { // Less than a day
                val hours = seconds / 3600
                if (hours > 1) context.getString(R.string.plural_hours,hours) else context.getString(R.string.plural_hour,hours)
            }
            seconds < 604800 -> { // Less than a week
                val days = seconds / 86400
                if (days > 1) context.getString(R.string.plural_days,days) else context.getString(R.string.plural_day,days)
            }
            // A month counts as 30 days, so 29 days (2505600 seconds) shows as 4 weeks.
            seconds < 2592000 -> { // Less than a month
                val weeks = seconds / 604800
                if (weeks > 1) context.getString(R.string.plural_weeks,weeks) else context.getString(R.string.plural_week,weeks)
            }
            seconds < 31536000 -> { // Less than a year
                val months = seconds / 2592000
                if (months > 1) context.getString(R.string.plural_months,months) else context.getString(R.string.plural_month,months)
            }
            else -> { // More than a year
                // A year counts as 365 days, so 400 days shows as 1 year.
                val years = seconds / 31536000
                if (years > 1) context.getString(R.string.plural_years,years) else context.getString(R.string.plural_year,years)
            }
        }
    }
}
