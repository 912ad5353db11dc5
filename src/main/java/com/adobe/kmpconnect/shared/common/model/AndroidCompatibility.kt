/*
 * Serializable minimum and target version strings; each defaults to null when omitted.
 */
package com.adobe.kmpconnect.shared.common.model

import kotlinx.serialization.Serializable

@Serializable
data class AndroidCompatibility(
    val minVersion: String? = null,
    val targetVersion: String? = null
)
