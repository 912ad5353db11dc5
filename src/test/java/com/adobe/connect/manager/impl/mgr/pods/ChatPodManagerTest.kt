package com.adobe.connect.manager.impl.mgr.pods

import android.app.Application
import com.adobe.connect.common.constants.MeetingConstants
import com.adobe.connect.manager.impl.core.ManagerContext
import com.adobe.connect.manager.template.IMeetingServerConnector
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
    private val connector = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMeetingServerConnector::class.java)) { _, method, args ->
        if (method.name == "callClientToServerCall") calls += args.toList()
        null
    } as IMeetingServerConnector
    private val chat = ChatPodManager(ManagerContext(null, connector, null, MeetingConstants.NetworkProfile.GOOD, HashMap()), 12, false)

    @Test
    fun messageGoesOutAsTheChatPodsServerCall() {
        val mention = JSONArray().put(JSONObject().put("cm", JSONObject().put("name", "Ann").put("pID", "p7")))
        chat.sendMessage(2, "Hi @Ann", 7, "#00ff00", -1, mention, 40L)
        chat.setTypingStatus(true)

        assertEquals(listOf(12, "sendMessage"), calls[0].take(2))
        assertNull(calls[0][2])
        val message = (calls[0][3] as JSONArray).getJSONObject(0)
        assertEquals(2, message.getInt("type"))
        assertEquals("Hi @Ann", message.getString("text"))
        assertEquals(7, message.getInt("toUID"))
        assertEquals("#00ff00", message.getString("color"))
        assertEquals(-1, message.getInt("typingStatus"))
        assertEquals(40L, message.getLong("parentId"))
        assertEquals(mention.toString(), message.getJSONArray("messageElements").toString())

        assertEquals(listOf(12, "setTypingStatus", null), calls[1].take(3))
        assertEquals("[true]", calls[1][3].toString())
    }
}
