package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.favourites

import com.adobe.connect.common.data.MeetingModel

/**
 * Data class to represent UI state of the favourite sessions tab
 */
data class FavSessionsUIState(
    val favList: List<MeetingModel> = emptyList(),
    val searchedFavList: List<MeetingModel>? = null
)
