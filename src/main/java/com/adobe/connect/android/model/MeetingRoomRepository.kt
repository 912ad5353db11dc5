/*
 * Stores a user's recent and favourite meeting rooms through two DAOs and fetches recent meetings
 * from the server through the login model. Writes switch to the IO dispatcher. Reads return the
 * DAOs' flows, mapped into MeetingModel. Recording a room visit updates the recent row and also
 * brings the matching favourite's role into line. Two in-memory flows pass UI events between
 * screens: rooms removed from the favourites tab and the current search query.
 */
package com.adobe.connect.android.model

import com.adobe.connect.android.model.callbacks.LoginModelCallbacks
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.ILoginModel
import com.adobe.connect.android.model.util.SessionsScreenUserRole
import com.adobe.connect.android.platform.database.DaoFavouriteMeetingEntity
import com.adobe.connect.android.platform.database.DaoRecentMeetingEntity
import com.adobe.connect.android.platform.model.FavouriteMeetingEntity
import com.adobe.connect.android.platform.model.RecentMeetingEntity
import com.adobe.connect.common.data.MeetingModel
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

/**
 * The constructor is private, so instances come only from getInstance, which supplies the login
 * model from ModelFactory.
 */
class MeetingRoomRepository private constructor(
    private val daoFavMeeting: DaoFavouriteMeetingEntity,
    private val daoRecentMeeting: DaoRecentMeetingEntity,
    private val loginModel: ILoginModel,
) {

    companion object {

        /**
         * Volatile makes the write inside the lock visible to threads that read INSTANCE without
         * taking the lock.
         */
        @Volatile
        private var INSTANCE: MeetingRoomRepository? = null

        fun getInstance(
            daoFavMeeting: DaoFavouriteMeetingEntity,
            daoRecentMeeting: DaoRecentMeetingEntity
        ): MeetingRoomRepository {
            // Double-checked locking: the second null check inside the lock stops two racing
            // callers from each building an instance. After the first call, the DAOs passed in are
            // ignored.
            return INSTANCE ?: run {
                synchronized(this) {
                    INSTANCE ?: MeetingRoomRepository(
                        daoFavMeeting,
                        daoRecentMeeting,
                        ModelFactory.getInstance().loginModel
                    )
                        .also { INSTANCE = it }
                }
            }
        }
    }

    /**
     * The result reaches the caller through the callback, not a return value. This method only
     * moves the request onto the IO dispatcher.
     */
    suspend fun recentMeetingsOfUser(
        token: String,
        orgUrl: String,
        callback: LoginModelCallbacks.RecentMeetingsCallback
    ) {
        withContext(Dispatchers.IO) {
            // The login model takes orgUrl before token, the reverse of this method's parameter
            // order.
            loginModel.getRecentMeetingData(orgUrl, token, callback)
        }
    }

    /**
     * Copies server meetings into local rows. Every row is stored with enteredAsGuest false,
     * whatever role the server reports.
     */
    suspend fun updateRecentMeetingsInDBForUser(
        orgId: Int, userId: Int,
        meeting: List<MeetingModel>
    ) {
        withContext(Dispatchers.IO) {
            val recentMeetingEntity = meeting.map {
                RecentMeetingEntity(
                    userId = userId,
                    orgId = orgId,
                    roomName = it.roomName,
                    roomLink = it.roomLink,
                    enteredAsGuest = false,
                    lastAccessedOn = it.lastAccessedOn,
                    lastAccessedTime = it.lastAccessedTime,
                    userRole = it.userRole
                )
            }
            // Hands the whole list to the DAO keyed by userId alone, so orgId lives only inside
            // the entities.
            daoRecentMeeting.replaceRecentMeetings(userId, recentMeetingEntity)
        }
    }

    /**
     * Records a visit to a room. A new room gets a row with the current time and a GUEST or
     * PARTICIPANT role. An existing row has its time, guest flag and role updated, and the
     * favourite's role is kept in step.
     */
    suspend fun insertOrUpdateRecentMeetingInDB(
        roomLink: String, roomName: String, userId: Int,
        orgId: Int, enteredAsGuest: Boolean
    ) {
        withContext(Dispatchers.IO) {
            val recentMeetingEntity =
                getRecentMeetingIfExists(roomLink, userId, orgId)
            if (recentMeetingEntity == null) {
                daoRecentMeeting.insertRecentMeeting(
                    RecentMeetingEntity(
                        userId = userId,
                        orgId = orgId,
                        roomName = roomName,
                        roomLink = roomLink,
                        enteredAsGuest = enteredAsGuest,
                        lastAccessedOn = System.currentTimeMillis(),
                        lastAccessedTime = OffsetDateTime.now().format(
                            DateTimeFormatter.ISO_OFFSET_DATE_TIME
                        ),
                        userRole = if (enteredAsGuest) SessionsScreenUserRole.GUEST.value
                        else SessionsScreenUserRole.PARTICIPANT.value
                    )
                )
            } else {
                // A room stays marked as guest only while it keeps being entered as guest
                val updatedEnteredAsGuest = if (recentMeetingEntity.enteredAsGuest) enteredAsGuest else false
                // The role follows the same rule as the guest flag. For example, a row saved as
                // guest and now entered with enteredAsGuest false becomes PARTICIPANT. A row saved
                // as non-guest stays PARTICIPANT even on a later guest entry.
                daoRecentMeeting.updateRecentMeeting(
                    userId,
                    orgId,
                    roomLink,
                    System.currentTimeMillis(),
                    updatedEnteredAsGuest,
                    OffsetDateTime.now().format(
                        DateTimeFormatter.ISO_OFFSET_DATE_TIME
                    ),
                    if (recentMeetingEntity.enteredAsGuest) {
                        if (enteredAsGuest) SessionsScreenUserRole.GUEST.value
                        else SessionsScreenUserRole.PARTICIPANT.value
                    } else SessionsScreenUserRole.PARTICIPANT.value
                )

                // Recomputes the same role for the favourites table so both tables agree after the
                // visit.
                val updateFavMeetingUserRole = if (recentMeetingEntity.enteredAsGuest) {
                    if (enteredAsGuest) SessionsScreenUserRole.GUEST.value
                    else SessionsScreenUserRole.PARTICIPANT.value
                } else SessionsScreenUserRole.PARTICIPANT.value

                // The favourite is matched by user and link only, not by organisation.
                updateFavoriteMeetingUserRole(userId, roomLink, updateFavMeetingUserRole)
            }
        }
    }

    /**
     * Returns null when no recent row matches this user, organisation and link.
     */
    private suspend fun getRecentMeetingIfExists(roomLink: String, userId: Int, orgId: Int) =
        withContext(Dispatchers.IO) {
            daoRecentMeeting.ifRecentMeetingExistByUserIdAndOrgId(userId, orgId, roomLink)
        }

    fun getRecentMeetingsOfUser(
        userId: Int, orgId: Int,
        orgName: String
    ): Flow<List<MeetingModel>> {
        // Keeps only rooms whose link contains orgName, ignoring case. For example, orgName "acme"
        // keeps a link containing "ACME.example". Each remaining room runs a separate favourite
        // lookup every time the DAO emits.
        return daoRecentMeeting.getRecentMeetingsByUserIdAndOrgId(userId, orgId).map { list ->
             list.filter { it.roomLink.contains(orgName, true) }
                .map {
                    MeetingModel(
                        userId,
                        it.roomLink,
                        it.roomName,
                        it.lastAccessedOn,
                        isMeetingMarkedFavourite(userId, it.roomLink),
                        it.lastAccessedTime,
                        it.userRole
                    )
                }
        }
    }

    /**
     * Every entry is marked favourite. lastAccessedTime is null because favourite rows carry only
     * the millisecond timestamp.
     */
    fun getFavouriteMeetingsOfUser(
        userId: Int
    ): Flow<List<MeetingModel>> {
        return daoFavMeeting.getFavMeetingsByUserId(userId).map { list ->
            list.map {
                MeetingModel(
                    it.userId,
                    it.roomLink,
                    it.roomName,
                    it.lastAccessedOn,
                    true,
                    null,
                    it.userRole
                )
            }
        }
    }

    /**
     * Sets the favourite's access time to the current epoch milliseconds.
     */
    suspend fun updateFavoriteRoomAccessTime(userId: Int, roomLink: String) {
        withContext(Dispatchers.IO) {
            daoFavMeeting.updateFavouriteRoom(
                userId,
                roomLink,
                System.currentTimeMillis()
            )
        }
    }

    /**
     * Renames by link alone, so matching favourites of every user change.
     */
    suspend fun updateFavoriteMeetingName(roomLink: String, roomName: String) {
        withContext(Dispatchers.IO) {
            daoFavMeeting.updateFavouriteRoomName(roomLink, roomName)
        }
    }

    suspend fun updateFavoriteMeetingUserRole(userId: Int, roomLink: String, userRole: String) {
        withContext(Dispatchers.IO) {
            daoFavMeeting.updateFavoriteMeetingUserRole(userId, roomLink, userRole)
        }
    }

    /**
     * Like the favourite rename, this matches rows by link for every user.
     */
    suspend fun updateRecentMeetingName(roomLink: String, roomName: String) {
        withContext(Dispatchers.IO) { daoRecentMeeting.updateRecentMeetingName(roomLink, roomName) }
    }

    /**
     * Stores the current time as lastAccessedOn instead of the model's own value.
     */
    suspend fun markMeetingAsFavourite(meetingModel: MeetingModel) {
        withContext(Dispatchers.IO) {
            daoFavMeeting.insertFavouriteMeeting(
                FavouriteMeetingEntity(
                    userId = meetingModel.userId,
                    roomName = meetingModel.roomName,
                    roomLink = meetingModel.roomLink,
                    lastAccessedOn = System.currentTimeMillis(),
                    userRole = meetingModel.userRole
                )
            )
        }
    }

    suspend fun removeFromFavourites(userId: Int, roomLink: String) {
        withContext(Dispatchers.IO) { daoFavMeeting.deleteFavMeeting(userId, roomLink) }
    }

    /**
     * True exactly when a favourite row exists for this user and link.
     */
    suspend fun isMeetingMarkedFavourite(userId: Int, roomLink: String): Boolean {
        return withContext(Dispatchers.IO) {
            val favoriteMeetingEntity = daoFavMeeting.getFavMeetingByUserAndLink(userId, roomLink)
            return@withContext favoriteMeetingEntity != null
        }
    }

    /**
     * With no replay or buffer, emit waits for active collectors to take the value. If nothing is
     * collecting, the event is dropped.
     */
    private val _meetingUnmarkedFromFavTabNotifier = MutableSharedFlow<MeetingModel>()

    suspend fun notifyMeetingUnmarkedFromFavTab(meetingModel: MeetingModel) {
        _meetingUnmarkedFromFavTabNotifier.emit(meetingModel)
    }

    /**
     * Exposed read-only so only this class can emit.
     */
    val meetingUnmarkedFromFavTabNotifier: SharedFlow<MeetingModel>
        get() = _meetingUnmarkedFromFavTabNotifier.asSharedFlow()

    /**
     * Starts as null. A StateFlow skips a new value equal to the current one, so repeating the
     * same query does not notify collectors again.
     */
    private val _searchBarState = MutableStateFlow<String?>(null)
    val searchBarState: StateFlow<String?>
        get() = _searchBarState.asStateFlow()

    /**
     * On a MutableStateFlow, emit just sets the value and never suspends.
     */
    suspend fun updateSearchbarState(searchQuery: String?) {
        _searchBarState.emit(searchQuery)
    }
}
