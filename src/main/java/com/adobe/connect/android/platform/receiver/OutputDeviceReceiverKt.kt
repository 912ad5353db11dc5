package com.adobe.connect.android.platform.receiver

/**
 * Intent extra key telling whether a headset is plugged in or not
 */
const val EXTRA_HEADSET_PLUG = "state"
