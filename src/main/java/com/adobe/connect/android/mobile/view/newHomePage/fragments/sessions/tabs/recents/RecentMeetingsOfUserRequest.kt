package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import com.adobe.connect.common.data.User

/**
 * Fetches one page of recent meetings for a user through the view model.
 */
class RecentMeetingsOfUserRequest(
    private val viewModel: RecentMeetingsViewModel,
    private val orgUrl: String,
    private val activeUser: User
) {
    /**
     * orgUrl and activeUser are fixed at construction; only the page number changes between calls.
     */
    suspend operator fun invoke(page: Int) =
        viewModel.recentMeetingsOfUser(orgUrl, activeUser, page)
}
