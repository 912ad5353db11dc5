/*
 * Shows the attendee list as expandable groups. Each group is an AttendeeHeader that a header row
 * shows, and its AttendeeCell items are shown as child rows under it. setAttendeesList hands the
 * groups to the expandable base adapter, which calls the create and bind methods below with flat
 * positions.
 */
package com.adobe.connect.android.mobile.view.component.pod.attendee.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.expandable.ExpandableRecyclerViewAdapter
import com.adobe.connect.android.mobile.view.component.expandable.listeners.OnChildClickListener
import com.adobe.connect.android.mobile.view.component.expandable.models.ExpandableGroup
import com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.models.AttendeeHeader
import com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.viewholders.AttendeeCellViewHolder
import com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.viewholders.AttendeeHeaderViewHolder

/**
 * The attendee list grouped by role; a tap on an attendee goes to [listener].
 */
class AttendeeAdapter(
    private val listener: OnChildClickListener,
    private val isOverviewMode: Boolean
) : ExpandableRecyclerViewAdapter<AttendeeHeaderViewHolder, AttendeeCellViewHolder>() {

    fun setAttendeesList(attendees: List<AttendeeHeader>) {
        setGroups(attendees)
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int) = AttendeeHeaderViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_attendee_header, parent, false)
    )

    /**
     * The click listener and isOverviewMode are given once, when a child holder is created. A
     * recycled holder keeps them, so changing either needs a new adapter.
     */
    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int) = AttendeeCellViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_attendee_cell, parent, false),
        isOverviewMode
    ).also { it.setOnChildClickListener(listener) }

    override fun onBindGroupViewHolder(holder: AttendeeHeaderViewHolder, flatPosition: Int, group: ExpandableGroup<*>) {
        // Any group that is not an AttendeeHeader throws ClassCastException here and in
        // onBindChildViewHolder.
        holder.bind(group as AttendeeHeader)
    }

    override fun onBindChildViewHolder(
        holder: AttendeeCellViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>,
        childIndex: Int
    ) {
        // childIndex is the row's index within its group's items, not a flat list position.
        holder.bind((group as AttendeeHeader).items[childIndex])
    }
}
