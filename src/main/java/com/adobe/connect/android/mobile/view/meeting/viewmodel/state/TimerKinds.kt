/*
 * Enumerates the timer kinds, two of which are simulive variants.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel.state

enum class TimerKinds {
    BREAKOUT,
    GREENROOM,
    SIMULIVE_LOBBY_STARTING,
    SIMULIVE_OUTRO_STARTING
}
