/*
 * Base DiffUtil callback that keeps its own old and new lists and reports their sizes, leaving
 * item comparison to subclasses. Call set before dispatchUpdates, which computes the diff on the
 * calling thread and applies it to the adapter.
 */
package com.adobe.connect.android.mobile.util.diffutil

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class DiffCallback<T> : DiffUtil.Callback() {
    protected val oldList: MutableList<T> = mutableListOf()
    protected val newList: MutableList<T> = mutableListOf()

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Copies the entries into the internal lists, so later changes to the caller's lists do not
     * affect this diff.
     */
    fun set(stale: List<T>, new: List<T>) {
        oldList.clear()
        oldList.addAll(stale)
        newList.clear()
        newList.addAll(new)
    }

    fun dispatchUpdates(adapter: RecyclerView.Adapter<*>) {
        DiffUtil.calculateDiff(this).dispatchUpdatesTo(adapter)
    }

    fun clearLists() {
        oldList.clear()
        newList.clear()
    }

}
