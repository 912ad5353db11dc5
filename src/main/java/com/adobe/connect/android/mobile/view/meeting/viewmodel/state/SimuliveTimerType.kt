/*
 * Lists the simulive timer events, including one that cancels a running timer.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel.state

enum class SimuliveTimerType {
    LOBBY_STARTING,
    OUTRO_STARTING,
    CANCEL_RUNNING_TIMER
}
