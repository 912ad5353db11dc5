/*
 * Writes a trimmed meeting list and a derived loading flag into the view model's shared UI state
 * in one atomic update.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import com.adobe.connect.common.data.MeetingModel
import kotlinx.coroutines.flow.update

/**
 * Publishes at most the first 25 database meetings into UI state.
 */
class ApplyDbMeetingsToUiState(
    private val viewModel: RecentMeetingsViewModel,
    private val shouldFetchFromDB: Boolean
) {
    suspend operator fun invoke(recentMeetings: List<MeetingModel>) {
        // take(25) returns the whole list when it has fewer items, and an empty list for empty
        // input.
        val sliceMeetings = recentMeetings.take(25)
        // isLoading stays true only when the database fetch is skipped and the slice is empty; for
        // example, 3 meetings always give false.
        viewModel._uiState.update { currentState ->
            currentState.copy(
                recentList = sliceMeetings,
                isLoading = !shouldFetchFromDB && sliceMeetings.isEmpty()
            )
        }
    }
}
