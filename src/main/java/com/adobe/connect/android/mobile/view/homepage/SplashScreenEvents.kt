/*
 * Two splash outcomes; only the home-screen event carries a first-launch flag.
 */
package com.adobe.connect.android.mobile.view.homepage

sealed class SplashScreenEvents {
    object OpenWelcomeScreen : SplashScreenEvents()
    data class OpenHomeScreen(val isFirstLaunch: Boolean) : SplashScreenEvents()
}
