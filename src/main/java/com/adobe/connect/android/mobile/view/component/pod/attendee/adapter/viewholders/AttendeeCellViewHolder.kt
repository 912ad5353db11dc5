/*
 * Binds one attendee row: it fills the name and the optional "you" label, decides which of the two
 * status image views show the status and audio icons, and caps the name width so the text leaves
 * room for whatever is visible beside it. bind drives everything, and it must update the label's
 * visibility before calling setWidthAttendeeCell, because the width math reads that visibility.
 * The cell width arrives in pixels and the spacing is worked out in dp, with smaller spacing when
 * overview mode is on.
 */
package com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.viewholders

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.expandable.viewholders.ChildViewHolder
import com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.models.AttendeeCell
import com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.models.StatusIconAttributes
import com.adobe.connect.common.devconsole.AppConfig

/**
 * isOverviewModeEnabled is fixed per holder and selects the narrower padding constants in
 * setWidthAttendeeCell.
 */
class AttendeeCellViewHolder(itemView: View, private val isOverviewModeEnabled : Boolean) :
        ChildViewHolder(itemView) {
        private val attendeeNameTextView: TextView = itemView.findViewById(R.id.attendeeNameTextView)
        private val youLabelTextView: TextView = itemView.findViewById(R.id.youLabelTextView)
        private val statusImageView1: ImageView = itemView.findViewById(R.id.statusImageView1)
        private val statusImageView2: ImageView = itemView.findViewById(R.id.statusImageView2)
        /**
         * Read once when the holder is created, so a recycled holder keeps this value even if the
         * configuration changes later; when true, status icons are shown without a tint.
         */
        private val isWebRTCMeeting : Boolean = AppConfig.getInstance().isWebRTCMeeting

        fun bind(attendeeCell: AttendeeCell) {
            attendeeNameTextView.text = attendeeCell.attendeeName
            youLabelTextView.text = attendeeCell.youLabel
            // isVisible = false sets GONE, which setWidthAttendeeCell checks to drop the label's
            // share of the padding.
            if (youLabelTextView.text.isEmpty()) {
                youLabelTextView.isVisible = false
            } else {
                youLabelTextView.isVisible = true
            }
            val userStatusIcon = attendeeCell.userStatusIconAttributes
            val userAudioIcon = attendeeCell.userAudioIconAttributes

            val statusIconResId = userStatusIcon.resourceId
            val statusIconColorId = userStatusIcon.color
            val audioIconResId = userAudioIcon.resourceId
            val audioIconColorId = userAudioIcon.color

            setWidthAttendeeCell(audioIconResId, statusIconResId, attendeeCell.attendeeWidth)

            // Status and audio icons share two slots: a single icon always goes in
            // statusImageView2, and statusImageView1 is used only when both are present, holding
            // the status icon.
            when {
                statusIconResId != StatusIconAttributes.EMPTY_DRAWABLE && audioIconResId == StatusIconAttributes.EMPTY_DRAWABLE -> {
                    // Show status icon
                    setIconInImageView(statusImageView2, statusIconResId, if(!isWebRTCMeeting) statusIconColorId else null)
                    statusImageView1.isVisible = false
                    statusImageView2.isVisible = true
                }
                statusIconResId == StatusIconAttributes.EMPTY_DRAWABLE && audioIconResId == StatusIconAttributes.EMPTY_DRAWABLE -> {
                    // Hide icons
                    statusImageView1.isVisible = false
                    statusImageView2.isVisible = false
                }
                statusIconResId == StatusIconAttributes.EMPTY_DRAWABLE && audioIconResId != StatusIconAttributes.EMPTY_DRAWABLE -> {
                    // Show audio icon
                    statusImageView1.isVisible = false
                    statusImageView2.isVisible = true
                    setIconInImageView(statusImageView2, audioIconResId, audioIconColorId)
                }
                else -> {
                    // Show both icons
                    statusImageView1.isVisible = true
                    statusImageView2.isVisible = true
                    setIconInImageView(statusImageView1, statusIconResId, if(!isWebRTCMeeting) statusIconColorId else null)
                    setIconInImageView(statusImageView2, audioIconResId, audioIconColorId)
                }
            }
        }

        /**
         * Converts the cell width from pixels to dp, subtracts the space for the label and icons,
         * and converts back. Example with overview off, label hidden and both icons: padding is 90
         * - 40 + 40 + 40 = 130 dp; a 1080 px cell at density 3.0 is 360 dp, leaving 230 dp, so
         * maxWidth = 690 px.
         */
        private fun setWidthAttendeeCell(audioIconResId : Int,
                                  statusIconResId : Int,
                                  attendeeWidth : Int) {
            var avatarWidth = 0
            if (isOverviewModeEnabled) {
                avatarWidth = 15
            } else {
                avatarWidth = 40
            }
            var circlePadding = 0
            if (isOverviewModeEnabled) {
                circlePadding = 50
            } else {
                circlePadding = 90
            }

            if (youLabelTextView.visibility == View.GONE) {
                circlePadding -= if (isOverviewModeEnabled)  {
                    24
                } else {
                    40
                }
            }
            // Each visible icon adds one avatarWidth of space (15 dp in overview mode, 40 dp
            // otherwise).
            if (audioIconResId != StatusIconAttributes.EMPTY_DRAWABLE) {
                circlePadding += avatarWidth
            }
            if (statusIconResId != StatusIconAttributes.EMPTY_DRAWABLE) {
                circlePadding += avatarWidth
            }

            val scale: Float = context().resources.displayMetrics.density
            val attendeeNameTextViewWidth = (attendeeWidth / scale) - circlePadding

            attendeeNameTextView.maxWidth = ((attendeeNameTextViewWidth * scale).toInt())
        }

        private fun context(): Context {
            return itemView.context
        }

        /**
         * A null color leaves the view's current imageTintList as it was, so a recycled view keeps
         * the tint from its previous binding.
         */
        private fun setIconInImageView(imageView: ImageView, iconResId: Int, color: Int? = null) {
            imageView.setImageResource(iconResId)
            imageView.drawable
            color?.let { tintColor ->
                imageView.imageTintList = ColorStateList.valueOf(tintColor)
            }
        }
    }
