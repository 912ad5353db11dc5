package com.adobe.connect.android.mobile.view.component.pod.qa.adapter.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.expandable.models.ExpandableGroup
import com.adobe.connect.android.mobile.view.component.pod.qa.adapter.QnAResourceResolver

/**
 * Parcelable grouped data model representing Question item
 * and associated Answer list for expandable QnA UI.
 */
data class QuestionItem(
    override val title: String,
    override val items: List<AnswerItem>,
    private val isPrivate: Boolean,
    val id: Int,
    val submitterName: String,
    val questionText: String,
    val isMessage: Boolean,
    val isMyQuestion: Boolean,
    var showSubmitterName: Boolean = false
) :
    ExpandableGroup<AnswerItem>() {
    private val resResolver = QnAResourceResolver

    /**
     * Checks if private parenthesis text should be displayed.
     */
    fun hasParenthesisText() = isPrivate

    /**
     * Returns private/message parenthesis text resource.
     */
    fun getParenthesisTextResId(): Int =
        resResolver.getParenthesisTextResId(isPrivate, isMessage)

    /**
     * Returns background color resource based on question ownership.
     */
    fun getBackgroundColorResId(): Int =
        resResolver.getBackgroundColorResId(isMyQuestion)

    /**
     * Returns display title resource depending on
     * submitter visibility or ownership.
     */
    fun getTitleResId(): Int? = if (!showSubmitterName)
        /**
         * Title precedence: a hidden submitter name gives the generic question label. A shown name
         * on the user's own question gives "you". Otherwise the result is null.
         */
        R.string.question_item_question_text
    else if (isMyQuestion)
        R.string.qna_item_title_text_you
    else
        null

    /**
     * Shows the divider only when the question has no answers.
     */
    fun getDividerVisibility(): Int = if (items.isNotEmpty())
        View.GONE
    else
        View.VISIBLE

    /**
     * Writes grouped question state into a Parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(title)
            // The count goes before the answers so the reader knows how many AnswerItem records
            // follow. Each answer is written inline in AnswerItem's own layout. Changing that
            // layout shifts every field written after the list here.
            writeInt(items.size)

            items.forEach { answerItem ->
                answerItem.writeToParcel(dest, flags)
            }

            // These fields must stay in the same order as the reads inside the constructor call in
            // createFromParcel.
            writeInt(if (isPrivate) 1 else 0)
            writeInt(id)
            writeString(submitterName)
            writeString(questionText)
            writeInt(if (isMessage) 1 else 0)
            writeInt(if (isMyQuestion) 1 else 0)
            writeInt(if (showSubmitterName) 1 else 0)
        }
    }

    /**
     * Parcelable utility implementation.
     */
    override fun describeContents() = 0

    /**
     * Parcelable deserialization factory for
     * extracting QuestionItem and nested AnswerItems from Parcel.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionItem> = object : Parcelable.Creator<QuestionItem> {

            override fun createFromParcel(parcel: Parcel): QuestionItem {
                val title = parcel.readString()!!
                val listSize = parcel.readInt()

                // A count of zero gives an empty list, and the loop below runs zero times.
                val items = ArrayList<AnswerItem>(listSize)

                for (i in 0 until listSize) {
                    items.add(AnswerItem.CREATOR.createFromParcel(parcel))
                }

                // Arguments are evaluated left to right. The remaining reads therefore consume the
                // parcel in parameter order, starting just after the nested answers.
                return QuestionItem(
                    title,
                    items,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<QuestionItem?> = arrayOfNulls(size)
        }
    }
}
