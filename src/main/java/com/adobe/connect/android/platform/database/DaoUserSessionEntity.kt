/*
 * Room DAO for user_session_table, which holds session and refresh tokens per userId. All methods
 * are suspend and find rows by userId or sessionToken.
 */
package com.adobe.connect.android.platform.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.adobe.connect.android.platform.model.UserSessionEntity

@Dao
interface DaoUserSessionEntity {
    /**
     * Has no conflict strategy, so Room's default ABORT makes a clashing key throw instead of
     * replacing the row.
     */
    @Insert
    suspend fun insertUserSession(userSession: UserSessionEntity)

    @Query("SELECT * FROM user_session_table")
    suspend fun getAllSessions(): List<UserSessionEntity>

    /**
     * A null token matches nothing, because SQL's = NULL is never true; the same holds for
     * deleteUserSessionByToken.
     */
    @Query("SELECT * FROM user_session_table WHERE sessionToken = :sessionToken")
    suspend fun getUserFromSessionToken(sessionToken: String?): UserSessionEntity?

    @Query("SELECT * FROM user_session_table WHERE userId = :userId")
    suspend fun getUserSessionById(userId: Int): UserSessionEntity?

    @Query("UPDATE user_session_table SET sessionToken = :sessionToken, refreshToken = :refreshToken WHERE userId = :userId")
    suspend fun updateTokensForUser(userId: Int, sessionToken: String?, refreshToken: String?)

    @Query("DELETE FROM user_session_table WHERE userId = :userId")
    suspend fun deleteUserSessionById(userId: Int)

    @Query("DELETE FROM user_session_table WHERE sessionToken = :sessionToken ")
    suspend fun deleteUserSessionByToken(sessionToken: String?)
}
