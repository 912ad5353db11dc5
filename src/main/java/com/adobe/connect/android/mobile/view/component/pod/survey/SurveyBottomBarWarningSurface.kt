package com.adobe.connect.android.mobile.view.component.pod.survey

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.adobe.connect.android.mobile.R

/** Surface wrapper containing the required-question warning text. */
@Composable
internal fun SurveyBottomBarWarningSurface(
    isOverviewMode: Boolean,
    uiState: SurveyUIState,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Surface(
        color = colorResource(R.color.general_color_white),
        content = SurveyBottomBarWarningRow(isOverviewMode = isOverviewMode, uiState = uiState),
    )
}
