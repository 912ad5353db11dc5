/*
 * Builds EventsLobbyViewModel for ViewModelProvider. It passes the event start and end times
 * through unchanged and bundles the meeting details into an EntryScreenIntentData.
 */
package com.adobe.connect.android.mobile.view.eventsLobby.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.view.joiningExperience.data.EntryScreenIntentData
import com.adobe.connect.common.data.MeetingMetaData

@Suppress("UNCHECKED_CAST")
class EventsLobbyViewModelFactory(
    private val startTime: Long,
    private val endTime: Long,
    private val meetingMetaData: MeetingMetaData,
    private val meetingUrl: String,
    private val isComplianceEnabled: Boolean,
    private val complianceText: String,
    private val isRoomPublic: Boolean,
    private val isCameraAvailable: Boolean,
    private val isMicAvailable: Boolean
) : ViewModelProvider.Factory {

    /**
     * Any requested class that EventsLobbyViewModel can be assigned to gets a new instance. The
     * unchecked cast to T is what the class-level suppression covers.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(EventsLobbyViewModel::class.java)) {
            return EventsLobbyViewModel(
                startTime,
                endTime,
                EntryScreenIntentData(
                    meetingMetaData = meetingMetaData,
                    meetingUrl = meetingUrl,
                    isComplianceEnabled = isComplianceEnabled,
                    complianceText = complianceText,
                    isRoomPublic = isRoomPublic,
                    isCameraAvailable = isCameraAvailable,
                    isMicAvailable = isMicAvailable
                )
            ) as T
        }
        // Every other class is rejected, so this factory serves only the lobby view model.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
