/*
 * Defines the closed set of events a join-session screen can react to: opening one of several next
 * screens with the meeting data each needs, or showing and hiding progress. Every variant is an
 * immutable data class, so two events with equal fields compare equal.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.joinSession

import com.adobe.connect.android.mobile.util.data.RoomLaunchSettings
import com.adobe.connect.common.data.MeetingMetaData

/**
 * Being sealed, a `when` over these events can be exhaustive without an else branch.
 */
sealed class WelcomeJoinSessionOneTimeEvents {

    data class OpenGreenScreenActivity(
        val meetingMetaData: MeetingMetaData,
        val isComplianceEnabled: Boolean,
        val complianceText: String,
        val isRoomPublic: Boolean
    ) : WelcomeJoinSessionOneTimeEvents()

    /**
     * Same fields as the green-screen event, plus camera and microphone availability.
     */
    data class OpenEntryScreenActivity(
        val meetingMetaData: MeetingMetaData,
        val isComplianceEnabled: Boolean,
        val complianceText: String,
        val isRoomPublic: Boolean,
        val isCameraAvailable: Boolean,
        val isMicAvailable: Boolean
    ) : WelcomeJoinSessionOneTimeEvents()

    /**
     * Same fields as the entry-screen event, plus the room launch settings.
     */
    data class OpenEventLobbyActivity(
        val roomLaunchSettings: RoomLaunchSettings,
        val meetingMetaData: MeetingMetaData,
        val isComplianceEnabled: Boolean,
        val complianceText: String,
        val isRoomPublic: Boolean,
        val isCameraAvailable: Boolean,
        val isMicAvailable: Boolean
    ) : WelcomeJoinSessionOneTimeEvents()

    /**
     * A single flag: true shows progress, false hides it.
     */
    data class UpdateProgress(val show: Boolean) : WelcomeJoinSessionOneTimeEvents()

    data class OpenLoginActivity(
        val meetingMetaData: MeetingMetaData,
        val showPasscode: Boolean
    ) : WelcomeJoinSessionOneTimeEvents()

    /**
     * Carries only the meeting metadata, with no compliance or device flags.
     */
    data class OpenMobileAccessDeniedActivity(val meetingMetaData: MeetingMetaData) : WelcomeJoinSessionOneTimeEvents()
}
