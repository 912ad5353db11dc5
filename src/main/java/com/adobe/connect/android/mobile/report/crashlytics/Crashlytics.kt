package com.adobe.connect.android.mobile.report.crashlytics

import com.adobe.kmpconnect.shared.core.logging.api.KMPLogLevel

/**
 * Wrapper for defining all the Crashlytics utilities in the app.
 */
interface Crashlytics {

    /**
     * Associates a [identifier] to the current session. All crash logs will contain this [identifier].
     */
    fun setUserId(identifier: String)

    /**
     * Returns true if there is any report unsent to Crashlytics.
     */
    fun hasUnsentReports(): Boolean

    /**
     * Sends any report unsent to Crashlytics.
     */
    fun sendUnsentReports()

    /**
     * Deletes any report unsent to Crashlytics.
     */
    fun deleteUnsentReports()

    /**
     * Enables or disables the capability to send logs and stack traces to Crashlytics.
     */
    fun setCollectionEnabled(enabled: Boolean = true)

    /**
     * Sends a new non-fatal crash log to crashlytics with the given [message]. Additionally, if a [throwable] is given
     * the non-fatal crash will also contain the stack trace of the given [Throwable].
     */
    fun logNonFatalCrash(message: String, throwable: Throwable? = null)

    /**
     * Writes a log with the given [priority] and [message], which will be sent on the next crash occurrence.
     */
    fun log(priority: KMPLogLevel, message: String)

    /**
     * Appends a custom [value] in crashlytics with the associated [key].
     */
    fun setCustomKey(key: Key, value: Any)
}
