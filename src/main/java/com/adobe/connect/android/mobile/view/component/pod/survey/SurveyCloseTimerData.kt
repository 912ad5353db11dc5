/*
 * Holds whether a survey close countdown shows and its value; defaults are hidden and zero.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

data class SurveyCloseTimerData constructor(
    val canShowSurveyCloseTimer: Boolean = false,
    val countDownValue: Long = 0
)
