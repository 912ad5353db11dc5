/*
 * Room DAO for calendar_table: an upsert, plus suspend lookup and delete by userId.
 */
package com.adobe.connect.android.platform.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.adobe.connect.android.platform.model.CalendarEntity

@Dao
interface DaoCalendarEntity {
    /**
     * Blocking, unlike the others, so Room rejects it on the main thread because the builder does
     * not enable main-thread queries.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCalendar(calendarEntity: CalendarEntity)

    @Query("SELECT * FROM calendar_table WHERE userId = :userId")
    suspend fun getCalendarByUserId(userId: Int): CalendarEntity?

    @Query("DELETE FROM calendar_table WHERE userId = :userId")
    suspend fun deleteCalendarForUser(userId: Int)
}
