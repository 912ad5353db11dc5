/*
 * Adds a single lazy-list item holding the survey header followed by a 16dp gap, and
 * scrollToSurveyQuestion adds one to each question index to skip it.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Provides the header item for the survey question list. */
internal fun LazyListScope.surveyContentHeaderItem(uiState: SurveyUIState) {
    item {
        SurveyHeader(uiState)
        Spacer(modifier = Modifier.height(16.dp))
    }
}
