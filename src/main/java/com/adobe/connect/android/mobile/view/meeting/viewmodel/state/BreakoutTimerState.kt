package com.adobe.connect.android.mobile.view.meeting.viewmodel.state

data class BreakoutTimerState(
    override val timerType: BreakoutTimerType,
    override val timerProgress: Int
) : MeetingRoomTimerState

/**
 * STARTING counts down into the breakout rooms, ENDING counts down out of them.
 */
enum class BreakoutTimerType {
    BREAKOUT_STARTING,
    BREAKOUT_ENDING,
    CANCEL_RUNNING_TIMER
}
