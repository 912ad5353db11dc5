package com.adobe.connect.android.mobile.util.data

import com.google.gson.annotations.SerializedName

/**
 * The anti-forgery token that the event-details answer carries beside the room launch settings.
 */
data class OwaspCsrfToken(
    @SerializedName("token")
    val token: String?
)
