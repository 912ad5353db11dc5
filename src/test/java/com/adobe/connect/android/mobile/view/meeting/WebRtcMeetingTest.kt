package com.adobe.connect.android.mobile.view.meeting

import android.app.Instrumentation
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.currentFragment
import com.adobe.connect.android.mobile.view.ScreenDriver
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.Control
import com.adobe.connect.android.mobile.view.component.navigation.InteractionController
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentNames
import com.adobe.connect.android.mobile.view.meeting.fragment.dockpanel.DockPanelFragment
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.common.devconsole.AppConfig
import kotlin.concurrent.thread
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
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
 * The jobs that only a WebRTC meeting offers, in the stand-in server's WebRTC room "town-hall" (its audio and
 * video go through the LiveSwitch stand-in, with the gateway that the server's CAS names), entered as a guest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRtmpJniBridge::class])
class WebRtcMeetingTest {
    private val screens = ScreenDriver()
    private val meeting get() = screens.activity as MeetingActivity
    private fun control(control: Control): View? = meeting.findViewById<InteractionController>(R.id.interaction_controller).getView(control)

    @Before
    fun allowDevices() {
        screens.allowDevices()
        // The device has picture-in-picture.
        shadowOf(screens.app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
    }

    private fun enterMeeting() {
        screens.openRoom(server.roomUrl("town-hall"))
        screens.type("name_input", "Gus Guest")
        screens.tap("continue_button")
        screens.startMeeting()
        assertTrue(AppConfig.getInstance().isWebRTCMeeting)
    }

    @After
    fun tearDown() {
        // The meeting's connection status manager submits its stats on a timer thread of its own, stopped with the test.
        ModelFactory.getInstance().modelContext?.managerRef?.connectionStatusManager?.let { manager ->
            (manager.javaClass.getDeclaredField("timer").apply { isAccessible = true }.get(manager) as java.util.Timer).cancel()
        }
        screens.finishAll()
        ModelFactory.getInstance().clearCache()
        AppConfig.getInstance().setWebRTCMeeting(false)
    }

    @Test
    fun aReactionFromTheHandControlReachesTheRoom() {
        val other = Guest(server, "town-hall", "Ola Other", "public/all/userReactions")
        enterMeeting()
        screens.await("the hand control") { control(Control.HAND)?.isShown == true }
        control(Control.HAND)!!.performClick()
        // The control offers the reactions in a popover above it.
        screens.await("the reactions") { shadowOf(screens.app).latestPopupWindow?.isShowing == true }
        var played = false
        meeting.findViewById<FrameLayout>(R.id.reaction_animation_container).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) { played = true }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
        shadowOf(screens.app).latestPopupWindow.contentView.findViewById<View>(R.id.reaction_1).performClick()
        // It plays in the meeting and goes to everyone in the room.
        screens.await("the reaction heard by the other guest") { other.heard("speechLiked_") }
        assertTrue(played)
    }

    @Test
    fun theSharedScreenOfAnotherAttendeeIsShown() {
        enterMeeting()
        screens.openTab(PodFragmentNames.FRAGMENT_SHARE, "share_pod_view")
        // Dev Desk's screen: the share pod shows its stream's view once its downstream connection is open.
        screens.await("the shared screen's view") { screens.find("screenShareWebRTCZoomable")?.isShown == true }
    }

    @Test
    fun theDockPanelControlOpensTheDockedChat() {
        enterMeeting()
        screens.await("the dock panel control") { control(Control.DOCK_PANEL)?.isShown == true }
        control(Control.DOCK_PANEL)!!.performClick()
        screens.await("the dock panel") { meeting.currentFragment() is DockPanelFragment }
    }

    @Test
    fun leavingTheAppShowsTheMeetingInPictureInPicture() {
        enterMeeting()
        screens.await("the meeting screen") { meeting.currentFragment() != null }
        // The user goes to the home screen.
        Instrumentation().callActivityOnUserLeaving(meeting)
        screens.await("the picture-in-picture window") { meeting.isInPictureInPictureMode }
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
