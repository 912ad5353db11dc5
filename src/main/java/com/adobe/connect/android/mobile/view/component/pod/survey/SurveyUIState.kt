package com.adobe.connect.android.mobile.view.component.pod.survey

/**
 * Snapshot of the survey pod's state. Questions default to empty and close-timer data to null.
 */
data class SurveyUIState(
    val surveyMetaData: SurveyMetaData,
    val mySurveyState: SurveyParticipantState,
    val questions: List<SurveyQuestionUI> = mutableListOf(),
    val surveyCloseTimerData: SurveyCloseTimerData? = null,
)
