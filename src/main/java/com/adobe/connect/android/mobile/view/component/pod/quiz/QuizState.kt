package com.adobe.connect.android.mobile.view.component.pod.quiz

/**
 * Where the user stands in a quiz, as the quiz pod last showed it.
 */
enum class QuizState {
    Unpublished,
    ReadyToStart,
    InProgress,
    Submitted,
    Closed
}
