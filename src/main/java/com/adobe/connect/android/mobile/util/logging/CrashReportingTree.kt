package com.adobe.connect.android.mobile.util.logging

import com.adobe.connect.android.mobile.report.crashlytics.Crashlytics

import timber.log.Timber

/**
 * Forwards every Timber log, at any priority, to Crashlytics unchanged.
 */
class CrashReportingTree(private val crashlytics: Crashlytics) : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        crashlytics.log(priority, tag, message, t)
    }
}
