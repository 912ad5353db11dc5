/*
 * Navigation directions available from the entry tray. One action is specific to this screen, and
 * the rest delegate to the NavGraphMeetingDirections factories. Callers pass the result to a
 * NavController.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.notification_tray

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphMeetingDirections
import com.adobe.connect.android.mobile.R

/**
 * The private constructor leaves the companion functions as the only way in.
 */
class EntryTrayFragmentDirections private constructor() {
  companion object {
    /**
     * Builds an action-only direction carrying just this action id and no arguments.
     */
    fun actionUserEntryDetail(): NavDirections =
        ActionOnlyNavDirections(R.id.action_user_entry_detail)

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
