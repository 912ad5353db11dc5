/*
 * Posts jobs to a Handler, by default bound to the main looper, so they run on that thread either
 * now or after a delay.
 */
package com.adobe.connect.android.mobile.util.concurrency

import android.os.Handler
import android.os.Looper
import com.adobe.connect.common.concurrency.Dispatcher

/**
 * Dispatches to a runnable on the UI thread.
 *
 */

open class UiDispatcher(
    val handler: Handler = Handler(Looper.getMainLooper())
) : Dispatcher {
    override fun dispatch(job: Runnable) {
        handler.post(job)
    }

    fun dispatch(job: () -> Unit) {
        handler.post { job() }
    }

    fun dispatchDelayed(delay: Long, job: () -> Unit) {
        // The delay is in milliseconds, as Handler.postDelayed expects.
        handler.postDelayed({ job() }, delay)
    }
}
