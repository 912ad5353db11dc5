/*
 * Writes a meeting's favourite flag to the view model's repository: when the flag is set the whole
 * model is stored, otherwise the entry with its user id and room link is removed.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import com.adobe.connect.common.data.MeetingModel

class FavouriteIconClickedAction(
    private val viewModel: RecentMeetingsViewModel,
    private val meetingModel: MeetingModel
) {
    suspend operator fun invoke() {
        if (meetingModel.isFavourite) {
            viewModel.repository.markMeetingAsFavourite(meetingModel)
        } else {
            viewModel.repository.removeFromFavourites(meetingModel.userId, meetingModel.roomLink)
        }
    }
}
