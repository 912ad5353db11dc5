/*
 * Adapts a flat list that mixes date headers and events for a RecyclerView. getItemViewType maps
 * each item class to a constant, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder by item class, so these three must stay in agreement.
 * updateItems replaces the whole list. Each event row computes its duration text, tag colour and
 * join-button visibility from the clock at bind time. Both join buttons pass the event to
 * onJoinClick.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.common.data.calendar.ScheduleItem
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * items is swapped wholesale by updateItems. onJoinClick is handed to every EventViewHolder.
 */
class ScheduleCalendarEventAdapter(
    private var items: List<ScheduleItem>,
    private val onJoinClick: (ScheduleItem.EventItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_DATE_HEADER = 0
        private const val VIEW_TYPE_EVENT_ITEM = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DATE_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.schedule_events_date_item, parent, false)
                DateViewHolder(view)
            }

            VIEW_TYPE_EVENT_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.schedule_calendar_event_item, parent, false)
                EventViewHolder(view, onJoinClick)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Each cast works only because getItemViewType returned the matching constant for this
        // same position.
        when (item) {
            is ScheduleItem.DateHeader -> (holder as DateViewHolder).bind(item)
            is ScheduleItem.EventItem -> (holder as EventViewHolder).bind(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any ScheduleItem that is neither a header nor an event throws here.
        return when (items[position]) {
            is ScheduleItem.DateHeader -> VIEW_TYPE_DATE_HEADER
            is ScheduleItem.EventItem -> VIEW_TYPE_EVENT_ITEM
            else -> throw IllegalArgumentException("Invalid item type")
        }
    }

    fun updateItems(newItems: List<ScheduleItem>) {
        items = newItems
        // Rebinds every row with no diffing, so it also refreshes the time-based button states.
        notifyDataSetChanged()
    }

    /**
     * For 9:00 to 10:30, hours is 1 and minutes is 90 % 60 = 30, giving "1h 30m". An exact 2 hours
     * gives "2h", and 45 minutes gives "45m". Equal times give "0m". An end 15 minutes before the
     * start gives "-15m".
     */
    private fun calculateDuration(start: LocalDateTime, end: LocalDateTime): String {
        val duration = Duration.between(start, end)
        val hours = duration.toHours()
        val minutes = duration.toMinutes() % 60

        return when {
            hours > 0 && minutes > 0 -> "${hours}h ${minutes}m"
            hours > 0 -> "${hours}h" // Only hours
            else -> "${minutes}m" // Only minutes
        }
    }

    inner class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val dateTextView: TextView = itemView.findViewById(R.id.dateHeader)
        private val dayTextView: TextView = itemView.findViewById(R.id.dayHeader)

        fun bind(dateHeader: ScheduleItem.DateHeader) {
            dateTextView.text = dateHeader.date
            dayTextView.text = dateHeader.day
        }
    }

    /**
     * The holder is declared inner so that bind can call the adapter's calculateDuration.
     */
    inner class EventViewHolder(
        itemView: View,
        private val onJoinClick: (ScheduleItem.EventItem) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val timeTextView: TextView = itemView.findViewById(R.id.event_time)
        private val durationTextView: TextView = itemView.findViewById(R.id.event_duration)
        private val titleTextView: TextView = itemView.findViewById(R.id.eventTitle)
        private val linkTextView: TextView = itemView.findViewById(R.id.eventLink)
        private val joinButtonBlue: Button = itemView.findViewById(R.id.joinButtonBlue)
        private val joinButtonGrey: Button = itemView.findViewById(R.id.joinButtonGrey)
        private val meetingType: View = itemView.findViewById(R.id.meeting_type_color)

        fun bind(eventItem: ScheduleItem.EventItem) {
            val eventStartTime = eventItem.startTime
            val eventEndTime = eventItem.endTime
            // Read once per bind, so a row's button state reflects the moment it was last bound,
            // not a live clock.
            val currentTime = LocalDateTime.now()
            // Uses a 12-hour clock: 14:05 formats as "2:05 PM" in an English locale.
            timeTextView.text = eventStartTime.format(DateTimeFormatter.ofPattern("h:mm a"))
            durationTextView.text = calculateDuration(eventStartTime, eventEndTime)
            titleTextView.text = eventItem.title
            linkTextView.text = eventItem.link
            // Only non-cancelled Connect meetings get the Connect tag colour. Every other event
            // gets the other colour.
            val tintColor =
                if (eventItem.isConnectMeeting && !eventItem.isCancelled) R.color.calendar_integration_connect_meeting_tag_color else R.color.calendar_integration_non_connect_meeting_tag_color
            val drawable =
                itemView.context.getDrawable(R.drawable.rounded_event_left_background)?.apply {
                    setTint(itemView.context.getColor(tintColor))
                }
            meetingType.background = drawable

            if (eventItem.isConnectMeeting && !eventItem.isCancelled) {
                // Both bounds are exclusive. For 10:00–11:00 the event counts as active from just
                // after 9:30 until just before 11:00, and active events show the blue button. At
                // exactly 11:00 the grey one shows.
                val isEventActive =
                    currentTime.isAfter(eventStartTime.minusMinutes(30)) && currentTime.isBefore(
                        eventEndTime
                    )
                joinButtonBlue.visibility = if (isEventActive) View.VISIBLE else View.GONE
                joinButtonGrey.visibility = if (isEventActive) View.GONE else View.VISIBLE
            } else {
                joinButtonBlue.visibility = View.GONE
                joinButtonGrey.visibility = View.GONE
            }

            // Listeners are set again on every bind, so a recycled holder always reports the item
            // it currently shows.
            joinButtonBlue.setOnClickListener {
                onJoinClick(eventItem)
            }

            joinButtonGrey.setOnClickListener {
                onJoinClick(eventItem)
            }
        }
    }
}
