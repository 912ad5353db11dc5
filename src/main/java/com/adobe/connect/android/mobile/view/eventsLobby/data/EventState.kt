/*
 * Pairs a lobby status with a countdown split into hours, minutes and seconds.
 */
package com.adobe.connect.android.mobile.view.eventsLobby.data

data class EventState(
    val status: EventStatus,
    val hoursLeft: Int = 0,
    val minutesLeft: Int = 0,
    val secondsLeft: Int = 0
)
