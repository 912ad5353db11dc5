/*
 * Lets callers read and write locally stored users through the DAO, running each one-shot call on
 * the IO dispatcher and converting stored entities to User with toUser. Writes take plain fields
 * and build a UserEntity. Reads return either User values or raw entities. The only non-suspending
 * read returns a Flow that is mapped on each emission.
 */
package com.adobe.connect.android.model

import com.adobe.connect.android.platform.database.DaoUserEntity
import com.adobe.connect.android.platform.model.UserEntity
import com.adobe.connect.android.platform.util.toUser
import com.adobe.connect.common.data.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class UserRepository(private val userDao: DaoUserEntity) {

    /**
     * A null profilePic is stored as an empty string, not null.
     */
    suspend fun insertUserToDB(userLoginId: String, userName: String, orgId: Int, profilePic: String?) {
        withContext(Dispatchers.IO) {
            userDao.insertUser(
                UserEntity(
                    userLoginId = userLoginId,
                    userName = userName,
                    orgId = orgId,
                    profilePic = profilePic.orEmpty()
                )
            )
        }
    }

    fun getAllUsersFromDB(): Flow<List<User>> {
        // There is no withContext here, so the mapping runs where the flow is collected.
        return userDao.getUsers().map { userList -> userList.map { it.toUser() } }
    }

    suspend fun getUserFromDBWithUserId(userId: Int): User? {
        return withContext(Dispatchers.IO) {
            // Returns null when no stored row has this id.
            userDao.getUserById(userId)?.toUser()
        }
    }

    suspend fun getUserFromDBWithLoginIdAndOrgId(userLoginId: String, orgId: Int): User? {
        return withContext(Dispatchers.IO) {
            userDao.getUserByLoginIdAndOrgID(userLoginId, orgId)?.toUser()
        }
    }

    suspend fun getAllUsersListFromDB(): List<UserEntity> {
        return withContext(Dispatchers.IO) {
            // A null result from the DAO becomes an empty list, so callers never receive null.
            userDao.getUsersList() ?: emptyList()
        }
    }

    suspend fun updateUserNameForUserId(userId: Int, userName: String) {
        withContext(Dispatchers.IO) {
            userDao.updateUserName(userId, userName)
        }
    }

    suspend fun deleteUserFromDBById(userId: Int) {
        withContext(Dispatchers.IO) {
            userDao.deleteUserById(userId)
        }
    }
}
