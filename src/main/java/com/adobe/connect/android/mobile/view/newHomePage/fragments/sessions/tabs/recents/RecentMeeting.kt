/*
 * Models one recent-meeting entry read from JSON, mapping each hyphenated key to a nullable String
 * property through Gson's SerializedName.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import com.google.gson.annotations.SerializedName

/**
 * Times and ids are kept as unparsed strings, not numbers or dates.
 */
data class RecentMeeting(
    @SerializedName("domain-name") val domainName: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("url-path") val urlPath: String?,
    @SerializedName("last-accessed-time") val lastAccessedTime: String?,
    @SerializedName("permission-id") val permissionId: String?,
    @SerializedName("principal-id") val principleId: String?,
    @SerializedName("owner-principal-id") val ownerPrincipleId: String?
)
