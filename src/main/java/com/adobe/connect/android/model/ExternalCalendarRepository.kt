/*
 * Saves, reads and removes the calendar row linked to a user id through DaoCalendarEntity, and
 * fetches a window of events from the Graph service, turning the JSON reply into
 * ScheduleCalendarEvent values. The DAO methods are independent suspend calls. callGraphAPI does
 * the request and parsing together, then reports exactly one outcome: onSuccess with the list, or
 * onError.
 */
package com.adobe.connect.android.model

import com.adobe.connect.android.platform.database.DaoCalendarEntity
import com.adobe.connect.android.platform.model.CalendarEntity
import com.adobe.connect.android.platform.util.toExternalCalendar
import com.adobe.connect.common.data.calendar.CalendarType
import com.adobe.connect.common.data.calendar.ExternalCalendar
import com.adobe.connect.common.data.calendar.OnlineMeetingProvider
import com.adobe.connect.common.data.calendar.ScheduleCalendarEvent
import com.adobe.connect.common.util.TimberJ
import com.adobe.connect.manager.util.networking.RetrofitClientFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * The external calendar linked to each user, and the events of that calendar read through
 * Microsoft Graph. DAO and network work run on Dispatchers.IO; the callbacks run in the caller's
 * context.
 */
class ExternalCalendarRepository(private val calendarDao: DaoCalendarEntity) {

    suspend fun getUserCalendar(userId: Int): ExternalCalendar? {
        // Gives null when the DAO has no row for userId; otherwise the row is mapped with
        // toExternalCalendar.
        return withContext(Dispatchers.IO) { calendarDao.getCalendarByUserId(userId)?.toExternalCalendar() }
    }

    suspend fun deleteUserCalendar(userId: Int) {
        withContext(Dispatchers.IO) { calendarDao.deleteCalendarForUser(userId) }
    }

    suspend fun addCalendarToDB(userId: Int, email: String, type: CalendarType) {
        withContext(Dispatchers.IO) {
            calendarDao.insertCalendar(CalendarEntity(userId = userId, calendarType = type, calendarEmail = email))
        }
    }

    /**
     * Reads the events of the coming week. An event whose link names orgUrl is a meeting of this
     * organization; other events keep only their provider.
     */
    suspend fun callGraphAPI(
        accessToken: String,
        orgUrl: String,
        onSuccess: (List<ScheduleCalendarEvent>) -> Unit,
        onError: () -> Unit
    ) {
        val events = withContext(Dispatchers.IO) {
            try {
                val zone = ZoneId.systemDefault()
                // Nanoseconds are dropped so the formatted start has whole seconds, e.g. 10:15:30
                // rather than 10:15:30.123456789.
                val start = LocalDateTime.now(zone).withNano(0)
                // The window runs from now to CALENDAR_DAYS later in the device zone. The
                // outlook.timezone value asks Graph to report times in that same zone, which is
                // why parseEvents can read dateTime straight into LocalDateTime. Results are
                // sorted by start time and limited to the selected fields and MAX_EVENTS items.
                val response = RetrofitClientFactory.createMSGraphAPIService().getCalendarEvents(
                    "Bearer $accessToken",
                    "outlook.timezone=\"${zone.id}\"",
                    start.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME),
                    start.plusDays(CALENDAR_DAYS).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME),
                    "start/dateTime",
                    "subject,start,end,onlineMeeting,onlineMeetingProvider,location,isCancelled",
                    MAX_EVENTS
                ).execute()
                // A failed status or a missing body gives null, which becomes onError below.
                val body = response.body()?.string()
                if (response.isSuccessful && body != null) parseEvents(JSONObject(body), orgUrl) else null
            } catch (e: Exception) {
                TimberJ.e(TAG, "Graph calendar request failed: %s", e)
                null
            }
        }
        if (events != null) onSuccess(events) else onError()
    }

    private fun parseEvents(json: JSONObject, orgUrl: String): List<ScheduleCalendarEvent> {
        // A reply without a value array gives an empty list, which still counts as success.
        val items = json.optJSONArray("value") ?: return emptyList()
        return (0 until items.length()).map { i ->
            val item = items.getJSONObject(i)
            // Uses the online meeting's joinUrl. When that is absent or empty, it falls back to
            // the location's display name.
            val link = item.optJSONObject("onlineMeeting")?.optString("joinUrl").orEmpty()
                .ifEmpty { item.optJSONObject("location")?.optString("displayName").orEmpty() }
            // The isNotEmpty check matters because contains with an empty string is true for any
            // link. Without it, every event would be marked as a meeting of this organization.
            val isConnectMeeting = orgUrl.isNotEmpty() && link.contains(orgUrl)
            // Fields are positional: subject, link (empty unless it matched orgUrl), start, end,
            // provider, the match flag, and the cancelled flag (false when missing).
            ScheduleCalendarEvent(
                item.optString("subject"),
                if (isConnectMeeting) link else "",
                LocalDateTime.parse(item.getJSONObject("start").getString("dateTime")),
                LocalDateTime.parse(item.getJSONObject("end").getString("dateTime")),
                if (isConnectMeeting) OnlineMeetingProvider.ADOBE_CONNECT
                else OnlineMeetingProvider.fromString(item.optString("onlineMeetingProvider")),
                isConnectMeeting,
                item.optBoolean("isCancelled")
            )
        }
    }

    companion object {
        private const val TAG = "ExternalCalendarRepository"
        /**
         * Only this one reply is parsed, so events beyond MAX_EVENTS inside the CALENDAR_DAYS
         * window are not read.
         */
        private const val CALENDAR_DAYS = 7L
        private const val MAX_EVENTS = 50
    }
}
