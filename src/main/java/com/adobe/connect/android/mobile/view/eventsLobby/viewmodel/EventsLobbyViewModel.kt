/*
 * Drives the events lobby countdown from a fixed start and end time. On creation it launches a
 * loop that compares the clock to both times, publishes an EventState through a StateFlow, and
 * then sleeps for a period that shrinks as the start nears. The loop stops after publishing ENDED,
 * or when the view model scope is cancelled.
 */
package com.adobe.connect.android.mobile.view.eventsLobby.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.view.eventsLobby.data.EventState
import com.adobe.connect.android.mobile.view.eventsLobby.data.EventStatus
import com.adobe.connect.android.mobile.view.joiningExperience.data.EntryScreenIntentData
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.IAppClientCommonModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EventsLobbyViewModel(
    private val startTime: Long,
    private val endTime: Long,
    val entryScreenIntentData: EntryScreenIntentData
) : ViewModel() {

    /**
     * Holds NOT_STARTED until the loop's first pass replaces it. It is declared above init so the
     * field exists before the loop starts.
     */
    private val _eventState = MutableStateFlow(EventState(EventStatus.NOT_STARTED))
    val eventState: StateFlow<EventState> = _eventState.asStateFlow()

    init {
        startUpdatingEventState()
    }

    private val appClientCommonModel: IAppClientCommonModel?
        get() = ModelFactory.getInstance().appClientCommonModel

    /**
     * Falls back to false when the shared app client model is null.
     */
    fun showEntryScreen(): Boolean = appClientCommonModel?.isShowEntryScreen ?: false

    private fun startUpdatingEventState() {
        viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                val currentTime = System.currentTimeMillis()
                val timeToStart = startTime - currentTime
                val timeToEnd = endTime - currentTime

                // Hours are a total and do not wrap at 24, so 30h 5m 10s left gives 30, 5 and 10.
                // Past the start these values go negative, but the started and ended states leave
                // them out.
                val hoursLeft = TimeUnit.MILLISECONDS.toHours(timeToStart).toInt()
                val minutesLeft = (TimeUnit.MILLISECONDS.toMinutes(timeToStart) % 60).toInt()
                val secondsLeft = (TimeUnit.MILLISECONDS.toSeconds(timeToStart) % 60).toInt()

                val newState = when {
                    timeToStart > TimeUnit.DAYS.toMillis(1) -> EventState(EventStatus.STARTS_IN_MORE_THAN_A_DAY, hoursLeft, minutesLeft, secondsLeft)
                    // Because of the + 1, exactly one hour falls to STARTS_WITHIN_AN_HOUR. Exactly
                    // 15 minutes also matches that band before it can reach STARTS_SOON.
                    timeToStart <= TimeUnit.DAYS.toMillis(1) && timeToStart >= TimeUnit.HOURS.toMillis(1) + 1 -> {
                        EventState(EventStatus.STARTS_IN_MORE_THAN_AN_HOUR_BUT_LESS_THAN_A_DAY, hoursLeft, minutesLeft, secondsLeft)
                    }
                    timeToStart <= TimeUnit.HOURS.toMillis(1) && timeToStart >= TimeUnit.MINUTES.toMillis(15) -> {
                        EventState(EventStatus.STARTS_WITHIN_AN_HOUR, hoursLeft, minutesLeft, secondsLeft)
                    }
                    timeToStart in 1..TimeUnit.MINUTES.toMillis(15) -> EventState(EventStatus.STARTS_SOON, minutesLeft = minutesLeft, secondsLeft = secondsLeft)
                    timeToStart <= 0 && timeToEnd > 0 -> EventState(EventStatus.EVENT_STARTED)
                    timeToEnd <= 0 -> EventState(EventStatus.ENDED)
                    else -> EventState(EventStatus.NOT_STARTED)
                }

                _eventState.value = newState

                // ENDED is published before the break, so collectors see the final state.
                if (timeToEnd <= 0) {
                    break // Stop updates after the event has ended
                }

                // Determine delay time based on proximity to start time
                val delayTime = when {
                    // Sleeps until exactly one day is left, so 30h to go waits 6h. The countdown
                    // shown stays unchanged during that wait.
                    timeToStart > TimeUnit.HOURS.toMillis(24) -> timeToStart - TimeUnit.HOURS.toMillis(24)
                    // Between one and 24 hours the state refreshes each minute. From one hour on,
                    // including while the event runs, it refreshes each second.
                    timeToStart > TimeUnit.HOURS.toMillis(1) -> TimeUnit.MINUTES.toMillis(1)
                    else -> 1000L // Update every second
                }

                delay(delayTime)
            }
        }
    }
}
