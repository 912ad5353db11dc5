package com.adobe.connect.android.platform.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager
import timber.log.Timber

/**
 * BroadcastReceiver implementation for observing ongoing phone calls
 *
 * @property observer  the callback to be invoked on call state change
 */
class CallStateReceiver(
    val observer: (CallState) -> Unit
) : BroadcastReceiver() {

    private val filter: IntentFilter by lazy {
        IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
    }

    /** @exclude */
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or a missing state extra is treated as idle rather than skipped.
        val state = intent?.getStringExtra(TelephonyManager.EXTRA_STATE)
            ?: TelephonyManager.EXTRA_STATE_IDLE
        // Any other state string throws IllegalStateException inside onReceive, and the observer
        // is not called.
        val currentCallState = when (state) {
            TelephonyManager.EXTRA_STATE_RINGING -> CallState.RINGING
            TelephonyManager.EXTRA_STATE_OFFHOOK -> CallState.ONGOING
            TelephonyManager.EXTRA_STATE_IDLE -> CallState.IDLE
            else -> error("Cannot resolve state $state")
        }
        Timber.d(state)
        // The observer runs on the same thread as onReceive.
        observer.invoke(currentCallState)
    }

    /**
     * Register receiver to intent for phone state changes
     *
     * @param context Context
     * @return Intent
     */
    fun register(context: Context): Intent? = context.registerReceiver(this, filter)

    /**
     * Unregister receiver
     *
     * @param context Context
     */
    fun unregister(context: Context) {
        // Android throws IllegalArgumentException if this receiver is not currently registered.
        context.unregisterReceiver(this)
    }
}
