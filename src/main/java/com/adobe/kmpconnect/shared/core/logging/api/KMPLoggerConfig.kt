package com.adobe.kmpconnect.shared.core.logging.api

/**
 * Data class which holds configuration for the logger.
 *
 * @param isDebug (true/false), true if it is a debug build
 * @param isInternalBuild (true/false), true if it is internal build
 */
data class KMPLoggerConfig(
    val isDebug: Boolean = true,
    val isInternalBuild: Boolean = true
)
