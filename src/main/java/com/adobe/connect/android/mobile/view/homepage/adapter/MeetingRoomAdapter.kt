/*
 * Feeds a RecyclerView with meeting rooms, showing one row per room, or a single placeholder row
 * whose text and image depend on the current tab when the list is empty. setRoomList replaces the
 * whole list, records the tab, tells the listener whether the list is empty, then triggers a full
 * rebind. getItemViewType picks the row kind from list emptiness alone, and onCreateViewHolder and
 * onBindViewHolder both dispatch on that kind. Row clicks and option-icon clicks go back through
 * ClickListener with the bound room.
 */
package com.adobe.connect.android.mobile.view.homepage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.date.Dates
import com.adobe.connect.android.mobile.view.homepage.dialog.TabType
import com.adobe.connect.android.platform.model.MeetingRoom

class MeetingRoomAdapter(private val listener: ClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter-owned copy: setRoomList copies elements in, so later changes to the caller's list do
     * not reach the adapter.
     */
    private val meetingRoomList = mutableListOf<MeetingRoom>()
    /**
     * Assigned only in setRoomList, which must run before the first bind, because the placeholder
     * bind reads this and an unset lateinit throws.
     */
    private lateinit var listType: TabType

    /**
     * The ordinals of these entries serve as the integer view types shared by getItemViewType,
     * onCreateViewHolder and onBindViewHolder.
     */
    private enum class ViewHolderType {
        VIEW_HOLDER_NO_DATA,
        VIEW_HOLDER_MEETING_ROOM
    }

    fun setRoomList(meetingRoomList: List<MeetingRoom>, listType: TabType) {
        this.meetingRoomList.clear()
        this.meetingRoomList.addAll(meetingRoomList)
        this.listType = listType
        // Emptiness is reported before the rebind; for example, an empty list passes true.
        listener.onHideClearButton(this.meetingRoomList.isEmpty())
        // Full refresh, since the entire list was replaced and no per-item diff is computed.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Position is ignored: an empty list gives its single row the placeholder type,
            // otherwise every row is a room.
            meetingRoomList.isEmpty() -> ViewHolderType.VIEW_HOLDER_NO_DATA.ordinal
            else -> ViewHolderType.VIEW_HOLDER_MEETING_ROOM.ordinal
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        lateinit var holder: RecyclerView.ViewHolder
        // Any view type other than the room type falls through to the placeholder layout.
        if (viewType == ViewHolderType.VIEW_HOLDER_MEETING_ROOM.ordinal) {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_room_list_item, parent, false
                )
            holder = MeetingRoomAdapterViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_page_empty_list, parent, false)
            holder = MeetingRoomEmptyListViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Uses the same emptiness rule as getItemViewType, so each cast matches the holder type
        // created for that view type.
        when (getItemViewType(position)) {
            ViewHolderType.VIEW_HOLDER_NO_DATA.ordinal -> {
                (holder as MeetingRoomEmptyListViewHolder).bind()
            }
            ViewHolderType.VIEW_HOLDER_MEETING_ROOM.ordinal -> {
                (holder as MeetingRoomAdapterViewHolder).bind(meetingRoomList[position])
            }
        }
    }

    // An empty list still shows one row: the empty-list placeholder
    override fun getItemCount(): Int = when (meetingRoomList.isEmpty()) {
        true -> 1
        false -> meetingRoomList.size
    }

    inner class MeetingRoomAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(meetingRoom: MeetingRoom) {
            // Dates.formatTime yields a count and a plurals resource id. The count serves as both
            // quantity selector and format argument; for example, 3 picks the plural form and
            // fills it with 3.
            val (count, pluralId) = Dates.formatTime(meetingRoom.timestamp)
            itemView.findViewById<AppCompatTextView>(R.id.list_item_room_name_id).text =
                meetingRoom.roomName
            itemView.findViewById<AppCompatTextView>(R.id.list_item_room_link_id).text =
                meetingRoom.roomLink
            itemView.findViewById<AppCompatTextView>(R.id.list_item_timestamp_id).text =
                itemView.context.resources.getQuantityString(pluralId, count, count)
            // The accessibility label is a fixed prefix plus the timestamp text, so it must be
            // built after that text is assigned.
            itemView.findViewById<AppCompatTextView>(R.id.list_item_timestamp_id).contentDescription =
                itemView.context.getString(R.string.meeting_room_time_accessed_text) + itemView.findViewById<AppCompatTextView>(
                    R.id.list_item_timestamp_id
                ).text
            // The option icon's label is a prefix plus the room name read back from the name view.
            itemView.findViewById<AppCompatImageView>(R.id.list_item_options_icon_id).contentDescription =
                itemView.context.getString(R.string.room_link_options_for_meeting_text) + itemView.findViewById<AppCompatTextView>(
                    R.id.list_item_room_name_id
                ).text
            // Listeners are reassigned on every bind, so a recycled row reports the room it
            // currently shows.
            itemView.findViewById<AppCompatImageView>(R.id.list_item_options_icon_id)
                .setOnClickListener {
                    listener.onMeetingRoomOptionClicked(meetingRoom)
                }
            itemView.setOnClickListener {
                listener.onMeetingRoomItemClicked(meetingRoom)
            }
        }
    }

    inner class MeetingRoomEmptyListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            // This when has no else branch, so each TabType value needs a branch here supplying
            // title, info text and drawable.
            val (emptyListTextListRes, emptyListTextInfo, emptyListBackground) = when (listType) {
                TabType.RECENTS -> {
                    Triple(
                        itemView.resources.getString(R.string.recent_list_is_empty),
                        itemView.resources.getString(R.string.adapter_recent_info_text),
                        itemView.resources.getDrawable(R.drawable.recent_empty_list_image, null)
                    )
                }
                TabType.FAVOURITES -> {
                    Triple(
                        itemView.resources.getString(R.string.favorite_list_is_empty),
                        itemView.resources.getString(R.string.adapter_favorites_info_text),
                        itemView.resources.getDrawable(R.drawable.favourite_empty_list_image, null)
                    )
                }
            }
            itemView.findViewById<TextView>(R.id.adapter_empty_list_text).text =
                emptyListTextListRes
            itemView.findViewById<TextView>(R.id.adapter_empty_list_info_text).text =
                emptyListTextInfo
            // The drawable is applied as the view's background, not as its image source.
            itemView.findViewById<ImageView>(R.id.adapter_empty_list_imageView)
                .setBackground(emptyListBackground)
        }
    }

    interface ClickListener {
        /**
         * Receives true when the newly set list is empty.
         */
        fun onHideClearButton(hide: Boolean)
        fun onMeetingRoomItemClicked(meetingRoom: MeetingRoom)
        fun onMeetingRoomOptionClicked(meetingRoom: MeetingRoom)
    }
}
