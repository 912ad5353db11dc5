package com.adobe.kmpconnect.shared.core.logging.api

/**
 * Holds a single log entry: priority, text and timestamp
 */
data class LogInfo(val priority: KMPLogLevel, val message: String, val timestamp: Long)
