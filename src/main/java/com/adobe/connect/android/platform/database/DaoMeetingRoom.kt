/*
 * Declares Room queries for two parallel room lists, recents and favourites. Each list has the
 * same set of operations: read, insert, timestamp update, rename, single delete and clear all.
 * Reads return LiveData, which Room refreshes when the underlying tables change.
 */
package com.adobe.connect.android.platform.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.adobe.connect.android.platform.model.MeetingRoom
import com.adobe.connect.android.platform.model.MeetingRoomFavourite
import com.adobe.connect.android.platform.model.MeetingRoomRecent

/**
 * DAO for all meeting rooms
 */
@Dao
interface DaoMeetingRoom {

    // Functions on Recents
    @Transaction
    @Query(RECENTS)
    fun getRecents(): LiveData<List<MeetingRoom>>

    /**
     * REPLACE means that inserting a room whose key already exists overwrites the stored row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRoomInRecents(room: MeetingRoomRecent)

    /**
     * Room returns the number of rows changed, so 0 means the query matched no row.
     */
    @Query(UPDATE_RECENTS_TIMESTAMP)
    fun updateRecentRoom(roomId: Long, timestamp: Long): Int

    @Query(DELETE_RECENT_ROOM)
    fun deleteRoomFromRecents(roomId: Long)

    @Query(DELETE_ALL_RECENTS)
    fun deleteAllRecents()

    @Query(UPDATE_RECENTS_ROOM_NAME)
    fun updateRecentRoomName(roomId: Long, roomName: String)

    // Functions on Favourites
    @Transaction
    @Query(FAVOURITES)
    fun getFavourites(): LiveData<List<MeetingRoom>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRoomInFavourites(room: MeetingRoomFavourite)

    /**
     * Returns the changed row count, the same way updateRecentRoom does.
     */
    @Query(UPDATE_FAVOURITES_TIMESTAMP)
    fun updateFavouriteRoom(roomId: Long, timestamp: Long): Int

    @Query(DELETE_FAVOURITE_ROOM)
    fun deleteRoomFromFavourites(roomId: Long)

    @Query(DELETE_ALL_FAVOURITES)
    fun deleteAllFavourites()

    @Query(UPDATE_FAVOURITES_ROOM_NAME)
    fun updateFavouriteRoomName(roomId: Long, roomName: String)
}
