/*
 * Returns the content lambda for a button row that shows the given text in bold, at a fixed letter
 * spacing, using the regular font resource; only the font size changes with overview mode.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.adobe.connect.android.mobile.R

/** Label of the bottom-bar button. */
@Composable
internal fun SurveyBottomBarButtonText(
    isOverviewMode: Boolean,
    buttonText: String,
): @Composable RowScope.() -> Unit = {
    Text(
        text = buttonText,
        fontSize =
            if (isOverviewMode) {
                // The numeric dp value of the dimension is reused as sp; overview mode uses the 14
                // size.
                dimensionResource(id = R.dimen.text_size_14).value.sp
            } else {
                dimensionResource(id = R.dimen.text_size_16).value.sp
            },
        fontWeight = FontWeight(weight = 700),
        fontFamily = FontFamily(Font(R.font.adobe_clean_regular)),
        letterSpacing = 1.sp,
    )
}
