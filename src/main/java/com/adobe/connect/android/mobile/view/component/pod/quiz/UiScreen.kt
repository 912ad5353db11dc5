/*
 * Names each screen state the quiz view can be in.
 */
package com.adobe.connect.android.mobile.view.component.pod.quiz

enum class UiScreen {
    QuizUnpublished,
    ReadyToStart,
    InProgress,
    WaitingAfterSubmit,
    Completed,
    Closed,
    Timeup,
    ViewingMyAnswers,
    Leaderboard

}
