/*
 * Group row holder that reports a tap anywhere on its item view to an optional listener as the
 * adapter position, and makes every subclass define how it expands and collapses.
 */
package com.adobe.connect.android.mobile.view.component.expandable.viewholders

import android.view.View

import com.adobe.connect.android.mobile.view.component.expandable.listeners.OnGroupClickListener

abstract class GroupViewHolder(item: View) : BaseViewHolder(item) {

    private var listener: OnGroupClickListener? = null

    init {
        item.setOnClickListener {
            listener?.onGroupClick(adapterPosition)
        }
    }

    abstract fun expand()

    abstract fun collapse()

    fun setOnGroupClickListener(listener: OnGroupClickListener?) {
        this.listener = listener
    }
}
