/*
 * Renders one multiple-choice poll answer row with a checkbox, answer text, result bar and result
 * count, using the overview or full layout at construction. bindData resets enabled state, check
 * state, bar and count from each BindData, so recycled rows carry nothing over. selectEntry lets
 * callers toggle the checkbox alone without a full rebind.
 */
package com.adobe.connect.android.mobile.view.component.pod.poll.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.view.component.pod.poll.adapter.PollAnswersAdapter
import com.adobe.connect.android.mobile.view.component.pod.poll.adapter.viewholder.data.BindData
import com.adobe.connect.common.data.contract.poll.ResultLayoutType
import com.adobe.spectrum.spectrumcheckbox.SpectrumCheckBox
import com.google.android.material.progressindicator.LinearProgressIndicator

class MultiChoiceViewHolder(
    parent: ViewGroup, isOverviewModeEnabled: Boolean
) :
    PollAnswersAdapter.BasePollViewHolder(
        layoutResId = if (isOverviewModeEnabled) R.layout.view_pod_poll_answer_multi_overview else R.layout.view_pod_poll_answer_multi,
        parent = parent
    ) {
    private val itemAnswer: AppCompatTextView = itemView.findViewById(R.id.poll_answer)
    private val itemCount: AppCompatTextView = itemView.findViewById(R.id.poll_answer_count)
    private val itemSelect: SpectrumCheckBox = itemView.findViewById(R.id.poll_answer_select)
    private val itemBar: LinearProgressIndicator = itemView.findViewById(R.id.poll_answer_progress)

    init {
        itemView.setOnClickListener(this)
    }

    override fun bindData(data: BindData) {
        super.bindData(data)

        val extraText: String
        val isEnabled = data.enabled
        // A missing result falls back to 0 percent and 0 votes, so the bar empties rather than
        // keeping a stale value from a recycled row.
        val barPercentage = data.result?.percent ?: 0
        val barCount = data.result?.number ?: 0
        // The bar and the count share this visibility, and both stay hidden unless showResults is
        // set.
        val barVisibility = if (data.showResults) View.VISIBLE else View.GONE

        itemView.isEnabled = isEnabled
        // Rebinding resets clickability, which setOnClickListener in init had switched on.
        itemView.isClickable = isEnabled
        itemSelect.isEnabled = isEnabled
        itemSelect.isChecked = data.myVote

        itemBar.visibility = barVisibility
        // Passing false skips the progress animation, so a row scrolled into view shows its value
        // at once.
        itemBar.setProgress(barPercentage, false)

        itemAnswer.text = data.answer;

        itemCount.visibility = barVisibility
        // The text is set even while hidden. NUMBER gives the bare count, e.g. "7". PERCENTAGE and
        // BOTH format the percent, and for BOTH also the count, through string resources. UNKNOWN
        // leaves it empty.
        itemCount.text = when (data.layout) {
            ResultLayoutType.UNKNOWN -> {
                extraText = String.EMPTY
                extraText.exhaustive
            }
            ResultLayoutType.NUMBER -> {
                extraText = barCount.toString()
                extraText.exhaustive
            }
            ResultLayoutType.PERCENTAGE -> {
                extraText =
                    itemView.context.getString(
                        R.string.poll_answer_count_percentage,
                        barPercentage
                    )
                extraText.exhaustive
            }
            ResultLayoutType.BOTH -> {
                extraText =
                    itemView.context.getString(
                        R.string.poll_answer_count_both,
                        barPercentage,
                        barCount
                    )
                extraText.exhaustive
            }
        }
    }

    /**
     * This changes only the checkbox; the enabled state and result views stay as last bound.
     */
    override fun selectEntry(isChecked: Boolean) {
        itemSelect.isChecked = isChecked
    }
}
