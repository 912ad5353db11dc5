package com.adobe.connect.android.mobile.util.logging

import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import timber.log.Timber

/**
 * Object to collect the log file data
 */
object Logcat {

    private const val COUNT = 10000

    private const val CHAR_COUNT_LINE = 150

    private const val SIZE = 7 * 1024 * 1024

    // F   : log level fatal
    // I   : log level info
    // -t  : output the most recent lines, limited to the number of lines specified by count.
    // -d  : dump the log and then exit
    private const val EXTRACT = "logcat RecyclerView:F Dialog:E DecorView:E SurfaceControl:E ViewRootImpl:E *:I -t $COUNT -d"

    // -b : request alternate ring buffer,
    //      main, system, event, radio, crash and all are supported.
    // -c : clear (flush) the specified logs and exit
    private const val CLEAR = "logcat -b all -c"

    /**
     * Walks lines newest first, keeping them while the running character total stays within SIZE
     * (7 * 1024 * 1024 = 7340032); newlines are not counted. The kept lines are then reversed back
     * to oldest-first order.
     */
    @Throws(IOException::class)
    private fun processLatest(input: InputStream, buffer: StringBuilder) {
        BufferedReader(InputStreamReader(input)).use {
            var count = 0
            val reversedLines = it.readLines().reversed()

            for (s in reversedLines) {
                count += s.length
                // count keeps growing past the limit, so once one line overflows, every older line
                // is dropped too.
                if (count <= SIZE) {
                    buffer.append(s).append("\n")
                }
            }
        }
        // An empty buffer means the input had no lines, so a marker text is appended instead.
        if (buffer.isNotEmpty()) {
            val logLines = buffer.split("\n").reversed()
            buffer.clear()
            for (s in logLines) {
                buffer.append(s).append("\n")
            }
        } else {
            buffer.append("\n --- Exception while reading log file for app center ---")
            Timber.e("Exception while collecting log file data")
        }
    }

    /**
     * Dumps the list of log cat
     *
     * @return list of log cat lines
     */
    @Throws(IOException::class)
    fun getDump(): String {
        // -d makes logcat exit after dumping, so readText returns once the child process closes
        // its output.
        val process = Runtime.getRuntime().exec(EXTRACT)
        return BufferedReader(InputStreamReader(process.inputStream)).use { it.readText() }
    }

    private const val LOG_TEXT = "connect.text"

    const val LOG_BINARY = "connect.log"

    const val LOG_CONTENT_TYPE = "text/plain"

    /**
     * Captures a [ByteArray] and prepares it for use as an argument in [ErrorAttachmentLog.attachmentWithBinary].
     * @return an [ErrorAttachmentLog] of the logs
     */
    fun getLogAttachment(): ErrorAttachmentLog {
        Timber.i("Creating error attachment for app center")
        return try {
            // toByteArray encodes in UTF-8, so the logged size is in bytes, not characters.
            val logAttachment = getDump().toByteArray()
            Timber.i("Size of error attachment for app center : ${logAttachment.size}")
            ErrorAttachmentLog.attachmentWithBinary(logAttachment, LOG_BINARY, LOG_CONTENT_TYPE)
        } catch (ex: IOException) {
            Timber.e("Exception while creating attachment log file for app center %s", ex.message)
            // On failure the attachment holds only the exception message, as text under its own
            // name.
            ErrorAttachmentLog.attachmentWithText(ex.message, LOG_TEXT)
        }
    }

    /**
     * Clears all logcat buffers
     */
    @Throws(IOException::class)
    fun clear() {
        // Returns without waiting for the logcat process to finish clearing.
        Runtime.getRuntime().exec(CLEAR)
    }
}
