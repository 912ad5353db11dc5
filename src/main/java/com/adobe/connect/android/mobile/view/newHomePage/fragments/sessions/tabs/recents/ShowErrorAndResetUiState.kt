package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import kotlinx.coroutines.flow.update

/**
 * Emits a one-time error event and clears the loading and refreshing indicators.
 */
class ShowErrorAndResetUiState(
    private val viewModel: RecentMeetingsViewModel
) {
    suspend operator fun invoke() {
        // Emitted first, so the loading and refreshing flags stay set until emit returns.
        viewModel._showError.emit(Unit)
        viewModel._uiState.update {
            it.copy(isLoading = false, isSwipeLoading = false)
        }
    }
}
