/*
 * Drives an AttendeeAdapter by hand, without a RecyclerView: view holders are created and bound
 * against a bare FrameLayout parent, taps go straight to the adapter or to a bound row, and a
 * second adapter checks the saved expansion flags.
 */
package com.adobe.connect.android.mobile.view.component.expandable

import android.app.Application
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.adobe.connect.android.mobile.view.component.expandable.listeners.OnChildClickListener
import com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.AttendeeAdapter
import com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.models.AttendeeCell
import com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.models.AttendeeHeader
import com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.models.StatusIconAttributes
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The attendee list's groups: rows flatten as groups expand, a tap on a header toggles it, a tap
 * on an attendee reports its row, and the expanded groups survive a state restore.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AttendeeListTest {

    /**
     * Builds the attendee row for the given name, with an empty second text and default status
     * icons; the id tells the rows apart, and the other arguments are fixed.
     */
    private fun cell(name: String, id: Int) = AttendeeCell(name, "", StatusIconAttributes(), StatusIconAttributes(), id, 1000)

    @Test
    fun groupsExpandOnTapAndKeepTheirStateAcrossARestore() {
        val clicks = mutableListOf<Int>()
        val adapter = AttendeeAdapter(object : OnChildClickListener {
            override fun onChildClick(flatPos: Int) { clicks += flatPos }
        }, false)
        val groups = listOf(
            AttendeeHeader("Hosts (1)", listOf(cell("Ann", 1))),
            AttendeeHeader("Participants (2)", listOf(cell("Bo", 2), cell("Cy", 3)))
        )
        adapter.setAttendeesList(groups)
        // Both groups start collapsed, so only the two headers count as items.
        assertEquals(2, adapter.itemCount)

        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val header = adapter.onCreateViewHolder(parent, ExpandableRecyclerViewAdapter.GROUP_VIEW_TYPE)
        adapter.onBindViewHolder(header, 1)
        adapter.onGroupClick(1)
        // Expanding the second group adds its two attendees: headers at 0 and 1, then Bo at 2 and
        // Cy at 3.
        assertEquals(4, adapter.itemCount)
        // Flat position 3 maps back to group 1, child 1 (Cy), while a header maps to child
        // position -1.
        assertEquals(1 to 1, adapter.getUnflattenedPosition(3).let { it.groupPos to it.childPos })
        assertEquals(-1, adapter.getUnflattenedPosition(1).childPos)

        val child = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2))
        adapter.onBindViewHolder(child, 2)
        // Tapping the bound row of Bo, at flat position 2, reaches the listener exactly once.
        child.itemView.performClick()
        assertEquals(1, clicks.size)

        val saved = adapter.getExpandableGroupStates()
        assertArrayEquals(booleanArrayOf(false, true), saved)
        val restored = AttendeeAdapter(object : OnChildClickListener { override fun onChildClick(flatPos: Int) {} }, false)
        // The flags are restored before the groups are set, and the second group still comes back
        // expanded, so all four rows count again.
        restored.restoreState(saved)
        restored.setAttendeesList(groups)
        assertEquals(4, restored.itemCount)
    }
}
