package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Represents the "result" object in the JSON response.
 *
 * @property myRecentMeetings The raw response containing recent meetings data as a JSON element.
 * @property status The status of the API call.
 */
data class Result(
    @SerializedName("my-recent-meetings") val myRecentMeetings: JsonElement?,
    @SerializedName("status") val status: Status?
)
