/*
 * Process-wide holder for one ReportManager built from Firebase instances. injectReport must run
 * before getReport or either shortcut property, since they all throw until a manager exists.
 */
package com.adobe.connect.android.mobile.report

import android.app.Application
import com.adobe.connect.android.mobile.report.analytics.AnalyticsManager
import com.adobe.connect.android.mobile.report.crashlytics.CrashlyticsManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance

object ReportInjector {

    private var reportManager: ReportManager? = null

    @Synchronized
    fun injectReport(application: Application): ReportManager {
        reportManager = ReportManager(AnalyticsManager(FirebaseAnalytics.getInstance(application)),
                CrashlyticsManager(FirebaseCrashlytics.getInstance(), FirebasePerformance.getInstance()))
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        return reportManager!!
    }

    @Synchronized
    fun getReport(): ReportManager = reportManager ?: throw RuntimeException("ReportManager must be injected before use!")

    /**
     * The getter resolves on each access, so it always follows the latest injection.
     */
    val analytics
        get() = getReport().analytics

    val crashlytics
        get() = getReport().crashlytics
}
