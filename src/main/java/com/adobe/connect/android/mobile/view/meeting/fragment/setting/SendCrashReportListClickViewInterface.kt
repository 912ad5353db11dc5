/*
 * Callback contract through which the crash-report choice list reports a tapped option.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.setting

import com.adobe.connect.common.data.SendCrashReportItems

interface SendCrashReportListClickViewInterface {
    fun onItemClick(item: SendCrashReportItems)
}
