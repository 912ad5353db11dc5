package com.adobe.connect.android.mobile.view.joiningExperience.data

import com.adobe.connect.common.data.MeetingMetaData

/**
 * @param meetingMetaData Meeting meta data
 * @param meetingUrl Meeting URL
 * @param isComplianceEnabled Whether the compliance message needs to be displayed or not
 * @param complianceText Compliance message to be shown
 * @param isRoomPublic Whether the room is public or not
 * @param isCameraAvailable Whether the camera is available or not
 * @param isMicAvailable Whether the microphone is available or not
 */
data class EntryScreenIntentData(
    val meetingMetaData: MeetingMetaData,
    val meetingUrl: String?,
    val isComplianceEnabled: Boolean,
    val complianceText: String,
    val isRoomPublic: Boolean,
    val isCameraAvailable: Boolean,
    val isMicAvailable: Boolean
)
