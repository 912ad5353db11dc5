package com.adobe.connect.android.mobile.view.meeting.viewmodel.state

/**
 * The meeting's display mode: the standard screen or the single-button commute screen.
 */
data class ModeState(val status: MeetingMode) {
    enum class MeetingMode {
        STANDARD_MODE,
        COMMUTE_MODE
    }
}
