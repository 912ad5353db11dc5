/*
 * Serializable settings for selective updates, including a list of server compatibility entries.
 */
package com.adobe.kmpconnect.shared.common.model

import kotlinx.serialization.Serializable

/**
 * The flag defaults to false but is nullable, so decoded data can still set it to null.
 */
@Serializable
data class SelectiveUpdateConfig(
    val enableSelectiveUpdate: Boolean? = false,
    val serverCompatibility: List<ServerCompatibility>? = null
)
