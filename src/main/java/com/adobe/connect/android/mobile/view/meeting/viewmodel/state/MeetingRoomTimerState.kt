package com.adobe.connect.android.mobile.view.meeting.viewmodel.state

/**
 * The timer shown over the meeting room (breakout, green room or simulive), kept in the view model
 * so it can be restored when the screen is shown again. timerProgress is the count left, in
 * seconds.
 */
interface MeetingRoomTimerState {
    val timerType: Enum<*>
    val timerProgress: Int
}
