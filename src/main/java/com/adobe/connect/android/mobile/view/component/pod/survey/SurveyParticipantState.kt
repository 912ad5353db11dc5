/*
 * Tracks one participant's answers, keyed by string, and their progress status; each check
 * compares the status with a single value.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

import com.adobe.connect.common.data.survey.SurveyAnswer
import com.adobe.connect.common.data.survey.SurveyParticipantStatus

/**
 * The answers map is mutable inside a data class, so copy() shares the same map object between the
 * old and new instances.
 */
data class SurveyParticipantState(
	val answers: MutableMap<String, SurveyAnswer> = mutableMapOf(),
	val status: SurveyParticipantStatus = SurveyParticipantStatus.NOT_STARTED
) {
	fun isSurveySubmitted(): Boolean {
		return status == SurveyParticipantStatus.SUBMITTED
	}

	fun isSurveyStarted(): Boolean {
		return status == SurveyParticipantStatus.STARTED
	}

	fun isSurveyNotStarted(): Boolean {
		return status == SurveyParticipantStatus.NOT_STARTED
	}
}
