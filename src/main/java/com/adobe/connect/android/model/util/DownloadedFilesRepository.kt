/*
 * Wraps the downloaded-files DAO. Inserts are queued on PerformanceManager's jobDispatcher, which
 * logs the returned row id. Meeting lookups and deletions run on the calling thread.
 */
package com.adobe.connect.android.model.util

import com.adobe.connect.android.platform.DownloadedFilesRoom
import com.adobe.connect.android.platform.database.DaoDownloadedFiles
import com.adobe.connect.common.concurrency.PerformanceManager
import com.adobe.connect.common.util.TimberJ
import java.util.concurrent.ExecutorService

class DownloadedFilesRepository(private val dao: DaoDownloadedFiles) {

    private val jobDispatcher: ExecutorService = PerformanceManager.getInstance().jobDispatcher

    fun insertDownloadedFile(downloadedFile: DownloadedFilesRoom) {
        // Returns at once and the insert runs later, so a read made right after may not see the
        // new row yet.
        jobDispatcher.submit { TimberJ.i("Repository", "${dao.insertDownloadedFile(downloadedFile)}") }
    }

    fun getFilesFromCurrentMeeting(currentMeetingId: String): List<DownloadedFilesRoom> {
        return dao.getFilesFromCurrentMeeting(currentMeetingId)
    }

    fun deleteFileById(fileId: Long) {
        dao.deleteFileById(fileId)
    }

}
