/*
 * Writes the app's log lines to rotating text files under the app's files directory and can
 * package them as a zip. Lines passed to saveLog before init's background task finishes collect in
 * an in-memory buffer. That task opens the next file, drains the buffer and only then marks the
 * manager initialized. After that, each line is written on the log dispatcher. Files cycle through
 * a fixed set of indices, each capped near 1 MB, and the most recently modified file tells where
 * to continue.
 */
package com.adobe.connect.android.mobile.util.logging

import android.content.Context
import android.util.Log
import com.adobe.connect.android.mobile.util.ZipUtil
import com.adobe.connect.common.concurrency.PerformanceManager
import com.microsoft.appcenter.analytics.Analytics
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object LogsManager {

    private const val MAX_LOG_SIZE_In_MB = 15
    private const val MAX_PER_FILE_SIZE_IN_MB = 1
    /**
     * 15 / 1 = 15 files, indices 0 to 14, and reuse truncates old files, which keeps total logs
     * near 15 MB.
     */
    private const val MAX_LOG_FILES = MAX_LOG_SIZE_In_MB / MAX_PER_FILE_SIZE_IN_MB

    private lateinit var appContext: Context
    private lateinit var logDirectory: File
    private const val LOG_FILE_PREFIX = "connect_log-"
    private const val LOG_FILE_SUFFIX = ".txt"
    private lateinit var currentLogFile: File

    private var currentLogFileIndex: Int = 0
    private var isInitialized = false
    /**
     * Limits the analytics event for write failures to one per process, while the console message
     * is printed on every failure.
     */
    private var sentIOExceptionToAnalytics = false

    private lateinit var logWriter: BufferedWriter
    val ZIP_FILE_NAME = "connect-app-logs.zip"

    fun init(applicationContext: Context) {
        appContext = applicationContext
        logDirectory = File(appContext.filesDir, "logs")

        // Order matters here. The writer must exist before the buffer is written, and the flag is
        // set last so saveLog keeps buffering until then. closeWrite is false because no writer is
        // open yet.
        PerformanceManager.getInstance().getDefaultDispatcher().execute {
            printAllFileList()
            rollLogsToNewFile(getLastLogFileIndex(), false)
            writeBufferToCurrentLogFile(buffer, false)
            isInitialized = true
        }
    }

    private fun getNewLogFileIndex(lastIndex: Int): Int {
        // Rescans the directory rather than using lastIndex. For example, a newest file
        // connect_log-014.txt gives (14 + 1) % 15 = 0, and an empty folder gives -1 + 1 = 0.
        return (getLastLogFileIndex() + 1) % MAX_LOG_FILES
    }

    private fun getLastLogFileIndex(): Int {
        if (!logDirectory.exists()) {
            log("Logs folder doesn't exist. Creating one.")
            if (logDirectory.mkdirs()) {
                log("Logs folder create successfully")
            } else {
                log("Logs folder couldn't be created")
            }
        }

        val files = logDirectory.listFiles() { file: File ->
            file.name.startsWith(LOG_FILE_PREFIX) && file.name.endsWith(LOG_FILE_SUFFIX)
        }

        if (files!!.size > 0) {
            // most recently modified file first
            files.sortWith(Comparator { f1, f2 -> f2.lastModified().compareTo(f1.lastModified()) })

            // Picks the newest file by modification time, not the highest index, because indices
            // wrap around.
            val lastFile = files[0]
            return getIndexFromLogFileName(lastFile.name)
        }
        return -1
    }


    internal fun printAllFileList() {
        val totalSize = printAllFileList(appContext.filesDir)
        // Integer division floors the total, so 150,000,000 bytes gives 143 MB. The event fires
        // only from 101 whole megabytes upward.
        val totalSizeInMB = (totalSize / 1024) / 1024
        //if file system > 100 mb  report to analytics
        if (totalSizeInMB > 100) {
            Analytics.trackEvent("WARNING: App local cache > 100MB")
        }
    }
    private fun printAllFileList(folder: File): Long {
        var output = ""
        var size = 0L
        // Recurses into subdirectories so the returned byte total covers the whole tree, and
        // prints one line per folder.
        for (fileEntry in folder.listFiles()) {
            val name = fileEntry.name
            output += "$name, "
            size += if (fileEntry.isDirectory) {
                printAllFileList(fileEntry)
            } else {
                fileEntry.length()
            }
        }
        val sizeInMB = (size / 1024) / 1024
        log(
            "Files in folder (" + folder + ") " +
                    "[size: " + sizeInMB + "mb]: " + output
        )
        return size
    }

    private fun isStringNumeric(str: String): Boolean {
        val regex = "^-?\\d+(\\.\\d+)?\$"
        return str.matches(regex.toRegex())
    }

    private fun getIndexFromLogFileName(fileName: String): Int {
        if (fileName.startsWith(LOG_FILE_PREFIX)) {
            // For example, connect_log-014.txt becomes 014, which parses to 14. Names that leave
            // something non-numeric return -1.
            val index = fileName.replace(LOG_FILE_PREFIX, "").replace(LOG_FILE_SUFFIX, "")
            if (isStringNumeric(index)) {
                return index.toInt()
            }
        }
        return -1
    }

    private fun getLogFileName(index: Int): String {
        // For indices below 100 this builds three digits from hundreds, tens and ones. Index 14
        // gives 0, 1, 4, so connect_log-014.txt, which getIndexFromLogFileName parses back to 14.
        return "$LOG_FILE_PREFIX${index / 100}${index / 10}${index % 10}$LOG_FILE_SUFFIX"
    }

    @JvmStatic
    fun main(args: Array<String>) {
        // Prints the generated names for sample indices, including ones above the rotation range.
        println(getLogFileName(0))
        println(getLogFileName(4))
        println(getLogFileName(10))
        println(getLogFileName(15))
        println(getLogFileName(20))

        println(getLogFileName(100))
        println(getLogFileName(999))

        println(getLogFileName(1000))
        println(getLogFileName(1001))
    }

    private val buffer = StringBuilder()
    val logDateFormat: SimpleDateFormat = SimpleDateFormat("dd/MM HH:mm:ss.SSS")
    fun saveLog(priority: Int, tag: String?, msg: String, t: Throwable?) {
        // Until init's task finishes, formatted lines accumulate in buffer, and that task writes
        // them all at once.
        if (!isInitialized) {
            buffer.append(formatLog(priority, tag, msg, t))
        } else {
            writeBufferToCurrentLogFile(
                log = formatLog(priority, tag, msg, t),
                flush = priority >= Log.INFO
            )
        }
    }

    fun getZipFileForAllLogs(): File {
        log("getZipFileForAllLogs")
        // Removes any earlier archive so the new zip starts from scratch.
        deleteZipFileIfExists()
        val file = File(appContext.filesDir, ZIP_FILE_NAME)
        ZipUtil.zipFolder(logDirectory, file)
        file.deleteOnExit()
        return file
    }

    fun getZipFileBytesForAllLogs(): ByteArray {
        log("getZipFileBytesForAllLogs")
        val zipFile = getZipFileForAllLogs()
        val inputStream = FileInputStream(zipFile)
        val byteArray = inputStream.readBytes()
        inputStream.close()
        return byteArray
    }


    internal fun deleteZipFileIfExists() {
        log("deleteZipFileIfExists")
        val file = File(appContext.filesDir, ZIP_FILE_NAME)
        if (file.exists()) {
            file.delete()
        }
    }

    private fun formatLog(priority: Int, tag: String?, msg: String, t: Throwable?): StringBuilder {
        // Produces the date, the tag (Connect when null), the priority letter and the message,
        // separated by tabs and ending in a newline. Any stack trace follows.
        val logString = StringBuilder(
            "${logDateFormat.format(Date())}\t${
                tag?.let { "$tag\t" } ?: "Connect\t"
            }${getPriorityString(priority)}\t$msg\n"
        )
        if (t != null) {
            logString.append(LogsUtil.getStackTraceString(t))
        }
        return logString
    }

    private fun writeBufferToCurrentLogFile(
        log: StringBuilder,
        flush: Boolean = false
    ) {
        val logRunnable = Thread {
            try {
                logWriter.write(log.toString())
            } catch (e: IOException) {
                // If the writer was closed, it is replaced by one reopened in append mode on the
                // current file, and the write is retried once.
                if (e.message?.contains("closed") == true) {
                    logWriter = getBufferedWriter(true)
                    try {
                        logWriter.write(log.toString())
                    } catch (ie: IOException) {
                        reportIOExceptionWhileLogging(log)
                    }
                } else{
                    reportIOExceptionWhileLogging(log)
                }
            }
            // Clearing empties the passed builder, which for init's drain is the shared pre-init
            // buffer.
            log.clear()
            if (flush) {
                try {
                    logWriter.flush()
                } catch (e: IOException) {
                    reportIOExceptionWhileLogging(log)
                }
                // The size is checked after flushing so the length includes the written bytes.
                // Above 1,048,576 bytes the next index is opened.
                if (currentLogFile.length() > MAX_PER_FILE_SIZE_IN_MB * 1024 * 1024) {
                    rollLogsToNewFile(currentLogFileIndex)
                }
            }
        }.apply {
            priority = Thread.MIN_PRIORITY
        }

        // File I/O runs on the log dispatcher rather than on the caller's thread.
        PerformanceManager.getInstance().getLogDispatcher().execute(logRunnable)
    }

    private fun reportIOExceptionWhileLogging(log: StringBuilder) {
        System.out.println("Error in Connect -> LogsManager while writing logs" + log)
        if (!sentIOExceptionToAnalytics) {
            Analytics.trackEvent("IOException when writing logs to file")
            sentIOExceptionToAnalytics = true
        }
    }

    private fun rollLogsToNewFile(
        lastIndex: Int,
        closeWrite: Boolean = true
    ) {
        log("Rolling over logs to new file $lastIndex")
        if (closeWrite) {
            log("closing the log writer")
            logWriter.close()
        }

        currentLogFileIndex = getNewLogFileIndex(lastIndex)
        currentLogFile = File(logDirectory, getLogFileName(currentLogFileIndex))
        // The file is opened with append false, so reusing an index after wrap-around truncates
        // that file's old contents.
        logWriter = getBufferedWriter(false)
    }

    private fun getBufferedWriter(append: Boolean): BufferedWriter {
        return BufferedWriter(FileWriter(currentLogFile, append))
    }

    fun clearLogFolder() {
        // runBlocking waits for the launched block, so the caller returns only after clearing,
        // rotation and zip removal are done.
        runBlocking {
            launch {
                printAllFileList()

                clearFolder(logDirectory)

                // With the folder emptied, the last index is -1, so the old writer is closed and
                // logging restarts at index 0.
                rollLogsToNewFile(-1)

                deleteZipFileIfExists()

                printAllFileList()
            }
        }
    }

    internal fun clearFolder(folder: File) {
        log("Clearing folder: ${folder.name}")
        if (folder.exists() && folder.isDirectory) {
            // Nested directories are emptied but not removed.
            for (fileEntry in folder.listFiles()) {
                if (fileEntry.isDirectory) {
                    clearFolder(fileEntry)
                } else {
                    fileEntry.delete()
                }
            }
        } else {
            println(folder.path + " is not a valid directory.")
        }
    }

    private fun log(msg: String) {
        println("Connect LogsManager: $msg")
    }

    private fun getPriorityString(priority: Int): String {
        return when (priority) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            // Any other priority value maps to a question mark.
            Log.ASSERT -> "A"
            else -> {
                "?"
            }
        }
    }
}
