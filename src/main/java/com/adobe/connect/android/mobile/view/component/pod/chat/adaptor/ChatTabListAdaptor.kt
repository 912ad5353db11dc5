/*
 * Renders each chat tab as one line holding the tab name in bold followed by its last message,
 * plus an unread icon. isOverviewModeEnabled picks the layout once for every row. Names of
 * non-private tabs are localized through localizedStrings. A tap reports the row position to
 * OnTabItemListener.
 */
package com.adobe.connect.android.mobile.view.component.pod.chat.adaptor

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.model.impl.descriptor.chat.ChatTab
import com.adobe.connect.android.model.util.ChatTabKey

class ChatTabListAdaptor(
    private val chatTabList: List<ChatTab>,
    private val localizedStrings: Map<String, String>,
    private val listener: OnTabItemListener,
    private val isOverviewModeEnabled: Boolean,
) : RecyclerView.Adapter<ChatTabListAdaptor.ChatTabListViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatTabListViewHolder {
        // Both layouts are inflated without a parent, so the apply block restores full width and
        // content height; both must contain the two view ids the holder looks up.
        val view = if (isOverviewModeEnabled) {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_chat_tab_message_overview, null, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.view_chat_tab_message, null, false)
        }.apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return ChatTabListAdaptor.ChatTabListViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: ChatTabListViewHolder, position: Int) {
        val chatTab = chatTabList[position]
        // Private tabs show their stored name directly; other tabs treat tabname as a key into
        // localizedStrings.
        val tabName = if (ChatTabKey.isTabKeyOfPrivateTab(chatTab.tabkey)) chatTab.tabname else localizedStrings[chatTab.tabname]
        // Only the name is escaped, so characters such as < in it show literally. The last message
        // goes into Html.fromHtml unchanged, and any markup in it is interpreted.
        val tabNameAndMessage = "<b>${Html.escapeHtml(tabName.toString())}</b> ${chatTab.lastmessage}"
        holder.tabNameAndMessage.text = Html.fromHtml(tabNameAndMessage, Html.FROM_HTML_MODE_LEGACY)
        // INVISIBLE keeps the icon's space in the row when there are no unread messages.
        holder.unreadChatIcon.visibility =
            if (chatTab.isUnreadMessageCount() > 0) View.VISIBLE else View.INVISIBLE
    }

    override fun getItemCount(): Int {
        return chatTabList.size
    }

    class ChatTabListViewHolder(view: View, private var listener: OnTabItemListener) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var tabNameAndMessage: TextView = view.findViewById(R.id.chat_tab_name_and_message)
        var unreadChatIcon: ImageView = view.findViewById(R.id.chat_tab_unread_icon)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            listener.onTabItemClick(adapterPosition)
        }
    }

    interface OnTabItemListener {
        fun onTabItemClick(position: Int)
    }
}
