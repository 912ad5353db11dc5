/*
 * Serializable iOS version range; both version strings are optional and default to null.
 */
package com.adobe.kmpconnect.shared.common.model

import kotlinx.serialization.Serializable

@Serializable
data class IOSCompatibility(
    val minVersion: String? = null,
    val targetVersion: String? = null
)
