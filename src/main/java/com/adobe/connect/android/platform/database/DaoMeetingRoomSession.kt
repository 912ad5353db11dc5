/*
 * Room DAO for meetings_home_screen_session: a REPLACE insert, whole-table reads as LiveData or as
 * a blocking list, and a delete that clears the table.
 */
package com.adobe.connect.android.platform.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.adobe.connect.android.platform.model.MeetingRoomSession

@Dao
interface DaoMeetingRoomSession {
    @Query("SELECT * FROM meetings_home_screen_session")
    fun getAllMeetingRoomSessions(): LiveData<List<MeetingRoomSession>>

    @Query("SELECT * FROM meetings_home_screen_session")
    fun getAllMeetingRoomSessionsList(): List<MeetingRoomSession>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMeetingRoomSession(meetingRoomSession: MeetingRoomSession)

    /**
     * Has no WHERE clause, so every stored session row is removed.
     */
    @Query("DELETE FROM meetings_home_screen_session")
    fun deleteAllSessionCookies()
}
