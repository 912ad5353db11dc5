/*
 * Green-room timer state for the meeting-room timer, whose only type is the starting countdown.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel.state

data class GreenRoomTimerState(
    override val timerType: GreenRoomTimerType,
    override val timerProgress: Int
) : MeetingRoomTimerState

enum class GreenRoomTimerType {
    GREENROOM_STARTING
}
