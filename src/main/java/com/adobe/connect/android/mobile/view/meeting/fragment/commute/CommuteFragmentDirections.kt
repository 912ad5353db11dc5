package com.adobe.connect.android.mobile.view.meeting.fragment.commute

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphMeetingDirections
import com.adobe.connect.android.mobile.R

class CommuteFragmentDirections private constructor() {
    companion object {
        fun actionCommuteToRegular(): NavDirections =
            ActionOnlyNavDirections(R.id.action_commute_to_regular)

        fun actionNotification(): NavDirections =
            NavGraphMeetingDirections.actionNotification()

        fun actionConsole(): NavDirections =
            NavGraphMeetingDirections.actionConsole()

        fun actionAudioChooser(): NavDirections =
            NavGraphMeetingDirections.actionAudioChooser()

        fun actionDialin(): NavDirections =
            NavGraphMeetingDirections.actionDialin()

        fun actionDialout(): NavDirections =
            NavGraphMeetingDirections.actionDialout()

        fun actionSettings(): NavDirections =
            NavGraphMeetingDirections.actionSettings()

        fun actionContinue(): NavDirections =
            NavGraphMeetingDirections.actionContinue()

        fun actionGuestEntry(): NavDirections =
            NavGraphMeetingDirections.actionGuestEntry()
    }
}
