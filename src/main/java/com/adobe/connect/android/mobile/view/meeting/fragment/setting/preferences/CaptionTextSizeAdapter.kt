/*
 * Shows each caption text size as a row with its label string and marks one row as chosen by
 * tinting its label and showing a tick. The chosen position is fixed when the adapter is built. A
 * tap only reports the size and its position through onSizeSelected, so moving the highlight takes
 * a new adapter.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.setting.preferences

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.captions.CaptionTextSizes

/**
 * selectedPosition is compared with adapter positions; a value outside 0 until sizes.size, such as
 * -1, leaves every row unhighlighted.
 */
class CaptionTextSizeAdapter(
    private val sizes: List<CaptionTextSizes>,
    private val selectedPosition: Int,
    private val onSizeSelected: (CaptionTextSizes, Int) -> Unit
) : RecyclerView.Adapter<CaptionTextSizeAdapter.TextSizeViewHolder>() {

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextSizeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.caption_item_text_size, parent, false)
        return TextSizeViewHolder(view)
    }

    override fun onBindViewHolder(holder: TextSizeViewHolder, position: Int) {
        val size = sizes[position]
        holder.bind(size, position)
    }

    override fun getItemCount(): Int = sizes.size

    inner class TextSizeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val fontSizeName: TextView = itemView.findViewById(R.id.tv_text_size)
        private val checkIcon: ImageView = itemView.findViewById(R.id.caption_item_tick_view)

        /**
         * Both branches set the colour and the tick, because a recycled holder keeps the look of
         * the row it last showed. For example, a holder that drew selected position 2 and is
         * rebound to position 4 must lose its tick.
         */
        fun bind(size: CaptionTextSizes, position: Int) {
            if (position == selectedPosition) {
                fontSizeName.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.customize_caption_submit_button
                    )
                )
                checkIcon.visibility = View.VISIBLE
            } else {
                fontSizeName.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.general_color_black
                    )
                )
                checkIcon.visibility = View.GONE
            }

            fontSizeName.text = itemView.context.getString(size.textSizeResource)
            // The listener captures the position passed to this bind, so it reports the index the
            // row was bound with.
            itemView.setOnClickListener {
                onSizeSelected(size, position)
            }
        }
    }
}
