/*
 * Acts as a catch-style handler that clears the view model's displayed meetings whenever an
 * upstream flow fails.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import com.adobe.connect.common.data.MeetingModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Handles upstream flow failures by publishing an empty meetings list.
 */
class ResetMeetingsOnFlowError(
    private val viewModel: RecentMeetingsViewModel
) {
    suspend operator fun invoke(collector: FlowCollector<List<MeetingModel>>, e: Throwable) {
        // The collector and the exception go unused, so nothing is emitted downstream and the
        // loading flags keep their values.
        viewModel._uiState.update {
            it.copy(
                recentList = emptyList()
            )
        }
    }
}
