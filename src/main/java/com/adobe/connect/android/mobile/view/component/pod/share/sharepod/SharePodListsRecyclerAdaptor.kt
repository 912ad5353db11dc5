/*
 * Lists the share pods in SharePodListHolders order, named through the view model's titles. A
 * click passes the pod and its current position to the listener.
 */
package com.adobe.connect.android.mobile.view.component.pod.share.sharepod

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.pod.share.SharePodViewModel

/**
 * The share pods to switch between, with a tick on the one shown.
 */
class SharePodListsRecyclerAdaptor(
    private val holders: SharePodListHolders,
    private val currentPodId: Int,
    private val listener: SharePodListClickViewInterface,
    private val viewModel: SharePodViewModel
) : RecyclerView.Adapter<SharePodListsRecyclerAdaptor.SharePodViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SharePodViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pod_picker_item, parent, false))

    override fun onBindViewHolder(holder: SharePodViewHolder, position: Int) {
        val pod = holders.pods[position]
        holder.itemName.text = viewModel.getTitleForSharePod(pod.id)
        // currentPodId is fixed when the adapter is built, so the tick does not move until a new
        // adapter is made.
        holder.itemSelected.visibility = if (pod.id == currentPodId) View.VISIBLE else View.GONE
        // The unread marker in the shared item layout is always hidden here.
        holder.itemMark.visibility = View.GONE
        // The position is read at click time, so it stays current after items move.
        holder.itemView.setOnClickListener { listener.onItemClick(holder.bindingAdapterPosition, pod) }
    }

    override fun getItemCount() = holders.pods.size

    class SharePodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemName: TextView = view.findViewById(R.id.item_pod_name)
        val itemSelected: ImageView = view.findViewById(R.id.item_pod_select)
        val itemMark: ImageView = view.findViewById(R.id.item_pod_marker)
    }
}
