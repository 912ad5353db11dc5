/*
 * Room DAO over files_downloaded_table: blocking one-shot reads, inserts and deletes, plus
 * LiveData reads that Room re-runs whenever the table changes.
 */
package com.adobe.connect.android.platform.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.adobe.connect.android.platform.DownloadedFilesRoom
import com.adobe.connect.common.util.FileState

@Dao
interface DaoDownloadedFiles {

    @Query("SELECT * FROM files_downloaded_table where id = :fileId")
    fun getFileFromId(fileId: Long): LiveData<DownloadedFilesRoom>

    /**
     * Returns an empty list when the meeting has no rows.
     */
    @Query("SELECT * FROM files_downloaded_table where meeting_id = :currentMeetingId")
    fun getFilesFromCurrentMeeting(currentMeetingId: String): List<DownloadedFilesRoom>

    /**
     * REPLACE removes any row with the same id before inserting; the returned Long is the new row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDownloadedFile(downloadedFilesRoom: DownloadedFilesRoom): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllDownloadedFiles(downloadedFilesRoom: ArrayList<DownloadedFilesRoom>)

    /**
     * An id with no row changes nothing; this never creates a row.
     */
    @Query("Update files_downloaded_table set file_state = :fileState where id = :fileId")
    fun updateFileStateById(fileState: FileState, fileId: Long)

    @Query("Select * from files_downloaded_table where file_state = :fileState")
    fun getFilesByState(fileState: FileState): LiveData<List<DownloadedFilesRoom>>

    @Query("Delete from files_downloaded_table where id = :fileId")
    fun deleteFileById(fileId: Long)
}
