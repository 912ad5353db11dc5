/*
 * Timber tree that routes each call by priority. INFO and above are appended to an in-memory
 * circular list published through LiveData, and DEBUG and above go to LogsManager for the file
 * log.
 */
package com.adobe.connect.android.mobile.util.logging

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import timber.log.Timber

object ConnectLogSink : Timber.Tree() {

    /**
     * Capacity of the in-memory circular list: 32 * 1024 = 32768 messages.
     */
    private const val MAX_LOG_MSG_LINES_FOR_DEV_CONSOLE = 32 * 1024

    private const val MAX_LOG_MSG_LINES_FOR_FILE = 4 * MAX_LOG_MSG_LINES_FOR_DEV_CONSOLE

    private val logMessagesLd = MutableLiveData<LogMessages>()

    private val logMessages = LogMessages(CircularList(MAX_LOG_MSG_LINES_FOR_DEV_CONSOLE))

    val logMessagesLD: LiveData<LogMessages>
        get() = logMessagesLd

    override fun log(priority: Int, tag: String?, msg: String, t: Throwable?) {
        if (priority >= Log.INFO) {
            logToDevConsole(priority, tag, msg, t)
        }

        if (isLoggableInFile(tag, priority)) {
            LogsManager.saveLog(priority, tag, msg, t)
        }
    }

    private fun logToDevConsole(priority: Int, tag: String?, message: String, t: Throwable?) {
        val copiedLogMessages = logMessages.copy(logMessages.logMessageList)
        copiedLogMessages.logMessageList.add(
            LogMessage(priority, tag, message, t)
        )
        // postValue may be called from any thread; if several posts land before the main thread
        // runs, observers see only the latest.
        logMessagesLd.postValue(copiedLogMessages)

    }

    /**
     * Timber checks this before log(), so VERBOSE calls are dropped before they reach log().
     */
    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return isLoggableInFile(tag, priority)
    }

    fun isLoggableInFile(tag: String?, priority: Int): Boolean {
        return priority >= Log.DEBUG
    }
}
