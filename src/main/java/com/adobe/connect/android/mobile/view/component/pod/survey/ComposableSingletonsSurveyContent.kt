/*
 * Provides one shared composable lambda that draws the placeholder text for a survey answer field.
 * Because it is a val on an object, it is created once and every caller gets the same instance.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.adobe.connect.android.mobile.R

/**
 * The font size takes the numeric value of a dimen resource and uses it as sp, so a 12dp dimen
 * gives 12.sp text.
 */
object ComposableSingletonsSurveyContent {
    // Hint text shown in an empty survey answer field
    val typeHereHint: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.hint_type_here),
            fontSize = dimensionResource(id = R.dimen.text_size_12).value.sp,
            fontWeight = FontWeight.W400,
            fontFamily = FontFamily(Font(R.font.adobe_clean_regular)),
            textAlign = TextAlign.Start
        )
    }
}
