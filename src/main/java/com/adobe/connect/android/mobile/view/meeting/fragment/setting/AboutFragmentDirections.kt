/*
 * Supplies navigation directions for the about screen: one action of its own that leads to the
 * developer host screen, plus the meeting graph's global actions, exposed again so they can be
 * fired from here.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.setting

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.adobe.connect.android.mobile.NavGraphMeetingDirections
import com.adobe.connect.android.mobile.R

/**
 * The private constructor leaves the companion as the only entry point. Each global action simply
 * delegates to NavGraphMeetingDirections.
 */
class AboutFragmentDirections private constructor() {
    companion object {
        fun actionAboutToDevHost(): NavDirections =
            ActionOnlyNavDirections(R.id.action_about_to_devHost)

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
