package com.adobe.connect.android.mobile.view.component.pod.qa.adapter.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.pod.qa.adapter.QnAResourceResolver

/**
 * Parcelable data model representing an Answer item
 * inside grouped QnA list components.
 */
data class AnswerItem(
    val submitterName: String,
    val text: String,
    private val isMessage: Boolean,
    private val isPrivate: Boolean,
    private val isAnswerToMyQuestion: Boolean,
    var showPresenterName: Boolean = false,
    var isLastItem: Boolean = false
) : Parcelable {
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
     * Returns background color resource based on whether
     * this answers the current user's question.
     */
    fun getBackgroundColorResId(): Int =
        resResolver.getBackgroundColorResId(isAnswerToMyQuestion)

    /**
     * Controls item divider visibility.
     */
    fun getDividerVisibility(): Int =
        if (isLastItem)
            View.VISIBLE
        else
            View.GONE

    /**
     * Returns appropriate title resource based on presenter visibility.
     */
    fun getTitle(): Int? =
        if (!showPresenterName)
            /**
             * A null title tells the view there is no fixed label when the presenter name is shown
             * instead.
             */
            R.string.answer_item_reply_text
        else
            null

    /**
     * Writes model state into a Parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel exactly. Parcel stores
        // values by position, not by name.
        dest.apply {
            writeString(submitterName)
            writeString(text)
            // Booleans are stored as 1 or 0 and read back as "!= 0".
            writeInt(if (isMessage) 1 else 0)
            writeInt(if (isPrivate) 1 else 0)
            writeInt(if (isAnswerToMyQuestion) 1 else 0)
            writeInt(if (showPresenterName) 1 else 0)
            writeInt(if (isLastItem) 1 else 0)
        }
    }

    /**
     * Parcelable utility implementation.
     */
    override fun describeContents() = 0

    /**
     * Parcelable deserialization factory for
     * extracting AnswerItem back from Parcel.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerItem> = object : Parcelable.Creator<AnswerItem> {

            // Kotlin evaluates constructor arguments left to right, so the reads follow the
            // parameter order. The !! throws if a null string was written.
            override fun createFromParcel(parcel: Parcel): AnswerItem = AnswerItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<AnswerItem?> = arrayOfNulls(size)
        }
    }
}
