/*
 * Exercises the organisation, user, session and meeting-room repositories against the database
 * that PlatformCore.createStorage opens, after the same start-up steps the app takes. Every test
 * starts from emptied tables. It creates an organisation and then a user, because later rows refer
 * to their ids. It then reads back through repositories and DAOs, taking the first emission of
 * Flow-returning queries with first().
 */
package com.adobe.connect.android.model

import android.app.Application
import com.adobe.connect.android.model.util.SessionsScreenUserRole
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.database.ConnectDatabase
import com.adobe.connect.android.platform.model.FavouriteMeetingEntity
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver
import com.adobe.connect.android.platform.util.DBQueryResult
import com.adobe.connect.common.data.MeetingModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.AndroidKeyStoreProvider
import kotlin.concurrent.thread

/**
 * The app's database, opened as the app opens it, through the repositories the screens use.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoriesTest {

    /**
     * Opened again in every setUp, and shared by all the repositories and DAOs that a test builds
     * from it.
     */
    private lateinit var db: ConnectDatabase

    @Before
    fun setUp() {
        // As the application starts: the device's key store, the audio output, then the platform.
        AndroidKeyStoreProvider.install()
        OutputDeviceReceiver.initOutputDevice(RuntimeEnvironment.getApplication(), false)
        PlatformCore.init(RuntimeEnvironment.getApplication())
        db = PlatformCore.createStorage()
        // The wipe runs on a separate thread, and join makes it finish before the test body
        // begins.
        thread { db.clearAllTables() }.join()
    }

    @Test
    fun userSessionRecentAndFavouriteRoundTrip() = runBlocking {
        val orgs = OrganizationRepository(db.getOrganizationEntityDao())
        val users = UserRepository(db.getUserEntityDao())
        val sessions = UserSessionRepository(db.getUserSessionEntityDao())
        // The room repository takes both the favourite and the recent DAOs; the room link ties
        // rows in the two tables together in the checks below.
        val rooms = MeetingRoomRepository.getInstance(db.getFavouriteMeetingEntityDao(), db.getRecentMeetingEntityDao())

        orgs.addOrgToDB("https://org.example.com", "Example", "12.1")
        // The id is nullable; !! fails the test at once if the insert left no row for that URL.
        val orgId = orgs.getOrgIdFromDBUsingOrgUrl("https://org.example.com")!!
        // An empty version leaves the stored "12.1" in place, as the next assertion expects; the
        // non-empty "12.2" replaces it.
        orgs.updateOrgAccountVersionForOrgId(orgId, "")
        assertEquals("12.1", orgs.getOrgAccountVersionForOrgId(orgId))
        orgs.updateOrgAccountVersionForOrgId(orgId, "12.2")
        assertEquals("12.2", orgs.getOrgAccountVersionForOrgId(orgId))

        // The last argument is null, yet profilePic reads back as an empty string rather than
        // null.
        users.insertUserToDB("ann@example.com", "Ann", orgId, null)
        val user = users.getUserFromDBWithLoginIdAndOrgId("ann@example.com", orgId)!!
        assertEquals("Ann", user.userName)
        assertEquals("", user.profilePic)
        // After the wipe, the Flow's current list must hold exactly this one user.
        assertEquals(listOf(user.userId), users.getAllUsersFromDB().first().map { it.userId })

        // Inserted with a null refresh token, which reads back as null until updateTokensForUser
        // sets both tokens.
        sessions.insertUserSessionToDB(user.userId, "token-1", null)
        assertEquals("token-1", sessions.getSessionTokenForUser(user.userId))
        assertNull(sessions.getRefreshTokenForUser(user.userId))
        // After the update, the session token lookup by "token-2" finds the same user.
        assertTrue(sessions.updateTokensForUser(user.userId, "token-2", "refresh") is DBQueryResult.Success)
        assertEquals(user.userId, sessions.getUserIdForSessionToken("token-2"))
        assertEquals("refresh", sessions.getRefreshTokenForUser(user.userId))

        // A room entered as a guest stays a guest room only while every entry is as a guest.
        val link = "https://org.example.com/room1/"
        // The last argument is the guest flag. Trace: the guest entry gives GUEST; the non-guest
        // entry turns the room into PARTICIPANT; the later guest entry leaves it PARTICIPANT.
        rooms.insertOrUpdateRecentMeetingInDB(link, "Room 1", user.userId, orgId, true)
        // The third argument is a host, and recent rooms are filtered by it: the same user and org
        // under another host return an empty list below.
        assertEquals(SessionsScreenUserRole.GUEST.value, rooms.getRecentMeetingsOfUser(user.userId, orgId, "org.example.com").first().single().userRole)
        rooms.insertOrUpdateRecentMeetingInDB(link, "Room 1", user.userId, orgId, false)
        rooms.insertOrUpdateRecentMeetingInDB(link, "Room 1", user.userId, orgId, true)
        val recent = rooms.getRecentMeetingsOfUser(user.userId, orgId, "org.example.com").first().single()
        assertEquals(SessionsScreenUserRole.PARTICIPANT.value, recent.userRole)
        assertFalse(recent.isFavourite)
        assertTrue(rooms.getRecentMeetingsOfUser(user.userId, orgId, "other.example.com").first().isEmpty())

        // The favourite keeps the role read from the recent entry, and marking it makes that
        // recent entry report isFavourite as well.
        rooms.markMeetingAsFavourite(MeetingModel(user.userId, link, "Room 1", 0L, false, null, recent.userRole))
        assertEquals(listOf(link), rooms.getFavouriteMeetingsOfUser(user.userId).first().map { it.roomLink })
        assertTrue(rooms.getRecentMeetingsOfUser(user.userId, orgId, "org.example.com").first().single().isFavourite)
        rooms.removeFromFavourites(user.userId, link)
        assertFalse(rooms.isMeetingMarkedFavourite(user.userId, link))

        // Deleting the user takes its sessions and rooms with it.
        rooms.markMeetingAsFavourite(MeetingModel(user.userId, link, "Room 1", 0L, false, null, recent.userRole))
        users.deleteUserFromDBById(user.userId)
        assertNull(sessions.getSessionTokenForUser(user.userId))
        assertTrue(rooms.getRecentMeetingsOfUser(user.userId, orgId, "org.example.com").first().isEmpty())
        assertTrue(rooms.getFavouriteMeetingsOfUser(user.userId).first().isEmpty())
    }

    @Test
    fun renamingAFavouriteChangesThatRoomOnly() = runBlocking {
        val orgs = OrganizationRepository(db.getOrganizationEntityDao())
        val users = UserRepository(db.getUserEntityDao())
        orgs.addOrgToDB("https://org.example.com", "Example", "12.1")
        val orgId = orgs.getOrgIdFromDBUsingOrgUrl("https://org.example.com")!!
        users.insertUserToDB("ann@example.com", "Ann", orgId, null)
        val userId = users.getUserFromDBWithLoginIdAndOrgId("ann@example.com", orgId)!!.userId
        val favourites = db.getFavouriteMeetingEntityDao()
        val team = "https://org.example.com/team/"
        val design = "https://org.example.com/team/design/"
        // The DAO writes run on a worker thread that is joined, as in setUp, so all four are done
        // before the Flow is read.
        thread {
            favourites.insertFavouriteMeeting(FavouriteMeetingEntity(userId = userId, roomName = "Team", roomLink = team, lastAccessedOn = 0L, userRole = SessionsScreenUserRole.PARTICIPANT.value))
            favourites.insertFavouriteMeeting(FavouriteMeetingEntity(userId = userId, roomName = "Design", roomLink = design, lastAccessedOn = 0L, userRole = SessionsScreenUserRole.PARTICIPANT.value))
            // The rename is keyed by link alone, while the role update takes both the user id and
            // the link.
            favourites.updateFavouriteRoomName(team, "Team room")
            favourites.updateFavoriteMeetingUserRole(userId, team, SessionsScreenUserRole.GUEST.value)
        }.join()

        // Keyed by roomLink; getValue throws if either link is missing.
        val saved = favourites.getFavMeetingsByUserId(userId).first().associateBy { it.roomLink }
        assertEquals("Team room" to SessionsScreenUserRole.GUEST.value, saved.getValue(team).let { it.roomName to it.userRole })
        assertEquals("Design" to SessionsScreenUserRole.PARTICIPANT.value, saved.getValue(design).let { it.roomName to it.userRole })
    }
}
