/*
 * List state: either the questions to show, or which filter, all or mine, came up empty.
 */
package com.adobe.connect.android.mobile.view.component.pod.qa.state

import com.adobe.connect.android.mobile.view.component.pod.qa.adapter.item.QuestionItem

sealed class QnAItemState {
    data class Data(val questions: List<QuestionItem>) : QnAItemState()

    object AllQuestionsEmpty : QnAItemState()

    object MyQuestionsEmpty : QnAItemState()
}
