/*
 * Timber tree that sends each log line to Crashlytics, mapping Android priorities to KMP log
 * levels and prefixing the tag when one is given.
 */
package com.adobe.connect.android.mobile.util.logging

import android.util.Log
import com.adobe.connect.android.mobile.report.crashlytics.Crashlytics
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogLevel

import timber.log.Timber

/**
 * Forwards every Timber log, at any priority, to Crashlytics.
 */
class CrashReportingTree(private val crashlytics: Crashlytics) : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Any unmatched priority, such as Log.ERROR or Log.ASSERT, becomes ERROR.
        val level = when (priority) {
            Log.VERBOSE -> KMPLogLevel.VERBOSE
            Log.DEBUG -> KMPLogLevel.DEBUG
            Log.INFO -> KMPLogLevel.INFO
            Log.WARN -> KMPLogLevel.WARN
            else -> KMPLogLevel.ERROR
        }
        // With tag "Net" and message "timeout", Crashlytics receives "Net: timeout".
        crashlytics.log(level, if (tag == null) message else "$tag: $message")
    }
}
