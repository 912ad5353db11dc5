/*
 * Describes one survey answer option for display, keyed by its id and unselected by default.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

data class SurveyOptionUI(
	val optionId : Int,
	val optionText : String? = null,
	val isSelected : Boolean = false
)
