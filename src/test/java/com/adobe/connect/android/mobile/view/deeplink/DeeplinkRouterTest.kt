/*
 * Passes app-scheme and https links to DeeplinkRouter.resolve and checks the Intent that comes
 * back: the activity it targets and, for the welcome screen, the MeetingLaunchModel serialized
 * under WelcomeActivity.MEETING_LAUNCH_MODEL. setUp prepares the platform and registers the routes
 * before every test. tearDown clears the global active-meeting flag, so a test that sets it cannot
 * send later tests' links to the meeting screen.
 */
package com.adobe.connect.android.mobile.view.deeplink

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.android.mobile.view.resetPassword.ResetPasswordActivity
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.connect.common.data.MeetingLaunchModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.AndroidKeyStoreProvider

/**
 * Which screen a link opens: routes match by the marker the link holds, in their registration order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeeplinkRouterTest {

    @Before
    fun setUp() {
        // As the application starts: the device's key store, the audio output, the platform.
        AndroidKeyStoreProvider.install()
        OutputDeviceReceiver.initOutputDevice(RuntimeEnvironment.getApplication(), false)
        PlatformCore.init(RuntimeEnvironment.getApplication())
        DeeplinkRouter.initDeepLinks(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        GlobalMeetingParams.activeMeeting = false
    }

    /**
     * The !! fails the test with a NullPointerException if no route matches the link.
     */
    private fun open(link: String): Intent = DeeplinkRouter.resolve(Uri.parse(link))!!

    /**
     * Asserts that the intent opens WelcomeActivity before reading its launch model, so a wrong
     * route fails here and not in a cast.
     */
    private fun launchModel(intent: Intent): MeetingLaunchModel {
        assertEquals(WelcomeActivity::class.java.name, intent.component!!.className)
        return intent.getSerializableExtra(WelcomeActivity.MEETING_LAUNCH_MODEL) as MeetingLaunchModel
    }

    @Test
    fun appLinksOpenTheRoomTheyName() {
        // "connectprov2" holds "connectpro", so the v2 route must be asked first.
        for (scheme in listOf("connectprov2", "connectprov3", "connectpro")) {
            val model = launchModel(open("$scheme://meetingProtocol=https&meetingUrl=meet.example.test%252Fweekly%252F"))
            // The scheme is the assertion message, so a failure names the scheme whose route went
            // wrong.
            assertEquals(scheme, "https://meet.example.test/weekly/", model.roomLink)
            assertTrue(model.fromDeepLink)
        }
        // The guestName query after the encoded room address ends up in the launch model's
        // guestNameFromDeeplink.
        val guest = launchModel(open("connectprov2://meetingProtocol=https&meetingUrl=meet.example.test%252Fweekly%252F?guestName=Gus"))
        assertEquals("Gus", guest.guestNameFromDeeplink)
    }

    @Test
    fun webLinksOpenTheRoomTheSessionOrThePasswordPage() {
        val session = launchModel(open("https://meet.example.test/weekly/?session=abc123"))
        assertEquals("abc123", session.sessionId)
        // The /system/reset path opens ResetPasswordActivity, not the welcome screen.
        assertEquals(ResetPasswordActivity::class.java.name, open("https://meet.example.test/system/reset?ticket=9").component!!.className)
        val room = launchModel(open("https://meet.example.test/weekly/"))
        // A plain web link's room link loses its trailing slash, while the app-scheme links above
        // keep theirs.
        assertEquals("https://meet.example.test/weekly", room.roomLink)
        assertNull(room.sessionId)
    }

    @Test
    fun duringAMeetingLinksGoToTheMeeting() {
        // With the flag set, every link below opens MeetingActivity with a roomLink extra;
        // tearDown resets the flag.
        GlobalMeetingParams.activeMeeting = true
        for ((link, room) in listOf("https://meet.example.test/open-house/" to "https://meet.example.test/open-house",
            "https://meet.example.test/weekly/?session=abc123" to "https://meet.example.test/weekly")) {
            val intent = open(link)
            assertEquals(MeetingActivity::class.java.name, intent.component!!.className)
            assertEquals(room, intent.getStringExtra("roomLink"))
        }
    }
}
