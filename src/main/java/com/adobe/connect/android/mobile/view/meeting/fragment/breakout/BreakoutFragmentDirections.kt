/*
 * Exposes navigation actions for the breakout screen by forwarding each call to the matching
 * action in the meeting-wide navigation graph directions. Breakout code can therefore navigate
 * without referring to that graph class directly. The private constructor leaves the companion
 * object as the only entry point.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.breakout

import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphMeetingDirections

class BreakoutFragmentDirections private constructor() {
    companion object {
        fun actionNotification(): NavDirections =
            NavGraphMeetingDirections.actionNotification()

        fun actionConsole(): NavDirections = NavGraphMeetingDirections.actionConsole()

        fun actionAudioChooser(): NavDirections = NavGraphMeetingDirections.actionAudioChooser()

        fun actionDialin(): NavDirections = NavGraphMeetingDirections.actionDialin()

        fun actionDialout(): NavDirections = NavGraphMeetingDirections.actionDialout()

        fun actionSettings(): NavDirections = NavGraphMeetingDirections.actionSettings()

        fun actionContinue(): NavDirections = NavGraphMeetingDirections.actionContinue()

        fun actionGuestEntry(): NavDirections = NavGraphMeetingDirections.actionGuestEntry()
    }
}
