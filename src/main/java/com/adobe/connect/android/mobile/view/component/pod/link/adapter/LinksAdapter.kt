/*
 * Shows the links of a WeblinksObject as a numbered RecyclerView list and reports taps on a row
 * through a callback. The constructor flag picks the overview row layout or the normal one. Both
 * link and itemAdapterClickCallback are lateinit, so setDataSet must be called before the list
 * asks for its size, and onItemInAdapterClick before any row is tapped.
 */
package com.adobe.connect.android.mobile.view.component.pod.link.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.adobe.connect.android.mobile.R
import com.adobe.connect.common.data.link.LinkObject
import com.adobe.connect.common.data.link.WeblinksObject

class LinksAdapter(private val isOverViewModeSupported: Boolean) : RecyclerView.Adapter<LinksAdapter.LinksViewHolder>() {
    private lateinit var link : WeblinksObject
    private lateinit var itemAdapterClickCallback: (LinkObject) -> Unit
    /**
     * Decides which row layout onCreateViewHolder inflates; it is only set from the constructor
     * flag here.
     */
    private var isOverviewMode = isOverViewModeSupported

    inner class LinksViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        var urlName : AppCompatTextView = itemView.findViewById(R.id.link_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinksViewHolder {
        val view = if(isOverviewMode)
            LayoutInflater.from(parent.context).inflate(R.layout.view_pod_link_single_overview, parent,false)
        else
            LayoutInflater.from(parent.context).inflate(R.layout.view_pod_link_single, parent,false)
        return LinksViewHolder(view)
    }

    override fun onBindViewHolder(holder: LinksViewHolder, position: Int) {
        // Numbering starts at 1: position 0 with urlName "Docs" shows "1. Docs".
        holder.urlName.text = "${position+1}. ${link.links[position].urlName}"
        holder.itemView.setOnClickListener {
            itemAdapterClickCallback.invoke(link.links[position])
        }
    }

    override fun getItemCount(): Int {
        // Reading link before setDataSet has run throws UninitializedPropertyAccessException.
        return link.links.size
    }

    fun setDataSet(item : WeblinksObject) {
        link = item
        // The whole data set is replaced, so every row is rebound.
        notifyDataSetChanged()
    }

    fun onItemInAdapterClick(callback: (LinkObject) -> Unit) {
        this.itemAdapterClickCallback = callback
    }
}
