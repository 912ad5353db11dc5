/*
 * Child row holder that reports a tap anywhere on its item view to an optional listener as the
 * adapter position; expand and collapse are empty hooks for subclasses.
 */
package com.adobe.connect.android.mobile.view.component.expandable.viewholders

import android.view.View

import com.adobe.connect.android.mobile.view.component.expandable.listeners.OnChildClickListener

open class ChildViewHolder(item: View) : BaseViewHolder(item) {
    private var listener: OnChildClickListener? = null

    init {
        item.setOnClickListener {
            listener?.onChildClick(adapterPosition)
        }
    }

    open fun collapse() {}

    open fun expand() {}

    fun setOnChildClickListener(listener: OnChildClickListener?) {
        this.listener = listener
    }
}
