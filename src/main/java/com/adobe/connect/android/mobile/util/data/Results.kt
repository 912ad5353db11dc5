/*
 * Gson model that pairs a CSRF token with room launch settings, read from the keys shown.
 */
package com.adobe.connect.android.mobile.util.data

import com.google.gson.annotations.SerializedName

data class Results(
    @SerializedName("OWASP_CSRFTOKEN")
    val owaspCsrfToken: OwaspCsrfToken,
    @SerializedName("room-launch-settings")
    val roomLaunchSettings: RoomLaunchSettings
)
