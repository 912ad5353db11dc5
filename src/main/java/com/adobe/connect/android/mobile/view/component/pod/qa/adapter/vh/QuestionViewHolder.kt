/*
 * Renders the question row that heads an expandable group of answers. bind builds a bold title, an
 * optional italic note and the regular body text as one styled string, picks a status icon and
 * paints the background. expand and collapse then switch the arrow icon and the divider. bind must
 * run first, since both of them read the stored item and throw if it is unset.
 */
package com.adobe.connect.android.mobile.view.component.pod.qa.adapter.vh

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.expandable.viewholders.GroupViewHolder
import com.adobe.connect.android.mobile.view.component.pod.qa.adapter.item.QuestionItem

class QuestionViewHolder(itemView: View) :
    GroupViewHolder(itemView) {

    private val root = itemView.findViewById<ConstraintLayout>(R.id.question_root)
    private val arrowIcon =
        itemView.findViewById<AppCompatImageView>(R.id.arrow)
    private val text =
        itemView.findViewById<AppCompatTextView>(R.id.question_text)
    private val rightIcon = itemView.findViewById<AppCompatImageView>(R.id.right_icon)
    private val divider = itemView.findViewById<View>(R.id.question_divider)

    private lateinit var questionItem: QuestionItem

    fun bind(question: QuestionItem) {
        questionItem = question
        val resources = itemView.resources
        val ssb = SpannableStringBuilder()

        // The title comes from a string resource when the item supplies one, otherwise from the
        // submitter's name.
        val title = question.getTitleResId()?.let { resources.getString(it) } ?: question.submitterName

        ssb.setSpan(
            StyleSpan(
                (
                        resources.getFont(
                            R.font.adobe_clean_bold
                        ) ?: Typeface.DEFAULT
                        ).style
            ), ssb.length, ssb
                .apply {
                    append("${title}: ")
                }.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        if (question.hasParenthesisText()) {
            val parenTitle = resources.getString(question.getParenthesisTextResId())
            // The start is the builder length before the note is appended. A 10-character note
            // after the 6-character "Host: " spans 6 to 17, and that range includes the trailing
            // space.
            ssb.setSpan(
                StyleSpan(
                    (
                            resources.getFont(
                                R.font.adobe_clean_italic
                            ) ?: Typeface.DEFAULT
                            ).style
                ), ssb.length, ssb
                    .apply {
                        append("$parenTitle ")
                    }.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        ssb.setSpan(
            StyleSpan(
                (
                        resources.getFont(
                            R.font.adobe_clean_regular
                        ) ?: Typeface.DEFAULT
                        ).style
            ), ssb.length, ssb
                .apply {
                    append(question.questionText)
                }.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        text.text = SpannedString(ssb)
        // A non-empty answer list is checked first, so an answered message row shows the checkmark
        // rather than the message icon. Rows with neither hide the icon with GONE, so it takes no
        // space.
        if (question.items.isNotEmpty()) {
            rightIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_checkmark))
            rightIcon.visibility = View.VISIBLE
        } else if (question.isMessage) {
            rightIcon.visibility = View.VISIBLE
            rightIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_message))
        } else {
            rightIcon.visibility = View.GONE
        }
        // The background is painted here as well as in expand and collapse, so a recycled row
        // shows this item's colour before either of them runs.
        root.setBackgroundColor(
            resources.getColor(
                questionItem.getBackgroundColorResId(),
                null
            )
        )
    }

    /**
     * An expanded row lets the item decide whether the divider shows, and its arrow points down.
     */
    override fun expand() {
        val resources = itemView.resources
        divider.visibility = questionItem.getDividerVisibility()
        root.setBackgroundColor(
            resources.getColor(
                questionItem.getBackgroundColorResId(),
                null
            )
        )
        arrowIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_arrow_downward_ios_24, null))
    }


    /**
     * A collapsed row always shows the divider and points the arrow forward; its background colour
     * is the same as when expanded.
     */
    override fun collapse() {
        val resources = itemView.resources
        divider.visibility = View.VISIBLE
        root.setBackgroundColor(
            resources.getColor(
                questionItem.getBackgroundColorResId(),
                null
            )
        )
        arrowIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_arrow_forward_ios_24, null))
    }
}
