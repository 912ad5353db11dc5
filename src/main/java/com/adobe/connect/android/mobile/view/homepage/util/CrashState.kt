package com.adobe.connect.android.mobile.view.homepage.util

/**
 * Helper class to handle the state of the
 * crashed or non-crashed state of the app on the
 * Home Page Composable.
 */
enum class CrashState() {
    /**
     * Handling the state of the App when the
     * Composable is being initialized.
     */
    INITIALIZING,

    /**
     * Handling the state of the App when the
     * Composable has completed initializing.
     */
    INITIALIZED,

    /**
     * Handling the state of the App and showing
     * the crash dialog fragment
     */
    SHOW_CRASH_DIALOG
}
