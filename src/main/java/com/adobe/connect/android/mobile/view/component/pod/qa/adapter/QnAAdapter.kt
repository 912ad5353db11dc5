/*
 * Adapts question items to the expandable recycler base: each QuestionItem is a group, and its
 * items are the answers shown as its children when expanded. Question rows inflate
 * item_qna_question and answer rows inflate item_qna_answer. Both bind methods cast the base's
 * group back to QuestionItem, so only QuestionItem groups may be handed to it.
 */
package com.adobe.connect.android.mobile.view.component.pod.qa.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.expandable.ExpandableRecyclerViewAdapter
import com.adobe.connect.android.mobile.view.component.expandable.models.ExpandableGroup
import com.adobe.connect.android.mobile.view.component.pod.qa.adapter.item.QuestionItem
import com.adobe.connect.android.mobile.view.component.pod.qa.adapter.vh.AnswerViewHolder
import com.adobe.connect.android.mobile.view.component.pod.qa.adapter.vh.QuestionViewHolder

/**
 * The Q&A list: each question is a group whose answers show when it is expanded.
 */
class QnAAdapter : ExpandableRecyclerViewAdapter<QuestionViewHolder, AnswerViewHolder>() {

    /**
     * A cast view of the base's groups, valid as long as groups are set only through setQuestions.
     */
    val questions: List<QuestionItem>
        @Suppress("UNCHECKED_CAST")
        get() = groups as List<QuestionItem>

    fun setQuestions(items: List<QuestionItem>) {
        // The base replaces its groups with this list; the view saves and restores expansion
        // around this call.
        setGroups(items)
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int) = QuestionViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_qna_question, parent, false)
    )

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int) = AnswerViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_qna_answer, parent, false)
    )

    override fun onBindGroupViewHolder(holder: QuestionViewHolder, flatPosition: Int, group: ExpandableGroup<*>) {
        holder.bind(group as QuestionItem)
    }

    override fun onBindChildViewHolder(
        holder: AnswerViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>,
        childIndex: Int
    ) {
        // childIndex indexes the question's items directly, and index 0 is the first answer.
        holder.bind((group as QuestionItem).items[childIndex])
    }
}
