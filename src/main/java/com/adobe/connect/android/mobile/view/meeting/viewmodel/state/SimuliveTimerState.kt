/*
 * Pairs a simulive timer type with its progress, as a MeetingRoomTimerState.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel.state

data class SimuliveTimerState(
    override val timerType: SimuliveTimerType,
    override val timerProgress: Int
) : MeetingRoomTimerState
