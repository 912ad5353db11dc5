/*
 * Tracks whether the app as a whole is in the foreground by counting started activities across the
 * application. It calls the supplied callback with FOREGROUND when the count leaves zero and with
 * BACKGROUND when it drops back to zero. A configuration change stops and restarts an activity, so
 * a flag recorded at each stop suppresses both events across that restart. The other callbacks
 * only log each activity's lifecycle step.
 */
package com.adobe.connect.android.mobile.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage

/**
 * Receives only the two transition events; the per-activity callbacks below never call it.
 */
class ConnectAppLifecycleTracker(
    val function: (type: AppStateEvent) -> Unit,
) : Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities currently started; zero means none is visible.
     */
    private var numStarted = 0
    /**
     * Taken from whichever activity stopped last and kept until the next stop, so it still applies
     * when the recreated activity starts.
     */
    private var isActivityChangingConfigurations = false

    override fun onActivityStarted(activity: Activity) {
        // Example: rotating the only activity stops it while changing configurations, so the count
        // goes from 1 to 0 without BACKGROUND. The new instance then starts at 0 with the flag
        // still true, so no FOREGROUND fires either.
        if (numStarted == 0 && !isActivityChangingConfigurations) {
            // app moved to foreground
            function(AppStateEvent.FOREGROUND)
            KMPLogger.i(
                LogMessage.instance(
                    category = LogCategory.APPLICATION,
                    fileName = TAG,
                    message = "Application came to foreground \n ${activity::class.java.simpleName} started",
                ),
            )
        }
        numStarted++
    }

    override fun onActivityStopped(activity: Activity) {
        // Recorded before the decrement so the check below uses the stopping activity's state.
        isActivityChangingConfigurations = activity.isChangingConfigurations
        numStarted--
        if (numStarted == 0 && !isActivityChangingConfigurations) {
            // app went to background
            function(AppStateEvent.BACKGROUND)
            KMPLogger.i(
                LogMessage.instance(
                    category = LogCategory.APPLICATION,
                    fileName = TAG,
                    message = "Application went to background \n ${activity::class.java.simpleName} stopped",
                ),
            )
        }
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.APPLICATION,
                fileName = TAG,
                message = "Activity ${activity::class.java.simpleName} created",
            ),
        )
    }

    override fun onActivityResumed(activity: Activity) {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.APPLICATION,
                fileName = TAG,
                message = "Activity ${activity::class.java.simpleName} resumed",
            ),
        )
    }

    override fun onActivityPaused(activity: Activity) {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.APPLICATION,
                fileName = TAG,
                message = "Activity ${activity::class.java.simpleName} paused",
            ),
        )
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.APPLICATION,
                fileName = TAG,
                message = "Activity ${activity::class.java.simpleName} onActivitySaveInstanceState",
            ),
        )
    }

    override fun onActivityDestroyed(activity: Activity) {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.APPLICATION,
                fileName = TAG,
                message = "Activity ${activity::class.java.simpleName} destroyed",
            ),
        )
    }
}
