/*
 * Builds NavDirections objects for the actions of the audio setup navigation graph. The
 * notification and console actions carry no arguments and are wrapped in ActionOnlyNavDirections.
 * The continue action is a private data class whose arguments getter packs its six values into a
 * fresh Bundle under fixed string keys on every read. The outer constructor is private, so callers
 * reach these objects only through the companion factory functions.
 */
package com.adobe.connect.android.mobile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.view.joiningExperience.data.EntryScreenPreferences
import com.adobe.connect.common.constants.AudioOption
import java.io.Serializable

@Suppress("UNUSED")
class NavGraphAudioSetupDirections private constructor() {
    /**
     * The string defaults are the four-letter text "null", not a Kotlin null, so an unset field
     * still arrives at the destination as a non-null string.
     */
    private data class ActionContinue(
        val entryScreenPreferences: EntryScreenPreferences,
        val audioOption: AudioOption = AudioOption.NONE,
        val dialOutNumber: String = "null",
        val dialOutRegion: String = "null",
        val roomName: String = "null",
        val roomLink: String = "null"
    ) : NavDirections {
        override val actionId: Int = R.id.action_continue

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The runtime check on AudioOption's class picks putParcelable or putSerializable.
                // If it implements neither, audioOption is silently left out of the Bundle, unlike
                // entryScreenPreferences below.
                if (Parcelable::class.java.isAssignableFrom(AudioOption::class.java)) {
                    result.putParcelable("audioOption", this.audioOption as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AudioOption::class.java)) {
                    result.putSerializable("audioOption", this.audioOption as Serializable)
                }
                result.putString("dialOutNumber", this.dialOutNumber)
                result.putString("dialOutRegion", this.dialOutRegion)
                result.putString("roomName", this.roomName)
                result.putString("roomLink", this.roomLink)
                if (Parcelable::class.java.isAssignableFrom(EntryScreenPreferences::class.java)) {
                    result.putParcelable("entryScreenPreferences", this.entryScreenPreferences as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(EntryScreenPreferences::class.java)) {
                    result.putSerializable("entryScreenPreferences", this.entryScreenPreferences as Serializable)
                } else {
                    // Because entryScreenPreferences is required, a type that is neither
                    // Parcelable nor Serializable makes every read of arguments fail rather than
                    // drop the value.
                    throw UnsupportedOperationException(EntryScreenPreferences::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionNotification(): NavDirections = ActionOnlyNavDirections(R.id.action_notification)

        fun actionConsole(): NavDirections = ActionOnlyNavDirections(R.id.action_console)

        /**
         * Mirrors the data class defaults, so actionContinue(prefs) yields AudioOption.NONE and
         * the text "null" for the four strings.
         */
        fun actionContinue(
            entryScreenPreferences: EntryScreenPreferences,
            audioOption: AudioOption = AudioOption.NONE,
            dialOutNumber: String = "null",
            dialOutRegion: String = "null",
            roomName: String = "null",
            roomLink: String = "null"
        ): NavDirections = ActionContinue(
                entryScreenPreferences,
                audioOption,
                dialOutNumber,
                dialOutRegion,
                roomName,
                roomLink
        )
    }
}
