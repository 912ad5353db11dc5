/*
 * Room DAO for favourite_meeting_table, where rows are found by userId and roomLink. It upserts,
 * updates the name, role or timestamp, deletes, and streams one user's favourites as a Flow.
 */
package com.adobe.connect.android.platform.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.adobe.connect.android.platform.model.FavouriteMeetingEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DaoFavouriteMeetingEntity {
    /**
     * Matches on roomLink alone, so the new name reaches every user's favourite for that link.
     */
    @Query("UPDATE favourite_meeting_table SET roomName = :roomName WHERE roomLink = :roomLink")
    fun updateFavouriteRoomName(roomLink: String, roomName: String)

    @Query("UPDATE favourite_meeting_table SET userRole = :userRole WHERE userId = :userId AND roomLink = :roomLink")
    fun updateFavoriteMeetingUserRole(userId: Int, roomLink: String, userRole: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFavouriteMeeting(favMeeting: FavouriteMeetingEntity)

    /**
     * Returns null when the user has not favourited that link.
     */
    @Query("SELECT * FROM favourite_meeting_table WHERE userId = :userId AND roomLink = :roomLink")
    fun getFavMeetingByUserAndLink(userId: Int, roomLink: String): FavouriteMeetingEntity?

    @Query("SELECT * FROM favourite_meeting_table WHERE userId = :userId ORDER BY createdAt DESC")
    fun getFavMeetingsByUserId(userId: Int): Flow<List<FavouriteMeetingEntity>>

    /**
     * Returns the number of rows changed; 0 means no favourite exists for that user and link.
     */
    @Query("UPDATE favourite_meeting_table SET createdAt = :timestamp WHERE userId = :userId AND roomLink = :roomLink")
    fun updateFavouriteRoom(userId: Int, roomLink: String, timestamp: Long) : Int

    @Query("DELETE FROM favourite_meeting_table WHERE userId = :userId AND roomLink = :roomLink")
    suspend fun deleteFavMeeting(userId: Int, roomLink: String)
}
