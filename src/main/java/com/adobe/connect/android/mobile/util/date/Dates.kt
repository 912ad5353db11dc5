/*
 * Turns a past timestamp into a coarse "time ago" count and the plural resource id for its unit,
 * choosing the first range, from seconds up to years, that holds the elapsed milliseconds.
 */
package com.adobe.connect.android.mobile.util.date

import com.adobe.connect.android.mobile.R
import kotlin.ranges.LongRange

object Dates {
    private const val ONE_MINUTE: Long = 60000
    private const val ONE_HOUR: Long = ONE_MINUTE * 60
    private const val ONE_DAY: Long = ONE_HOUR * 24
    /**
     * A year is taken as 365 days; leap days are ignored.
     */
    private const val ONE_YEAR: Long = ONE_DAY * 365
    private const val YEARS: Long = ONE_YEAR * 50
    /**
     * Neighbouring ranges share their endpoints, and the `when` below checks them in order, so a
     * boundary goes to the smaller unit: exactly 60000 ms gives 60 seconds, not 1 minute.
     */
    private val rangeSeconds: LongRange = 0..ONE_MINUTE
    private val rangeMinutes: LongRange = ONE_MINUTE..ONE_HOUR
    private val rangeHours: LongRange = ONE_HOUR..ONE_DAY
    private val rangeDays: LongRange = ONE_DAY..ONE_YEAR
    private val rangeYears: LongRange = ONE_YEAR..YEARS

    /**
     * Example: 12,000,000 ms elapsed is in rangeHours, so time = 12000000 / 3600000 = 3 with
     * numOfHours, because division truncates.
     */
    fun formatTime(timestamp: Long): TimeResource {
        var timeOffsetMillis = System.currentTimeMillis() - timestamp
        var time: Long
        val pluralId: Int
        when {
            rangeSeconds.contains(timeOffsetMillis) -> {
                time = timeOffsetMillis / 1000
                pluralId = R.plurals.numOfSeconds
            }
            rangeMinutes.contains(timeOffsetMillis) -> {
                time = timeOffsetMillis / ONE_MINUTE
                pluralId = R.plurals.numOfMinutes
            }
            rangeHours.contains(timeOffsetMillis) -> {
                time = timeOffsetMillis / ONE_HOUR
                pluralId = R.plurals.numOfHours
            }
            rangeDays.contains(timeOffsetMillis) -> {
                time = timeOffsetMillis / ONE_DAY
                pluralId = R.plurals.numOfDays
            }
            rangeYears.contains(timeOffsetMillis) -> {
                time = timeOffsetMillis / ONE_YEAR
                pluralId = R.plurals.numOfYears
            }
            else -> {
                time = 1
                pluralId = R.plurals.numOfSeconds
            }
        }
        return TimeResource(time.toInt(), pluralId)
    }
}
