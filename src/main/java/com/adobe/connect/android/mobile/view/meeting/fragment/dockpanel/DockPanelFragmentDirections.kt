/*
 * Offers the meeting nav graph's global actions under this fragment's directions class. Each
 * factory returns the matching NavGraphMeetingDirections action unchanged. The private constructor
 * leaves the companion functions as the only entry points.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.dockpanel

import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphMeetingDirections

class DockPanelFragmentDirections private constructor() {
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
