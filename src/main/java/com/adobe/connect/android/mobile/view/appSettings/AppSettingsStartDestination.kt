/*
 * Names the settings screens AppSettingsActivity can open first, with ABOUT as the fallback.
 */
package com.adobe.connect.android.mobile.view.appSettings

enum class AppSettingsStartDestination {
    ABOUT,
    PREFERENCES
}
