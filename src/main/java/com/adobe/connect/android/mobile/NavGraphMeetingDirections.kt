/*
 * Exposes the meeting graph's eight actions as NavDirections built only from resource ids, with an
 * empty argument set for each.
 */
package com.adobe.connect.android.mobile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavGraphMeetingDirections private constructor() {
    companion object {
        fun actionNotification(): NavDirections = ActionOnlyNavDirections(R.id.action_notification)

        fun actionConsole(): NavDirections = ActionOnlyNavDirections(R.id.action_console)

        fun actionAudioChooser(): NavDirections = ActionOnlyNavDirections(R.id.action_audio_chooser)

        fun actionDialin(): NavDirections = ActionOnlyNavDirections(R.id.action_dialin)

        fun actionDialout(): NavDirections = ActionOnlyNavDirections(R.id.action_dialout)

        fun actionSettings(): NavDirections = ActionOnlyNavDirections(R.id.action_settings)

        /**
         * Unlike the audio setup graph's version, this continue action takes no parameters, so its
         * destination receives no preferences, audio option or room values.
         */
        fun actionContinue(): NavDirections = ActionOnlyNavDirections(R.id.action_continue)

        fun actionGuestEntry(): NavDirections = ActionOnlyNavDirections(R.id.action_guest_entry)
    }
}
