package com.adobe.connect.android.platform.model

import com.adobe.connect.common.data.calendar.CalendarType

/**
 * The external calendar a user has linked; stored as its type name and account email.
 */
data class CalendarEntity(
    val id: Int = 0,
    val userId: Int,
    val calendarType: CalendarType,
    val calendarEmail: String
)
