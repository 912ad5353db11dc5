package com.adobe.connect.rtmp.nativeLib.wrapper

import android.app.Application
import com.adobe.connect.rtmp.nativeLib.wrapper.factory.RtmpCppNativeLibFactory
import com.adobe.connect.rtmp.wrapper.INetConnection
import com.adobe.connect.rtmp.wrapper.INetConnectionSink
import com.adobe.connect.rtmp.wrapper.ISharedObject
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.MeetingServer
import standin.ShadowRtmpJniBridge
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Clients of a meeting room through the bridge, NetConnection and SharedObject, with the native
 * library's and the meeting server's stand-ins behind them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRtmpJniBridge::class])
class MeetingConnectionTest {

    private val factory = RtmpCppNativeLibFactory()

    private class Client(val connection: INetConnection) {
        val logins = CopyOnWriteArrayList<JSONObject>()
    }

    private fun connect(room: String, login: String?, guestName: String? = null): Client {
        val client = Client(factory.createNetConnection())
        client.connection.client = factory.createNetConnectionSink().apply {
            addEventListener(INetConnectionSink.EventType.LOGIN_HANDLER, this) { e: IRtmpEvent -> client.logins += e.eventDetail; null }
        }
        client.connection.connect(server.rtmpUrl(room), server.ticketFor(room, login, guestName), false, "test")
        return client
    }

    private fun sharedObject(client: Client, name: String): ISharedObject =
        factory.createRemoteSharedObject(client.connection, name, false).apply { connect() }

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun hostAndViewerAreAcceptedAndAMessageToEveryoneReachesTheOtherClient() {
        val host = connect("weekly", "host@example.test")
        await("host login") { host.logins.isNotEmpty() }
        assertEquals("accepted", host.logins[0].getString("command"))
        val users = sharedObject(host, "presenters/all/gShell_users")
        await("users") { users.isConnected }
        assertEquals("owner", users.data.getJSONObject(host.logins[0].getString("userID")).getString("role"))

        val viewer = connect("weekly", "val@example.test")
        await("viewer login") { viewer.logins.isNotEmpty() }
        val viewerId = viewer.logins[0].getString("userID")
        await("viewer in the host's user list") { users.data.has(viewerId) }
        assertEquals("viewer", users.data.getJSONObject(viewerId).getString("role"))

        val chat = sharedObject(viewer, "public/all/chat_1_snapshot_v2")
        await("chat") { chat.isConnected }
        val message = JSONObject().put("type", 0).put("text", "Welcome all").put("toUID", -1).put("color", "#000000")
        host.connection.call("clientToServerCall", null, JSONArray().put(1).put("sendMessage").put(JSONArray().put(message)))
        await("message") { chat.data.length() > 0 }
        val received = chat.data.getJSONObject(chat.data.keys().next()).getJSONObject("data")
        assertEquals("Welcome all", received.getString("text"))
        assertEquals("Ann Host", received.getString("fromName"))
        host.connection.close()
        viewer.connection.close()
    }

    @Test
    fun guestWaitsUntilTheHostLetsThemIn() {
        val host = connect("weekly", "host@example.test")
        await("host login") { host.logins.isNotEmpty() }
        val knocking = sharedObject(host, "presenters/all/gShell_knocking")
        await("knocking queue") { knocking.isConnected }

        val guest = connect("weekly", null, "Gus Guest")
        await("guest held") { guest.logins.isNotEmpty() }
        assertEquals("wait", guest.logins[0].getString("command"))
        await("guest in the queue") { knocking.data.length() > 0 }
        val waitingId = knocking.data.keys().next()
        assertEquals("Gus Guest", knocking.data.getString(waitingId))

        host.connection.call("roomMgrCall", null, JSONArray().put("knockingQueueRespond").put(waitingId).put(true))
        await("guest let in") { guest.logins.size == 2 }
        assertEquals("accepted", guest.logins[1].getString("command"))
        assertEquals("Gus Guest", guest.logins[1].getString("userName"))
        host.connection.close()
        guest.connection.close()
    }

    companion object {
        lateinit var server: MeetingServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = MeetingServer.start(MeetingServer.defaultDataFile())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }
}
