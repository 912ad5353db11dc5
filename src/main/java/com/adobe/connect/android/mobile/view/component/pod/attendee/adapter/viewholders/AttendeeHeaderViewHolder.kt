/*
 * Binds a collapsible group header and reacts to the expandable list's expand and collapse calls.
 * bind records whether the group has any items, and that flag gates expand and collapse: empty
 * groups are drawn in the muted colors and never change their arrow or description. Expanding or
 * collapsing swaps the arrow drawable and sets a spoken description built from the title already
 * shown, so bind must run first for the description to match the group.
 */
package com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.expandable.viewholders.GroupViewHolder
import com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.models.AttendeeHeader

class AttendeeHeaderViewHolder(itemView: View) : GroupViewHolder(itemView) {
        private val attendeeHeaderTextView: TextView =
            itemView.findViewById(R.id.attendeeHeaderTextView)
        private val arrowImageView: ImageView = itemView.findViewById(R.id.arrowImageView)
        private val attendeeGroupParent: ConstraintLayout =
            itemView.findViewById(R.id.attendee_group_parent)
        /**
         * Stays false until bind runs, so expand and collapse calls made before binding do
         * nothing.
         */
        private var shouldExpandOrCollapse: Boolean = false

        fun bind(attendeeHeader: AttendeeHeader) {
            // An itemCount() of 0 marks the group empty; any positive count enables expand and
            // collapse and the normal colors.
            shouldExpandOrCollapse = attendeeHeader.itemCount() > 0

            attendeeHeaderTextView.text = attendeeHeader.title

            if (shouldExpandOrCollapse) {
                attendeeHeaderTextView.setTextColor(context().getColor(R.color.attendee_group_title_color))
                arrowImageView.setColorFilter(context().getColor(R.color.attendee_group_arrow_image_color))
            } else {
                attendeeHeaderTextView.setTextColor(context().getColor(R.color.empty_attendee_group_title_color))
                arrowImageView.setColorFilter(context().getColor(R.color.empty_attendee_group_arrow_image_color))
            }
        }

        override fun expand() {
            if (shouldExpandOrCollapse) {
                animateExpand()
            }
        }

        override fun collapse() {
            if (shouldExpandOrCollapse) {
                animateCollapse()
            }
        }

        private fun context(): Context {
            return itemView.context
        }

        private fun animateExpand() {
            arrowImageView.setImageResource(R.drawable.ic_baseline_arrow_downward_ios_24)
            // Reads the title from the text view rather than from the model, so it reflects the
            // most recent bind.
            attendeeHeaderTextView.contentDescription = context().getString(
                R.string.content_description_attendee_group_expanded,
                attendeeHeaderTextView.text
            )
        }

        private fun animateCollapse() {
            arrowImageView.setImageResource(R.drawable.ic_baseline_arrow_forward_ios_24)

            attendeeHeaderTextView.contentDescription = context().getString(
                R.string.content_description_attendee_group_collapsed,
                attendeeHeaderTextView.text
            )
        }
    }
