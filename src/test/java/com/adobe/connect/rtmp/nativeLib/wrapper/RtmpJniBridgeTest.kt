/*
 * Tests event routing through the shared bridge. Each test instance makes one connection with a
 * status listener and a sink, sends JSON strings to onReceiveEvent, and checks what reached the
 * listeners. NCSink events are addressed by netConnectionId, SOSync events by name and NsSync
 * events by nsId. The connection is closed after each test, so later tests do not find earlier
 * connections still registered.
 */
package com.adobe.connect.rtmp.nativeLib.wrapper

import android.app.Application
import com.adobe.connect.common.constants.MediaType
import com.adobe.connect.common.constants.StreamType
import com.adobe.connect.common.media.interfaces.IStream
import com.adobe.connect.rtmp.wrapper.INetConnection
import com.adobe.connect.rtmp.wrapper.INetConnectionSink
import com.adobe.connect.rtmp.wrapper.INetStream
import com.adobe.connect.rtmp.wrapper.INetStreamSink
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent
import com.adobe.connect.rtmp.wrapper.event.ISoSyncEvent
import com.adobe.connect.rtmp.wrapper.event.RtmpEvent
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The JSON events of the native RTMP library, routed by the bridge to the connection, shared
 * object and stream they name. The bridge's native methods do nothing here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.adobe.connect.rtmp"])
class RtmpJniBridgeTest {

    private val bridge = RtmpJniBridge.getInstance() as RtmpJniBridge
    private val statuses = mutableListOf<IRtmpEvent>()
    // The connection holds its listener weakly, as the app's own listeners are held by their owners.
    private val listener = object : INetConnection.NetConnectionEventListener {
        // Only status events are recorded; the other callbacks ignore their events.
        override fun onNetConnectionNetStatus(event: IRtmpEvent) { statuses += event }
        override fun onNetConnectionAsyncError(event: IRtmpEvent) {}
        override fun onNetConnectionIoError(event: IRtmpEvent) {}
        override fun onNetConnectionSecurityError(event: IRtmpEvent) {}
        override fun onNetConnectionConnectTimeout() {}
    }
    /**
     * ncEvent addresses events with this connection's netConnectionId, and the last test checks
     * that the bridge no longer resolves it after close.
     */
    private val connection = NetConnection(bridge).apply {
        setNetConnectionEventListener(listener)
        client = NetConnectionSink()
        connect("rtmp://127.0.0.1/meeting/room", "ticket", false, "test")
    }
    /**
     * Read back through the connection, so listeners are added to the sink the connection actually
     * holds.
     */
    private val sink get() = connection.client as NetConnectionSink

    // The bridge is one for the process: the connection leaves it, as the app's connections do.
    @After
    fun tearDown() = connection.close()

    /**
     * The body is spliced in as raw JSON members after the id, so it must start with a quoted key.
     */
    private fun ncEvent(body: String) =
        bridge.onReceiveEvent("""{"type":"NCSink","netConnectionId":${connection.netConnectionId},$body}""")

    @Test
    fun connectionEventsReachStatusListenerSinkAndNamespaceListeners() {
        ncEvent(""""method":"onStatus","status":{"code":"NetConnection.Connect.Success"}""")
        // Only the event sent here: a stand-in native library may report its own link's state.
        assertEquals(1, statuses.count { it.s("code") == "NetConnection.Connect.Success" })

        val logins = mutableListOf<IRtmpEvent>()
        // The first argument of a loginHandler command is the event passed to LOGIN_HANDLER
        // listeners.
        sink.addEventListener(INetConnectionSink.EventType.LOGIN_HANDLER, this) { logins += it; null }
        ncEvent(""""method":"onCommand","command":"loginHandler","params":{"arg_0":{"status":"ACCEPTED"}}""")
        assertEquals("ACCEPTED", logins.single().s("status"))

        // Each object item is its own call; plain items also give an empty call and are gathered
        // under their index for one call at the end.
        val calls = mutableListOf<String>()
        sink.registerNamespaceListener("ns", "update") { e: Any? -> calls += (e as RtmpEvent).eventDetail.toString(); null }
        ncEvent(""""method":"onCommand","command":"serverToClientCall","params":{"arg_0":"ns","arg_1":"update","arg_2":[{"a":1},5]}}""")
        // Worked: [{"a":1},5] gives a call with {"a":1}, an empty call for 5, then a closing call
        // {"arg_1":5} that keys 5 by its index 1.
        assertEquals(listOf("""{"a":1}""", "{}", """{"arg_1":5}"""), calls)
    }

    @Test
    fun responderGetsReplyValuesOnce() {
        val results = mutableListOf<JSONArray>()
        val statusReplies = mutableListOf<JSONArray>()
        // The two calls take responder ids 1 and 2 in order; the events below address them by
        // those ids.
        connection.call("getData", Responder({ a: Any? -> results += a as JSONArray; null }, { a: Any? -> statusReplies += a as JSONArray; null }), JSONArray())
        connection.call("other", Responder({ _: Any? -> null }, { a: Any? -> statusReplies += a as JSONArray; null }), JSONArray())

        val reply = """"method":"onResponder","responderId":1,"responseType":"result","params":{"arg_0":"x","arg_1":2}"""
        ncEvent(reply)
        // The repeated reply finds responder 1 already answered, so results stays at one.
        ncEvent(reply)
        // A status reply to responder 2 goes to its status callback, not to its result callback.
        ncEvent(""""method":"onResponder","responderId":2,"responseType":"status","params":{"arg_0":"failed"}""")

        assertEquals(1, results.size)
        // The params' arg_ entries become an array in index order.
        assertEquals("""["x",2]""", results.single().toString())
        assertEquals("""["failed"]""", statusReplies.single().toString())
    }

    @Test
    fun sharedObjectSyncAppliesChangesAndDataGoesToItsSink() {
        val so = SharedObject(connection, "public/all/room", false)
        val syncs = mutableListOf<ISoSyncEvent>()
        so.addOnSyncListener(this) { syncs += it; null }
        so.connect()
        fun soEvent(body: String) = bridge.onReceiveEvent("""{"type":"SOSync","name":"public/all/room",$body}""")

        // Until the first onSync arrives, the object reports itself as not connected.
        assertFalse(so.isConnected)
        // Each change item stores its oldValue's arg_0 under the item's name.
        soEvent(""""method":"onSync","changeList":[{"code":"change","name":"a","oldValue":{"arg_0":1}},{"code":"change","name":"b","oldValue":{"arg_0":"two"}}]""")
        assertTrue(so.isConnected)
        assertEquals(1, so.i("a", 0))
        assertEquals("two", so.s("b"))
        // delete removes one name and clear empties all data; each onSync fires one sync event,
        // three in total.
        soEvent(""""method":"onSync","changeList":[{"code":"delete","name":"a"}]""")
        assertEquals(null, so.I("a"))
        soEvent(""""method":"onSync","changeList":[{"code":"clear"}]""")
        assertEquals(0, so.data.length())
        assertEquals(3, syncs.size)

        val messages = mutableListOf<IRtmpEvent>()
        so.client = SharedObjectSink().apply {
            addEventListener(ISharedObjectSink.EventType.MESSAGE, this@RtmpJniBridgeTest) { messages += it; null }
        }
        // onData with cmdString "message" reaches the sink's MESSAGE listeners, with params as the
        // event.
        soEvent(""""method":"onData","cmdString":"message","params":{"text":"hi"}""")
        assertEquals("hi", messages.single().s("text"))
    }

    @Test
    fun streamStatusCodesSetStatusAndDataGoesToItsSink() {
        // The stream's name is the nsId that the NsSync events below carry.
        val stream = NetStream(connection, "cameraVoip/1/stream", MediaType.AUDIO, StreamType.AUDIO_VOIP)
        val changes = mutableListOf<IStream.Status>()
        stream.onNetStreamStatusChanged(this) { changes += it; null }
        stream.connect()
        fun nsEvent(body: String) = bridge.onReceiveEvent("""{"type":"NsSync","nsId":"cameraVoip/1/stream",$body}""")

        nsEvent(""""method":"onStatus","status":{"code":"Success","description":"Other"}""")
        nsEvent(""""method":"onStatus","status":{"code":"Success","description":"StreamCreated"}""")
        nsEvent(""""method":"onStatus","status":{"code":"NetStream.Play.Start"}""")
        // Worked: Success with description Other changes nothing; Success with StreamCreated gives
        // CONNECTED; NetStream.Play.Start gives PLAYING.
        assertEquals(listOf(IStream.CONNECTED, INetStream.PLAYING), changes)

        val cursors = mutableListOf<IRtmpEvent>()
        stream.setClient(NetStreamSink().apply {
            addEventListener(INetStreamSink.EventType.HANDLE_CURSOR_DATA_MESSAGE, this@RtmpJniBridgeTest) { cursors += it; null }
        })
        // onData is routed by cmdString, here to HANDLE_CURSOR_DATA_MESSAGE listeners.
        nsEvent(""""method":"onData","cmdString":"handleCursorDataMessage","params":{"x":3}""")
        assertEquals(3, cursors.single().i("x", 0))
    }

    @Test
    fun closedConnectionGetsNoEventsAndNoLongerResolves() {
        // The connection is closed here and again in tearDown, so close has to accept a second
        // call.
        connection.close()
        ncEvent(""""method":"onStatus","status":{"code":"NetConnection.Connect.Closed"}""")
        assertTrue(statuses.none { it.s("code") == "NetConnection.Connect.Closed" })
        // -1 is the bridge's answer for a connection it does not know.
        assertEquals(-1, bridge.getNetConnectionId(connection))
    }
}
