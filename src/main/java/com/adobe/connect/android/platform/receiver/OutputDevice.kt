package com.adobe.connect.android.platform.receiver

/**
 * The possible output devices
 */
enum class OutputDevice {
    SPEAKERS,
    WIRED,
    BLUETOOTH,
    NONE
}
