package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import com.adobe.connect.android.mobile.util.isServerVersionBelow_12_9
import kotlinx.coroutines.flow.update

/**
 * Marks the loading state and loads recent meetings from the database for servers below 12.9,
 * otherwise from the database (unless refreshing by swipe) and then from the server.
 */
class FetchRecentMeetingsAction(
    private val viewModel: RecentMeetingsViewModel,
    private val isSwipeToRefreshUsed: Boolean
) {
    suspend operator fun invoke() {
        // 1. Indicate loading state
        if (isSwipeToRefreshUsed) {
            // A swipe raises only isRefreshing and a normal load raises only isLoading.
            viewModel._uiState.update { it.copy(isSwipeLoading = true) }
        } else {
            viewModel._uiState.update { it.copy(isLoading = true) }
        }

        // With nobody signed in there is nothing to load, and the indicators are cleared.
        val activeUser = viewModel.sharedPrefsRepo.getActiveLoggedInUser()
            ?: return viewModel._uiState.update { it.copy(isLoading = false, isSwipeLoading = false) }
        val orgAccountVersion = viewModel.organizationRepository.getOrgAccountVersionForOrgId(activeUser.orgId)
        val shouldFetchFromDB = orgAccountVersion.isServerVersionBelow_12_9()

        // postValue delivers later on the main thread, possibly after the loads below have
        // started.
        viewModel._isServerVersionBelow_12_9.postValue(shouldFetchFromDB)

        if (shouldFetchFromDB) {
            // Servers below 12.9 get database data only, and no server fetch follows.
            viewModel.fetchRecentMeetingsFromDB(
                activeUser,
                isServerVersionBelow_12_9 = true
            )
        } else {
            // A swipe refresh skips the database and only reloads from the server
            if (!isSwipeToRefreshUsed) {
                // The database load runs first, so cached meetings can show before the server
                // fetch.
                viewModel.fetchRecentMeetingsFromDB(
                    activeUser,
                    isServerVersionBelow_12_9 = false
                )
            }
            viewModel.fetchRecentForNewServer(activeUser)
        }
    }
}
