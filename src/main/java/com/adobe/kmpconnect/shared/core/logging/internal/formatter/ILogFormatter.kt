/*
 * Turns a level and a log message into a text line paired with its epoch-millisecond timestamp.
 */
package com.adobe.kmpconnect.shared.core.logging.internal.formatter

import com.adobe.kmpconnect.shared.core.logging.api.KMPLogLevel
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage

internal fun interface ILogFormatter {
    fun format(logLevel: KMPLogLevel, logMessage: LogMessage): Pair<String, Long>
}
