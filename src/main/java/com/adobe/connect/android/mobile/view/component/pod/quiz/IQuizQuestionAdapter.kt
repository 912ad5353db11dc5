/*
 * Contract for an answer-options adapter: toggle or restore selected positions, store correctness
 * and clickability, and receive the correct option indices to display.
 */
package com.adobe.connect.android.mobile.view.component.pod.quiz

interface IQuizQuestionAdapter {
    fun toggleOptionSelection(position: Int)

    fun getSelectedOptions(): List<Int>

    fun setSelectedPosition(position: Int, answerTypeOfEachQuestion: QuizAnswerUiType)

    fun setCorrect(isCorrect: Boolean)

    fun isCorrect(): Boolean

    fun isClickable(): Boolean

    fun setClickable(isClickable: Boolean)

    fun setCorrectAnswerList(correctOptionsList: List<Int>)
}
