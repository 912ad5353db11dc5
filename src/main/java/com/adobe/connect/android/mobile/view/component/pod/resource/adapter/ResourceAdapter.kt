/*
 * Binds the resource rows: an icon by type, a 1-based number and name, and for files a progress
 * bar and a download state text. setDataset replaces the whole list and redraws it. Each click
 * passes the resource and its current position to onItemClick.
 */
package com.adobe.connect.android.mobile.view.component.pod.resource.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.common.data.resource.ResourcePodObject
import com.adobe.connect.common.data.resource.ResourceType
import com.adobe.connect.common.util.FileState

/**
 * The resources of a resource pod, numbered from 1: files with their download state, and links.
 * A tap on a row reports the resource and its position.
 */
class ResourceAdapter(
    private val onItemClick: (ResourcePodObject, Int) -> Unit,
    private val isOverviewMode: Boolean
) : RecyclerView.Adapter<ResourceAdapter.ResourceViewHolder>() {

    /**
     * Empty until setDataset; it holds the caller's list itself, not a copy.
     */
    private var resources: List<ResourcePodObject> = emptyList()

    inner class ResourceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: AppCompatImageView = itemView.findViewById(R.id.resource_icon)
        val name: AppCompatTextView = itemView.findViewById(R.id.resource_name)
        val progress: ProgressBar = itemView.findViewById(R.id.resource_progress)
        val state: AppCompatTextView = itemView.findViewById(R.id.resource_state)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceViewHolder =
        ResourceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_resource, parent, false))

    override fun onBindViewHolder(holder: ResourceViewHolder, position: Int) {
        val resource = resources[position]
        val isFile = resource.type == ResourceType.FILE
        holder.icon.setImageResource(if (isFile) R.drawable.files_icon else R.drawable.links_icon)
        // Shows 1-based numbering, so position 0 reads "1. name".
        holder.name.text = "${position + 1}. ${resource.name}"
        // The bar shows only for a file whose download is in progress.
        holder.progress.visibility =
            if (isFile && resource.downloaded == FileState.DOWNLOAD_IN_PROGRESS) View.VISIBLE else View.GONE
        holder.progress.progress = resource.progress.toInt()
        val stateText = when {
            // Links and overview mode show no state text; other file states not listed below show
            // none either.
            !isFile || isOverviewMode -> null
            resource.downloaded == FileState.DOWNLOAD_SUCCESS -> R.string.progress_bar_ok_status_description
            resource.downloaded == FileState.DOWNLOAD_FAILED -> R.string.progress_bar_failed_status_description
            resource.downloaded == FileState.DOWNLOAD_IN_PROGRESS -> R.string.progress_bar_loading_status_description
            else -> null
        }
        // A null text clears whatever a recycled row showed before.
        holder.state.text = stateText?.let { holder.itemView.context.getString(it) }
        // The position is read at click time, so it stays current after items move.
        holder.itemView.setOnClickListener { onItemClick(resource, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = resources.size

    @SuppressLint("NotifyDataSetChanged")
    fun setDataset(items: ArrayList<ResourcePodObject>) {
        resources = items
        notifyDataSetChanged()
    }
}
