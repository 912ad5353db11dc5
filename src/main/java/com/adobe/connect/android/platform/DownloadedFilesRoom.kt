/*
 * Room entity for one downloaded file: a row of files_downloaded_table keyed by id, with one
 * column per constructor property.
 */
package com.adobe.connect.android.platform

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.adobe.connect.common.util.FileState

/**
 * Changing the table or column names changes the schema, which then needs a new database version
 * and a migration.
 */
@Entity(tableName = "files_downloaded_table")
open class DownloadedFilesRoom(
    @PrimaryKey var id: Long,
    @ColumnInfo(name = "meeting_id") var meetingId: String,
    @ColumnInfo(name = "file_name") var fileName: String,
    @ColumnInfo(name = "download_url") var downloadUrl: String,
    @ColumnInfo(name = "size") var size: Int,
    @ColumnInfo(name = "file_state") var downloadedState: FileState,
    @ColumnInfo(name = "uploaded_name") var uploadedName: String
)
