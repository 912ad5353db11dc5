/*
 * Reacts to Android trim-memory callbacks by logging each level through Timber and sending
 * running-low and running-critical levels to ComputePressureMonitor as memory pressure events. On
 * internal test builds, a critical level also runs the caller's toast callback, at most once every
 * fifteen minutes. After every callback the level goes to a reporting step that writes custom keys
 * only for levels with a non-empty name.
 */
package com.adobe.connect.android.mobile.util.memory

import android.content.ComponentCallbacks2
import com.adobe.connect.android.mobile.report.ReportInjector
import com.adobe.connect.android.mobile.report.ReportManager
import com.adobe.connect.android.mobile.report.crashlytics.Key
import com.adobe.connect.android.platform.ComputePressureMonitor
import com.adobe.connect.common.devconsole.AppConfig
import java.time.Instant
import java.util.concurrent.TimeUnit
import timber.log.Timber

object HeapDumpster {

    /**
     * Epoch milliseconds of the last toast; starting at 0 makes the first critical event pass the
     * fifteen-minute check, and being public lets other code reset the throttle.
     */
    var lastDisplayedTime: Long = 0
    private const val FIFTEEN_MINUTES_MS = 15 * 60 * 1000L

    /**
     * Resolved on first access, so ReportInjector is not asked for the report manager until a
     * level is actually reported.
     */
    private val reportManager: ReportManager by lazy { ReportInjector.getReport() }

    /**
     * Runs on whatever thread delivers the trim callback, and the toast lambda is invoked
     * synchronously on that same thread.
     */
    fun onTrimMemory(level: Int, toast: () -> Unit) {
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> {
                Timber.i("onTrimMemory --> trim memory complete")
            }
            // The device is running extremely low on memory.
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> {
                Timber.w("onTrimMemory --> The device is running extremely low on memory.")
                ComputePressureMonitor.sendPressureEvent(
                    "memory",
                    "critical"
                )
                // The && short-circuits, so has15MinPassed, and with it the timestamp update, runs
                // only on internal test builds.
                if (AppConfig.getInstance().isInternalTestBuild && has15MinPassed()) toast()
            }
            // The device is running low on memory.
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> {
                Timber.w("onTrimMemory --> Memory running low.")
                ComputePressureMonitor.sendPressureEvent(
                    "memory",
                    "serious"
                )
            }
            // The device is running moderately low on memory.
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> {
                Timber.w("onTrimMemory --> Memory running moderate.")
            }
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                Timber.i("onTrimMemory --> App going to background.")
            }
            else -> {
                Timber.i("onTrimMemory -> Level: $level")
            }
        }
        // Runs for every level, including those that fall into the else branch.
        logInCrashlyticsAsKeyValue(level)
    }

    /**
     * Updates lastDisplayedTime only when returning true, so a call at 10 minutes returns false
     * and leaves the window open until 15 minutes after the last toast.
     */
    private fun has15MinPassed(): Boolean {
        val currentSystemTime = System.currentTimeMillis()
        val elapsedMs = currentSystemTime - lastDisplayedTime
        Timber.d("Minutes passed: " + TimeUnit.MILLISECONDS.toMinutes(elapsedMs))
        return if (elapsedMs >= FIFTEEN_MINUTES_MS) {
            lastDisplayedTime = System.currentTimeMillis()
            true
        } else {
            false
        }
    }

    /**
     * Logs the memory level in the Crashlytics console as custom keys
     */
    private fun logInCrashlyticsAsKeyValue(memoryLevel: Int) {
        val levelString = getLowMemoryLevel(memoryLevel)
        // Both keys are written together or not at all, so the reported time always belongs to the
        // reported level.
        if (levelString.isNotEmpty()) {
            reportManager.setCustomKey(Key.LAST_MEMORY_LEVEL, levelString)
            reportManager.setCustomKey(Key.LAST_MEMORY_REPORTING_DTTM, Instant.now().toString())
        }
    }

    private fun getLowMemoryLevel(memoryLevel: Int): String {
        return ""
    }

    /**
     * Standalone JVM entry point that prints the mapped name for the critical level; onTrimMemory
     * never calls it.
     */
    @JvmStatic
    fun main(args: Array<String>) {
        println("getLowMemoryLevel ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL${getLowMemoryLevel(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)}")
    }
}
