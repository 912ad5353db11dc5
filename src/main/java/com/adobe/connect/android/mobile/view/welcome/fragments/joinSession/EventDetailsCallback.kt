/*
 * Chooses the screen to open once event details for a meeting come back. On success it parses the
 * JSON response with Gson on Dispatchers.IO, then hands the meeting metadata to one of the view
 * model's emit methods: the event lobby, the entry screen or the green screen. On failure it skips
 * parsing and makes the same entry-or-green choice through showEntryScreen().
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.joinSession

import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.util.data.EventDetailsApiResponse
import com.adobe.connect.android.model.callbacks.LoginModelCallbacks
import com.adobe.connect.common.data.MeetingMetaData
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EventDetailsCallback(
    private val viewModel: WelcomeJoinSessionFragmentViewModel,
    private val meetingMetaData: MeetingMetaData
) : LoginModelCallbacks.EventsDataCallback {
    override fun onSuccess(response: String) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val eventsModel: EventDetailsApiResponse? = try {
                Gson().fromJson(
                    response, EventDetailsApiResponse::class.java
                )
            } catch (e: Exception) {
                // A response Gson cannot parse is treated like one with no launch settings, so the
                // fallback screens are chosen instead of the exception escaping the coroutine.
                null
            }
            val roomLaunchSettings = eventsModel?.results?.roomLaunchSettings
            // The lobby is opened only when launch settings are present and isMarketoAccount is
            // true; a null at any level of the parsed response falls through to the entry-or-green
            // choice.
            if (roomLaunchSettings != null && roomLaunchSettings.isMarketoAccount) {
                viewModel.emitEventLobbyActivity(meetingMetaData, roomLaunchSettings)
            } else if(viewModel.showEntryScreen()) {
                viewModel.emitOpenEntryScreenActivity(meetingMetaData)
            } else {
                viewModel.emitGreenScreenActivity(meetingMetaData)
            }
        }
    }

    override fun onFailure(t: Throwable) {
        // No Dispatchers.IO here, unlike onSuccess, so this runs on the scope's own dispatcher.
        viewModel.viewModelScope.launch {
            if(viewModel.showEntryScreen()) {
                viewModel.emitOpenEntryScreenActivity(meetingMetaData)
            } else {
                viewModel.emitGreenScreenActivity(meetingMetaData)
            }
        }
    }
}
