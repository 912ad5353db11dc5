/*
 * Shows a list of pods in a RecyclerView, marks the pod passed in at construction, and reports
 * taps through ClickListener. setPods replaces the backing list and triggers a full rebind.
 * onBindViewHolder then hands each pod, along with the fixed selected pod, to
 * PodPickerViewHolder.bind, which colours the name and toggles the check icon. Subclasses can
 * relabel items through getItemName and read entries with getPodAt.
 */
package com.adobe.connect.android.mobile.view.meeting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.adobe.connect.android.mobile.R
import com.adobe.connect.common.data.contract.IPod

/**
 * selectedPod is fixed for the adapter's lifetime, so the highlighted row never changes after a
 * tap; onPodSelected only notifies the listener.
 */
open class PodPickerAdapter(
    private val listener: ClickListener,
    private val selectedPod: IPod
) :
    RecyclerView.Adapter<PodPickerAdapter.PodPickerViewHolder>() {


    private val podsList = mutableListOf<IPod>()

    interface ClickListener {
        fun onPodSelected(selectedPod: IPod)
    }

    /**
     * Copies the entries into the adapter's own list, so later edits to the caller's list are not
     * shown until setPods is called again.
     */
    fun setPods(podsList: MutableList<IPod>) {
        this.podsList.clear()
        this.podsList.addAll(podsList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodPickerViewHolder {
        return PodPickerViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return podsList.size
    }

    override fun onBindViewHolder(holder: PodPickerViewHolder, position: Int) {
        holder.bind(getPodAt(position), selectedPod)
    }

    protected fun getPodAt(position: Int) = podsList[position]

    /**
     * Open hook that bind uses for the row label; it defaults to the pod's name.
     */
    protected open fun getItemName(pod: IPod): String {
        return pod.name
    }

    /**
     * Inflates layoutId into parent without attaching it, leaving RecyclerView to add the view
     * itself.
     */
    abstract class BasePickerViewHolder(private val layoutId: Int, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        ) {

        abstract fun bind(pod: IPod, selectedPod: IPod)
    }

    inner class PodPickerViewHolder(parent: ViewGroup) :
        BasePickerViewHolder(R.layout.pod_picker_item, parent) {

        var itemName: TextView = itemView.findViewById(R.id.item_pod_name)
        var itemSelected: ImageView = itemView.findViewById(R.id.item_pod_select)
        var itemMark: ImageView = itemView.findViewById(R.id.item_pod_marker)

        override fun bind(pod: IPod, selectedPod: IPod) {
            var selectedColor: Int = itemView.resources.getColor(R.color.general_gray_color,null)
            var selectedVisibility = View.GONE
            // Uses IPod equality, so whether a row matches depends on how the pod type implements
            // equals.
            if (pod == selectedPod) {
                selectedColor = itemView.resources.getColor(R.color.colorAccent,null)
                selectedVisibility = View.VISIBLE
            }
            with(itemView) {
                findViewById<TextView>(R.id.item_pod_name).text = getItemName(pod)
                findViewById<TextView>(R.id.item_pod_name).setTextColor(selectedColor)
                findViewById<AppCompatImageView>(R.id.item_pod_select).visibility = selectedVisibility
                findViewById<TextView>(R.id.item_pod_name).setOnClickListener {
                    listener.onPodSelected(pod)
                }
            }
        }
    }
}
