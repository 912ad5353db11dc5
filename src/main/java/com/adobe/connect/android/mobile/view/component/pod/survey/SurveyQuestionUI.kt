/*
 * Describes one survey question for display: its id, optional text and type, its options, and
 * whether an answer is required.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

import com.adobe.connect.common.data.survey.SurveyQuestionType

/**
 * isRequired has no default, so every construction must supply it.
 */
data class SurveyQuestionUI(
	val questionId : Int,
	val questionText : String? = null,
	val questionType : SurveyQuestionType? = null,
	val options : List<SurveyOptionUI> = mutableListOf(),
	val isRequired : Boolean
)
