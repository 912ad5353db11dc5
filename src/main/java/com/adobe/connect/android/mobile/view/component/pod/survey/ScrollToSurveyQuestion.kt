package com.adobe.connect.android.mobile.view.component.pod.survey

import androidx.compose.foundation.lazy.LazyListState
import kotlin.ranges.coerceIn

/** Scrolls the list to a question row; the header takes the first list item. */
internal suspend fun scrollToSurveyQuestion(
    listState: LazyListState,
    scrollToIndex: Int,
    uiState: SurveyUIState,
) {
    // Clamps to a real question; an empty list makes coerceIn(0, -1) throw.
    val safeIndex = scrollToIndex.coerceIn(0, uiState.questions.lastIndex)
    listState.animateScrollToItem(safeIndex + 1)
}
