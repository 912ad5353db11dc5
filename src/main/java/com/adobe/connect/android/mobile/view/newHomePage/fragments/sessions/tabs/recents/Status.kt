package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import com.google.gson.annotations.SerializedName

/**
 * Represents the "status" object inside the "result" section of the JSON response.
 *
 * @property code The status code string.
 */
data class Status(
    @SerializedName("code") val code: String?
)
