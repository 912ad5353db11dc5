/*
 * Shows link pods in a pod picker, reusing the base picker adapter's view creation and binding
 * with two changes: item names may wrap to two lines, and each row's mark shows only while the
 * shared links interaction manager reports unread data for that row's pod id.
 */
package com.adobe.connect.android.mobile.view.component.pod.link.adapter

import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import com.adobe.connect.android.mobile.view.meeting.adapter.PodPickerAdapter
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.util.LinksPodInteractionManager

class LinkPodPickerAdapter(
    listener: PodPickerAdapter.ClickListener,
    val selectedPod: IPod
) : PodPickerAdapter(listener, selectedPod) {

    val manager: LinksPodInteractionManager = LinksPodInteractionManager.getInstance()

    override fun getItemName(pod: IPod): String {
        return pod.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodPickerViewHolder {
        val viewHolder = super.onCreateViewHolder(parent, viewType)
        viewHolder.itemName.maxLines = 2
        return viewHolder
    }

    override fun onBindViewHolder(holder: PodPickerViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // INVISIBLE keeps the mark's space in the layout, so rows stay aligned whether or not they
        // are marked.
        holder.itemMark.visibility = if (shouldMark(position)) VISIBLE else INVISIBLE
    }

    private fun shouldMark(position: Int): Boolean {

        // Any nonzero count, even a negative one, shows the mark.
        return manager.getUnreadDataForPod(getPodAt(position).id) != 0
    }
}
