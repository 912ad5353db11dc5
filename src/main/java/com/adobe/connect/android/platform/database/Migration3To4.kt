/*
 * Creates files_downloaded_table, if absent, when moving the database from version 3 to 4.
 */
package com.adobe.connect.android.platform.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

class Migration3To4 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS leaves an existing table as it is, so running over a file that already has
        // the table does not fail.
        database.execSQL("CREATE TABLE IF NOT EXISTS `files_downloaded_table` (`id` INTEGER NOT NULL, `meeting_id` TEXT NOT NULL, `file_name` TEXT NOT NULL, `download_url` TEXT NOT NULL, `size` INTEGER NOT NULL, `file_state` TEXT NOT NULL, PRIMARY KEY(`id`))")
        Timber.i("Database migrated from version 3 to version 4!")
    }
}
