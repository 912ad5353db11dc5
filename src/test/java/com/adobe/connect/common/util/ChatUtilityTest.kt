package com.adobe.connect.common.util

import android.app.Application
import com.adobe.connect.common.constants.ChatColor
import com.adobe.connect.common.data.chat.ChatMentionElement
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatUtilityTest {

    private fun message(fromPid: String?, fromName: String, mentionPid: String? = null) = JSONObject().apply {
        put("text", "hello")
        put("type", 2)
        put("fromName", fromName)
        if (fromPid != null) put("fromPID", fromPid)
        put("toName", "Me")
        put("toPID", "p1")
        put("when", 1_000L)
        put("color", ChatColor.BLUE)
        put("msgId", 42L)
        put("parentId", 40L)
        put("parentDetails", JSONObject().put("fromName", "Me").put("fromPID", "p1").put("text", "hi"))
        if (mentionPid != null) {
            put("messageElements", JSONObject().put("0", JSONObject().put("cm",
                JSONObject().put("name", "Me").put("pID", mentionPid).put("tkt", "").put("userID", "5"))))
        }
    }

    @Test
    fun parsesAChatMessage() {
        val chat = ChatUtility.getChatDescriptor(message("p2", "Ann"), false, "Me", "p1", "t1", 0)
        assertEquals("hello", chat.text)
        assertEquals(2, chat.type)
        assertEquals("Ann", chat.fromName)
        assertEquals("p2", chat.fromPID)
        assertEquals("p1", chat.toPID)
        assertEquals(1_000L, chat.whenValue)
        assertEquals(ChatColor.CODEBLUE, chat.color)
        assertEquals(ChatColor.CODE_BLUE_BACKGROUND, chat.backgroundColor)
        assertEquals(42L, chat.msgId)
        assertEquals("40", chat.parentId)
        assertTrue(chat.parentDetails!!.sentByMe!!)
        assertFalse(chat.sentByMe)
        assertFalse(chat.showNotifForMention)
    }

    @Test
    fun mineByParticipantIdElseByName() {
        assertTrue(ChatUtility.getChatDescriptor(message("p1", "Other"), false, "Me", "p1", "t1", 0).sentByMe)
        assertFalse(ChatUtility.getChatDescriptor(message("p2", "Me"), false, "Me", "p1", "t1", 0).sentByMe)
        assertTrue(ChatUtility.getChatDescriptor(message(null, "Me"), false, "Me", "p1", "t1", 0).sentByMe)
        assertNull(ChatUtility.getChatDescriptor(JSONObject().put("fromName", "x"), false, "Me", "p1", "t1", 0).msgId)
    }

    @Test
    fun mentionsOfMeNotifyExceptInHistory() {
        assertTrue(ChatUtility.getChatDescriptor(message("p2", "Ann", "p1"), false, "Me", "p1", "t1", 0).showNotifForMention)
        assertFalse(ChatUtility.getChatDescriptor(message("p2", "Ann", "p1"), true, "Me", "p1", "t1", 0).showNotifForMention)
        assertFalse(ChatUtility.getChatDescriptor(message("p2", "Ann", "p3"), false, "Me", "p1", "t1", 0).showNotifForMention)

        assertTrue(ChatUtility.isMentioned(ChatMentionElement("Me", "t1", "", "5"), "p1", "t1"))
        assertFalse(ChatUtility.isMentioned(ChatMentionElement("Me", "t1", "p3", "5"), "p1", "t1"))
        assertFalse(ChatUtility.isMentioned(ChatMentionElement("Me", "null", "null", "5"), "null", "null"))
    }

    @Test
    fun dateHeadingIsTodayOrTheDate() {
        val now = System.currentTimeMillis()
        assertEquals("Today", ChatUtility.getChatTopTimestampText(now, "Today", "dd/MM/yyyy"))
        val old = now - 3L * 24 * 60 * 60 * 1000
        assertEquals(SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(old)),
            ChatUtility.getChatTopTimestampText(old, "Today", "dd/MM/yyyy"))
    }
}
