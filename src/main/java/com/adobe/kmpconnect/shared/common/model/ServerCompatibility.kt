/*
 * Serializable entry pairing a server version with optional Android and iOS compatibility data.
 */
package com.adobe.kmpconnect.shared.common.model

import kotlinx.serialization.Serializable

/**
 * Null defaults let missing JSON keys decode without error.
 */
@Serializable
data class ServerCompatibility(
    val version: String? = null,
    val android: AndroidCompatibility? = null,
    val iOS: IOSCompatibility? = null
)
