/*
 * Binds FilePodObject rows: a fixed icon, a number counted from 1 with the name, a spinner during
 * a download and a state label. Every tap goes to the callback, and setDataset replaces the whole
 * list.
 */
package com.adobe.connect.android.mobile.view.component.pod.file.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.common.data.files.FilePodObject
import com.adobe.connect.common.util.FileState

/**
 * The files of a files pod, numbered from 1, with their download state; a tap reports the file.
 */
class FilesAdapter(
    private val onItemClick: (FilePodObject) -> Unit,
    private val isOverviewMode: Boolean
) : RecyclerView.Adapter<FilesAdapter.FileViewHolder>() {

    /**
     * Replaced only by setDataset; it starts empty, so no rows draw before the first call.
     */
    private var files: List<FilePodObject> = emptyList()

    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: AppCompatImageView = itemView.findViewById(R.id.resource_icon)
        val name: AppCompatTextView = itemView.findViewById(R.id.resource_name)
        val progress: ProgressBar = itemView.findViewById(R.id.resource_progress)
        val state: AppCompatTextView = itemView.findViewById(R.id.resource_state)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder =
        FileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_resource, parent, false))

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val file = files[position]
        holder.icon.setImageResource(R.drawable.files_icon)
        // Position 0 shows as "1. name", and position 4 as "5. name".
        holder.name.text = "${position + 1}. ${file.name}"
        // The spinner shows no percentage, and it is visible only while the download runs.
        holder.progress.isIndeterminate = true
        holder.progress.visibility =
            if (file.downloaded == FileState.DOWNLOAD_IN_PROGRESS) View.VISIBLE else View.GONE
        // Overview mode shows no state text; outside it, any state other than the three listed
        // leaves the label empty.
        val stateText = when {
            isOverviewMode -> null
            file.downloaded == FileState.DOWNLOAD_SUCCESS -> R.string.progress_bar_ok_status_description
            file.downloaded == FileState.DOWNLOAD_FAILED -> R.string.progress_bar_failed_status_description
            file.downloaded == FileState.DOWNLOAD_IN_PROGRESS -> R.string.progress_bar_loading_status_description
            else -> null
        }
        holder.state.text = stateText?.let { holder.itemView.context.getString(it) }
        // Taps are wired in overview mode too; the callback decides whether to act on them.
        holder.itemView.setOnClickListener { onItemClick(file) }
    }

    override fun getItemCount(): Int = files.size

    @SuppressLint("NotifyDataSetChanged")
    fun setDataset(items: List<FilePodObject>) {
        files = items
        // Every row is rebound, even when only one file changed.
        notifyDataSetChanged()
    }
}
