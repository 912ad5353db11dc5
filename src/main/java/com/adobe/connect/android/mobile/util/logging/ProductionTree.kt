/*
 * Timber tree that drops DEBUG and VERBOSE messages and prints the rest to Logcat. Messages of
 * 4000 characters or more are split at line breaks, and any line still too long is cut into pieces
 * of at most 4000 characters.
 */
package com.adobe.connect.android.mobile.util.logging

import android.util.Log
import timber.log.Timber

class ProductionTree : Timber.Tree() {
    companion object {
        private const val MAX_LOG_LENGTH: Int = 4000
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return !(priority == Log.DEBUG || priority == Log.VERBOSE)
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (isLoggable(tag, priority) == false) {
            return
        }
        if (message.length < MAX_LOG_LENGTH) {
            Log.println(priority, tag, message)
            return
        }
        // Split by line, then ensure each line can fit into Log's maximum length.
        val len = message.length
        var i = 0
        // Example: one 9000-character line prints 0–4000, 4000–8000 and 8000–9000; i++ then steps
        // past the newline, which is never printed.
        while (i < len) {
            var newline = message.indexOf('\n', i)
            newline = if (newline != -1) newline else len
            do {
                val end: Int = Math.min(newline, i + MAX_LOG_LENGTH)
                val part = message.substring(i, end)
                Log.println(priority, tag, part)
                i = end
            } while (i < newline)
            i++
        }
    }


}
