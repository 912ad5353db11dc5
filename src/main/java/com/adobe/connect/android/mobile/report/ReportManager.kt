/*
 * Bundles analytics and crashlytics and implements both interfaces by delegation, so a caller
 * holding one object reaches either service.
 */
package com.adobe.connect.android.mobile.report

import com.adobe.connect.android.mobile.report.analytics.Analytics
import com.adobe.connect.android.mobile.report.crashlytics.Crashlytics

data class ReportManager(
    val analytics: Analytics,
    val crashlytics: Crashlytics,
) : Analytics by analytics, Crashlytics by crashlytics
