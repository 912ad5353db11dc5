/*
 * Starts a foreground service and holds back any stop request that arrives before the service
 * reports its creation through onServiceCreated, which then stops it. All four methods synchronize
 * on the launcher, so the two flags always change together.
 */
package com.adobe.connect.android.mobile.service.foreground

import android.app.Service
import android.content.Context
import android.content.Intent

internal class ForegroundServiceLauncher(
    private val serviceClass: Class<out Service>,
) {
    private var isStarting = false
    private var shouldStop = false

    @Synchronized
    fun startService(
        context: Context,
        block: (Intent) -> Unit = {},
    ) {
        isStarting = true
        shouldStop = false
        val intent =
            Intent(context, serviceClass).apply {
                block(this)
            }
        context.startForegroundService(intent)
    }

    @Synchronized
    fun stopService(context: Context) {
        // While a start is pending the service may not exist yet, so the stop is only recorded and
        // onServiceCreated carries it out.
        if (isStarting) {
            shouldStop = true
        } else {
            val stopIntent = Intent(context, serviceClass)
            context.stopService(stopIntent)
        }
    }

    @Synchronized
    fun forceStopService(context: Context) {
        val stopIntent = Intent(context, serviceClass)
        context.stopService(stopIntent)
    }

    @Synchronized
    fun onServiceCreated(service: Service) {
        isStarting = false
        if (shouldStop) {
            shouldStop = false
            service.stopSelf()
        }
    }
}
