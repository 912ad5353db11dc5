/*
 * Supplies the navigation directions for the audio chooser screen. The dial-out and dial-in
 * builders wrap local action ids in argument-free directions. All the other builders delegate to
 * the meeting graph's directions. The private constructor means callers use only the companion
 * functions.
 */
package com.adobe.connect.android.mobile.view.audio.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.adobe.connect.android.mobile.NavGraphMeetingDirections
import com.adobe.connect.android.mobile.R

class AudioChooserFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries only the action id and no arguments. Navigating with it
     * therefore needs R.id.action_dial_out to be reachable from the current destination.
     */
    fun actionDialOut(): NavDirections = ActionOnlyNavDirections(R.id.action_dial_out)

    fun actionDialIn(): NavDirections = ActionOnlyNavDirections(R.id.action_dial_in)

    /**
     * This differs from actionDialin below: this one builds the meeting graph's notification
     * action, not a local id.
     */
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
