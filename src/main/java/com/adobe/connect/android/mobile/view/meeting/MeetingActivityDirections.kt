/*
 * Navigation directions that forward each call to NavGraphAudioSetupDirections, exposing the
 * notification, console and continue actions. The private constructor leaves only the companion
 * functions usable. actionContinue needs only EntryScreenPreferences; by default it passes
 * AudioOption.NONE, and for dial-out number, region, room name and room link it passes the
 * four-letter text "null", not a Kotlin null.
 */
package com.adobe.connect.android.mobile.view.meeting

import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphAudioSetupDirections
import com.adobe.connect.android.mobile.view.joiningExperience.data.EntryScreenPreferences
import com.adobe.connect.common.constants.AudioOption

class MeetingActivityDirections private constructor() {
    companion object {
        fun actionNotification(): NavDirections {
            return NavGraphAudioSetupDirections.actionNotification()
        }
        fun actionConsole(): NavDirections {
            return NavGraphAudioSetupDirections.actionConsole()
        }
        fun actionContinue(
            entryScreenPreferences: EntryScreenPreferences,
            audioOption: AudioOption = AudioOption.NONE,
            dialOutNumber: String = "null",
            dialOutRegion: String = "null",
            roomName: String = "null",
            roomLink: String = "null"
        ): NavDirections {
            return NavGraphAudioSetupDirections.actionContinue(
                entryScreenPreferences,
                audioOption,
                dialOutNumber,
                dialOutRegion,
                roomName,
                roomLink
            )
        }
    }
}
