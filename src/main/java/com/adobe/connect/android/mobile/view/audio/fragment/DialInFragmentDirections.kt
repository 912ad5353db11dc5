/*
 * Gives DialInFragment its navigation actions. Each action has no arguments and returns the
 * matching NavDirections from NavGraphMeetingDirections, the meeting graph's shared actions. The
 * private constructor means the actions are reached only through the companion object.
 */
package com.adobe.connect.android.mobile.view.audio.fragment

import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphMeetingDirections

class DialInFragmentDirections private constructor() {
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
