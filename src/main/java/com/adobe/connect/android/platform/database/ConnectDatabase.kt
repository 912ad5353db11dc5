/*
 * Defines the app's single Room database: nine entity tables at schema version 5, built once by
 * getInstance under a lock and shared by every caller. The password becomes key bytes for
 * CustomSupportFactory, which the builder uses to open the file. Registered migrations step
 * versions 2 to 3, 3 to 4 and 4 to 5. Any other starting version is dropped and recreated.
 */
package com.adobe.connect.android.platform.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.adobe.connect.android.platform.DownloadedFilesRoom
import com.adobe.connect.android.platform.model.CalendarEntity
import com.adobe.connect.android.platform.model.FavouriteMeetingEntity
import com.adobe.connect.android.platform.model.MeetingFields
import com.adobe.connect.android.platform.model.MeetingRoomSession
import com.adobe.connect.android.platform.model.OrganizationEntity
import com.adobe.connect.android.platform.model.RecentMeetingEntity
import com.adobe.connect.android.platform.model.UserEntity
import com.adobe.connect.android.platform.model.UserSessionEntity
import com.adobe.connect.common.util.TimberJ
import net.sqlcipher.database.SQLiteDatabase

/**
 * Changing an entity without raising version makes Room's schema check fail on open; raising it
 * without a matching migration triggers the destructive fallback.
 */
@Database(
    entities = [
        // Meeting Fields Table
        MeetingFields::class,

        // Downloaded Files Table
        DownloadedFilesRoom::class,

        // Meeting Room Session Table
        MeetingRoomSession::class,

        // New Tables
        OrganizationEntity::class,
        UserEntity::class,
        UserSessionEntity::class,
        RecentMeetingEntity::class,
        FavouriteMeetingEntity::class,
        CalendarEntity::class
    ],
    version = 5,
    exportSchema = true,
    autoMigrations = []
)
abstract class ConnectDatabase : RoomDatabase() {

    abstract fun daoMeetingFields(): DaoMeetingFields
    abstract fun daoFilesDownloaded(): DaoDownloadedFiles
    abstract fun daoMeetingRoomSession(): DaoMeetingRoomSession

    //New Version DAOs
    abstract fun getUserSessionEntityDao(): DaoUserSessionEntity
    abstract fun getRecentMeetingEntityDao(): DaoRecentMeetingEntity
    abstract fun getUserEntityDao(): DaoUserEntity
    abstract fun getOrganizationEntityDao(): DaoOrganizationEntity
    abstract fun getCalendarEntityDao(): DaoCalendarEntity
    abstract fun getFavouriteMeetingEntityDao(): DaoFavouriteMeetingEntity


    companion object {

        // Declare Migration Object so as to use it by database Builder
        @JvmField
        val MIGRATION_2_3 = Migration2To3()
        @JvmField
        val MIGRATION_3_4 = Migration3To4()
        /**
         * The three steps chain a version 2, 3 or 4 file up to 5; a version 1 file has no path and
         * is wiped.
         */
        @JvmField
        val MIGRATION_4_5 = Migration4To5()

        /**
         * Read and written only inside the synchronized getInstance, so that lock orders every
         * access.
         */
        private var instance: ConnectDatabase? = null

        /**
         * Context and password matter only on the first call; later calls get the cached instance
         * even if they pass a different password.
         */
        @Synchronized
        fun getInstance(context: Context, password: String): ConnectDatabase {
            if (instance == null) {
                instance = newInstance(
                    context.applicationContext,
                    password
                )
            }
            return instance!!
        }

        /**
         * build() does not open the file; keying and migrations run on the first query, so errors
         * from them surface there rather than in this method.
         */
        private fun newInstance(context: Context, password: String): ConnectDatabase {
            return try {
                TimberJ.i("ConnectDataBase", "Database new instance creation starts")
                Room
                    .databaseBuilder(
                        context,
                        ConnectDatabase::class.java,
                        "$DATABASE_NAME"
                    )
                    .openHelperFactory(newFactory(password))
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .fallbackToDestructiveMigration()
                    .build()
            } catch (e: Exception) {
                // Reached only if the first builder throws. This builder opens the database through
                // the same factory and key, so it is never opened without the key.
                TimberJ.i("ConnectDataBase", "Trying Different Approach for Connecting DataBase")
                Room
                    .databaseBuilder(
                        context,
                        ConnectDatabase::class.java,
                        "$DATABASE_NAME"
                    )
                    .openHelperFactory(newFactory(password))
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .fallbackToDestructiveMigration()
                    .build()
            }
        }

        /**
         * Changing this name opens a new, empty database file and leaves the old one unused.
         */
        private const val DATABASE_NAME = "adobe-connect-database"

        /**
         * SQLCipher's getBytes turns the password characters into the byte key handed to
         * CustomSupportFactory.
         */
        private fun newFactory(password: String): CustomSupportFactory {
            val cs: CharArray = password.toCharArray()
            val bytes = SQLiteDatabase.getBytes(cs)
            return CustomSupportFactory(bytes)
        }
    }
}
