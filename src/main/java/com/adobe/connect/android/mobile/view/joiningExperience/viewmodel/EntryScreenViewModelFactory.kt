/*
 * Builds EntryScreenViewModel for a ViewModelProvider by packing the seven constructor arguments,
 * in order, into one EntryScreenIntentData. A request for any other class throws an
 * IllegalArgumentException.
 */
package com.adobe.connect.android.mobile.view.joiningExperience.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.view.joiningExperience.data.EntryScreenIntentData
import com.adobe.connect.common.data.MeetingMetaData

class EntryScreenViewModelFactory (private val meetingMetaData: MeetingMetaData, private val meetingUrl: String?, private val isComplianceEnabled:Boolean, private val complianceText:String, private val isRoomPublic:Boolean,private val isCameraAvailable:Boolean, private val isMicAvailable:Boolean)
    : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype such as ViewModel itself, and the unchecked
        // cast to T still holds because the new object is an instance of that type.
        return if (modelClass.isAssignableFrom(EntryScreenViewModel::class.java)) {
            EntryScreenViewModel(EntryScreenIntentData(meetingMetaData, meetingUrl, isComplianceEnabled, complianceText, isRoomPublic,isCameraAvailable,isMicAvailable)) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
