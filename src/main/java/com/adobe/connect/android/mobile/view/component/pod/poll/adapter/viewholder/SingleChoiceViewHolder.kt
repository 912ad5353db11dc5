/*
 * Renders one single-choice poll answer row with a radio button, answer text, result bar and
 * count, using the overview or full layout at construction. bindData resets each of these views
 * from a BindData. Unlike the multi-choice row, results appear only when showResults is set and
 * the bind type is also SINGLE_CHOICE_VOTE. Clicking a row checks its radio button through
 * selectEntry before the base click handling runs.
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
import com.adobe.connect.android.mobile.view.component.pod.poll.adapter.viewholder.data.BindType
import com.adobe.connect.common.data.contract.poll.ResultLayoutType
import com.adobe.spectrum.spectrumradiobutton.SpectrumRadioButton
import com.google.android.material.progressindicator.LinearProgressIndicator

class SingleChoiceViewHolder(
    parent: ViewGroup, isOverviewModeEnabled: Boolean
) : PollAnswersAdapter.BasePollViewHolder(
    layoutResId = if (isOverviewModeEnabled) R.layout.view_pod_poll_answer_single_overview else R.layout.view_pod_poll_answer_single,
    parent = parent
) {
    private val itemAnswer: AppCompatTextView = itemView.findViewById(R.id.poll_answer)
    private val itemCount: AppCompatTextView = itemView.findViewById(R.id.poll_answer_count)
    private val itemSelect: SpectrumRadioButton = itemView.findViewById(R.id.poll_answer_select)
    private val itemBar: LinearProgressIndicator = itemView.findViewById(R.id.poll_answer_progress)

    init {
        itemView.setOnClickListener(this)
    }

    override fun bindData(data: BindData) {
        super.bindData(data)

        val isEnabled = data.enabled
        // Results need both flags: a row with showResults set but any other type keeps its bar and
        // count hidden.
        val isSubmitted = data.type == BindType.SINGLE_CHOICE_VOTE
        // A missing result counts as 0 votes and 0 percent.
        val barCount = data.result?.number ?: 0
        val barPercentage = data.result?.percent ?: 0
        val barVisibility = if (data.showResults && isSubmitted) View.VISIBLE else View.GONE

        itemView.isEnabled = isEnabled
        itemView.isClickable = isEnabled
        itemSelect.isEnabled = isEnabled
        itemSelect.isChecked = data.myVote

        itemBar.visibility = barVisibility
        itemBar.setProgress(barPercentage, false)

        // An empty answer shows the poll_no_vote string instead of a blank row.
        itemAnswer.text =
            data.answer.ifEmpty { itemAnswer.context.getString(R.string.poll_no_vote) }

        itemCount.visibility = barVisibility
        // Each of the four layout types yields the count text, and only UNKNOWN leaves it empty;
        // the text is set even while the count is hidden.
        itemCount.text = when (data.layout) {
            ResultLayoutType.UNKNOWN -> {
                String.EMPTY.exhaustive
            }
            ResultLayoutType.NUMBER -> {
                barCount.toString().exhaustive
            }
            ResultLayoutType.PERCENTAGE -> {
                itemCount.context.getString(
                    R.string.poll_answer_count_percentage, barPercentage
                ).exhaustive
            }
            ResultLayoutType.BOTH -> {
                itemView.context.getString(
                    R.string.poll_answer_count_both, barPercentage, barCount
                ).exhaustive
            }
        }
    }

    /**
     * This checks the row's radio button before delegating, so the checked state is already set
     * when the base handler runs. Other rows' buttons are not touched here.
     */
    override fun onClick(view: View?) {
        selectEntry(true)
        super.onClick(view)
    }

    /**
     * This touches only the radio button and leaves the other views as last bound.
     */
    override fun selectEntry(isChecked: Boolean) {
        itemSelect.isChecked = isChecked
    }
}
