package com.adobe.connect.android.mobile.util.logging

import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import timber.log.Timber

/**
 * Object to collect the log file data
 */
object LogcatHandler {

    private const val COUNT = 10000

    private const val CHAR_COUNT_LINE = 150

    private const val SIZE = 7 * 1024 * 1024

    // F   : log level fatal
    // I   : log level info
    // -t  : output the most recent lines, limited to the number of lines specified by count.
    // -d  : dump the log and then exit
    private const val EXTRACT =
        "logcat RecyclerView:F Dialog:E DecorView:E SurfaceControl:E ViewRootImpl:E *:I -t $COUNT -d"

    // -b : request alternate ring buffer,
    //      main, system, event, radio, crash and all are supported.
    // -c : clear (flush) the specified logs and exit
    private const val CLEAR = "logcat -b all -c"

    /**
     * Keeps the newest lines whose summed length fits within SIZE (7340032 characters, newlines
     * excluded), then restores oldest-first order.
     */
    @Throws(IOException::class)
    private fun processLatest(input: InputStream, buffer: StringBuilder) {
        BufferedReader(InputStreamReader(input)).use {
            var count = 0
            val reversedLines = it.readLines().reversed()

            for (s in reversedLines) {
                count += s.length
                // Because count is never reset, the first line over the limit excludes all older
                // lines as well.
                if (count <= SIZE) {
                    buffer.append(s).append("\n")
                }
            }
        }
        // Nothing kept means no lines were read; a marker message stands in for the log.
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
        // The -d flag makes logcat exit after the dump, which lets readText reach end of stream.
        val process = Runtime.getRuntime().exec(EXTRACT)
        return BufferedReader(InputStreamReader(process.inputStream)).use { it.readText() }
    }

    private const val LOG_TEXT = "connect.text"

    const val LOG_BINARY = "connect.log"

    const val LOG_CONTENT_TYPE = "text/plain"

    /**
     * Captures the logcat dump and prepares it as a text ErrorAttachmentLog.
     * @return an ErrorAttachmentLog of the logs
     */
    fun getLogAttachment(): ErrorAttachmentLog {
        Timber.i("Creating error attachment for app center")
        return try {
            // This UTF-8 byte array only feeds the size log; the attachment below runs its own
            // dump, so its contents can differ.
            val logAttachment = getDump().toByteArray()
            Timber.i("Size of error attachment for app center : ${logAttachment.size}")
            ErrorAttachmentLog.attachmentWithText(getDump(), "logcat.txt")

        } catch (ex: IOException) {
            Timber.e("Exception while creating attachment log file for app center %s", ex.message)
            // The analytics event records the failure separately from the attachment, which
            // carries only the exception message.
            Analytics.trackEvent("Attaching logs in appcenter ErrorAttachment failed")
            ErrorAttachmentLog.attachmentWithText(ex.message, LOG_TEXT)
        }
    }

    /**
     * Clears all logcat buffers
     */
    @Throws(IOException::class)
    fun clear() {
        // The clear runs in a child process that is not waited on.
        Runtime.getRuntime().exec(CLEAR)
    }
}
