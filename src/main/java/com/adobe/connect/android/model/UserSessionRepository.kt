/*
 * Stores, looks up, updates and deletes user session and refresh tokens through the session DAO,
 * keyed by user id or by session token. Each method runs its DAO call on the IO dispatcher. Only
 * the token update turns a failure into a result value; every other method lets DAO exceptions
 * reach the caller.
 */
package com.adobe.connect.android.model

import com.adobe.connect.android.platform.database.DaoUserSessionEntity
import com.adobe.connect.android.platform.model.UserSessionEntity
import com.adobe.connect.android.platform.util.DBQueryResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserSessionRepository(private val userSessionDao: DaoUserSessionEntity) {

    suspend fun insertUserSessionToDB(userId: Int, sessionToken: String?, refreshToken: String?) {
        withContext(Dispatchers.IO) {
            // The entity id keeps its default value
            val userSession = UserSessionEntity(userId = userId, sessionToken = sessionToken.orEmpty(), refreshToken = refreshToken)
            userSessionDao.insertUserSession(userSession)
        }
    }

    suspend fun getSessionTokenForUser(userId: Int): String? {
        // Yields null when the DAO finds no session row for this user.
        return withContext(Dispatchers.IO) { userSessionDao.getUserSessionById(userId)?.sessionToken }
    }

    suspend fun deleteUserSession(userId: Int) {
        withContext(Dispatchers.IO) { userSessionDao.deleteUserSessionById(userId) }
    }

    suspend fun deleteUserSessionByToken(sessionToken: String?) {
        withContext(Dispatchers.IO) {
            userSessionDao.deleteUserSessionByToken(sessionToken)
        }
    }

    suspend fun getUserIdForSessionToken(sessionToken: String?): Int? {
        return withContext(Dispatchers.IO) {
            userSessionDao.getUserFromSessionToken(sessionToken)?.userId
        }
    }

    suspend fun updateTokensForUser(userId: Int, sessionToken: String?, refreshToken: String?): DBQueryResult<Boolean> {
        return try {
            withContext(Dispatchers.IO) { userSessionDao.updateTokensForUser(userId, sessionToken, refreshToken) }
            // Success means only that the DAO call returned without throwing; the DAO's own return
            // value is ignored.
            DBQueryResult.Success(true)
        } catch (e: Exception) {
            DBQueryResult.Error(e)
        }
    }

    suspend fun getRefreshTokenForUser(userId: Int): String? {
        return withContext(Dispatchers.IO) { userSessionDao.getUserSessionById(userId)?.refreshToken }
    }
}
