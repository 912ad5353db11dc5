/*
 * Flattens a list of groups into RecyclerView rows: each group gives one header row, followed by
 * one row per child while it is expanded. The expanded array, indexed like groups, is the only
 * state besides the groups themselves. Item count, view types, binding and clicks all map a flat
 * position back to a group and child through getUnflattenedPosition. Group holders get this
 * adapter as their click listener, so a header tap returns through onGroupClick to toggleGroup,
 * which sends insert or remove notifications for just that group's children.
 */
package com.adobe.connect.android.mobile.view.component.expandable

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.view.component.expandable.listeners.OnGroupClickListener
import com.adobe.connect.android.mobile.view.component.expandable.models.ExpandableGroup
import com.adobe.connect.android.mobile.view.component.expandable.models.ExpandableListPosition
import com.adobe.connect.android.mobile.view.component.expandable.viewholders.ChildViewHolder
import com.adobe.connect.android.mobile.view.component.expandable.viewholders.GroupViewHolder

/**
 * A RecyclerView adapter over groups that each show their children when expanded; a tap on a
 * group row toggles it.
 */
abstract class ExpandableRecyclerViewAdapter<GVH : GroupViewHolder, CVH : ChildViewHolder> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnGroupClickListener {

    /**
     * Replaced only in setGroups, which resizes expanded in the same call so both keep one entry
     * per group.
     */
    protected var groups: List<ExpandableGroup<*>> = emptyList()
        private set
    /**
     * Indexed by group position everywhere, so it must be at least as long as groups.
     */
    private var expanded = BooleanArray(0)

    abstract fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GVH

    abstract fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): CVH

    abstract fun onBindGroupViewHolder(holder: GVH, flatPosition: Int, group: ExpandableGroup<*>)

    abstract fun onBindChildViewHolder(holder: CVH, flatPosition: Int, group: ExpandableGroup<*>, childIndex: Int)

    /**
     * Replaces the groups; groups at the same index keep their expanded state.
     */
    @SuppressLint("NotifyDataSetChanged")
    protected fun setGroups(newGroups: List<ExpandableGroup<*>>) {
        // Example: old flags [true, false] and three new groups give [true, false, false]; a
        // shorter list drops the extra flags.
        expanded = BooleanArray(newGroups.size) { it < expanded.size && expanded[it] }
        groups = newGroups
        notifyDataSetChanged()
    }

    /**
     * Example: groups with 2 and 3 children, only the second expanded, give 1 + 1 + 3 = 5 rows.
     */
    override fun getItemCount(): Int =
        groups.indices.sumOf { 1 + if (expanded[it]) groups[it].itemCount() else 0 }

    override fun getItemViewType(position: Int): Int =
        if (getUnflattenedPosition(position).isGroup) GROUP_VIEW_TYPE else CHILD_VIEW_TYPE

    /**
     * Spends one row per header and, for expanded groups, one per child. Example with groups of 2
     * and 3 children, the first collapsed: flat 1 gives (1, -1) for the second header, flat 3
     * gives (1, 1). A position past the last row gives (-1, -1).
     */
    fun getUnflattenedPosition(flatPos: Int): ExpandableListPosition {
        var remaining = flatPos
        for (i in groups.indices) {
            if (remaining == 0) return ExpandableListPosition(i, -1)
            remaining--
            val children = if (expanded[i]) groups[i].itemCount() else 0
            if (remaining < children) return ExpandableListPosition(i, remaining)
            remaining -= children
        }
        return ExpandableListPosition(-1, -1)
    }

    /**
     * Counts the rows of every group before groupPos, which is the index of its header; its own
     * flag does not enter the sum.
     */
    private fun flatPositionOfGroup(groupPos: Int): Int =
        (0 until groupPos).sumOf { 1 + if (expanded[it]) groups[it].itemCount() else 0 }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == GROUP_VIEW_TYPE) {
            // Registers this adapter so a header tap reaches onGroupClick.
            onCreateGroupViewHolder(parent, viewType).also { it.setOnGroupClickListener(this) }
        } else {
            onCreateChildViewHolder(parent, viewType)
        }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pos = getUnflattenedPosition(position)
        val group = groups[pos.groupPos]
        if (pos.isGroup) {
            val groupHolder = holder as GVH
            onBindGroupViewHolder(groupHolder, position, group)
            // Holders are reused, so the header's expanded look is set on every bind, not only
            // when toggled.
            if (expanded[pos.groupPos]) groupHolder.expand() else groupHolder.collapse()
        } else {
            val childHolder = holder as CVH
            onBindChildViewHolder(childHolder, position, group, pos.childPos)
            // A child row exists only while its group is expanded, so it is always shown expanded.
            childHolder.expand()
        }
    }

    override fun onGroupClick(flatPos: Int) {
        val pos = getUnflattenedPosition(flatPos)
        // Taps that resolve to a child row are ignored.
        if (pos.isGroup) toggleGroup(pos.groupPos)
    }

    fun isGroupExpanded(groupPos: Int): Boolean = expanded[groupPos]

    fun toggleGroup(groupPos: Int) {
        val flatPos = flatPositionOfGroup(groupPos)
        val children = groups[groupPos].itemCount()
        expanded[groupPos] = !expanded[groupPos]
        notifyItemChanged(flatPos)
        // Children sit directly after the header. Example: a header at 4 with 3 children inserts
        // rows 5 to 7 on expanding; a group without children only redraws its header.
        if (children > 0) {
            if (expanded[groupPos]) notifyItemRangeInserted(flatPos + 1, children)
            else notifyItemRangeRemoved(flatPos + 1, children)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setAllExpanded(expand: Boolean) {
        expanded.fill(expand)
        notifyDataSetChanged()
    }

    /**
     * A copy, so changing the result does not change the adapter's flags.
     */
    fun getExpandableGroupStates(): BooleanArray = expanded.copyOf()

    /**
     * With groups present, states are fitted to their count as in setGroups: missing entries are
     * false, extra ones dropped.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun restoreState(states: BooleanArray) {
        // States restored before the groups arrive are kept for them.
        expanded = if (groups.isEmpty()) states.copyOf() else BooleanArray(groups.size) { it < states.size && states[it] }
        notifyDataSetChanged()
    }

    companion object {
        const val GROUP_VIEW_TYPE = 1
        const val CHILD_VIEW_TYPE = 2
    }
}
