/*
 * Navigation directions for the meeting screen. The breakout and dock-panel actions are built here
 * as ActionOnlyNavDirections from their action IDs and carry no arguments. Every other action
 * forwards to NavGraphMeetingDirections. The private constructor leaves the companion object as
 * the only entry point.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.meeting

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphMeetingDirections
import com.adobe.connect.android.mobile.R

class MeetingFragmentDirections private constructor() {
    companion object {
        fun actionMeetingToBreakout(): NavDirections =
            ActionOnlyNavDirections(R.id.action_meeting_to_breakout)

        fun actionDockPanel(): NavDirections =
            ActionOnlyNavDirections(R.id.action_dock_panel)

        /**
         * The return type is inferred, so each forwarded action returns whatever
         * NavGraphMeetingDirections builds for it.
         */
        fun actionNotification() = NavGraphMeetingDirections.actionNotification()

        fun actionConsole() = NavGraphMeetingDirections.actionConsole()

        fun actionAudioChooser() = NavGraphMeetingDirections.actionAudioChooser()

        fun actionDialin() = NavGraphMeetingDirections.actionDialin()

        fun actionDialout() = NavGraphMeetingDirections.actionDialout()

        fun actionSettings() = NavGraphMeetingDirections.actionSettings()

        fun actionContinue() = NavGraphMeetingDirections.actionContinue()

        fun actionGuestEntry() = NavGraphMeetingDirections.actionGuestEntry()
    }
}
