package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import com.adobe.connect.common.data.MeetingModel

/**
 * Represents the UI state for the Recent Sessions screen.
 *
 * @property isLoading Indicates if data is currently loading.
 * @property isSwipeLoading Indicates if the swipe-to-refresh is in progress.
 * @property recentList The list of recent meetings retrieved from the data source.
 * @property searchedRecentList The list of filtered recent meetings based on the user's search query.
 */
data class RecentSessionsUIState(
    val isLoading: Boolean = false, // Shows shimmer/loading UI
    val isSwipeLoading: Boolean = false, // Shows swipe refresh indicator
    val recentList: List<MeetingModel>? = null, // Full list of recent meetings
    val searchedRecentList: List<MeetingModel>? = null // Search-filtered subset of recent meetings
)
