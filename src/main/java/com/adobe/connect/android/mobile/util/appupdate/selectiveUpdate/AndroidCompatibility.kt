/*
 * Gson-mapped pair of Android version strings, minVersion and targetVersion, each null when absent
 * from JSON.
 */
package com.adobe.connect.android.mobile.util.appupdate.selectiveUpdate

import com.google.gson.annotations.SerializedName

data class AndroidCompatibility(
    @SerializedName("minVersion")
    val minVersion: String? = null,

    @SerializedName("targetVersion")
    val targetVersion: String? = null
)
