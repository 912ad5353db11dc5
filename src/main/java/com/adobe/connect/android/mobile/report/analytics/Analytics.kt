package com.adobe.connect.android.mobile.report.analytics

import android.os.Bundle

/**
 * Utility for sending any analytics event to Firebase
 */
interface Analytics {
    /**
     * A null data still yields an event that carries the timestamp parameter.
     */
    fun send(event: Event, data: Bundle? = null)
}
