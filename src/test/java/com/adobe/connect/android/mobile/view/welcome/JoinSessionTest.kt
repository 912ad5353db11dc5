package com.adobe.connect.android.mobile.view.welcome

import android.Manifest
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.ScreenDriver
import com.adobe.connect.android.mobile.view.ServerTest
import com.adobe.connect.android.mobile.view.audio.AudioSetupActivity
import com.adobe.connect.android.mobile.view.greenscreen.GreenScreenActivity
import com.adobe.connect.android.mobile.view.login.LoginActivity
import com.adobe.connect.android.model.impl.factory.ModelFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties

/**
 * Joining a session by the room's address, as a guest and as an attendee, against the meeting
 * server's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class JoinSessionTest : ServerTest() {
    private val screens = ScreenDriver()

    @After
    fun tearDown() {
        screens.finishAll()
        ModelFactory.getInstance().clearCache()
    }

    private fun openRoom(path: String) {
        screens.openRoom(server.roomUrl(path))
    }

    @Test
    fun guestJoinsRoomByLinkAndWaitsToBeLetIn() {
        openRoom("weekly")
        screens.awaitText("Weekly review")
        screens.type("name_input", "Gus Guest")
        screens.tap("continue_button")
        screens.awaitScreen<GreenScreenActivity>()
        screens.awaitText("Please wait, the host will let you in.")
    }

    @Test
    fun guestNameLongerThanSixtyCharactersIsRefused() {
        openRoom("weekly")
        screens.type("name_input", "G".repeat(61))
        screens.tap("continue_button")
        screens.awaitText("The name is too long")
        assertTrue(screens.activity is LoginActivity)
    }

    @Test
    fun attendeeSignsInWithEmailAndPassword() {
        openRoom("weekly")
        screens.tap("join_as_registered_user")
        screens.type("email_input", "val@example.test")
        screens.type("password_input", "val-pass")
        screens.tap("sign_in_button")
        // A registered user is let in at once; with no audio conference in the room, the audio set-up
        // goes on to the meeting by itself.
        screens.await("the meeting") { screens.stoppedAt != null }
        assertEquals("Weekly review", screens.stoppedAt!!.getStringExtra("roomName"))
    }

    @Test
    fun attendeeSignsInThenGivesThePasscode() {
        // The board room lets no guests in: the visitor signs in first, then is asked for the passcode.
        openRoom("board")
        screens.type("email_input", "val@example.test")
        screens.type("password_input", "val-pass")
        screens.tap("sign_in_button")
        screens.type("passCodeInput", "4242")
        screens.tap("okButton")
        screens.awaitScreen<GreenScreenActivity>()
    }

    @Test
    fun aRoomOnANewerServerAsksForTheAppUpdate() {
        // The update feed asks app 4.3 of servers from 13.0; the stand-in answers as 13.0.0 under this name.
        screens.launch(WelcomeActivity.newIntent(screens.app, startDestination = WelcomeScreenStartDestination.JOIN_SESSION))
        screens.type("session_link_input_text", "https://next.example.test/weekly/")
        screens.tap("button_continue")
        screens.awaitText(screens.app.getString(R.string.server_select_update_message))
    }

    @Test
    fun guestChoosesInternetAudio() {
        // A room that offers internet and phone audio, as a device's debug properties make it.
        listOf("voip", "dial_in", "dial_out").forEach { ShadowSystemProperties.override("debug.com.adobe.connect.option.$it", "true") }
        shadowOf(screens.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openRoom("open-house")
        screens.type("name_input", "Gus Guest")
        screens.tap("continue_button")
        screens.awaitScreen<AudioSetupActivity>()
        screens.awaitText("Use phone audio")
        screens.tap("Use internet audio")
        screens.await("the meeting") { screens.stoppedAt != null }
    }
}
