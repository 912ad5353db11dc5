/*
 * Drives the sign-in and home screen in Robolectric through ScreenDriver, against the server that
 * ServerTest provides. Before each test the host signs in through the organisation screen and then
 * the login screen, and the recent-meetings list must show; after each test every activity is
 * finished and the ModelFactory cache is cleared. Tests tap views found by id name or by text,
 * then wait for a screen, a view or a text to appear. Stored accounts, the search text and the
 * order of recent meetings outlast a single test, so some tests put state back or allow for it.
 */
package com.adobe.connect.android.mobile.view.newHomePage

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.ScreenDriver
import com.adobe.connect.android.mobile.view.ServerTest
import com.adobe.connect.android.mobile.view.accounts.SwitchAccountActivity
import com.adobe.connect.android.mobile.view.appSettings.AppSettingsActivity
import com.adobe.connect.android.mobile.view.homepage.SplashScreenActivity
import com.adobe.connect.android.mobile.view.login.LoginActivity
import com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule.CalendarAddBottomSheetDialogFragment
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.android.mobile.view.welcome.WelcomeScreenStartDestination
import com.adobe.connect.android.model.impl.factory.ModelFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The organisation sign-in and the home screen's jobs, against the meeting server's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : ServerTest() {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver.
     */
    private val screens = ScreenDriver()

    /**
     * Each step waits for the next activity before typing, so the text lands in that screen's
     * fields; organisation defaults to the server's base URL.
     */
    private fun signIn(login: String, password: String, organisation: String = server.baseUrl()) {
        screens.launch(WelcomeActivity.newIntent(screens.app, startDestination = WelcomeScreenStartDestination.ORG_SIGN_IN))
        screens.type("org_link_inputText", organisation)
        screens.tap("button_continue")
        screens.awaitScreen<LoginActivity>()
        screens.type("user_id_input", login)
        screens.type("password_input", password)
        screens.tap("sign_in_button")
        // A sign-in counts as done only once the home activity is in front.
        screens.awaitScreen<HomeActivity>()
    }

    @Before
    fun signInAsHost() {
        signIn("host@example.test", "host-pass")
        // Her recent meetings, newest first (which one that is depends on the tests before).
        screens.await("the recent meetings") { screens.find("list_item_room_name_id") != null }
    }

    @After
    fun tearDown() {
        screens.finishAll()
        ModelFactory.getInstance().clearCache()
    }

    @Test
    fun nextStartOpensTheHomeScreen() {
        // Only the activities end; the stored session stays, so the splash screen goes straight to
        // home with no sign-in.
        screens.finishAll()
        screens.launch(Intent(screens.app, SplashScreenActivity::class.java))
        screens.awaitScreen<HomeActivity>()
    }

    @Test
    fun forcedUpdateCoversTheHomeScreen() {
        // Signed in to the organisation of a newer server (13.0.0), for which the update feed asks a newer app: the
        // next start forces the update.
        signIn("host@example.test", "host-pass", "https://next.example.test/")
        // The sign-in to the newer server becomes the stored session that the splash screen reads
        // at the next start.
        screens.finishAll()
        screens.launch(Intent(screens.app, SplashScreenActivity::class.java))
        screens.awaitScreen<HomeActivity>()
        screens.awaitText(screens.app.getString(R.string.server_select_update_message))
        // A finger on Home's "Join session" lands on the update screen, which takes it.
        screens.touch(screens.find("join_session")!!)
        // The condition is met at once; the call only gives the driver a waiting pass before the
        // check below.
        screens.await("the touch") { true }
        // The join-session link field is missing, so the touch never reached Join session.
        assertNull(screens.find("session_link_input_text"))
    }

    @Test
    fun favouriteRoomIsListedUnderFavourites() {
        screens.tap("icon_favourite")
        screens.tap("Favorites")
        // Both must hold: the favourites list exists and the room's name is on screen.
        screens.await("the favourite room") { screens.find("fav_recycler_view") != null && screens.find("Weekly review") != null }
    }

    @Test
    fun searchKeepsTheMatchingRooms() {
        screens.type("search_edit_text", "board")
        // The check waits for the non-matching room to leave the list, then for the matching one
        // to show.
        screens.await("the search result") { screens.find("Weekly review") == null }
        screens.awaitText("Board meeting")
        // The search is kept for the whole process, as the box's text is; it is emptied for the next test.
        screens.type("search_edit_text", "")
        screens.awaitText("Weekly review")
    }

    @Test
    fun calendarAddedOnTheScheduleListsItsEvents() {
        screens.tap("fragment_schedule")
        screens.tap("add_calendar_button")
        // The bottom sheet sits in a child fragment manager of one of the home fragments, so the
        // lookup goes one level down; as a lambda it looks again each time it is called.
        val microsoft = {
            (screens.activity as HomeActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<CalendarAddBottomSheetDialogFragment>().firstOrNull()?.dialog?.findViewById<View>(R.id.microsoft_icon)
        }
        screens.await("the calendar choice") { microsoft() != null }
        microsoft()!!.performClick()
        // The sign-in page signs in the data's calendar account; its events of the day are listed, the one going on
        // now to be joined, the later one not yet.
        screens.await("the calendar's events") { screens.activity is HomeActivity && screens.find("Document review") != null }
        // The row that holds a join button also holds its event's link, so the link is read from
        // the button's parent.
        val link = { join: String -> (screens.find(join)!!.parent as View).findViewById<TextView>(R.id.eventLink).text.toString() }
        assertEquals("https://meet.example.test/weekly/", link("joinButtonBlue"))
        assertEquals("https://meet.example.test/documents/", link("joinButtonGrey"))
    }

    @Test
    fun signedOutAccountStaysOnTheWelcomeScreenToSignInAgain() {
        screens.tap("fragment_profile")
        screens.tap("signOut")
        screens.awaitScreen<WelcomeActivity>()
        // After sign-out no user is active in the shared preferences, yet the account stays listed
        // on the welcome screen.
        assertNull(com.adobe.connect.android.platform.PlatformCore
            .createStorage(com.adobe.connect.android.platform.localstorage.SharedPrefsRepository.SHARED_PREFERENCES_KEY)
            .activeLoggedInUser)
        screens.awaitText("Signed out")
        // Tapping the listed account opens the login screen with its login ID, so only the
        // password is typed.
        screens.tap("host@example.test")
        screens.awaitScreen<LoginActivity>()
        screens.type("password_input", "host-pass")
        screens.tap("sign_in_button")
        screens.awaitScreen<HomeActivity>()
    }

    @Test
    fun preferencesOpenFromTheProfile() {
        screens.tap("fragment_profile")
        screens.tap("prefButton")
        screens.awaitScreen<AppSettingsActivity>()
        screens.await("the preferences") { screens.find("sendUsageID") != null }
        screens.tap("cancelText")
        screens.awaitScreen<HomeActivity>()
    }

    @Test
    fun switchAccountSignsInTheOtherAccount() {
        screens.tap("fragment_profile")
        screens.tap("switchAccount")
        screens.awaitScreen<SwitchAccountActivity>()
        // A further account is added through the same organisation and login screens as the first
        // sign-in.
        screens.tap("SignIntoAnotherAccount")
        screens.awaitScreen<WelcomeActivity>()
        screens.type("org_link_inputText", server.baseUrl())
        screens.tap("button_continue")
        screens.awaitScreen<LoginActivity>()
        screens.type("user_id_input", "pat@example.test")
        screens.type("password_input", "pat-pass")
        screens.tap("sign_in_button")
        screens.awaitScreen<HomeActivity>()
        screens.tap("fragment_profile")
        screens.tap("switchAccount")
        screens.awaitScreen<SwitchAccountActivity>()
        // The other account is listed; choosing it signs it in again with its stored session.
        screens.tap("host@example.test")
        screens.awaitScreen<HomeActivity>()
        // The active user in storage is the host again, not the account signed in last.
        assertEquals("host@example.test", com.adobe.connect.android.platform.PlatformCore
            .createStorage(com.adobe.connect.android.platform.localstorage.SharedPrefsRepository.SHARED_PREFERENCES_KEY)
            .activeLoggedInUser?.userLoginId)
    }
}
