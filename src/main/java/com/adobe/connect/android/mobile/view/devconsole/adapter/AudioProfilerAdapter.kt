/*
 * Lists audio streams with a check mark and lets a tap toggle profiling for each one. Assigning
 * audioProfileInfoItemList redraws the list, and each bind shows the item's isChecked state. A tap
 * flips that flag on the item itself, passes the stream name and the new state to
 * DevInfo.getInstance().setAudioProfilingEnabled, and updates the icon in place.
 */
package com.adobe.connect.android.mobile.view.devconsole.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.adobe.connect.android.mobile.R
import com.adobe.connect.common.devconsole.AudioProfileInfoItem
import com.adobe.connect.common.devconsole.DevInfo

class AudioProfilerAdapter: RecyclerView.Adapter<AudioProfilerAdapter.MultiViewHolder>() {

    /**
     * The setter refreshes every row on each assignment. Changes made inside the list without
     * reassigning it are not redrawn.
     */
    var audioProfileInfoItemList : List<AudioProfileInfoItem> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class MultiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView : TextView = itemView.findViewById(R.id.streamName)
        var imageView : ImageView = itemView.findViewById(R.id.checkedImageView)

        fun bind(audioProfileInfoItem: AudioProfileInfoItem) {
            imageView.visibility = if(audioProfileInfoItem.isChecked) View.VISIBLE else View.GONE
            textView.text = audioProfileInfoItem.streamName

            // The listener is set again on each bind, so a recycled row toggles its current item.
            // The flag lives on the item, so a later rebind shows the toggled state.
            itemView.setOnClickListener {
                audioProfileInfoItem.isChecked = !audioProfileInfoItem.isChecked
                DevInfo.getInstance().setAudioProfilingEnabled(audioProfileInfoItem.streamName,audioProfileInfoItem.isChecked)
                imageView.visibility = if(audioProfileInfoItem.isChecked) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_audio_profiler_info_item, parent, false)
        return MultiViewHolder(view)
    }

    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        holder.bind(audioProfileInfoItemList[position])
    }

    override fun getItemCount(): Int {
        return audioProfileInfoItemList.size
    }



}
