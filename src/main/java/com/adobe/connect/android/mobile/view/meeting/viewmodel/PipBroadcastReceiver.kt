/*
 * Turns picture-in-picture broadcast actions into callbacks on one listener. Set the listener
 * first, then register the receiver with a filter for the microphone and end-meeting actions.
 * Unregistering also drops the listener.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * This Class Receives the broadcast from PIP mode
 */
class PipBroadcastReceiver : BroadcastReceiver() {

    private var listener: PipReceiverListener? = null

    // handle broadcast intent
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        // Other actions and a null intent are ignored, and with no listener set, matching actions
        // do nothing.
        when (action) {
            ACTION_MICROPHONE -> listener?.onMicrophoneToggle()
            ACTION_END_MEETING -> listener?.onEndMeeting()
        }
    }

    // register broadcast
    fun registerReceiver(context: Context) {
        // Registered as not exported, so broadcasts from other apps are not delivered.
        context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    // unregister broadcast
    fun unregisterReceiver(context: Context) {
        context.unregisterReceiver(this)
        listener = null
    }

    // broadcast listener
    interface PipReceiverListener {
        fun onMicrophoneToggle()
        fun onEndMeeting()
    }

    fun setListener(listener: PipReceiverListener) {
        this.listener = listener
    }

    // intent filter
    private val filter: IntentFilter by lazy {
        IntentFilter().also {
            it.addAction(ACTION_MICROPHONE)
            it.addAction(ACTION_END_MEETING)
        }
    }

    companion object {
        const val ACTION_MICROPHONE = "com.adobe.connect.microphone"
        const val ACTION_END_MEETING = "com.adobe.connect.endmeeting"
    }
}
