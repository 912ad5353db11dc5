/*
 * Navigation directions from the settings screen, where each factory method returns a
 * NavDirections object. Commute takes no arguments and About carries a source string. The
 * remaining actions reuse the meeting graph's global actions from NavGraphMeetingDirections.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.setting

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphMeetingDirections
import com.adobe.connect.android.mobile.R

/**
 * The private constructor means the class is never instantiated and only holds the companion's
 * factory methods.
 */
class SettingsFragmentDirections private constructor() {
  private data class ActionSettingsToAbout(val source: String) : NavDirections {
    override val actionId: Int = R.id.action_settings_to_about

    /**
     * A new Bundle is built on each read, so changes a caller makes to the returned Bundle do not
     * alter the stored source.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("source", this.source)
        return result
      }
  }

  companion object {
    fun actionSettingsToCommute(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_to_commute)

    fun actionSettingsToAbout(source: String): NavDirections = ActionSettingsToAbout(source)

    /**
     * These delegate to the meeting graph's global actions, so settings can reach those
     * destinations without defining actions of its own here.
     */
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
