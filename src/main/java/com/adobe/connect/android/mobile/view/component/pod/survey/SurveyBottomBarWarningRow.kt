/*
 * Returns a composable lambda that lays out a warning icon and a line of text reporting how many
 * required questions are still unanswered. SurveyBottomBarWarningSurface uses it as its Surface
 * content. The count comes from allRequiredNotAnsweredCount(uiState) each time the lambda
 * composes. Overview mode shrinks the icon, the padding and the text so the row fits the smaller
 * bar.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.connect.android.mobile.R

/** Row with the warning icon and the count of unanswered required questions. */
@Composable
internal fun SurveyBottomBarWarningRow(
    isOverviewMode: Boolean,
    uiState: SurveyUIState,
): @Composable () -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // In overview mode the icon's start padding and size are both halved, to 8dp and 10dp from
        // 16dp and 20dp.
        Icon(
            painter = painterResource(id = R.drawable.survey_warning_icon),
            contentDescription =
                stringResource(
                    id = R.string.survey_warning_icon_content_description,
                ),
            modifier =
                Modifier
                    .padding(start = if (isOverviewMode) 8.dp else 16.dp)
                    .size(size = if (isOverviewMode) 10.dp else 20.dp),
        )

        // fillMaxWidth lets the text take the rest of the row after the icon, and its start
        // alignment keeps it next to the icon.
        Text(
            text =
                buildAnnotatedString {
                    // The unanswered-required count is passed as the format argument of the string
                    // resource, so the wording and the number's position come from the resource.
                    append(
                        stringResource(
                            id = R.string.survey_warning_for_required_question,
                            allRequiredNotAnsweredCount(uiState),
                        ),
                    )
                    // Only the asterisk gets the red span; the rest of the text keeps the gray
                    // color set below.
                    withStyle(style = SpanStyle(color = Color.Red)) { append(" * ") }
                    // The closing parenthesis is literal text here and is not part of the resource
                    // string.
                    append(")")
                },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = if (isOverviewMode) 4.dp else 8.dp,
                        vertical = if (isOverviewMode) 6.dp else 12.dp,
                    ),
            color = colorResource(R.color.general_color_gray6),
            fontSize =
                if (isOverviewMode) {
                    // As in the button label, the dimension's dp value is reused as sp: 10 in
                    // overview mode, 14 otherwise.
                    dimensionResource(R.dimen.text_size_10).value.sp
                } else {
                    dimensionResource(R.dimen.text_size_14).value.sp
                },
            fontWeight = FontWeight(400),
            fontFamily = FontFamily(Font(R.font.adobe_clean_regular)),
            textAlign = TextAlign.Start,
        )
    }
}
