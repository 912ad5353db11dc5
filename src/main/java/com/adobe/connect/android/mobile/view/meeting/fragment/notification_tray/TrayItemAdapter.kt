/*
 * Shows notification tray entries in a RecyclerView, grouped under "new" and "earlier" count
 * headers. submitList turns the incoming tray items into a flat list of header rows and item rows
 * held in trayItems, then asks for a full rebind. getItemViewType maps each row to a ViewType
 * ordinal, onCreateViewHolder builds the matching holder, and onBindViewHolder casts the row back
 * to its kind to fill it. After each tray row is filled, the optional trayItemBinder callback
 * receives the item and its holder.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.notification_tray

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.common.data.notification_tray.ITrayItem

class TrayItemAdapter(private val trayItems: ArrayList<TrayData> = ArrayList()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class ViewType {
        HEADER, TRAY_ITEM
    }

    sealed class TrayData {
        data class Header(val headerItem: HeaderItem) : TrayData()
        data class TrayItem(val trayItem: ITrayItem) : TrayData()
    }

    data class HeaderItem(val type: Type, val count: Int) {
        enum class Type(val resId: Int) {
            NEW(R.string.header_item_new), EARLIER(R.string.header_item_earlier)
        }
    }

    inner class HeaderViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(headerData: HeaderItem) {
            view.findViewById<AppCompatTextView>(R.id.text_count_header).text =
                view.resources.getString(headerData.type.resId, headerData.count)
        }
    }

    inner class TrayItemViewHolder(private val view: NotificationTrayItemView) :
        RecyclerView.ViewHolder(view) {
        fun bind(trayItem: ITrayItem) {
            view.setNotificationItemData(trayItem)

            trayItemBinder?.invoke(trayItem, this)
        }

        fun setListenerPair(pair: Pair<Action, Action>) {
            view.setListeners(pair)
        }
    }

    // Invoked for every tray item after its data has been set on the view
    var trayItemBinder: (ITrayItem.(RecyclerView.ViewHolder) -> Unit)? = null

    /**
     * The casts hold because getItemViewType and onCreateViewHolder pick the holder class from the
     * same row at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.bind((trayItems[position] as TrayData.Header).headerItem)
            is TrayItemViewHolder -> holder.bind((trayItems[position] as TrayData.TrayItem).trayItem)
        }
    }

    /**
     * View types are ViewType ordinals, the same values getItemViewType returns; any other value
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ViewType.HEADER.ordinal ->
                return HeaderViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.view_tray_header_item, parent, false)
                )
            ViewType.TRAY_ITEM.ordinal -> return TrayItemViewHolder(
                NotificationTrayItemView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            )
            else -> throw ClassCastException("Unknown view type $viewType")
        }
    }

    override fun getItemCount(): Int {
        return trayItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (trayItems[position]) {
            is TrayData.Header -> ViewType.HEADER.ordinal
            is TrayData.TrayItem -> ViewType.TRAY_ITEM.ordinal
        }
    }

    fun submitList(list: List<ITrayItem>) {
        trayItems.clear()
        trayItems.addAll(list.mapToAdapterItems())
        // Every row is rebound, since the whole list is replaced.
        notifyDataSetChanged()
    }

    private fun List<ITrayItem>.mapToAdapterItems(): List<TrayData> {
        val list = arrayListOf<TrayData>()
        // Each item falls into exactly one of these counts, so newCount plus earlierCount equals
        // the input size.
        val newCount = filter { !it.isViewed }.size
        val earlierCount = filter { it.isViewed }.size

        list.addAll(map { TrayData.TrayItem(it) })
        // Headers are inserted at indexes taken from the input list. EARLIER goes in first, so a
        // NEW header inserted at a lower index shifts it down by one. For [unviewed, unviewed,
        // viewed], EARLIER is inserted at 2, giving [u, u, E, v]. NEW is then inserted at 0,
        // giving [N, u, u, E, v]. A header is left out when no item of its kind exists.
        indexOfFirst { it.isViewed }
            .takeIf { it != -1 }
            ?.also { list.add(it, TrayData.Header(HeaderItem(HeaderItem.Type.EARLIER, earlierCount))) }
        indexOfFirst { !it.isViewed }
            .takeIf { it != -1 }
            ?.also { list.add(it, TrayData.Header(HeaderItem(HeaderItem.Type.NEW, newCount))) }

        return list
    }
}

/**
 * The no-argument callbacks that setListenerPair hands to the item view as a pair have this type.
 */
typealias Action = () -> Unit
