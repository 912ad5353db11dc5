/*
 * Appends log messages to a text file in the shared Downloads collection through MediaStore, but
 * only when AppConfig enables external logging. init keeps the application context and deletes
 * earlier log files with the same base name, including numbered copies. Calls to log before init
 * are ignored. Each write runs on an IO coroutine that finds the file by display name, or creates
 * it, and opens it in append mode. DEBUG and VERBOSE messages are never written.
 */
package com.adobe.connect.android.mobile.util.logging

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogLevel
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DevConsoleLogTree {
    // Maintain a reference to the application context
    private var appContext: Context? = null

    fun init(context: Context) {
        // Keeping the application context rather than the caller's context stops this process-wide
        // object from holding on to an Activity.
        appContext = context.applicationContext // Store ApplicationContext
        deleteExternalLogFileIfExists(context)
    }

    fun log(level: KMPLogLevel, msg: String) {
        if (!isLoggable(level)) return

        if (AppConfig.getInstance().isExternalLoggingEnabled()) {
            // appContext is null until init runs, so such messages are dropped silently.
            appContext?.let { context -> logToFileSystem(context, msg) }
        }
    }

    private val MAX_LOG_MSG_LINES_FOR_DEV_CONSOLE = 32 * 1024


    private val LOGFILE_NAME_EXTERNAL: String = "ConnectInternalAndroidMobileLogFiles.txt"


    fun logToFileSystem(context: Context, message: String) {
        // Each message gets its own coroutine on the IO pool, so several writes can run at once
        // and their order in the file is not fixed.
        GlobalScope.launch(Dispatchers.IO) {
            saveLogToMediaStore(context, message)
        }
    }

    private fun deleteExternalLogFileIfExists(context: Context) {
        val resolver = context.contentResolver

        val projection = arrayOf(
            MediaStore.Downloads._ID,
            MediaStore.Downloads.DISPLAY_NAME
        )

        // The LIKE prefix only narrows the query; the regexes below decide which rows are deleted.
        val selection = "${MediaStore.Downloads.DISPLAY_NAME} LIKE ?"
        val selectionArgs = arrayOf("ConnectInternalAndroidMobileLogFiles%")

        val urisToDelete = mutableListOf<Uri>()

        resolver.query(
            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Downloads.DISPLAY_NAME)

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                val name = cursor.getString(nameColumn)

                // Match file name exactly or with suffix
                val regex = Regex("ConnectInternalAndroidMobileLogFiles(\\(\\d+\\))?\\.txt")
                // Matches names such as "ConnectInternalAndroidMobileLogFiles.txt",
                // "…Files(2).txt" and "…Files (2).txt", but not "…Files_old.txt".
                val spacedRegex = Regex("ConnectInternalAndroidMobileLogFiles (\\(\\d+\\))?\\.txt")

                if (regex.matches(name) || spacedRegex.matches(name)) {
                    val uri = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id)
                    urisToDelete.add(uri)
                }
            }
        }

        // Deletion happens after the cursor is closed. A failed delete is logged, and the
        // remaining URIs are still tried.
        for (uri in urisToDelete) {
            try {
                resolver.delete(uri, null, null)
            } catch (e: Exception) {
                Log.e("LoggingExternal", "Error deleting file: $uri", e)
            }
        }
    }

    /**
     * Looks up the file by exact display name, inserts a new Downloads entry if none exists, then
     * appends the raw message bytes with no separator added.
     */
    internal fun saveLogToMediaStore(context: Context, logMessage: String) {
        val contentResolver = context.contentResolver

        var logFileUri: Uri? = contentResolver.query(
            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Downloads._ID),
            "${MediaStore.Downloads.DISPLAY_NAME} = ?",
            arrayOf(LOGFILE_NAME_EXTERNAL),
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID)
                val id = cursor.getLong(idColumn)
                return@use ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id)
            } else {
                return@use null
            }
        }

        if (logFileUri == null) {
            val contentValues = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, LOGFILE_NAME_EXTERNAL)
                put(MediaStore.Downloads.MIME_TYPE, "text/plain")
                put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }

            logFileUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
        }

        // The URI from this second query is only logged; logFileUri stays null, so this call ends
        // with the failure log below.
        if (logFileUri == null) {
            // let's try again to get the file uri
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            val existingLogFileUri = contentResolver.query(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Downloads._ID),
                "${MediaStore.Downloads.DISPLAY_NAME} = ?",
                arrayOf(LOGFILE_NAME_EXTERNAL),
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID)
                    val id = cursor.getLong(idColumn)
                    return@use  ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id)
                } else {
                    return@use null
                }
            }
            Log.d("LoggingExternal","Retrying query, Existing log file URI: $existingLogFileUri")
        }

        if (logFileUri != null) {
            val result = try {
                // Mode "wa" opens for writing in append mode, so each message adds to the end of
                // the file.
                contentResolver.openOutputStream(logFileUri, "wa")?.use { outputStream ->
                    outputStream.write(logMessage.toByteArray())
                }
            } catch (e: IOException) {
                Log.e("LoggingExternal", "Error writing to MediaStore log file", e)
            }
            // result is Unit after a write and Int from Log.e after an IOException. It is null
            // only when openOutputStream returned null, which is the only case, besides a missing
            // URI, that reaches the failure log.
            if (result != null) return
        }
        Log.e("LoggingExternal", "Failed to create or find log file in MediaStore")
    }

    private fun getStringForException(throwable: Throwable): String {
       return throwable.stackTraceToString()
    }

    /**
     * Returns false for DEBUG and VERBOSE and true for every other level.
     */
    fun isLoggable(priority: KMPLogLevel): Boolean {
        return !(priority == KMPLogLevel.DEBUG || priority == KMPLogLevel.VERBOSE)
    }

}
