/*
 * Tests the chat pod manager against proxied interfaces. Outgoing messages and typing status must
 * become client-to-server calls addressed to the pod's id. A manager that is connected, synced and
 * disconnected twice must fire its ready listener once per round. The calls list is filled by the
 * connector proxy and read in order by the first test.
 */
package com.adobe.connect.manager.impl.mgr.pods

import android.app.Application
import com.adobe.connect.common.constants.MeetingConstants
import com.adobe.connect.manager.contract.ISession
import com.adobe.connect.manager.impl.core.ManagerContext
import com.adobe.connect.manager.template.IMeetingServerConnector
import com.adobe.connect.rtmp.wrapper.ISharedObject
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent
import com.adobe.connect.rtmp.wrapper.factory.IRtmpFactory
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatPodManagerTest {

    /** The calls that reach the meeting server connection, as (pod, event, responder, arguments). */
    private val calls = mutableListOf<List<Any?>>()
    /**
     * Records the arguments of callClientToServerCall only; every other connector call is answered
     * with null and otherwise ignored.
     */
    private val connector = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMeetingServerConnector::class.java)) { _, method, args ->
        if (method.name == "callClientToServerCall") calls += args.toList()
        null
    } as IMeetingServerConnector
    /**
     * Pod id 12 is the first argument expected of each recorded call below.
     */
    private val chat = ChatPodManager(ManagerContext(null, connector, null, MeetingConstants.NetworkProfile.GOOD, HashMap()), 12, false)

    @Test
    fun messageGoesOutAsTheChatPodsServerCall() {
        val mention = JSONArray().put(JSONObject().put("cm", JSONObject().put("name", "Ann").put("pID", "p7")))
        // Per the checks below, the arguments are type 2, text, toUID 7, colour, typingStatus -1,
        // mention elements and parentId 40.
        chat.sendMessage(2, "Hi @Ann", 7, "#00ff00", -1, mention, 40L)
        chat.setTypingStatus(true)

        // Each call is (pod id, method name, responder, arguments); here the responder is null and
        // the arguments are a JSONArray wrapping one message object.
        assertEquals(listOf(12, "sendMessage"), calls[0].take(2))
        assertNull(calls[0][2])
        val message = (calls[0][3] as JSONArray).getJSONObject(0)
        assertEquals(2, message.getInt("type"))
        assertEquals("Hi @Ann", message.getString("text"))
        assertEquals(7, message.getInt("toUID"))
        assertEquals("#00ff00", message.getString("color"))
        assertEquals(-1, message.getInt("typingStatus"))
        assertEquals(40L, message.getLong("parentId"))
        // Compared as strings, because JSONArray does not compare by content.
        assertEquals(mention.toString(), message.getJSONArray("messageElements").toString())

        assertEquals(listOf(12, "setTypingStatus", null), calls[1].take(3))
        // The typing flag travels as a one-element array.
        assertEquals("[true]", calls[1][3].toString())
    }

    /** A stand-in of [type] that answers a call with [answer] of the method's name, else with false, 0 or null. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> standIn(type: Class<T>, answer: (String) -> Any? = { null }): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, method, _ ->
            answer(method.name) ?: when (method.returnType) {
                // A proxy handler that returns null for a primitive return type throws
                // NullPointerException, so booleans get false and ints get 0 when the answer
                // lambda gives null.
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                else -> null
            }
        } as T

    @Test
    fun aChatConnectedAgainGetsReadyAgainOnceItsObjectsSync() {
        // getData gives an empty object, so the sync handlers find no fields to apply.
        val so = standIn(ISharedObject::class.java) { if (it == "getData") JSONObject() else null }
        // The session reports a live meeting, and the connector hands out the same shared object
        // for any name it is asked for.
        val context = ManagerContext(standIn(ISession::class.java) { if (it == "isLiveMeeting") true else null },
            standIn(IMeetingServerConnector::class.java) { if (it == "getSharedObject") so else null }, null,
            MeetingConstants.NetworkProfile.GOOD, HashMap())
        // Sink creation must return a proxy rather than null, so the manager gets a sink for each
        // shared object.
        context.rtmpFactory = standIn(IRtmpFactory::class.java) {
            if (it == "createSharedObjectSink") standIn(ISharedObjectSink::class.java) else null
        }
        // One empty sync event is reused for every handler.
        val sync = standIn(IRtmpEvent::class.java) { if (it == "getEventDetail") JSONObject() else null }
        val dock = ChatPodManager(context, 5, true)
        var readies = 0
        dock.addOnManagerReadyListener(this) { readies++; null }
        // Each round connects, syncs the snapshot, message, typing and settings objects, then
        // disconnects; readies must reach 2, so the second connect has to become ready again after
        // the disconnect.
        repeat(2) {
            dock.connect()
            dock.snapShotSyncHandler(sync)
            dock.messageSyncHandler(sync)
            dock.typingSyncHandler(sync)
            dock.settingsSyncHandler(sync)
            dock.disconnect()
        }
        assertEquals(2, readies)
    }
}
