package com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule

// State enum to represent different UI states
enum class ScheduleCalendarState {
    /**
     * Declaration order carries no meaning in the shown code.
     */
    CALENDAR_ADD,
    CALENDAR_NO_EVENTS,
    CALENDAR_WITH_EVENTS,
    CALENDAR_LOADING
}
