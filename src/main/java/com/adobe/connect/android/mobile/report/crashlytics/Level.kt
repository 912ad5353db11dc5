/*
 * Declares five constants whose ordinals follow the order D, I, W, E, A.
 */
package com.adobe.connect.android.mobile.report.crashlytics

enum class Level {
    D, I, W, E, A
}
