package com.adobe.connect.android.mobile.view.welcome

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.view.ScreenDriver
import com.adobe.connect.android.mobile.view.ServerTest
import com.adobe.connect.android.mobile.view.audio.AudioSetupActivity
import com.adobe.connect.android.mobile.view.audio.viewmodel.DialOutViewModel
import com.adobe.connect.android.mobile.view.eventsLobby.EventsLobbyActivity
import com.adobe.connect.android.mobile.view.greenscreen.GreenScreenActivity
import com.adobe.connect.android.mobile.view.joiningExperience.EntryScreenActivity
import com.adobe.connect.android.mobile.view.joiningExperience.data.EntryScreenPreferences
import com.adobe.connect.android.mobile.view.login.LoginActivity
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.manager.contract.descriptor.CountryCodes
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.DeviceCameras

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
        openRoom("voice")
        screens.awaitText("Voice")
        screens.type("name_input", "Gus Guest")
        screens.tap("continue_button")
        screens.awaitScreen<GreenScreenActivity>()
        screens.awaitText("Please wait, the host will let you in.")
        // The room's host, not in the room, lets knocking guests in after 5 s.
        screens.await("the meeting") { screens.stoppedAt != null }
    }

    @Test
    fun guestContinueStaysOffWhileTheLoginIsPending() {
        openRoom("weekly")
        screens.type("name_input", "Gus Guest")
        val continueButton = screens.find("continue_button")!!
        val progress = screens.activity.findViewById<View>(R.id.fullview_translucent_progress)
        screens.tap("continue_button")
        screens.await("the login in progress") { progress.visibility == View.VISIBLE }
        // A second tap would send the guest login again.
        assertFalse(continueButton.isEnabled)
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
        // The room is locked: it says why, and its host, not in the room, refuses the request to enter.
        screens.awaitText("The board meets in private today. Ask the chair to let you in.")
        screens.tap("action_button")
        screens.awaitText(screens.app.getString(R.string.notification_denied))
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
        // A room that offers internet and phone audio.
        shadowOf(screens.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openRoom("conference-call")
        screens.type("name_input", "Gus Guest")
        screens.tap("continue_button")
        screens.awaitScreen<AudioSetupActivity>()
        screens.awaitText("Use phone audio")
        screens.tap("Use internet audio")
        screens.await("the meeting") { screens.stoppedAt != null }
    }

    @Test
    fun guestReceivesACallFromTheRoom() {
        shadowOf(screens.app).grantPermissions(*Permissions.TELEPHONY_PERMISSIONS)
        openRoom("conference-call")
        screens.type("name_input", "Gus Guest")
        screens.tap("continue_button")
        screens.awaitScreen<AudioSetupActivity>()
        screens.tap("Use phone audio")
        val tray = ShadowDialog.getLatestDialog().findViewById<AdapterView<*>>(R.id.tray_list)
        tray.performItemClick(tray.adapter.getView(0, null, tray), 0, 0)
        screens.type("phone_input", "5550100")
        screens.tap("button_continue")
        // The room's bridge calls the number, which answers: the guest is in the meeting by phone.
        screens.await("the meeting") { screens.stoppedAt != null }
    }

    @Test
    fun dialOutOfAServerWithoutTheUsStartsAtItsFirstCountry() {
        // The device is in the US; the server offers calls to the UK and Germany only.
        val dialOut = DialOutViewModel()
        dialOut.init(listOf(CountryCodes("44", "GB", "GBR", "United Kingdom"), CountryCodes("49", "DE", "DEU", "Germany")))
        assertEquals("GB", dialOut.countryInfo.cca2)
    }

    @Test
    fun guestTurnsTheCameraOnOnTheEntryScreenAndEntersWithIt() {
        // The phone's cameras, which CameraX finds as it starts anew (a test before may have started it without them).
        DeviceCameras.install(screens.app)
        val shutdown = ProcessCameraProvider.shutdown()
        screens.await("CameraX stopped") { shutdown.isDone }
        screens.allowDevices()
        openRoom("studio")
        screens.type("name_input", "Gus Guest")
        screens.tap("continue_button")
        screens.awaitScreen<EntryScreenActivity>()
        screens.tap("camera_toggle")
        // The preview shows the front camera; the lens switch shows with both cameras there.
        screens.awaitText(screens.app.getString(R.string.entry_screen_preview_disclaimer))
        screens.await("the lens switch") { screens.find("lens_state") != null }
        screens.tap("button_continue")
        screens.await("the meeting") { screens.stoppedAt != null }
        val chosen = screens.stoppedAt!!.getParcelableExtra("entryScreenPreferences", EntryScreenPreferences::class.java)!!
        assertTrue(chosen.cameraToggle)
        assertEquals(CameraSelector.LENS_FACING_FRONT, chosen.selectedLensState)
    }

    @Test
    fun anEventLaunchedFromTheBrowserOpensTheEventsLobby() {
        // The event's page hands the guest's launch to the app, by the link that the browser opens.
        val page = (URL(server.roomUrl("launch-event") + "?launcher=true&guestName=Gus+Guest").openConnection() as HttpURLConnection)
            .apply { instanceFollowRedirects = false }
        screens.launch(Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))))
        screens.awaitScreen<EventsLobbyActivity>()
        screens.awaitText("Product launch")
    }
}
