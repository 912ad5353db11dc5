/*
 * Pairs one server version string with its Android compatibility entry; both fields are nullable,
 * defaulting to null.
 */
package com.adobe.connect.android.mobile.util.appupdate.selectiveUpdate

import com.google.gson.annotations.SerializedName

data class ServerCompatibility(
    @SerializedName("version")
    val version: String? = null,

    @SerializedName("android")
    val android: AndroidCompatibility? = null
)
