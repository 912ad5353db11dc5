/*
 * Renders a survey as a Compose screen: a scrolling list holding a header and one item per
 * question, above a bottom bar with a countdown, an answered counter and a single action button.
 * Answers leave only through callbacks keyed by question and option ids. Choice rows read their
 * selection straight from SurveyUIState, so a pick shows only once the caller feeds back an
 * updated state; the short-answer field alone keeps local text. On submit, the bar checks required
 * questions with the helper functions at the end of the file. If the check fails, the bar hands
 * the first missing question's index up to SurveyContent, which scrolls there and sets a highlight
 * that clears after 500 ms. The metadata's layout mode and survey state decide both whether inputs
 * are enabled and what the button says.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.connect.android.mobile.R
import com.adobe.connect.common.data.survey.SurveyQuestionType
import com.adobe.connect.common.data.survey.SurveyQuestionsLayoutMode
import com.adobe.connect.common.data.survey.SurveyState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Upper bound on short-answer length in characters. onValueChange drops any edit that would go
 * past it, and the counter under the field shows the current length against it, e.g. "150/2000".
 */
const val SHORT_ANSWER_CHARACTER_LIMIT = 2000

/**
 * Top-level survey screen. The callbacks receive (questionId, optionId), (questionId, optionId,
 * checked) and (questionId, text). isOverviewMode only shrinks the bottom bar's padding and font
 * sizes and hides its missing-required message. onTap fires for taps detected anywhere on the
 * scaffold.
 */
@Composable
fun SurveyContent(
    uiState: SurveyUIState,
    isOverviewMode: Boolean = false,
    onSingleChoiceSelected: (Int, Int) -> Unit = { _, _ -> },
    onMultiToggle: (Int, Int, Boolean) -> Unit = { _, _, _ -> },
    onShortAnswerChanged: (Int, String) -> Unit = { _, _ -> },
    onSubmit: () -> Unit = {},
    onEdit: () -> Unit = {},
    onDone: () -> Unit = {},
    onTap: () -> Unit = {}
) {
    // The list state is hoisted here so the bottom bar's validation callback can scroll a list
    // that the bar does not own.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    val derivedTotalCount = uiState.questions.size
    // Recomputed only when uiState differs from the previous remember key; the total counts every
    // question, including types the list shows without any input.
    val derivedAnsweredCount = remember(uiState) { answeredCount(uiState) }

    // Holds a questionId rather than a list index. Item keys are also questionIds, so the match
    // follows the question even if the list is reordered.
    var highlightedQuestion by remember { mutableStateOf<Int?>(null) }

    // Clear the highlight shortly after it has been set
    LaunchedEffect(highlightedQuestion) {
        // The effect is keyed on the value, so it relaunches each time the id changes; when it
        // relaunches with null, this check makes it do nothing.
        if (highlightedQuestion != null) {
            // Same 500 ms as the background tween in SurveyQuestionItem, so the switch back starts
            // once the fade-in has run its length.
            delay(500)
            highlightedQuestion = null
        }
    }

    // The scaffold's inner padding is applied only at the bottom of the list, so the last question
    // can scroll clear of the bottom bar.
    Scaffold(
        modifier = Modifier.pointerInput(Unit) {
            // The detector is attached to the whole scaffold, bottom bar included.
            detectTapGestures(onTap = { onTap() })
        },
        bottomBar = {
            SurveyBottomBar(
                onSubmit = onSubmit,
                onSubmitValidationFailed = { index ->
                    coroutineScope.launch {
                        // animateScrollToItem suspends, so it runs in the composition-bound scope;
                        // the highlight below is set at once, without waiting for the scroll to
                        // finish.
                        listState.animateScrollToItem(index)
                    }
                    highlightedQuestion = uiState.questions.getOrNull(index)?.questionId
                },
                onEdit = onEdit,
                onDone = onDone,
                uiState = uiState,
                answeredCount = derivedAnsweredCount,
                totalCount = derivedTotalCount,
                isOverviewMode = isOverviewMode
            )
        },
        containerColor = colorResource(R.color.general_color_white)
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                top = 8.dp,
                bottom = padding.calculateBottomPadding()
            ),
        ) {
            // A fixed key keeps the header item stable ahead of the question items.
            item(key = "header") {
                SurveyHeader(state = uiState)
            }
            // LazyColumn throws on duplicate keys, so questionIds must be unique within the list.
            // Inputs are disabled whenever the survey was opened in VIEW mode.
            itemsIndexed(uiState.questions, key = { _, q -> q.questionId }) { index, q ->
                SurveyQuestionItem(
                    index = index,
                    question = q,
                    enabled = uiState.surveyMetaData.quesOpenedInMode != SurveyQuestionsLayoutMode.VIEW,
                    onSingleChoiceSelected = onSingleChoiceSelected,
                    onMultiToggle = onMultiToggle,
                    onShortAnswerChanged = onShortAnswerChanged,
                    isHighlighted = highlightedQuestion == q.questionId
                )
            }
        }
    }
}

/**
 * Shows a privacy line, with an icon and wording chosen by anonymity and submission state, then
 * the required-question legend and the description when there is one.
 */
@Composable
internal fun SurveyHeader(state: SurveyUIState) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A lock icon for anonymous surveys, no lock otherwise.
            val privacyImage =
                if (state.surveyMetaData.isAnonymous) R.drawable.survey_privacy_lock else R.drawable.survey_privacy_no_lock
            Icon(
                painter = painterResource(privacyImage),
                contentDescription = stringResource(R.string.survey_privacy_icon_content_description),
                modifier = Modifier.padding(end = 12.dp)
            )
            // Four wordings: anonymous and submitted, anonymous and not yet submitted, named and
            // submitted, named and not yet submitted.
            val text: String = if (state.surveyMetaData.isAnonymous) {
                if (state.mySurveyState.isSurveySubmitted())
                    stringResource(R.string.survey_responses_were_submitted_anonymously)
                else stringResource(R.string.survey_responses_saved_anonymously)
            } else {
                if (state.mySurveyState.isSurveySubmitted())
                    stringResource(R.string.survey_responses_were_submitted_with_your_name)
                else stringResource(R.string.survey_responses_saved_with_your_name)
            }
            // Capped at two lines and ellipsized, so a long translation cannot push the legend
            // down indefinitely.
            Text(
                text = text,
                color = colorResource(R.color.survey_start_privacy_text_color),
                fontSize = dimensionResource(R.dimen.text_size_14).value.sp,
                fontWeight = FontWeight(700),
                fontFamily = FontFamily(Font(R.font.adobe_clean_regular)),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }

        Spacer(modifier = Modifier.height(6.dp))
        // Builds "(* legend)" with only the asterisk in red, matching the red marker appended to
        // required question titles.
        val annotatedText = buildAnnotatedString {
            append("(")
            withStyle(style = SpanStyle(color = Color.Red)) { append("* ") }
            append(stringResource(R.string.indicates_required_question))
            append(")")
        }
        Text(
            text = annotatedText,
            color = colorResource(R.color.color_292929),
            fontSize = dimensionResource(R.dimen.text_size_14).value.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily(Font(R.font.adobe_clean_regular)),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )

        Spacer(modifier = Modifier.height(6.dp))
        // Shown only when the description has a non-whitespace character; an empty or blank
        // description adds nothing, not even its 16 dp top padding.
        state.surveyMetaData.description.takeIf { it.isNotBlank() }?.let { description ->
            Text(
                text = description,
                modifier = Modifier.padding(top = 16.dp),
                color = colorResource(R.color.color_292929),
                fontSize = dimensionResource(R.dimen.text_size_14).value.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(Font(R.font.adobe_clean_regular)),
                textAlign = TextAlign.Start
            )
        }
    }
}

/**
 * One numbered question: a title row, then an input picked by questionType. Types other than the
 * three handled ones show the title alone. The background flashes while isHighlighted is true.
 */
@Composable
internal fun SurveyQuestionItem(
    index: Int,
    question: SurveyQuestionUI,
    enabled: Boolean,
    onSingleChoiceSelected: (Int, Int) -> Unit,
    onMultiToggle: (Int, Int, Boolean) -> Unit,
    onShortAnswerChanged: (Int, String) -> Unit,
    isHighlighted: Boolean
) {
    // Animates over 500 ms toward the highlight colour or toward transparent each time
    // isHighlighted flips.
    val bg by animateColorAsState(
        targetValue = if (isHighlighted) colorResource(R.color.survey_highlighted_question_bg) else Color.Transparent,
        animationSpec = tween(500), label = "questionHighlight"
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(bg)
            .padding(start = 16.dp, end = 16.dp)
    ) {
        val questionText = buildAnnotatedString {
            // A null title becomes empty, so a required question with no text still shows the " *"
            // marker.
            append(question.questionText ?: "")
            if (question.isRequired) {
                withStyle(style = SpanStyle(color = Color.Red, fontWeight = FontWeight.Bold)) {
                    append(" *")
                }
            }
        }
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Numbering is 1-based and follows list position, not questionId: index 0 shows "1. "
            // even if its id is 7.
            Text(
                text = "${index + 1}. ",
                color = colorResource(R.color.color_292929),
                fontSize = dimensionResource(R.dimen.text_size_14).value.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(Font(R.font.adobe_clean_regular)),
                textAlign = TextAlign.Start
            )
            Text(
                text = questionText,
                color = colorResource(R.color.color_292929),
                fontSize = dimensionResource(R.dimen.text_size_14).value.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(Font(R.font.adobe_clean_regular)),
                textAlign = TextAlign.Start
            )
        }

        Spacer(modifier = Modifier.height(4.dp))

        // Only these three types get an input, and they are the only types answeredCount can ever
        // count as answered.
        when (question.questionType) {
            SurveyQuestionType.MULTIPLE_CHOICE -> {
                MultipleChoiceQuestionComposable(question, enabled, onSingleChoiceSelected)
            }

            SurveyQuestionType.MULTIPLE_ANSWER -> {
                MultipleAnswerQuestionComposable(question, enabled, onMultiToggle)
            }

            SurveyQuestionType.SHORT_ANSWER -> {
                ShortAnswerQuestionComposable(question, enabled, onShortAnswerChanged)
            }

            else -> {
                //Nothing to display
            }
        }
    }
}

/**
 * The short answer's text is stored in the first option's optionText. With no options, the field
 * starts empty.
 */
@Composable
private fun ShortAnswerQuestionComposable(
    question: SurveyQuestionUI,
    enabled: Boolean,
    onShortAnswerChanged: (Int, String) -> Unit
) {
    val initial = question.options.firstOrNull()?.optionText ?: ""
    // Keyed on the state's text. If the caller writes each edit back, the key becomes the value
    // just typed, so the reset changes nothing visible; a change made elsewhere replaces the local
    // text.
    var text by remember(initial) { mutableStateOf(initial) }
    OutlinedTextField(
        value = text,
        onValueChange = {
            if (it.length <= SHORT_ANSWER_CHARACTER_LIMIT) {
                text = it
                onShortAnswerChanged(question.questionId, it)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        enabled = enabled,
        placeholder = {
            Text(text = stringResource(R.string.survey_short_answer_placeholder))
        },
        supportingText = {
            Text(
                text = "${text.length}/$SHORT_ANSWER_CHARACTER_LIMIT",
                color = colorResource(R.color.color_c6c6c8),
                fontSize = dimensionResource(R.dimen.text_size_12).value.sp,
                fontFamily = FontFamily(Font(R.font.adobe_clean_regular))
            )
        },
        singleLine = false,
        maxLines = 3,
        minLines = 1,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            errorContainerColor = colorResource(R.color.general_color_red1),
            focusedIndicatorColor = colorResource(R.color.color_292929),
            unfocusedIndicatorColor = colorResource(R.color.color_292929),
            disabledIndicatorColor = colorResource(R.color.color_c6c6c8),
            errorIndicatorColor = colorResource(R.color.general_color_red1),
            focusedLabelColor = colorResource(R.color.color_292929),
            unfocusedLabelColor = colorResource(R.color.color_292929),
            disabledLabelColor = colorResource(R.color.color_c6c6c8),
            cursorColor = colorResource(R.color.color_292929)
        ),
    )
}

/**
 * Checkbox list for multi-answer questions. The row and its checkbox both report toggles through
 * onMultiToggle and hold no state of their own, so a box flips only when the caller updates
 * opt.isSelected.
 */
@Composable
private fun MultipleAnswerQuestionComposable(
    question: SurveyQuestionUI,
    enabled: Boolean,
    onMultiToggle: (Int, Int, Boolean) -> Unit
) {
    Column(modifier = Modifier.padding(start = 8.dp)) {
        question.options.forEach { opt ->
            Row(
                modifier = Modifier
                    .padding(vertical = 2.dp)
                    .clickable(enabled = enabled) {
                        // A row click sends the negation of the current state: an unselected
                        // option sends true.
                        onMultiToggle(
                            question.questionId,
                            opt.optionId,
                            !opt.isSelected
                        )
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The checkbox reports the value it computes, which is also the negation of
                // checked, so a tap on the box and a tap on the row send the same value.
                Checkbox(
                    checked = opt.isSelected,
                    onCheckedChange = { checked ->
                        onMultiToggle(question.questionId, opt.optionId, checked)
                    },
                    modifier = Modifier
                        .size(32.dp)
                        .padding(end = 10.dp),
                    enabled = enabled,
                    colors = CheckboxDefaults.colors(
                        checkedColor = colorResource(R.color.color_292929),
                        uncheckedColor = colorResource(R.color.color_292929),
                        checkmarkColor = colorResource(R.color.general_color_white),
                        disabledCheckedColor = colorResource(R.color.color_c6c6c8),
                        disabledUncheckedColor = colorResource(R.color.color_c6c6c8)
                    )
                )
                Text(
                    text = opt.optionText ?: "",
                    color = colorResource(R.color.color_292929),
                    fontSize = dimensionResource(R.dimen.text_size_12).value.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily(Font(R.font.adobe_clean_regular)),
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}

/**
 * Radio list for single-choice questions. A click reports (questionId, optionId); clearing the
 * other options is left to whoever updates the state.
 */
@Composable
private fun MultipleChoiceQuestionComposable(
    question: SurveyQuestionUI,
    enabled: Boolean,
    onSingleChoiceSelected: (Int, Int) -> Unit
) {
    // If the state marks several options as selected, only the first of them shows as chosen; if
    // none is marked, selectedId is null and no radio is filled.
    val selectedId = question.options.firstOrNull { it.isSelected }?.optionId
    Column(modifier = Modifier.padding(start = 8.dp)) {
        question.options.forEach { opt ->
            Row(
                modifier = Modifier
                    .padding(vertical = 2.dp)
                    .selectable(
                        selected = selectedId == opt.optionId,
                        enabled = enabled,
                        onClick = { onSingleChoiceSelected(question.questionId, opt.optionId) }
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Shares the row's onClick, so clicking the option that is already chosen still
                // calls the callback.
                RadioButton(
                    selected = selectedId == opt.optionId,
                    onClick = { onSingleChoiceSelected(question.questionId, opt.optionId) },
                    modifier = Modifier
                        .size(32.dp)
                        .padding(end = 10.dp),
                    enabled = enabled,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = colorResource(R.color.color_292929),
                        unselectedColor = colorResource(R.color.color_292929),
                        disabledSelectedColor = colorResource(R.color.color_c6c6c8),
                        disabledUnselectedColor = colorResource(R.color.color_c6c6c8)
                    )
                )
                Text(
                    text = opt.optionText ?: "",
                    color = colorResource(R.color.color_292929),
                    fontSize = dimensionResource(R.dimen.text_size_12).value.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily(Font(R.font.adobe_clean_regular)),
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}

/**
 * Bottom bar with an optional countdown, a missing-required message, the answered counter and one
 * button whose action depends on mode. Validation runs here on click; on failure the bar passes
 * the index of the first unanswered required question to onSubmitValidationFailed.
 */
@Composable
private fun SurveyBottomBar(
    onSubmit: () -> Unit,
    onSubmitValidationFailed: (Int) -> Unit,
    onEdit: () -> Unit,
    onDone: () -> Unit,
    uiState: SurveyUIState,
    answeredCount: Int,
    totalCount: Int,
    isOverviewMode: Boolean
) {
    Surface(
        color = colorResource(R.color.general_color_white),
        shadowElevation = 12.dp
    ) {

        // VIEW mode with a closed survey gives "done", VIEW mode otherwise gives "edit", and any
        // other mode gives "submit" whatever the survey state.
        val isViewMode =
            uiState.surveyMetaData.quesOpenedInMode == SurveyQuestionsLayoutMode.VIEW
        val isClosed = uiState.surveyMetaData.surveyState == SurveyState.CLOSED
        val buttonLabel = if (isViewMode) {
            if (isClosed) stringResource(R.string.done) else stringResource(
                R.string.survey_edit_button
            )
        } else {
            stringResource(R.string.survey_submit_button)
        }

        // Set on a failed submit and cleared after a successful one. It is not reset when answers
        // change, but the message it gates also needs a positive missing count, so the message
        // hides once every required question is answered.
        var submissionFailed by remember { mutableStateOf(false) }

        // False when the timer data is null, when it does not allow the timer, or when the survey
        // is closed.
        val canTimerRun = uiState.surveyCloseTimerData?.canShowSurveyCloseTimer == true &&
                uiState.surveyMetaData.surveyState != SurveyState.CLOSED

        // A value in milliseconds; it defaults to 0 when there is no timer data.
        val initialTime = uiState.surveyCloseTimerData?.countDownValue ?: 0L
        var timeLeft by remember { mutableStateOf(if (canTimerRun) initialTime else 0L) }

        // Restarts whenever either key changes, resetting the countdown to the new initialTime. If
        // canTimerRun turns false, the running loop is cancelled and timeLeft keeps its last
        // value, but visibility is gated on canTimerRun as well.
        LaunchedEffect(canTimerRun, initialTime) {
            if (canTimerRun) {
                timeLeft = initialTime
                // Counts down in whole 1000 ms steps. Starting at 2500 it reads 1500, then 500,
                // then -500, where the loop ends; the 500 step shows "00:00" for one second.
                while (timeLeft > 0) {
                    delay(1000)
                    timeLeft -= 1000
                }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {

            AnimatedVisibility(
                visible = canTimerRun && timeLeft > 0L
            ) {
                // Integer division drops the leftover milliseconds. For example, 125000 ms gives
                // 125 s, shown as "02:05"; minutes are not capped, so 3600000 ms shows "60:00".
                val totalSeconds = timeLeft / 1000
                Text(
                    text = "%02d:%02d".format(totalSeconds / 60, totalSeconds % 60),
                    color = colorResource(R.color.general_color_gray6),
                    fontSize = if (isOverviewMode) {
                        dimensionResource(R.dimen.text_size_12).value.sp
                    } else {
                        dimensionResource(R.dimen.text_size_14).value.sp
                    }
                )
            }

            // Shown only outside overview mode, after a failed submit, and while at least one
            // required question is still unanswered; the count in the text is taken from the same
            // helper.
            AnimatedVisibility(
                visible = !isOverviewMode && submissionFailed && allRequiredNotAnsweredCount(
                    uiState
                ) > 0
            ) {
                Text(
                    text = stringResource(
                        R.string.survey_required_questions_not_answered,
                        allRequiredNotAnsweredCount(uiState)
                    ),
                    color = colorResource(R.color.general_color_gray6)
                )
            }

            // Tighter padding in overview mode.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = if (isOverviewMode) 8.dp else 16.dp,
                        vertical = if (isOverviewMode) 4.dp else 10.dp
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The plural-free string receives answeredCount and totalCount as format
                // arguments, e.g. 2 and 3.
                Text(
                    text = stringResource(R.string.answered, answeredCount, totalCount),
                    color = colorResource(R.color.general_color_gray6),
                    fontSize = if (isOverviewMode) {
                        dimensionResource(R.dimen.text_size_12).value.sp
                    } else {
                        dimensionResource(R.dimen.text_size_14).value.sp
                    },
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily(Font(R.font.adobe_clean_regular)),
                    textAlign = TextAlign.Start
                )

                // The edit button is shown outlined instead of filled
                val showEditButton = isViewMode && !isClosed

                // In VIEW mode the button only finishes or reopens the survey; in any other mode
                // it validates first and submits only if the check passes.
                Button(
                    onClick = {
                        if (isViewMode) {
                            if (isClosed) onDone() else onEdit()
                        } else {
                            // Both conditions must hold. A survey with no required questions and
                            // nothing answered is still refused; in that case the index below is
                            // -1, so only the flag changes.
                            if (answeredCount > 0 && allRequiredAnswered(uiState)) {
                                onSubmit()
                                // The flag is cleared only after onSubmit has been called.
                                submissionFailed = false
                            } else {
                                submissionFailed = true
                                val idx = indexOfFirstUnansweredRequiredQuestion(uiState)
                                // -1 means no required question is missing, which happens when the
                                // failure came from answeredCount being 0; the list is then
                                // neither scrolled nor highlighted.
                                if (idx >= 0) {
                                    onSubmitValidationFailed(idx)
                                }
                            }
                        }
                    },
                    shape = MaterialTheme.shapes.small.copy(CornerSize(20.dp)),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(
                            if (showEditButton) R.color.general_color_white else R.color.general_color_blue1
                        ),
                        contentColor = colorResource(
                            if (showEditButton) R.color.general_color_black else R.color.general_color_white
                        ),
                        disabledContainerColor = colorResource(R.color.color_c6c6c8),
                        disabledContentColor = colorResource(R.color.general_color_white)
                    ),
                    contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp),
                    border = BorderStroke(
                        if (showEditButton) 2.dp else 0.dp,
                        if (showEditButton) colorResource(R.color.general_color_black) else Color.Transparent
                    )
                ) {
                    Text(text = buttonLabel)
                }
            }
        }
    }
}

/**
 * Counts a choice question as answered when any option is selected, and a short answer when its
 * first option's text is not blank. A short answer of only spaces counts as unanswered, and other
 * types never count.
 */
private fun answeredCount(state: SurveyUIState): Int = state.questions.count { q ->
    when (q.questionType) {
        SurveyQuestionType.MULTIPLE_CHOICE,
        SurveyQuestionType.MULTIPLE_ANSWER -> q.options.any { it.isSelected }

        SurveyQuestionType.SHORT_ANSWER -> (q.options.firstOrNull()?.optionText ?: "").isNotBlank()
        else -> false
    }
}

/**
 * Returns false at the first required question that fails its per-type check; a required question
 * of any other type also fails. With no required questions, the loop does not run and the result
 * is true.
 */
private fun allRequiredAnswered(state: SurveyUIState): Boolean {
    state.questions.filter { it.isRequired }.forEach { q ->
        val ok = when (q.questionType) {
            SurveyQuestionType.MULTIPLE_CHOICE,
            SurveyQuestionType.MULTIPLE_ANSWER -> q.options.any { it.isSelected }

            SurveyQuestionType.SHORT_ANSWER -> (q.options.firstOrNull()?.optionText
                ?: "").isNotBlank()

            else -> false
        }
        if (!ok) return false
    }
    return true
}

/**
 * Counts required choice questions with nothing selected and required short answers whose text is
 * missing or blank; required questions of any other type add nothing.
 */
internal fun allRequiredNotAnsweredCount(state: SurveyUIState): Int = state.questions
    .filter { it.isRequired }
    .count { q ->
        when (q.questionType) {
            SurveyQuestionType.MULTIPLE_CHOICE,
            SurveyQuestionType.MULTIPLE_ANSWER -> q.options.none { it.isSelected }

            // A short answer with no options, null text or blank text counts here.
            SurveyQuestionType.SHORT_ANSWER -> (q.options.firstOrNull()?.optionText ?: "").isBlank()

            else -> false
        }
    }

/**
 * Walks questions in list order and returns the position of the first required one not answered,
 * or -1 if there is none. Required questions of other types are passed over as answered.
 */
private fun indexOfFirstUnansweredRequiredQuestion(state: SurveyUIState): Int {
    state.questions.forEachIndexed { idx, q ->
        if (q.isRequired) {
            val answered = when (q.questionType) {
                SurveyQuestionType.MULTIPLE_CHOICE,
                SurveyQuestionType.MULTIPLE_ANSWER -> q.options.any { it.isSelected }

                // A short answer with no options or null text is treated as unanswered here.
                SurveyQuestionType.SHORT_ANSWER -> (q.options.firstOrNull()?.optionText ?: "").isNotBlank()

                else -> true
            }
            if (!answered) return idx
        }
    }
    return -1
}

/**
 * Preview data with one question of each rendered type, opened in VIEW mode so all inputs are
 * disabled. The very long first option exercises text wrapping in a row.
 */
@Preview
@Composable
private fun SurveyContentPreview() {
    SurveyContent(
        uiState = SurveyUIState(
            surveyMetaData = SurveyMetaData(
                description = "Just a little survey to know you all better.",
                isAnonymous = true,
                quesOpenedInMode = SurveyQuestionsLayoutMode.VIEW,
            ),
            mySurveyState = SurveyParticipantState(),
            questions = mutableListOf(
                SurveyQuestionUI(
                    1,
                    "What is your favorite place in Uzbekistan?",
                    SurveyQuestionType.MULTIPLE_CHOICE,
                    mutableListOf(
                        SurveyOptionUI(
                            1,
                            "SamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkandSamarkand",
                            false
                        ),
                        SurveyOptionUI(2, "Bukhara", true),
                        SurveyOptionUI(3, "Khiva", false)
                    ),
                    false
                ),
                SurveyQuestionUI(
                    2,
                    "The Ents who guard the forests, initially refuse to go to war against Saruman. What causes them to change their minds and attack Isengard?",
                    SurveyQuestionType.MULTIPLE_ANSWER,
                    mutableListOf(
                        SurveyOptionUI(1, "Saruman tries to burn Fangorn Forest", false),
                        SurveyOptionUI(
                            2, "They see the devastation Saruman has caused to the forest", true
                        ),
                        SurveyOptionUI(3, "Gandalf convinces them with magic", false),
                        SurveyOptionUI(
                            4,
                            "Something unusual sounding but very interesting and long and difficult to put here",
                            false
                        ),
                    ),
                    true
                ),
                SurveyQuestionUI(
                    3,
                    "Any suggestions for future topics?",
                    SurveyQuestionType.SHORT_ANSWER,
                    mutableListOf(SurveyOptionUI(1, "")),
                    false
                ),
            ),
        ), isOverviewMode = false
    )
}
