/*
 * A custom layout inflates the Q&A actions layout, hooks four action buttons to report a
 * QnADialogAction through an optional callback, and marks one button with a trailing checkmark. A
 * click only notifies buttonClickListener and moves no checkmark, so the owner must call
 * renderButtons with the chosen action to update the visuals. selectedButton is the only shared
 * state and records which button holds the checkmark.
 */
package com.adobe.connect.android.mobile.view.component.pod.qa

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.pod.qa.state.QnADialogAction
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton

class QnAActionsDialog @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayoutCompat(context, attr, defStyleAttr) {
    /**
     * Properties initialize in declaration order, so this inflation, which attaches the layout to
     * this view, must stay above the button lookups that search it.
     */
    private val view: View = inflate(context, R.layout.dialog_qna_pod_actions, this)
    /**
     * While null, button clicks do nothing.
     */
    var buttonClickListener: ((QnADialogAction) -> Unit)? = null
    /**
     * Stays null until the first renderButtons call.
     */
    private var selectedButton: SpectrumActionButton? = null

    private val buttonAllQuestions = view.findViewById<SpectrumActionButton>(R.id.button_all_questions).also {
        it.setOnClickListener {
            buttonClickListener?.invoke(QnADialogAction.AllQuestionsSelected)
        }
    }

    private val buttonMyQuestions = view.findViewById<SpectrumActionButton>(R.id.button_my_questions).also {
        it.setOnClickListener {
            buttonClickListener?.invoke(QnADialogAction.MyQuestionsSelected)
        }
    }

    private val buttonExpandAll = view.findViewById<SpectrumActionButton>(R.id.button_expand_all).also {
        it.setOnClickListener {
            buttonClickListener?.invoke(QnADialogAction.ExpandAllSelected)
        }
    }

    private val buttonCollapseAll = view.findViewById<SpectrumActionButton>(R.id.button_collapse_all).also {
        it.setOnClickListener {
            buttonClickListener?.invoke(QnADialogAction.CollapseAllSelected)
        }
    }

    fun renderButtons(state: QnADialogAction) {
        when (state) {
            QnADialogAction.AllQuestionsSelected -> handleState(buttonAllQuestions)
            QnADialogAction.MyQuestionsSelected -> handleState(buttonMyQuestions)
            QnADialogAction.ExpandAllSelected -> handleState(buttonExpandAll)
            QnADialogAction.CollapseAllSelected -> handleState(buttonCollapseAll)
        }
    }

    // Shows the checkmark on the given button and removes it from the previously selected one.
    private fun handleState(button: SpectrumActionButton) {
        // A fresh drawable is fetched per call, so buttons do not share one drawable instance.
        val checkMarkDrawable: Drawable = resources.getDrawable(R.drawable.checkmark_share_pod, null)
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, checkMarkDrawable, null)
        // The identity check matters when the same state is rendered twice, for example
        // AllQuestionsSelected after AllQuestionsSelected: clearing would strip the checkmark just
        // set.
        if (selectedButton !== button) {
            selectedButton?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        selectedButton = button
    }
}
