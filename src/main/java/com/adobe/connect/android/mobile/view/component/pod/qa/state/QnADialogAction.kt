/*
 * Dialog choices: expand or collapse all question groups, or show all questions or only mine.
 */
package com.adobe.connect.android.mobile.view.component.pod.qa.state

sealed class QnADialogAction {
    object ExpandAllSelected : QnADialogAction()

    object CollapseAllSelected : QnADialogAction()

    object AllQuestionsSelected: QnADialogAction()

    object MyQuestionsSelected: QnADialogAction()
}
