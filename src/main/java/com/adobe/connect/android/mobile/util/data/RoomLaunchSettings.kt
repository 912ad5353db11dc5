/*
 * Gson model of room launch settings; SerializedName maps hyphenated keys such as user-name onto
 * Kotlin properties.
 */
package com.adobe.connect.android.mobile.util.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable allows Java serialization of instances; dateBegin and dateEnd are kept as raw
 * strings and are not parsed here.
 */
data class RoomLaunchSettings(
    @SerializedName("dateBegin")
    val dateBegin: String,
    @SerializedName("webSocketFallback")
    val webSocketFallback: Boolean,
    @SerializedName("user-name")
    val userName: String,
    @SerializedName("eventName")
    val eventName: String,
    @SerializedName("dateEnd")
    val dateEnd: String,
    @SerializedName("login")
    val login: String,
    @SerializedName("sourceScoId")
    val sourceScoId: Long,
    @SerializedName("forcedWebsocketFallback")
    val forcedWebsocketFallback: Boolean,
    @SerializedName("is-marketo-account")
    val isMarketoAccount: Boolean
):Serializable
