package com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.models

import com.adobe.connect.android.mobile.view.component.expandable.models.ExpandableGroup
import kotlinx.parcelize.Parcelize

/**
 * A role's group of the attendee list, e.g. "Hosts (2)" with its attendees.
 */
@Parcelize
data class AttendeeHeader(
    override val title: String,
    override val items: List<AttendeeCell>
) : ExpandableGroup<AttendeeCell>()
