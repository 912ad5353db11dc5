package com.adobe.connect.android.platform.receiver

/**
 * The possible states of a phone call on the device
 */
enum class CallState {
    /**
     * Also reported by CallStateReceiver when the intent or its state extra is missing.
     */
    IDLE,
    ONGOING,
    RINGING
}
