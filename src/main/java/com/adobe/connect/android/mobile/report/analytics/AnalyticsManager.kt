package com.adobe.connect.android.mobile.report.analytics

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import timber.log.Timber

/**
 * Default [Analytics] implementation.
 *
 * It appends the time of the event to the given params and sends it to Firebase.
 */
internal class AnalyticsManager(private val analytics: FirebaseAnalytics) : Analytics {

    override fun send(event: Event, data: Bundle?) {
        val bundle = getContent()
        // Caller entries are copied after the timestamp, so a caller key equal to Param.TIMESTAMP
        // replaces it. The caller's own bundle is left unchanged.
        data?.let { bundle.putAll(it) }
        Timber.d("Send analytics:[${event.value}, $bundle]")
        analytics.logEvent(event.value, bundle)
    }

    /**
     * Returns the current content of the event, as a [Bundle], including the timestamp.
     */
    private fun getContent() = Bundle().apply {
        putString(
            Param.TIMESTAMP.value,
            LocalDateTime.now().format(TIME_FORMATTER)
        )
    }

    companion object {
        /**
         * This is a 12-hour clock with an AM/PM marker and no zone, so the stored value is
         * device-local time. One formatter can be shared because DateTimeFormatter is immutable.
         */
        private val TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm:ss a")
    }
}
