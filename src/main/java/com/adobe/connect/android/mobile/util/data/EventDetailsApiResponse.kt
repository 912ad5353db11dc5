/*
 * Gson model that pairs a Results payload with a Status, read from the JSON keys results and
 * status.
 */
package com.adobe.connect.android.mobile.util.data

import com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents.Status
import com.google.gson.annotations.SerializedName

data class EventDetailsApiResponse(
    @SerializedName("results")
    val results:Results,
    @SerializedName("status")
    val status: Status
)
