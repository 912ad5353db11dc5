package com.adobe.connect.android.mobile.view.meeting.fragment.user_entry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.meeting.fragment.notification_tray.NotificationTrayItemView
import com.adobe.connect.common.data.notification_tray.guest.IUser
import com.adobe.connect.common.data.notification_tray.guest.IUserEntry

/**
 * Items must hold the header at index 0 with the users after it, because view types are chosen by
 * position alone.
 */
class UserEntriesAdapter(
    private val items: MutableList<Data> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var headerBinder: ((IUserEntry, RecyclerView.ViewHolder) -> Unit)? = null
    var itemBinder: ((IUser, RecyclerView.ViewHolder) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.HEADER.ordinal -> {
                HeaderViewHolder(
                    NotificationTrayItemView(parent.context)
                        .apply {
                            // This view is built in code rather than inflated against the parent,
                            // so it gets explicit params to span the full width.
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        }
                )
            }
            ViewType.USER_ITEM.ordinal -> {
                // attachToRoot is false because RecyclerView attaches holder views itself.
                ItemViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.view_user_entry_item, parent, false)
                )
            }
            else -> throw ClassCastException("Unknown view type for $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts assume the holder type matches the item at position; a mismatch throws
        // ClassCastException.
        when (holder) {
            is HeaderViewHolder -> holder.bind((items[position] as Data.EntryHeader).userEntry)
            is ItemViewHolder -> holder.bind((items[position] as Data.EntryItem).user)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only position 0 is a header, so a list not starting with EntryHeader would be bound with the
     * wrong holder.
     */
    override fun getItemViewType(position: Int): Int =
        when (position) {
            0 -> ViewType.HEADER
            else -> ViewType.USER_ITEM
        }.ordinal

    /**
     * Replaces the whole list and rebinds every row; an entry with 2 users yields 3 rows.
     */
    fun submitUserEntry(entry: IUserEntry) {
        items.clear()
        items.addAll(mapToAdapterItems(entry))
        notifyDataSetChanged()
    }

    /**
     * Maps the [entry] to the adapter's data items: a header followed by one item per user.
     */
    private fun mapToAdapterItems(entry: IUserEntry): MutableList<Data> {
        // Throws NullPointerException if userList or any user in it is null.
        val items = entry.userList!!
            .map { item -> Data.EntryItem(item!!) }
            .toMutableList<Data>()

        // Inserted after mapping so the header lands at index 0, ahead of all users.
        items.add(0, Data.EntryHeader(entry))

        return items
    }

    inner class HeaderViewHolder(private val view: NotificationTrayItemView) : RecyclerView.ViewHolder(view) {

        /**
         * Sets the [userEntry] to the [view] and calls the assigned header binder.
         *
         * @param userEntry The user entry data to set to the view.
         */
        fun bind(userEntry: IUserEntry) {
            view.setUserEntryDetailData(userEntry)

            // Runs after the view data is set; with no binder assigned, only the data is shown.
            headerBinder?.invoke(userEntry, this)
        }

        /**
         * Sets the given allow and deny listeners to the view.
         *
         * @param pair The allow and deny click listeners.
         */
        fun bindListenerPair(pair: Pair<() -> Unit, () -> Unit>) {
            view.setListeners(pair)
        }
    }

    inner class ItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Sets the [user] to the [view] and calls the assigned item binder.
         *
         * @param user The user data to set to the view.
         */
        fun bind(user: IUser) {
            view.findViewById<AppCompatTextView>(R.id.user_name).text = user.name
            itemBinder?.invoke(user, this)
        }

        /**
         * Sets the given listener for the allow button.
         *
         * @param onClick The click listener for the allow button.
         */
        fun setAllowClickListener(onClick: (View) -> Unit) {
            // Replaces any earlier listener, so a recycled holder does not keep the previous
            // user's action.
            view.findViewById<AppCompatImageView>(R.id.icon_allow).setOnClickListener { onClick(it) }
        }

        /**
         * Sets the given listener for the deny button.
         *
         * @param onClick The click listener for the deny button.
         */
        fun setDenyClickListener(onClick: (View) -> Unit) {
            view.findViewById<AppCompatImageView>(R.id.icon_deny).setOnClickListener { onClick(it) }
        }
    }

    /**
     * Ordinals serve as the view type ints and must match the branches in onCreateViewHolder.
     */
    enum class ViewType {
        HEADER,
        USER_ITEM
    }

    /**
     * The data object used for the recycler view.
     */
    sealed class Data {

        /**
         * The data item representing the user entry header.
         *
         * @property userEntry The user entry of the header.
         */
        data class EntryHeader(val userEntry: IUserEntry) : Data()

        /**
         * The data item representing a user entry.
         *
         * @property user The user of the item.
         */
        data class EntryItem(val user: IUser) : Data()
    }
}

/**
 * Click callback that receives the tapped view, the shape the holders' listener setters take.
 */
typealias UserEntryClickListener = (View) -> Unit
