/*
 * Gson-mapped switch plus a list of per-server-version Android compatibility entries; the switch
 * defaults to false, the list to null.
 */
package com.adobe.connect.android.mobile.util.appupdate.selectiveUpdate

import com.google.gson.annotations.SerializedName

data class SelectiveUpdateConfig(
    @SerializedName("enableSelectiveUpdate")
    val enableSelectiveUpdate: Boolean? = false,

    @SerializedName("serverCompatibility")
    val serverCompatibility: List<ServerCompatibility>? = null
)
