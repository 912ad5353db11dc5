package com.adobe.connect.android.mobile.view.component.pod.notes.adapter

import android.view.View
import android.view.ViewGroup

import com.adobe.connect.android.mobile.view.meeting.adapter.PodPickerAdapter
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.util.NotePodInteractionManager

/**
 * Pod picker for notes pods that also shows a mark on pods with unread notes.
 */
class NotesPodPickerAdaptor(listener: PodPickerAdapter.ClickListener, val selectedPod: IPod): PodPickerAdapter(listener, selectedPod) {

    val manager = NotePodInteractionManager.getInstance()

    override fun getItemName(pod: IPod): String {
        return pod.name;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodPickerAdapter.PodPickerViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        // Lets a pod name wrap onto a second line.
        holder.itemName.maxLines = 2
        return holder;
    }

    override fun onBindViewHolder(holder: PodPickerAdapter.PodPickerViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // INVISIBLE rather than GONE keeps the mark's space, so marked and unmarked rows stay
        // aligned.
        holder.itemMark.visibility = if(shouldMark(position)) View.VISIBLE else View.INVISIBLE;
    }

    private fun shouldMark(position: Int) : Boolean {
        // Any nonzero unread value marks the pod.
        return manager.getUnreadNoteDataForPod(getPodAt(position).id) != 0
    }
}
