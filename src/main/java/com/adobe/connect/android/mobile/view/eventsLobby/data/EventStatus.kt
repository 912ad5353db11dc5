/*
 * Names the lobby phases, from a distant start through the countdown bands to ended.
 */
package com.adobe.connect.android.mobile.view.eventsLobby.data

enum class EventStatus {
    NOT_STARTED,
    STARTS_IN_MORE_THAN_A_DAY,
    STARTS_IN_MORE_THAN_AN_HOUR_BUT_LESS_THAN_A_DAY,
    STARTS_WITHIN_AN_HOUR,
    STARTS_SOON, // Within 15 minutes
    EVENT_STARTED,
    ENDED
}
