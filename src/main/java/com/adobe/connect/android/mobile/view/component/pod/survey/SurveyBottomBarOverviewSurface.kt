package com.adobe.connect.android.mobile.view.component.pod.survey

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource
import com.adobe.connect.android.mobile.R

/** Animated bottom-bar surface holding the remaining-time content. */
@Composable
internal fun SurveyBottomBarOverviewSurface(
    isOverviewMode: Boolean,
    remainingTime: MutableState<Long>,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Surface(
        color = colorResource(R.color.general_color_blue1),
        content = SurveyBottomBarTimerContent(
            isOverviewMode = isOverviewMode,
            remainingTime = remainingTime,
        ),
    )
}
