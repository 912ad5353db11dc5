/*
 * Carries events between the home-screen fragments and the activity, and tracks coachmark
 * readiness in a map keyed by name. Fragments and the activity push SharedEvent values into two
 * separate shared flows that observers collect. updateCoachmarkState stores each coachmark's
 * state. Once both the recents and calendar entries report ready, it emits StartCoachmarkFlow on
 * the activity flow.
 */
package com.adobe.connect.android.mobile.view.homepage.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.view.homepage.CoachmarkState
import com.adobe.connect.android.mobile.view.homepage.SharedEvent
import com.adobe.connect.common.util.TimberJ
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SharedHomeViewModel : ViewModel() {

    companion object {
        private const val TAG = "SharedHomeViewModel"
        const val RECENTS_COACHMARK = "recents"
        const val CALENDAR_COACHMARK = "calendar"
    }

    // Shared Flows for fragment communication
    private val _dataFromFragment = MutableSharedFlow<SharedEvent>()
    val dataFromFragment = _dataFromFragment.asSharedFlow()

    // Shared Flows for fragment communication from activity
    private val _dataFromActivity = MutableSharedFlow<SharedEvent>()
    val dataFromActivity = _dataFromActivity.asSharedFlow()

    // Map of State Flows for coachmark execution
    private val _coachmarkExecutionMap = MutableStateFlow<Map<String, CoachmarkState>>(emptyMap())

    suspend fun sendEventFromFragment(value: SharedEvent) = _dataFromFragment.emit(value)

    suspend fun sendDataFromActivity(value: SharedEvent) = _dataFromActivity.emit(value)

    /**
     * Runs in viewModelScope, so the caller need not be suspending, and pending work is cancelled
     * when the ViewModel is cleared.
     */
    fun updateCoachmarkState(key: String, state: CoachmarkState) {
        viewModelScope.launch {
            _coachmarkExecutionMap.update { map ->
                map.toMutableMap().apply {
                    put(key, state)

                    val recentsCoachmarkReady = get(RECENTS_COACHMARK)?.isReady == true
                    val calendarCoachmarkReady = get(CALENDAR_COACHMARK)?.isReady == true

                    // This check runs on every update, so once both coachmarks are ready, any
                    // later update to either key emits StartCoachmarkFlow again.
                    if (recentsCoachmarkReady && calendarCoachmarkReady) {
                        TimberJ.i(TAG, "starting coachmarks flow")
                        sendDataFromActivity(SharedEvent.StartCoachmarkFlow)
                    }
                }
            }
        }
    }
}
