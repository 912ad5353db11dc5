/*
 * Shows participant names as a clickable list and hands the tapped row's position to
 * OnTabItemListener, leaving the caller to map it back into the same participantsList.
 */
package com.adobe.connect.android.mobile.view.component.pod.chat.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R

class ChatPrivateListAdaptor(
    private val participantsList: List<String>,
    private val listener: OnTabItemListener) : RecyclerView.Adapter<ChatPrivateListAdaptor.ChatPrivateListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatPrivateListViewHolder {
        // Inflated without a parent, so the layout's root params are dropped; the next line sets
        // full width and content height explicitly.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.listview_private_chat_user_list, null, false)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ChatPrivateListViewHolder(view, listener)

    }

    override fun onBindViewHolder(holder: ChatPrivateListViewHolder, position: Int) {
        holder.privatechatitem.text = participantsList[position]

    }

    override fun getItemCount(): Int {
        return participantsList.size
    }

    class ChatPrivateListViewHolder(view: View, private val listener: OnTabItemListener) : RecyclerView.ViewHolder(view), View.OnClickListener {
        init {
            view.setOnClickListener(this)
        }
        var privatechatitem: TextView = view.findViewById(R.id.private_chat_list_bottom_sheet_item)

        override fun onClick(v: View) {
            // The position follows participantsList order; it is NO_POSITION when the holder has
            // no adapter position.
            listener.onPrivateChatItemClick(adapterPosition)
        }
    }

    interface OnTabItemListener {
        fun onPrivateChatItemClick(position: Int)
    }
}
