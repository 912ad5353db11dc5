/*
 * Formats each log call, passes it to the Napier delegator and sends error, warn, info and qd
 * entries to an optional registered callback. Entries stored for display are emitted into a shared
 * flow. A running fold over that flow keeps logMessages as a list sorted newest first and capped
 * at 5000. Debug entries are stored only when the dev info screen flag is on, qd entries only on
 * internal builds, and verbose entries go only to the delegator.
 */
package com.adobe.kmpconnect.shared.core.logging.internal

import com.adobe.kmpconnect.shared.KMPApplication
import com.adobe.kmpconnect.shared.core.logging.api.IKMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogLevel
import com.adobe.kmpconnect.shared.core.logging.api.LogInfo
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.adobe.kmpconnect.shared.core.logging.internal.delegators.ILogDelegator
import com.adobe.kmpconnect.shared.core.logging.internal.delegators.napier.NapierDelegator
import com.adobe.kmpconnect.shared.core.logging.internal.formatter.ILogFormatter
import com.adobe.kmpconnect.shared.core.logging.internal.formatter.KMPLogFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

internal class KMPLoggerImpl : IKMPLogger {

    private val logFormatter: ILogFormatter = KMPLogFormatter()

    private val logDelegator: ILogDelegator = NapierDelegator

    /**
     * Set by register; debug and verbose calls never invoke it.
     */
    private var logCallback: ((KMPLogLevel, String) -> Unit)? = null

    /**
     * Enforced one entry at a time in addLogAndMaintainSort.
     */
    private val maxLogSize = 5000

    private var isDebugLogEnabledForDevInfoScreen = false

    private val loggerScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * log emits from launched coroutines, so callers never wait; the 64-slot buffer lets those
     * emits finish without suspending while the fold catches up.
     */
    private val incomingLogs = MutableSharedFlow<LogInfo>(extraBufferCapacity = 64)

    /**
     * Eagerly starts collecting in loggerScope as soon as the logger is built, so the list fills
     * even with no subscriber.
     */
    override val logMessages: StateFlow<List<LogInfo>> = incomingLogs
        .runningFold(emptyList<LogInfo>()) { currentList, newLog ->
            addLogAndMaintainSort(currentList, newLog)
        }
        .stateIn(
            scope = loggerScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    // Keeps logs sorted newest first and drops the oldest once the limit is exceeded
    private fun addLogAndMaintainSort(logs: List<LogInfo>, newLog: LogInfo): List<LogInfo> {
        val comparator = compareByDescending<LogInfo> { it.timestamp }
        // binarySearch returns -(insertion point)-1 when there is no match; e.g. timestamps
        // [30,20,10] and new 25 give -2, so index 1 and [30,25,20,10].
        val insertionIndex = logs.binarySearch(newLog, comparator).let {
            if (it < 0) -it - 1 else it
        }
        val newLogs = logs.toMutableList()
        newLogs.add(insertionIndex, newLog)

        // Only one entry is added per call, so the size is at most maxLogSize+1, and removing
        // index maxLogSize drops the oldest.
        if (newLogs.size > maxLogSize) {
            newLogs.removeAt(maxLogSize)
        }
        return newLogs
    }

    /**
     * Only error and warn pass the throwable on to the delegator.
     */
    override fun e(logMessage: LogMessage) {
        val (message , timestamp) = logFormatter.format(KMPLogLevel.ERROR, logMessage)
        logDelegator.e(message, logMessage.throwable)
        logCallback?.invoke(KMPLogLevel.ERROR, message)
        log(LogInfo(KMPLogLevel.ERROR, message, timestamp))
    }

    override fun w(logMessage: LogMessage) {
        val (message ,timestamp) = logFormatter.format(KMPLogLevel.WARN, logMessage)
        logDelegator.w(message, logMessage.throwable)
        logCallback?.invoke(KMPLogLevel.WARN, message)
        log(LogInfo(KMPLogLevel.WARN, message, timestamp))
    }

    override fun i(logMessage: LogMessage) {
        val (message ,timestamp) =logFormatter.format(KMPLogLevel.INFO, logMessage)
        logDelegator.i(message)
        logCallback?.invoke(KMPLogLevel.INFO, message)
        log(LogInfo(KMPLogLevel.INFO, message, timestamp))
    }

    override fun d(logMessage: LogMessage) {
        val (message ,timestamp) = logFormatter.format(KMPLogLevel.DEBUG, logMessage)
        logDelegator.d(message)
        if (isDebugLogEnabledForDevInfoScreen) {
            log(LogInfo(KMPLogLevel.DEBUG, message, timestamp))
        }
    }

    /**
     * Logs at INFO level, and does nothing outside internal builds.
     */
    override fun qd(logMessage: LogMessage){
        if (KMPApplication.config.isInternalBuild) {
            val (message ,timestamp) =logFormatter.format(KMPLogLevel.INFO, logMessage)
            logDelegator.i(message)
            logCallback?.invoke(KMPLogLevel.INFO, message)
            log(LogInfo(KMPLogLevel.INFO, message, timestamp))
        }
    }


    override fun v(logMessage: LogMessage) {
        // Only the message is taken from the formatted result; verbose entries are neither stored
        // nor sent to the callback.
        val (message) =logFormatter.format(KMPLogLevel.VERBOSE, logMessage)
        logDelegator.v(message)
    }

    override fun register(logCallback: ((KMPLogLevel, String) -> Unit)?) {
        this.logCallback = logCallback
    }

    override fun unRegister() {

    }

    /**
     * Each entry gets its own coroutine on Dispatchers.Default, so emits may arrive out of call
     * order; the timestamp sort puts them back in place.
     */
    fun log(logInfo: LogInfo) {
        loggerScope.launch {
            incomingLogs.emit(logInfo)
        }
    }

    override fun enableDebugLogsForDevInfoScreen(enable: Boolean) {
        // Affects only later d calls; debug entries already stored stay in the list.
        isDebugLogEnabledForDevInfoScreen = enable
    }

    override fun close() {
    }
}
