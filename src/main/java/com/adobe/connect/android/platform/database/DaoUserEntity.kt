/*
 * Room DAO for user_table: a suspend upsert, lookups by userId or by loginId within an org, a name
 * update and a delete, plus reading all users either once or as a live Flow.
 */
package com.adobe.connect.android.platform.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.adobe.connect.android.platform.model.UserEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DaoUserEntity {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: UserEntity)

    /**
     * The Flow emits the full table again after each change to user_table; getUsersList is a
     * one-time snapshot.
     */
    @Query("SELECT * FROM user_table")
    fun getUsers(): Flow<List<UserEntity>>

    @Query("SELECT * FROM user_table")
    suspend fun getUsersList(): List<UserEntity>

    @Query("SELECT * FROM user_table WHERE userId = :userId")
    suspend fun getUserById(userId: Int): UserEntity?

    @Query("UPDATE user_table SET userName = :userName WHERE userId = :userId")
    suspend fun updateUserName(userId: Int, userName: String): Int

    @Query("SELECT * FROM user_table WHERE loginId = :userLoginId AND orgId = :orgId LIMIT 1")
    suspend fun getUserByLoginIdAndOrgID(userLoginId: String, orgId: Int): UserEntity?

    @Query("DELETE FROM user_table WHERE userId = :userId")
    suspend fun deleteUserById(userId: Int)
}
