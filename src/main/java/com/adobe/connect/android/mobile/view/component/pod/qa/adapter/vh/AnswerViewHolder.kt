/*
 * Renders one answer row beneath a question in an expandable list, building its text as one styled
 * string and recolouring the row when its group opens or closes. bind must run before expand,
 * because expand reads the stored item; collapse only resets the background and never reads it.
 */
package com.adobe.connect.android.mobile.view.component.pod.qa.adapter.vh

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.expandable.viewholders.ChildViewHolder
import com.adobe.connect.android.mobile.view.component.pod.qa.adapter.item.AnswerItem

class AnswerViewHolder(itemView: View) :
    ChildViewHolder(itemView) {

    private val answerRoot =
        itemView.findViewById<ConstraintLayout>(R.id.answer_root)
    private val answerText =
        itemView.findViewById<AppCompatTextView>(R.id.answer_text)
    private val answerDivider =
        itemView.findViewById<View>(R.id.answer_divider)

    /**
     * Set by bind and read by expand; calling expand before any bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var answerItem: AnswerItem

    fun bind(answer: AnswerItem) {
        answerItem = answer
        val resources = itemView.resources
        val ssb = SpannableStringBuilder()

        // A title string resource from the item wins; when getTitle gives null, the submitter's
        // name is shown instead.
        val title = answer.getTitle()?.let { resources.getString(it) } ?: answer.submitterName

        // The start argument reads ssb.length before the apply block appends, so the span covers
        // exactly the new text: a title of Host gives start 0 and end 6 over "Host: ". The
        // StyleSpan takes the loaded font's style flag, or that of Typeface.DEFAULT when getFont
        // returns null.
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

        // The optional italic note gets a trailing space so the answer body does not run into it.
        if (answer.hasParenthesisText()) {
            val parenTitle = resources.getString(answer.getParenthesisTextResId())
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
                    append(answer.text)
                }.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The view gets an immutable SpannedString built from the builder, not the mutable builder
        // itself.
        answerText.text = SpannedString(ssb)
    }

    override fun expand() {
        val resources = itemView.resources
        answerRoot.setBackgroundColor(
            resources.getColor(
                answerItem.getBackgroundColorResId(),
                null
            )
        )
        answerDivider.visibility = answerItem.getDividerVisibility()
    }


    /**
     * Only the background is reset; the divider keeps whatever visibility expand last gave it.
     */
    override fun collapse() {
        val resources = itemView.resources
        answerRoot.setBackgroundColor(
            resources.getColor(
                R.color.transparent,
                null
            )
        )
    }
}
