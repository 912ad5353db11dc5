/*
 * Room DAO for per-user, per-organization meeting history, streamed newest first as a Flow, with
 * single and bulk upserts, targeted updates and a transactional replace.
 */
package com.adobe.connect.android.platform.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.adobe.connect.android.platform.model.RecentMeetingEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DaoRecentMeetingEntity {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecentMeeting(recentMeeting: RecentMeetingEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecentMeetingList(recentMeeting: List<RecentMeetingEntity>)

    @Query("SELECT * FROM recent_meeting_table WHERE userId = :userId AND orgId = :orgId ORDER BY timestamp DESC")
    fun getRecentMeetingsByUserIdAndOrgId(userId: Int, orgId: Int): Flow<List<RecentMeetingEntity>>

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM recent_meeting_table WHERE userId = :userId AND orgId = :orgId AND roomLink = :roomLink")
    fun ifRecentMeetingExistByUserIdAndOrgId(userId: Int, orgId: Int, roomLink: String): RecentMeetingEntity?

    @Query("UPDATE recent_meeting_table SET roomName = :roomName WHERE roomLink = :roomLink")
    fun updateRecentMeetingName(roomLink: String, roomName: String)

    /**
     * Returns the count of rows changed: 0 when the user, org and link have no row.
     */
    @Query("UPDATE recent_meeting_table SET timestamp = :timestamp, isEnteredAsGuest = :isEnteredAsGuest, lastAccessed = :lastAccessedTime, userRole = :userRole WHERE userId = :userId AND orgId = :orgId AND roomLink = :roomLink")
    fun updateRecentMeeting(userId: Int, orgId: Int, roomLink: String, timestamp: Long, isEnteredAsGuest: Boolean, lastAccessedTime: String, userRole: String): Int

    /**
     * Filters by userId only, so it clears that user's rows in every organization.
     */
    @Query("DELETE FROM recent_meeting_table WHERE userId = :userId")
    fun deleteAllRecentMeetingByUserId(userId: Int)

    /**
     * Delete and insert share one transaction: if the insert fails, the delete is rolled back, and
     * Flow observers see one change rather than an empty list in between.
     */
    @Transaction
    fun replaceRecentMeetings(userId: Int, recentMeetings: List<RecentMeetingEntity>) {
        deleteAllRecentMeetingByUserId(userId)
        insertRecentMeetingList(recentMeetings)
    }
}
