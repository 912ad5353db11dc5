/*
 * Sends sessions-screen search text to the meeting room repository, off the main thread.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.adobe.connect.android.model.MeetingRoomRepository
import com.adobe.connect.android.platform.PlatformCore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SessionsFragmentViewModel : ViewModel() {

    private val database = PlatformCore.createStorage()
    /**
     * Built from the two meeting DAOs of the storage opened when this view model is created.
     */
    private val repository = MeetingRoomRepository.getInstance(database.getFavouriteMeetingEntityDao(), database.getRecentMeetingEntityDao())

    fun onSearchQueryChanged(searchQuery: String) {
        // Pending updates are cancelled when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateSearchbarState(searchQuery)
        }
    }
}
