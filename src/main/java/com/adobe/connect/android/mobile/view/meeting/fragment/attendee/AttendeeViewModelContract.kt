/*
 * Contract for a view model that exposes an observable attendee count, refreshed when
 * updateAttendeeCount is called.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.attendee

import androidx.lifecycle.LiveData
import com.adobe.connect.android.mobile.base.ConnectViewModelContract

interface AttendeeViewModelContract : ConnectViewModelContract {
    fun updateAttendeeCount()
    val attendeeCount: LiveData<Int>
}
