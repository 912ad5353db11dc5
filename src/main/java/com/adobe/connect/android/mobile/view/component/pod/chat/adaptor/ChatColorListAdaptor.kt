/*
 * Lists the chat message colours a user can pick, each row drawn in its colour, and ticks the
 * user's current colour. Rows hold colour codes. The companion maps each code to the colour name
 * that the model's selectedChatColor holds, so the tick compares names, not codes. A tap hands the
 * row's position to the listener, which maps it back through the same colors list.
 */
package com.adobe.connect.android.mobile.view.component.pod.chat.adaptor

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.model.interfaces.pod.IChatPodModel
import com.adobe.connect.common.constants.ChatColor

/**
 * The colours a user can give their chat messages, each row in its colour, with a tick on the
 * user's current one.
 */
class ChatColorListAdaptor(
    private val colors: List<String>,
    private val model: IChatPodModel,
    private val listener: OnTabItemListener
) : RecyclerView.Adapter<ChatColorListAdaptor.ChatColorViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatColorViewHolder =
        ChatColorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pod_picker_item, parent, false))

    /**
     * Color.parseColor throws IllegalArgumentException if a code in colors cannot be parsed.
     */
    override fun onBindViewHolder(holder: ChatColorViewHolder, position: Int) {
        val color = colors[position]
        val name = getColorName(color, holder.itemView.context)
        holder.itemName.text = name
        holder.itemName.setTextColor(Color.parseColor(color))
        // A code missing from COLORS gets ChatColor.getDefaultColor() as its name. It is then
        // ticked whenever that default name is the selected one.
        holder.itemSelected.visibility = if (name == model.selectedChatColor) View.VISIBLE else View.GONE
        // The marker of the shared picker row is always hidden.
        holder.itemMark.visibility = View.GONE
    }

    override fun getItemCount() = colors.size

    inner class ChatColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemName: TextView = view.findViewById(R.id.item_pod_name)
        val itemSelected: ImageView = view.findViewById(R.id.item_pod_select)
        val itemMark: ImageView = view.findViewById(R.id.item_pod_marker)

        init {
            // bindingAdapterPosition is read at tap time and is RecyclerView.NO_POSITION (-1) if
            // the row is no longer bound.
            view.setOnClickListener { listener.onChatColorItemClick(bindingAdapterPosition) }
        }
    }

    interface OnTabItemListener {
        fun onChatColorItemClick(position: Int)
    }

    companion object {
        /**
         * linkedMapOf keeps insertion order, and getColorList returns the codes in this order.
         */
        private val COLORS = linkedMapOf(
            ChatColor.CODEGREY to ChatColor.GREY,
            ChatColor.CODERED to ChatColor.RED,
            ChatColor.CODEORANGE to ChatColor.ORANGE,
            ChatColor.CODEGREEN to ChatColor.GREEN,
            ChatColor.CODEBLUE to ChatColor.BLUE,
            ChatColor.CODEPURPLE to ChatColor.PURPLE,
            ChatColor.CODEPINK to ChatColor.PINK,
            ChatColor.CODEBROWN to ChatColor.BROWN
        )

        /** The colour codes offered, in the order shown. */
        fun getColorList(context: Context): List<String> = COLORS.keys.toList()

        /** The colour's name, as the model stores it, e.g. "#274DEA" gives "Blue". */
        fun getColorName(colorValue: String, context: Context): String = COLORS[colorValue] ?: ChatColor.getDefaultColor()
    }
}
