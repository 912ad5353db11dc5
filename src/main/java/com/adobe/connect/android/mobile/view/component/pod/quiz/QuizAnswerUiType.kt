/*
 * Kinds of answer a quiz question can take, including NONE.
 */
package com.adobe.connect.android.mobile.view.component.pod.quiz

enum class QuizAnswerUiType {
    SINGLE_CHOICE,
    MULTIPLE_CHOICE,
    SHORT_ANSWER,
    NONE

}
