package com.adobe.kmpconnect.shared.core.logging.api

import kotlinx.coroutines.flow.StateFlow

/**
 * Interface for logging all levels of messages from Shared to Native Logger
 */
interface IKMPLogger {
    /**
     * Log @param logMessage with @param LogPriority.VERBOSE priority
     */
    fun v(logMessage: LogMessage)

    /**
     * Log @param logMessage with @param LogPriority.DEBUG priority
     */
    fun d(logMessage: LogMessage)

    /**
     * Quiet debug log of @param logMessage
     */
    fun qd(logMessage: LogMessage)

    /**
     * Log @param logMessage with @param LogPriority.INFO priority
     */
    fun i(logMessage: LogMessage)

    /**
     * Log @param logMessage with @param LogPriority.WARN priority
     */
    fun w(logMessage: LogMessage)

    /**
     * Log @param logMessage with @param LogPriority.ERROR priority
     */
    fun e(logMessage: LogMessage)

    /**
     * Closes the logger
     */
    fun close()

    /**
     * If a callback is registered, then KMPLogLevel, String will be passed to it
     */
    fun register(logCallback: ((KMPLogLevel, String) -> Unit)?)

    /**
     * Unregisters the callback
     */
    fun unRegister()

    /**
     * Enables or disables debug logs for the DevInfo screen
     */
    fun enableDebugLogsForDevInfoScreen(enable: Boolean)

    /**
     * StateFlow of log messages for the DevInfo screen
     */
    val logMessages: StateFlow<List<LogInfo>>
}
