/*
 * Draws one survey question row in a lazy list, chosen by index. It passes the answer callbacks
 * through and decides from shared UI state whether the row is editable and highlighted. An
 * instance holds the whole question list, so the list can call it once per item.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.adobe.connect.common.data.survey.SurveyQuestionsLayoutMode

class SurveyQuestionItemsIndexed(
	private val items: List<SurveyQuestionUI>,
	private val uiState: SurveyUIState,
	private val onSingleChoiceSelected: (questionOrder: Int, optionOrder: Int) -> Unit,
	private val onMultiToggle: (questionOrder: Int, optionOrder: Int, isSelected : Boolean) -> Unit,
	private val onShortAnswerChanged: (questionOrder: Int, text: String) -> Unit,
	private val highlightedQuestionIdState : MutableState<Int?>
) {

	@Composable
	operator fun invoke(itemScope: LazyItemScope, index: Int) {
		// The index must lie within items or this throws, so the lazy list's item count has to
		// equal items.size.
		val item = items[index]
		// enabled is also true when quesOpenedInMode is null. A null highlight id matches no
		// question.
		SurveyQuestionItem(
			index = index,
			question = item,
			enabled = uiState.surveyMetaData.quesOpenedInMode != SurveyQuestionsLayoutMode.VIEW,
			onSingleChoiceSelected = onSingleChoiceSelected,
			onMultiToggle = onMultiToggle,
			onShortAnswerChanged = onShortAnswerChanged,
			isHighlighted = highlightedQuestionIdState.value == item.questionId
		)
		// The 16 dp gap follows every question, the last one included.
		Spacer(modifier = Modifier.height(16.dp))
	}
}
