/*
 * Holds a survey's description and display settings as an immutable value, with defaults for an
 * editable, non-anonymous survey that shows no message to participants.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

import com.adobe.connect.common.data.survey.SurveyQuestionsLayoutMode
import com.adobe.connect.common.data.survey.SurveyState

data class SurveyMetaData (
	val description: String = "",
	val isAnonymous: Boolean = false,
	val surveyState : SurveyState = SurveyState.EDIT,
	val messageForParticipants: String? = null,
	val showMessageForParticipants: Boolean = false,
	val quesOpenedInMode: SurveyQuestionsLayoutMode? = null
) {
	/**
	 * Only EDIT or VIEW give true, so a null mode or any other value gives false.
	 */
	fun isSurveyOpenedInAMode(): Boolean {
		return quesOpenedInMode == SurveyQuestionsLayoutMode.EDIT || quesOpenedInMode == SurveyQuestionsLayoutMode.VIEW
	}
}
