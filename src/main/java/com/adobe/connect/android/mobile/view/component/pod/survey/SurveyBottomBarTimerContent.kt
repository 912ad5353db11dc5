/*
 * Builds the survey bar's countdown text from remainingTime in milliseconds, centred and white,
 * with less padding and a smaller font in overview mode.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.connect.android.mobile.R

/** The survey's close countdown as minutes and seconds, e.g. 125000 ms shows "02:05". */
@Composable
internal fun SurveyBottomBarTimerContent(
    isOverviewMode: Boolean,
    remainingTime: MutableState<Long>,
): @Composable () -> Unit = {
    val totalSeconds = remainingTime.value / 1000
    Text(
        text = "%02d:%02d".format(totalSeconds / 60, totalSeconds % 60),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = if (isOverviewMode) 4.dp else 8.dp),
        color = colorResource(R.color.general_color_white),
        fontSize = if (isOverviewMode) {
            // The dimension's numeric value is reused as sp, giving 12 in overview mode against 14
            // otherwise.
            dimensionResource(R.dimen.text_size_12).value.sp
        } else {
            dimensionResource(R.dimen.text_size_14).value.sp
        },
        textAlign = TextAlign.Center,
    )
}
