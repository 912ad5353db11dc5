package com.adobe.connect.manager.impl

import android.app.Application
import android.os.Looper
import com.adobe.connect.android.mobile.view.ServerTest
import com.adobe.connect.common.data.MeetingMetaData
import com.adobe.connect.manager.contract.ILaunchParameters
import com.adobe.connect.manager.contract.event.LoginEvent
import com.adobe.connect.manager.impl.core.LaunchParameters
import com.adobe.connect.manager.impl.mgr.LoginManager
import com.adobe.connect.manager.util.networking.RetrofitClientFactory
import com.adobe.connect.manager.util.networking.callbacks.LoginManagerCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Signing in to the organisation and joining a room by its address, up to the meeting's managers
 * being ready, against the meeting server's and the native RTMP library's stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeetingJoinTest : ServerTest() {

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun launchParameters(login: String?, password: String?): ILaunchParameters {
        val loginManager = LoginManager(RetrofitClientFactory.prepareClient())
        loginManager.setCurrentServerUrl(server.baseUrl())
        loginManager.setCurrentMeetingId("weekly")
        val result = CopyOnWriteArrayList<Any>()
        if (login != null) {
            loginManager.signIn(login, password, object : LoginManagerCallbacks.SignInCallback {
                override fun onSuccess() { result += "signed in" }
                override fun onFailure(t: Throwable, message: String) { result += message }
            })
            await("sign-in") { result.isNotEmpty() }
            assertEquals("signed in", result.removeAt(0))
        }
        loginManager.getMeetingMetaData(null, object : LoginManagerCallbacks.MeetingMetaDataCallback {
            override fun onSuccess(metaData: MeetingMetaData) { result += metaData }
            override fun onFailure(t: Throwable) { result += t }
        })
        await("meeting page") { result.isNotEmpty() }
        val meeting = result.removeAt(0) as MeetingMetaData
        assertEquals("Weekly review", meeting.meetingName)
        assertEquals(login != null, meeting.isSessionCookieValid)
        if (login == null) {
            loginManager.guestLoginIn("Gus Guest", "", object : LoginManagerCallbacks.GuestLoginCallback {
                override fun onSuccess(launchParameters: ILaunchParameters) { result += launchParameters }
                override fun onFailure(t: Throwable, message: String) { result += message }
            })
        } else {
            loginManager.getLaunchParameters("weekly", "", object : LoginManagerCallbacks.LaunchParametersCallback {
                override fun onSuccess(launchParameters: ILaunchParameters) { result += launchParameters }
                override fun onFailure(t: Throwable, message: String) { result += message }
            })
        }
        await("launch parameters") { result.isNotEmpty() }
        return result[0] as ILaunchParameters
    }

    @Test
    fun signedInHostAndGuestFromTheWaitingRoomReachTheMeetingAndChat() {
        com.adobe.connect.common.devconsole.AppConfig.getInstance().setMeetingUrl(server.roomUrl("weekly"))
        val host = MainMeetingFacade(launchParameters("host@example.test", "host-pass"), RuntimeEnvironment.getApplication())
        var hostReady = false
        host.addOnManagerReadyListener(this) { hostReady = true; null }
        host.connect()
        await("the host's managers") { hostReady }
        assertEquals((1..12).toList(), host.managerRef.podManager.allPodsInMeeting.sorted())
        assertEquals(12, host.managerRef.layoutManager.allPodsInCurrentLayout.size)

        val guest = MainMeetingFacade(launchParameters(null, null), RuntimeEnvironment.getApplication())
        val screens = CopyOnWriteArrayList<String>()
        var guestReady = false
        guest.addOnGreenScreenStateChangedListener(this) { e: LoginEvent -> screens += e.command.text; null }
        guest.addOnManagerReadyListener(this) { guestReady = true; null }
        guest.connect()
        await("the waiting room") { screens.isNotEmpty() }
        assertEquals("wait", screens[0])
        val roomManager = host.managerRef.meetingRoomManager
        await("the knock") { roomManager.usersWaitingList.isNotEmpty() }
        val knock = roomManager.usersWaitingList[0]
        assertEquals("Gus Guest", knock.name)
        roomManager.allowUserEntry(knock.id, knock.respondQueue)
        await("the guest's managers") { guestReady }

        val received = CopyOnWriteArrayList<String>()
        guest.managerRef.getChatPodManager(1).addOnMessageReceived(this) { m -> received += m.getString("text"); null }
        host.managerRef.getChatPodManager(1).sendMessage(0, "Welcome, Gus", -1, "#000000", -1, null, -1)
        await("the message") { received.isNotEmpty() }
        assertEquals("Welcome, Gus", received[0])
        host.disconnect()
        guest.disconnect()
    }

    /** validate-user-error reaches the facade as a login event, so the green screen tells why. */
    @Test
    fun aGuestWithAnExpiredTicketSeesTheGreenScreen() {
        com.adobe.connect.common.devconsole.AppConfig.getInstance().setMeetingUrl(server.roomUrl("weekly"))
        val launch = launchParameters(null, null) as LaunchParameters
        launch.setTicket("expired")
        val guest = MainMeetingFacade(launch, RuntimeEnvironment.getApplication())
        val screens = CopyOnWriteArrayList<String>()
        guest.addOnGreenScreenStateChangedListener(this) { e: LoginEvent -> screens += e.command.text; null }
        guest.connect()
        await("the green screen") { screens.isNotEmpty() }
        assertEquals("validate-user-error", screens[0])
        guest.disconnect()
    }
}
