/*
 * Listens for the system's low-battery and battery-okay broadcasts and writes one informational
 * KMPLogger entry for each one, in the application category and tagged with this class's simple
 * name. Any other action, including one from a null intent, is logged as unknown instead of being
 * ignored.
 */
package com.adobe.connect.android.platform.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage

/**
 * BroadcastReceiver implementation which logs
 * BATTERY_LOW and BATTERY_OKAY events to KMPLogger
 *
 */
class BatteryStateReceiver : BroadcastReceiver() {

    /**
     * Lazily built filter that matches only the low and okay battery actions.
     */
    private val filter: IntentFilter by lazy {
        IntentFilter(Intent.ACTION_BATTERY_LOW, Intent.ACTION_BATTERY_OKAY)
    }

    /** @exclude */
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent gives a null action, which falls through to the else branch.
        when (intent?.action) {
            Intent.ACTION_BATTERY_LOW -> {
                KMPLogger.i(
                    LogMessage.instance(
                        LogCategory.APPLICATION,
                        javaClass.simpleName,
                        "Battery level is low"
                    )
                )
            }
            Intent.ACTION_BATTERY_OKAY -> {
                KMPLogger.i(
                    LogMessage.instance(
                        LogCategory.APPLICATION,
                        javaClass.simpleName,
                        "Battery level is normal"
                    )
                )
            }
            else -> {
                // The action is written into the text, so a null intent logs the word null here.
                KMPLogger.i(
                    LogMessage.instance(
                        LogCategory.APPLICATION,
                        javaClass.simpleName,
                        "Unknown action received: ${intent?.action}"
                    )
                )
            }
        }
    }
}
