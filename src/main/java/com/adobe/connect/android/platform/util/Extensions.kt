/*
 * Provides a blocking helper that waits for a LiveData value, plus mappers that turn the
 * platform's calendar, user and organization entities into the common data models.
 */
package com.adobe.connect.android.platform.util

import androidx.lifecycle.LiveData

import com.adobe.connect.android.platform.model.CalendarEntity
import com.adobe.connect.android.platform.model.OrganizationEntity
import com.adobe.connect.android.platform.model.UserEntity
import com.adobe.connect.common.data.OrganizationModel
import com.adobe.connect.common.data.User
import com.adobe.connect.common.data.calendar.ExternalCalendar

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// Waits up to two seconds for a value; yields null if none arrives in time.
@Suppress("UNCHECKED_CAST")
fun <T> LiveData<T>.getOrAwaitValue(): T {
    var data: T? = null
    // A count of one means the first delivered value releases the wait; if the LiveData already
    // holds a value, observeForever delivers it at once.
    val latch = CountDownLatch(1)
    observeForever {
        data = it
        latch.countDown()
    }
    latch.await(2, TimeUnit.SECONDS)
    return data as T
}

fun CalendarEntity.toExternalCalendar(): ExternalCalendar {
    // Arguments are positional, so they must follow ExternalCalendar's constructor order; swapping
    // two same-typed fields would still compile.
    return ExternalCalendar(id, userId, calendarType, calendarEmail)
}

fun UserEntity.toUser(): User {
    return User(id, userLoginId, userName, orgId, profilePic)
}

fun OrganizationEntity.toOrganizationModel(): OrganizationModel {
    return OrganizationModel(id, orgUrl, orgName)
}
