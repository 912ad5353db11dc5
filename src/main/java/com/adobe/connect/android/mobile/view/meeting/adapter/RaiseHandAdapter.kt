/*
 * Lists one button per RaiseHand value and highlights the statuses currently in effect. The list
 * is built once in init. handleRaiseHand adds or removes the HAND entry at the top, and
 * handleStatus clears every highlight before decoding a status code through RaiseHandUtils and
 * highlighting each result. onBindViewHolder passes each entry and the listener to
 * RaiseHandViewHolder.bind, which sets the label, icon, background and click handler, so taps flow
 * back through RaiseHandListener.onStatusClick.
 */
package com.adobe.connect.android.mobile.view.meeting.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.ifNull
import com.adobe.connect.android.mobile.util.RaiseHandUtils
import com.adobe.connect.common.constants.RaiseHand

class RaiseHandAdapter(val listener: RaiseHandListener) :
    RecyclerView.Adapter<RaiseHandAdapter.RaiseHandViewHolder>() {

    interface RaiseHandListener {
        fun onStatusClick(control: RaiseHand)
    }

    private val list = mutableListOf<RaiseHandMapper>()

    /**
     * Starts with an entry for every RaiseHand constant in declaration order, none of them
     * highlighted.
     */
    init {
        RaiseHand.values().forEach {
            list.add(RaiseHandMapper(it, false))
        }
        notifyDataSetChanged()
    }

    /**
     * Repeated calls with the same flag change nothing: support adds HAND only when the lookup
     * finds none, and no support removes it only when present. Both the insertion and the removal
     * notice use position 0, so HAND is expected at the top of the list.
     */
    fun handleRaiseHand(isRaiseHandSupported: Boolean) {
        if (isRaiseHandSupported) {
            list.firstOrNull { it.raiseHand == RaiseHand.HAND }.ifNull {
                list.add(0, RaiseHandMapper(RaiseHand.HAND, false))
                notifyItemInserted(0)
            }
        } else {
            list.firstOrNull { it.raiseHand == RaiseHand.HAND }?.let {
                list.remove(it)
                notifyItemRemoved(0)
            }
        }
    }

    /**
     * Highlights are rebuilt from scratch on each call. For example, if a status code decodes to a
     * single value, only that entry stays highlighted, even if others were lit before.
     */
    fun handleStatus(rhStatus: Int) {
        clearAllStatuses()
        val statusList = RaiseHandUtils.getCurrentStatus(rhStatus)
        statusList.forEach {
            labelSelectedView(it)
        }
    }

    /**
     * A status missing from the list, such as HAND after it was removed, makes firstOrNull return
     * null, so nothing is marked and no change is reported for index -1.
     */
    private fun labelSelectedView(rhStatus: RaiseHand) {
        val index = list.indexOfFirst { it.raiseHand == rhStatus }
        list.firstOrNull { it.raiseHand == rhStatus }?.let {
            it.highlight = true
            notifyItemChanged(index)
        }
    }

    /**
     * Notifies a full refresh because any number of rows may lose their highlight.
     */
    private fun clearAllStatuses() {
        list.forEach {
            it.highlight = false
        }
        notifyDataSetChanged()
    }

    /**
     * highlight is mutable so statuses can be flipped in place without rebuilding the list.
     */
    data class RaiseHandMapper(val raiseHand: RaiseHand, var highlight: Boolean)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RaiseHandViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.raise_hand_item, parent, false)
        return RaiseHandViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RaiseHandViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    class RaiseHandViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private var button: AppCompatButton = view.findViewById(R.id.raise_hand_item_view)

        /**
         * Every property and the click listener are set on each bind because RecyclerView reuses
         * holders across positions.
         */
        fun bind(item: RaiseHandMapper, listener: RaiseHandListener) {
            with(view) {
                // title and buttonDrawable are vals assigned in each branch of the when below, so
                // every RaiseHand constant needs its own branch for this to compile.
                val title: String
                val buttonDrawable: Drawable?

                when (item.raiseHand) {
                    RaiseHand.HAND -> {
                        title = resources.getString(R.string.dialog_rh_raise_hand_text)
                        buttonDrawable = ContextCompat.getDrawable(
                            context,
                            R.drawable.dialog_rh_hand_icon
                        )
                    }
                    RaiseHand.AGREE -> {
                        title = resources.getString(R.string.dialog_rh_agree_text)
                        buttonDrawable =
                            ContextCompat.getDrawable(context, R.drawable.dialog_rh_agree_icon)
                    }
                    RaiseHand.DISAGREE -> {
                        title = resources.getString(R.string.dialog_rh_disagree_text)
                        buttonDrawable = ContextCompat.getDrawable(
                            context,
                            R.drawable.dialog_rh_disagree_icon
                        )
                    }
                    RaiseHand.APPLAUD -> {
                        title = resources.getString(R.string.dialog_rh_applaud_text)
                        buttonDrawable =
                            ContextCompat.getDrawable(context, R.drawable.dialog_rh_applaud_icon)
                    }
                    RaiseHand.LAUGH -> {
                        title = resources.getString(R.string.dialog_rh_laugh_text)
                        buttonDrawable =
                            ContextCompat.getDrawable(context, R.drawable.dialog_rh_laugh_icon)
                    }
                    RaiseHand.STEP_AWAY -> {
                        title = resources.getString(R.string.dialog_rh_stepAway_text)
                        buttonDrawable = ContextCompat.getDrawable(
                            context,
                            R.drawable.dialog_rh_step_away_icon
                        )
                    }
                    RaiseHand.SPEAK_LOUDER -> {
                        title = resources.getString(R.string.dialog_rh_speakLouder_text)
                        buttonDrawable = ContextCompat.getDrawable(
                            context,
                            R.drawable.dialog_rh_speak_louder_icon
                        )
                    }
                    RaiseHand.SPEAK_SOFTLY -> {
                        title = resources.getString(R.string.dialog_rh_speakSoftly_text)
                        buttonDrawable = ContextCompat.getDrawable(
                            context,
                            R.drawable.dialog_rh_speak_softly_icon
                        )
                    }
                    RaiseHand.SPEED_UP -> {
                        title = resources.getString(R.string.dialog_rh_speedUp_text)
                        buttonDrawable = ContextCompat.getDrawable(
                            context,
                            R.drawable.dialog_rh_speed_up_icon
                        )
                    }
                    RaiseHand.SLOW_DOWN -> {
                        title = resources.getString(R.string.dialog_rh_slowDown_text)
                        buttonDrawable =
                            ContextCompat.getDrawable(context, R.drawable.dialog_rh_slow_down_icon)
                    }
                }
                button.setOnClickListener {
                    listener.onStatusClick(item.raiseHand)
                }
                button.text = title
                // Places the icon above the text, sized to its intrinsic bounds; a null drawable
                // leaves the top slot empty.
                button.setCompoundDrawablesWithIntrinsicBounds(null, buttonDrawable, null, null)
                if (item.highlight) {
                    button.setBackgroundResource(R.drawable.dialog_raise_hand_button_shape)
                } else {
                    // Resource 0 removes the background, clearing any highlight left by an earlier
                    // bind of this recycled holder.
                    button.setBackgroundResource(0)
                }

            }
        }
    }
}
