/*
 * Adds an unread mark to the shared pod picker rows: the base adapter binds each row first, then
 * the mark is set from the unread count of that row's pod.
 */
package com.adobe.connect.android.mobile.view.component.pod.file.adapter

import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import com.adobe.connect.android.mobile.view.meeting.adapter.PodPickerAdapter
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.util.FilePodInteractionManager

/**
 * The files pods to pick from, with a mark on those that have unread files.
 */
class FilesPodPickerAdapter(
    listener: PodPickerAdapter.ClickListener,
    selectedPod: IPod
) : PodPickerAdapter(listener, selectedPod) {

    override fun onBindViewHolder(holder: PodPickerViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Any count other than 0 shows the mark; INVISIBLE keeps the mark's space in the row.
        holder.itemMark.visibility =
            if (FilePodInteractionManager.getInstance().getUnreadDataForPod(getPodAt(position).id) != 0) VISIBLE else INVISIBLE
    }
}
