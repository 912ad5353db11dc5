package com.adobe.connect.android.platform.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

/**
 * Runs on upgrade from schema 2 to 3: adds the session cookie table of the home screen.
 */
class Migration2To3 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `meeting_room_sessions_table` (`server_name` TEXT NOT NULL, `session_cookie` TEXT, PRIMARY KEY(`server_name`))")
        Timber.i("Database migrated from version 2 to version 3!")
    }
}
