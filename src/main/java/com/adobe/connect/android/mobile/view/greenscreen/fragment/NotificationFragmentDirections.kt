/*
 * Gives the notification screen its navigation actions by forwarding each one to the action of the
 * same name in NavGraphMeetingDirections. Callers here therefore get the meeting graph's actions.
 * The private constructor makes the companion the only way in.
 */
package com.adobe.connect.android.mobile.view.greenscreen.fragment

import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphMeetingDirections

class NotificationFragmentDirections private constructor() {
    companion object {

        fun actionNotification(): NavDirections = NavGraphMeetingDirections.actionNotification()

        fun actionConsole(): NavDirections = NavGraphMeetingDirections.actionConsole()

        fun actionAudioChooser(): NavDirections = NavGraphMeetingDirections.actionAudioChooser()

        fun actionDialin(): NavDirections = NavGraphMeetingDirections.actionDialin()

        fun actionDialout(): NavDirections = NavGraphMeetingDirections.actionDialout()

        fun actionSettings(): NavDirections = NavGraphMeetingDirections.actionSettings()

        fun actionContinue(): NavDirections = NavGraphMeetingDirections.actionContinue()

        fun actionGuestEntry(): NavDirections = NavGraphMeetingDirections.actionGuestEntry()

    }
}
