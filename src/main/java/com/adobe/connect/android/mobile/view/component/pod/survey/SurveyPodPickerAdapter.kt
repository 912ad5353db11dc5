/*
 * Lists survey pods in the pod picker. It reuses the base adapter's rows but shows each pod's own
 * name on up to two lines. It marks pods that have unread survey data, asking the shared
 * interaction manager again each time a row is bound.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

import android.view.View
import android.view.ViewGroup

import com.adobe.connect.android.mobile.view.meeting.adapter.PodPickerAdapter
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.util.SurveyPodInteractionManager

class SurveyPodPickerAdapter(listener: PodPickerAdapter.ClickListener, val selectedPod: IPod):
	PodPickerAdapter(listener, selectedPod){

	val manager = SurveyPodInteractionManager.getInstance()

	override fun getItemName(pod: IPod): String {
		return pod.name
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): PodPickerViewHolder {
		val viewHolder = super.onCreateViewHolder(parent, viewType)
		viewHolder.itemName.maxLines = 2
		return viewHolder
	}

	override fun onBindViewHolder(holder: PodPickerViewHolder, position: Int) {
		super.onBindViewHolder(holder, position)
		// INVISIBLE rather than GONE keeps the mark's space, so rows line up whether or not they
		// are marked.
		holder.itemMark.visibility = if (shouldMark(position)) View.VISIBLE else View.INVISIBLE
	}

	private fun shouldMark(position: Int): Boolean {
		// Any nonzero unread count shows the mark, and zero hides it.
		return manager.getUnreadSurveyDataForPod(getPodAt(position).id) != 0
	}
}
