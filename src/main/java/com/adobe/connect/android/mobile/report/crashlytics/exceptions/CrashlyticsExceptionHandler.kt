/*
 * Wraps an earlier uncaught-exception handler. On an uncaught throwable it stores the current
 * locale as a Crashlytics key, hands the throwable to the wrapped handler if there is one, then
 * ends the process.
 */
package com.adobe.connect.android.mobile.report.crashlytics.exceptions

import com.adobe.connect.android.mobile.report.ReportInjector
import com.adobe.connect.android.mobile.report.crashlytics.Key
import com.adobe.connect.android.mobile.util.getCurrentLocale
import com.adobe.connect.android.platform.PlatformCore

import java.io.IOException
import java.lang.Thread.UncaughtExceptionHandler

import kotlin.system.exitProcess

internal class CrashlyticsExceptionHandler(
    private val handler: UncaughtExceptionHandler?,
) : UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) = try {
        ReportInjector.crashlytics.setCustomKey(
            Key.LOCALE,
            PlatformCore.context().getCurrentLocale().toString()
        )
        // Runs after the locale key is set, so the delegate's report can carry it. A null handler
        // skips straight to exit.
        handler?.uncaughtException(t, e)
        exitProcess(0)
    } catch (e: IOException) {
        // Nothing to do
    }
}
