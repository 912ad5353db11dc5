/*
 * Closed set of three singleton events, so an exhaustive when needs no else.
 */
package com.adobe.connect.android.mobile.view.homepage

sealed class SharedEvent {
    data object InitializeAnalyticsTracker : SharedEvent()
    data object StartCoachmarkFlow : SharedEvent()
    data object ShowCalenderCoachmark : SharedEvent()
}
