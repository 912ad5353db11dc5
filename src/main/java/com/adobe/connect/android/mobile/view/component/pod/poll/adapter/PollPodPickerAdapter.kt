package com.adobe.connect.android.mobile.view.component.pod.poll.adapter

import android.view.View
import android.view.ViewGroup
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.poll.mapper.PollMapper
import com.adobe.connect.android.mobile.view.meeting.adapter.PodPickerAdapter
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.util.PollPodInteractionManager
import com.adobe.connect.common.util.TimberJ

class PollPodPickerAdapter(listener: PodPickerAdapter.ClickListener, val selectedPod: IPod) :
    PodPickerAdapter(listener, selectedPod) {

    val manager: PollPodInteractionManager = PollPodInteractionManager.getInstance()
    override fun getItemName(pod: IPod): String {
        // Prefers the poll question as the label and falls back to the pod name when there is no
        // model or the question is blank.
        val model = pod.let { PollMapper[it.id] }
        var name = model?.pollObject?.question?.trim() ?: String.EMPTY

        if (name.isEmpty()) {
            name = pod.name
        }

        return name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodPickerViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        with(holder.itemName) {
            // Questions can be long, so up to two lines are shown.
            maxLines = 2
        }
        return holder
    }

    override fun onBindViewHolder(holder: PodPickerViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        holder.itemMark.visibility = when {
            shouldMark(position) -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }

    private fun shouldMark(position: Int): Boolean {
        return when {
            // Any non-zero unread poll count shows the red dot.
            manager.getUnreadPollDataForPod(getPodAt(position).id) == 0 -> {
                TimberJ.d(TAG, "Poll Pod Picker Adapter List will not show the red Dot")
                false
            }
            else -> {
                TimberJ.d(TAG, "Poll Pod Picker Adapter List will show the red Dot")
                true
            }
        }
    }
}
