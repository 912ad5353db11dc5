package com.adobe.connect.android.platform.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

/**
 * Runs on upgrade from schema 4 to 5: adds the uploaded name of downloaded files.
 */
class Migration4To5 : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `files_downloaded_table` ADD COLUMN `uploaded_name` TEXT NOT NULL DEFAULT ''")
        Timber.i("Database migrated from version 4 to version 5!")
    }
}
