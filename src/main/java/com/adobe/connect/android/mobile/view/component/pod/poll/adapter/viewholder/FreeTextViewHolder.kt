/*
 * Renders one free-text poll answer row, using the overview or full layout depending on
 * isOverviewModeEnabled at construction. The constructor looks up the answer text, edit icon and
 * bottom divider once. It also registers the holder as click listener for both the row and the
 * edit icon. bindData rewrites each of these views' properties from a BindData on every call, so a
 * recycled row keeps nothing from its previous answer.
 */
package com.adobe.connect.android.mobile.view.component.pod.poll.adapter.viewholder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.pod.poll.adapter.PollAnswersAdapter
import com.adobe.connect.android.mobile.view.component.pod.poll.adapter.viewholder.data.BindData

class FreeTextViewHolder(
    parent: ViewGroup, isOverviewModeEnabled: Boolean
) : PollAnswersAdapter.BasePollViewHolder(
    layoutResId = if (isOverviewModeEnabled) R.layout.view_pod_poll_answer_text_overview else R.layout.view_pod_poll_answer_text,
    parent = parent
) {
    private val itemAnswer: AppCompatTextView = itemView.findViewById(R.id.poll_answer)
    private val itemEdit: AppCompatImageView = itemView.findViewById(R.id.poll_answer_edit)
    private val itemBottomDivider: View = itemView.findViewById(R.id.poll_divider_bottom)

    init {
        itemView.setOnClickListener(this)
        itemEdit.setOnClickListener(this)
    }

    override fun bindData(data: BindData) {
        super.bindData(data)
        itemView.isEnabled = data.enabled
        // This runs after the init block's setOnClickListener, which makes the view clickable, so
        // once bound only the user's own answer stays clickable.
        itemView.isClickable = data.myVote
        // Answers from other users are hidden unless results are shown.
        itemView.visibility =
            if (data.myVote || data.showResults) View.VISIBLE else View.GONE
        itemView.setBackgroundColor(
            itemView.context.getColor(
                if (data.myVote) R.color.poll_pod_my_answers_color else R.color.transparent
            )
        )

        // The user's own answer is built as label, colon, space, then the answer text; other
        // answers show the text alone.
        var answer: String = if (data.myVote) {
            itemAnswer.context.getString(R.string.you_label) + ":"
        } else {
            data.answer
        }

        if (data.myVote) answer += " ${data.answer}"

        val spannableString = SpannableStringBuilder(answer)

        if (data.myVote) {
            // This covers the label plus its colon: a 3-character label gives closingAt 4, which
            // leaves the space and answer text unbolded.
            val closingAt = itemAnswer.context.getString(R.string.you_label).length + 1
            // Bold the "label:" prefix of the user's own answer.
            if (closingAt <= spannableString.length) {
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    closingAt,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        itemAnswer.text = spannableString

        itemEdit.isEnabled = data.enabled
        // The edit icon needs both the user's own answer and an enabled row.
        itemEdit.visibility =
            if (data.myVote && itemEdit.isEnabled) View.VISIBLE else View.GONE

        // Only the row whose at equals userCount - 1 shows the divider, e.g. at 4 when userCount
        // is 5.
        itemBottomDivider.visibility =
            if (data.at == data.userCount - 1) View.VISIBLE else View.GONE
    }

}
