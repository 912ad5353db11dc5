package com.adobe.connect.android.mobile.view.component.pod.quiz

/**
 * The default lastQuestionIndex of -1 means no question has been seen yet.
 */
data class QuidPodUiState(
    var quizState: QuizState = QuizState.Unpublished,
    var lastQuestionIndex: Int = -1, // Index of the last seen question
    var isLeaderBoardOpen: Boolean = false, // Leaderboard visibility state
    var isViewingAnswer: Boolean = false, // Whether the user is viewing answers
    var isViewerOrNot: Boolean = true,
    var selectedOptionsForAllQuestions: MutableMap<Int, List<Int>> = mutableMapOf(), // Selected options for MCQs
    var userInputForShortAnswer: MutableMap<Int, String> = mutableMapOf() // Short answers entered by the user
) {
    // Function to get a shallow copy of the selected options for all questions
    fun getCopyOfSelectedOptionsForAllQuestions(): MutableMap<Int, List<Int>> {
        // Copies only the map: the List values stay shared with this state, but adding or removing
        // keys on the copy leaves this state unchanged.
        return HashMap(selectedOptionsForAllQuestions)
    }

    // Function to get a shallow copy of the short answers entered by the user
     fun getCopyOfUserInputForShortAnswers():MutableMap<Int, String>{
         // Strings cannot change, so this copy is independent of this state.
         return HashMap(userInputForShortAnswer)
     }
}
