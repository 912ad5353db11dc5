/*
 * Gives this fragment its navigation actions by forwarding each one to the action of the same name
 * on NavGraphMeetingDirections. The private constructor means it is reached only through its
 * companion object.
 */
package com.adobe.connect.android.mobile.view.audio.fragment

import com.adobe.connect.android.mobile.NavGraphMeetingDirections

class DialOutFragmentDirections private constructor() {
    companion object {
        fun actionNotification() = NavGraphMeetingDirections.actionNotification()
        fun actionConsole() = NavGraphMeetingDirections.actionConsole()
        fun actionAudioChooser() = NavGraphMeetingDirections.actionAudioChooser()
        fun actionDialin() = NavGraphMeetingDirections.actionDialin()
        fun actionDialout() = NavGraphMeetingDirections.actionDialout()
        fun actionSettings() = NavGraphMeetingDirections.actionSettings()
        fun actionContinue() = NavGraphMeetingDirections.actionContinue()
        fun actionGuestEntry() = NavGraphMeetingDirections.actionGuestEntry()
    }
}
