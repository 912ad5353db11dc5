package com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One attendee row; attendeeWidth is the list's width in px, from which the name's room is worked out.
 */
@Parcelize
data class AttendeeCell(
    val attendeeName: String,
    val youLabel: String,
    val userStatusIconAttributes: StatusIconAttributes,
    val userAudioIconAttributes: StatusIconAttributes,
    val userId: Int,
    val attendeeWidth: Int
) : Parcelable
