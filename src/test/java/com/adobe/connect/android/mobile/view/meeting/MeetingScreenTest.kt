package com.adobe.connect.android.mobile.view.meeting

import android.Manifest
import android.view.View
import androidx.fragment.app.DialogFragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.ScreenDriver
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.Control
import com.adobe.connect.android.mobile.view.component.navigation.MeetingTabLayout
import com.adobe.connect.android.mobile.view.login.LoginActivity
import com.adobe.connect.android.mobile.view.meeting.fragment.setting.SettingsFragment
import com.adobe.connect.android.mobile.view.meeting.viewmodel.provider.MeetingViewModelProvider
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.android.mobile.view.welcome.WelcomeScreenStartDestination
import com.adobe.connect.android.mobile.util.currentFragment
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.common.data.GlobalMeetingParams
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.AndroidKeyStoreProvider
import standin.MeetingServer
import standin.ShadowRtmpJniBridge

/**
 * The meeting screen's jobs in the stand-in server's room "weekly", entered as an attendee the way
 * a user does: by the room's link and a sign-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRtmpJniBridge::class])
class MeetingScreenTest {
    private val screens = ScreenDriver()
    private val meeting get() = screens.activity as MeetingActivity
    private fun control(control: Control): View? = meeting.findViewById(control.ordinal)

    @Before
    fun enterMeeting() {
        // The user has allowed the meeting's use of Bluetooth, the microphone and the camera.
        shadowOf(screens.app).grantPermissions(
            *Permissions.BLUETOOTH_PERMISSIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
        )
        screens.launch(WelcomeActivity.newIntent(screens.app, startDestination = WelcomeScreenStartDestination.JOIN_SESSION))
        screens.type("session_link_input_text", server.roomUrl("weekly"))
        screens.tap("button_continue")
        screens.awaitScreen<LoginActivity>()
        screens.tap("join_as_registered_user")
        screens.type("email_input", "val@example.test")
        screens.type("password_input", "val-pass")
        screens.tap("sign_in_button")
        // The screens before the meeting hand over the meeting's start, which is played here.
        screens.await("the meeting's start") { screens.stoppedAt != null }
        screens.launch(screens.stoppedAt!!)
        screens.awaitScreen<MeetingActivity>()
    }

    @After
    fun tearDown() {
        screens.finishAll()
        ModelFactory.getInstance().clearCache()
    }

    @Test
    fun meetingOpensWithItsTitleControlsAndPodTabs() {
        screens.awaitText("Weekly review")
        screens.await("the controls") { control(Control.SPEAKER) != null && control(Control.SETTINGS) != null }
        val tabs = meeting.findViewById<MeetingTabLayout>(R.id.meeting_tabs)
        // The overview and one tab per pod kind of the room's layout.
        screens.await("the pod tabs") { tabs.tabCount > 5 }
    }

    @Test
    fun speakerControlMutesAndUnmutesTheRoom() {
        screens.await("the speaker control") { control(Control.SPEAKER) != null }
        val viewModel = MeetingViewModelProvider.viewModel(meeting)
        val before = viewModel.isSpeakerMuted
        control(Control.SPEAKER)!!.performClick()
        screens.await("the speaker switched") { viewModel.isSpeakerMuted != before }
        // The control is on (selected) while the room is heard.
        screens.await("the control shows it") { control(Control.SPEAKER)!!.isSelected == before }
    }

    @Test
    fun settingsControlOpensTheSettings() {
        screens.await("the settings control") { control(Control.SETTINGS) != null }
        control(Control.SETTINGS)!!.performClick()
        screens.await("the settings") { meeting.currentFragment() is SettingsFragment }
    }

    @Test
    fun backAsksToExitAndExitLeavesTheMeeting() {
        screens.await("the meeting screen") { meeting.currentFragment() != null }
        @Suppress("DEPRECATION") meeting.onBackPressed()
        screens.await("the exit dialog") { meeting.supportFragmentManager.findFragmentByTag("ExitDialog") != null }
        val dialog = meeting.supportFragmentManager.findFragmentByTag("ExitDialog") as DialogFragment
        val left = meeting
        dialog.dialog!!.findViewById<View>(R.id.confirm_exit_button).performClick()
        screens.await("the meeting left") { left.isFinishing && screens.activity !is MeetingActivity }
        assertFalse(GlobalMeetingParams.activeMeeting)
    }

    companion object {
        lateinit var server: MeetingServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            AndroidKeyStoreProvider.install()
            server = MeetingServer.start(MeetingServer.defaultDataFile())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
