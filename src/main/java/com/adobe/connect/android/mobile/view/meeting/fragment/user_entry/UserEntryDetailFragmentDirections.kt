/*
 * Supplies NavDirections for leaving the user entry detail screen. Only actionMeetingFragment is
 * built here, from its action id alone with no arguments. Every other function returns what the
 * matching NavGraphMeetingDirections function gives, so those actions are defined once at graph
 * level.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.user_entry

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphMeetingDirections
import com.adobe.connect.android.mobile.R

/**
 * The constructor is private, so callers use only the companion functions and never create an
 * instance.
 */
class UserEntryDetailFragmentDirections private constructor() {
  companion object {
    fun actionMeetingFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_meeting_fragment)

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
