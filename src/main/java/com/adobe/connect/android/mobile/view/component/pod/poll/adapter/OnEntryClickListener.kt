package com.adobe.connect.android.mobile.view.component.pod.poll.adapter

import android.view.View
import com.adobe.connect.android.mobile.view.component.pod.poll.adapter.viewholder.data.BindData

/**
 * Receives taps on poll rows, with the row's bound data and its adapter position.
 */
interface OnEntryClickListener {
    fun onEntryClick(view: View, data: BindData, position: Int)
}
