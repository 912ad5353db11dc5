/*
 * Forwards the Crashlytics contract to Firebase Crashlytics, and uses the same switch to turn
 * Firebase Performance collection on or off. Custom values go to the typed Firebase setter that
 * matches their runtime type. Non-fatal reports attach the current locale before the exception is
 * recorded.
 */
package com.adobe.connect.android.mobile.report.crashlytics

import com.adobe.connect.android.mobile.util.getCurrentLocale
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogLevel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance

import java.util.regex.Pattern

/**
 * Default [Crashlytics] implementation.
 */
internal class CrashlyticsManager(
    val crashlytics: FirebaseCrashlytics,
    val performance: FirebasePerformance,
) : Crashlytics {

    override fun setUserId(identifier: String) {
        crashlytics.setUserId(identifier)
    }

    override fun hasUnsentReports() = crashlytics.didCrashOnPreviousExecution()

    override fun sendUnsentReports() {
        crashlytics.sendUnsentReports()
    }

    override fun deleteUnsentReports() {
        crashlytics.deleteUnsentReports()
    }

    /**
     * One flag drives both services, so crash and performance collection are always enabled or
     * disabled together.
     */
    override fun setCollectionEnabled(enabled: Boolean) {
        crashlytics.setCrashlyticsCollectionEnabled(enabled)
        performance.isPerformanceCollectionEnabled = enabled
    }

    override fun setCustomKey(key: Key, value: Any) = with(crashlytics) {
        // Inside with(crashlytics), these calls resolve to the Firebase setters keyed by key.id,
        // not back to this method. Any other type, such as a Short, throws
        // IllegalArgumentException.
        when (value) {
            is String -> setCustomKey(key.id, value)
            is Int -> setCustomKey(key.id, value)
            is Long -> setCustomKey(key.id, value)
            is Float -> setCustomKey(key.id, value)
            is Double -> setCustomKey(key.id, value)
            is Boolean -> setCustomKey(key.id, value)
            else -> throw IllegalArgumentException("Unsupported custom key-value [$key, $value]")
        }
    }

    override fun log(priority: KMPLogLevel, message: String) {
        // VERBOSE and DEBUG messages are dropped, and every other level is written without its
        // priority.
        if (priority != KMPLogLevel.VERBOSE && priority != KMPLogLevel.DEBUG) {
            crashlytics.log(message)
        }
    }

    override fun logNonFatalCrash(message: String, throwable: Throwable?) {
        with(crashlytics) {
            // The message is logged first so it travels with the exception recorded below. Without
            // a throwable, only this log line is kept.
            log(message)
            throwable?.let {
                // The locale key is set only when an exception will be recorded.
                setCustomKey(Key.LOCALE, PlatformCore.context().getCurrentLocale().toString())
                crashlytics.recordException(throwable)
            }
        }
    }

    private fun tag(): String {
        val stackTrace = Throwable().stackTrace
        // Matches one or more trailing $<digits> suffixes, so com.x.Foo$1$2 becomes com.x.Foo and
        // then Foo below.
        val pattern = Pattern.compile("(\\$\\d+)+$")
        // Index of the calling frame in the synthetic stack trace
        check(stackTrace.size > 7) { "Synthetic stacktrace didn't have enough elements: are you using proguard?" }
        // Frame 7 is read as the caller, and a trace of fewer than eight frames fails the check
        // above with IllegalStateException.
        return stackTrace[7].className.let { fullClassName ->
            val matcher = pattern.matcher(fullClassName)
            val className = if (matcher.find()) matcher.replaceAll("") else fullClassName
            className.substring(className.lastIndexOf('.') + 1)
        }
    }

}
