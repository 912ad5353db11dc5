/*
 * Builds the survey pod's UI state from nullable survey domain objects. The metadata mapper fills
 * in defaults when there is no survey. The question mapper marks which options the participant has
 * already chosen by matching option ids against that participant's stored answers. It then hands
 * each option to the option mapper and drops options that map to null.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

import com.adobe.connect.common.data.survey.SurveyData
import com.adobe.connect.common.data.survey.SurveyOption
import com.adobe.connect.common.data.survey.SurveyQuestion
import com.adobe.connect.common.data.survey.SurveyQuestionType
import com.adobe.connect.common.data.survey.SurveyState

data class SurveyUIState(
    val surveyMetaData: SurveyMetaData,
    val mySurveyState: SurveyParticipantState,
    val questions: List<SurveyQuestionUI> = mutableListOf(),
    val surveyCloseTimerData: SurveyCloseTimerData? = null,
)

/**
 * On a null receiver this yields an empty description, a non-anonymous survey in EDIT state, a
 * null message and showMessageForParticipants false.
 */
fun SurveyData?.toSurveyMetaData() = SurveyMetaData(
    description = this?.description ?: "",
    isAnonymous = this?.isAnonymous ?: false,
    surveyState = this?.state ?: SurveyState.EDIT,
    messageForParticipants = this?.messageForParticipants,
    showMessageForParticipants = this?.showMessageForParticipants == true,
    quesOpenedInMode = this?.quesOpenedInMode,
)

fun SurveyQuestion?.toSurveyQuestionUI(myState: SurveyParticipantState): SurveyQuestionUI? {
    if (this == null)
        return null

    /**
     * Answers are keyed by the question id as a string; a question the participant has not
     * answered gives an empty list, so nothing is preselected.
     */
    val answerIds = myState.answers[this.questionId.toString()]?.answers?.values ?: emptyList()

    return SurveyQuestionUI(
        questionId = this.questionId,
        questionText = this.text,
        questionType = this.type,
        options = if (this.type == SurveyQuestionType.SHORT_ANSWER) {
            // A short-answer question has no real options, so it gets one option with id 0 that
            // holds the first stored answer as its text, or "" if there is none.
            mutableListOf(
                SurveyOptionUI(
                    optionId = 0,
                    optionText = answerIds.firstOrNull() ?: ""
                )
            )
        } else {
            // Options are selected when their id, as a string, appears among the answer values;
            // null map entries and null options are dropped, and a null options map gives an empty
            // list.
            this.options?.mapNotNull { it.value?.toSurveyOptionUI(answerIds.contains(it.value?.optionId.toString())) }
                ?.toMutableList() ?: mutableListOf()
        },
        isRequired = this.isRequired
    )
}

/**
 * Returning null here lets the mapNotNull caller skip missing options.
 */
fun SurveyOption?.toSurveyOptionUI(isSelected: Boolean): SurveyOptionUI? {
    if (this == null)
        return null

    return SurveyOptionUI(
        optionId = this.optionId,
        optionText = this.text,
        isSelected = isSelected
    )
}
