/*
 * Builds a timestamped, tag-prefixed console line from a log call, appending the throwable's
 * message and one line per stack frame. The prefix is computed once at construction, and every
 * later line reuses it.
 */
package com.adobe.connect.android.mobile.util.logging

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class LogMessage(
    val priority: Int,
    tag: String?,
    msg: String,
    t: Throwable?
) {

    companion object {
        /**
         * A 12-hour clock with no AM/PM marker and no leading hour zero, e.g. "3:07:09".
         */
        private val TIME_FORMATTER = DateTimeFormatter.ofPattern("h:mm:ss")
    }

    private var prefix: String
    var isSelected: Boolean = false
    var message: String

    /**
     * The prefix must be set first, because getLogStringForDevConsole and its helpers read it.
     */
    init {
        prefix = getPrefix(tag)
        message = getLogStringForDevConsole(tag, msg, t)
    }

    private fun getPrefix(tag: String?): String {
        val timestamp = LocalDateTime.now().format(TIME_FORMATTER).toString()
        // Keeps only the text after the last dot, so "a.b.Foo" gives "Foo"; a null tag gives an
        // empty sub-tag.
        val subTag = tag?.substringAfterLast(".") ?: ""
        return "$timestamp $subTag: "
    }

    fun getLogStringForDevConsole(tag: String?, msg: String, t: Throwable?): String {
        var message = "$prefix$msg"
        t?.let {
            message = "$message\n${getStringForException(it)}"
        }
        return message
    }

    private fun getStringForException(t: Throwable?): String {
        var message = ""
        t?.let {
            // A throwable with a null message contributes only its stack lines.
            it.message?.let { exceptionMessage ->
                message = "$prefix\t$exceptionMessage"
            }
            getStackTraceString(it).let { stackTrace ->
                message += stackTrace
            }
        }
        return message
    }

    private fun getStackTraceString(t: Throwable): String {
        val stackTraceElements = t.stackTrace
        var stackTraceString = ""
        stackTraceElements.forEach { stackTraceElem ->
            stackTraceString += "\n$prefix\t\tat ${stackTraceElem.className}${stackTraceElem.fileName}:${stackTraceElem.lineNumber}, method: ${stackTraceElem.methodName}"
        }
        return stackTraceString
    }

}
