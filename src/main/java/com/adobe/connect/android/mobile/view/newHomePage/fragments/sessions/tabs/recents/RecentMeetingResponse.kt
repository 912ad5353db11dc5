/*
 * Wraps the JSON "results" key, which Gson maps into a nullable Result.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import com.google.gson.annotations.SerializedName

data class RecentMeetingResponse(
    @SerializedName("results") val `results`: Result?

)
