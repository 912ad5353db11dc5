/*
 * Builds one bracketed log line from a level and a message. format records whether the call is on
 * the main thread, takes a wall-clock timestamp, adds a shortened stack trace when there is a
 * throwable, and fixes the category to a constant width. It returns the text together with the
 * epoch milliseconds of that same instant, so both values come from a single clock read.
 */
package com.adobe.kmpconnect.shared.core.logging.internal.formatter

import com.adobe.kmpconnect.shared.core.logging.api.KMPLogLevel
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.adobe.kmpconnect.shared.platform.isMainThread
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

internal class KMPLogFormatter : ILogFormatter {
    
    companion object {
        private const val CATEGORY_MAX_LENGTH = 12
    }
    
    private fun getFormattedCategory(category: LogCategory): String {
        return category.value.let {
            // Categories are cut or padded to exactly 12 characters, which keeps the columns
            // aligned. For example, "Networking" (10 characters) gains two trailing spaces, and
            // "Authentication" becomes "Authenticati".
            if (it.length > CATEGORY_MAX_LENGTH) {
                it.substring(0, CATEGORY_MAX_LENGTH)
            } else {
                it.padEnd(CATEGORY_MAX_LENGTH)
            }
        }
    }
    
    @OptIn(ExperimentalTime::class)
    private fun getTimeStamp(): Pair<String, Long> {
        val now = Clock.System.now()
        val epochMillis = now.toEpochMilliseconds()
        val localTime = now.toLocalDateTime(TimeZone.currentSystemDefault())
        val formattedTimestamp = "${localTime.hour.toString().padStart(2, '0')}:" +
                "${localTime.minute.toString().padStart(2, '0')}:" +
                "${localTime.second.toString().padStart(2, '0')}." +
                (localTime.nanosecond / 1_000_000).toString().padStart(3, '0')
        return Pair(formattedTimestamp, epochMillis)
    }
    
    override fun format(logLevel: KMPLogLevel, logMessage: LogMessage): Pair<String, Long> {
        val isMainThread = isMainThread()
        val threadNameShort = if (isMainThread) "MN" else "BG"
        val (timestampText, millis) = getTimeStamp()
        var messageText = logMessage.message
        logMessage.throwable?.let { 
            // Only the first 100 characters of the stack trace are kept.
            messageText += "\n${it.stackTraceToString().take(100)}" 
        }
        val text = "[${logLevel.value}] [${timestampText}] [${getFormattedCategory(logMessage.category)}] [${threadNameShort}] [${logMessage.fileName}] [$messageText]"
        return Pair(text, millis)
    }
}
