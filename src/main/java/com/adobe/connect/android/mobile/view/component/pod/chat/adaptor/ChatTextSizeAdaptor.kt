/*
 * Lists the chat text sizes, each row's label drawn at its own font size, with a tick on the size
 * that the model has selected. A tap hands the row's position to the listener. By default the list
 * comes from ChatTextSize.getChatTextSizes().
 */
package com.adobe.connect.android.mobile.view.component.pod.chat.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.model.impl.descriptor.chat.ChatTextSize
import com.adobe.connect.android.model.interfaces.pod.IChatPodModel

/**
 * The chat text sizes, each row shown at its size, with a tick on the current one.
 */
class ChatTextSizeAdaptor(
    private val sizes: List<String> = ChatTextSize.getChatTextSizes(),
    private val model: IChatPodModel,
    private val listener: OnTabItemListener
) : RecyclerView.Adapter<ChatTextSizeAdaptor.ChatTextSizeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatTextSizeViewHolder =
        ChatTextSizeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pod_picker_item, parent, false))

    override fun onBindViewHolder(holder: ChatTextSizeViewHolder, position: Int) {
        val size = sizes[position]
        holder.itemName.text = size
        // The float textSize setter takes sp, so the label scales with the user's font setting.
        holder.itemName.textSize = ChatTextSize.getFontSizeFromTextSize(size).toFloat()
        // The tick matches on exact string equality with the model's selectedTextSize. A size
        // spelled differently from the model's value shows no tick.
        holder.itemSelected.visibility = if (size == model.selectedTextSize) View.VISIBLE else View.GONE
        holder.itemMark.visibility = View.GONE
    }

    override fun getItemCount() = sizes.size

    inner class ChatTextSizeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemName: TextView = view.findViewById(R.id.item_pod_name)
        val itemSelected: ImageView = view.findViewById(R.id.item_pod_select)
        val itemMark: ImageView = view.findViewById(R.id.item_pod_marker)

        init {
            // The position is read at tap time and is RecyclerView.NO_POSITION (-1) for a row that
            // is no longer bound.
            view.setOnClickListener { listener.onTextSizeItemClick(bindingAdapterPosition) }
        }
    }

    interface OnTabItemListener {
        fun onTextSizeItemClick(position: Int)
    }
}
