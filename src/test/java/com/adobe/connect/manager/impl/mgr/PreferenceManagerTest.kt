/*
 * Checks two things about the preference manager. Pushed preference changes are parsed by their
 * type field into chat or closed-caption info and delivered to the matching listeners. Its
 * auto-caption flag follows the account's room settings. Each test builds a fresh manager over a
 * context proxy whose handler returns null for every call, so only the manager's own parsing and
 * state are exercised.
 */
package com.adobe.connect.manager.impl.mgr

import android.app.Application
import com.adobe.connect.manager.contract.descriptor.RoomSettingsInfo
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.CCPrefInfo
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.ChatPodPrefInfo
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceInfo
import com.adobe.connect.manager.template.IManagerContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferenceManagerTest {

    /** A manager context that has nothing: the preference manager only keeps its connector. */
    private val emptyContext = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IManagerContext::class.java)) { _, _, _ -> null } as IManagerContext

    /**
     * Builds the message that preferenceDataChanged reads: a "type" string that picks the
     * preference kind and a "prefData" object parsed from the given text; malformed text throws
     * JSONException here, before the manager sees it.
     */
    private fun change(type: String, prefData: String) = JSONObject().put("type", type).put("prefData", JSONObject(prefData))

    @Test
    fun preferenceChangesReachListenersParsed() {
        val manager = PreferenceManager(emptyContext)
        val received = mutableListOf<PreferenceInfo>()
        // Both listeners append to one list, so the index checks below also prove each change
        // arrives in the order it was sent.
        manager.onChatPreferencesChanged(this) { received += it; null }
        manager.onCCPreferencesChanged(this) { received += it; null }

        manager.preferenceDataChanged(change("Chat_Pod_Pref", """{"privateViewerChatEnabled":true,"dockChatEnabled":true,"version":3}"""))
        manager.preferenceDataChanged(change("CC_Pref", """{"autoCaptionsEnabled":false,"captionType":"enabled","exportEnabledForAll":true}"""))
        // A type the manager does not know reaches no listener, which the size of 2 below
        // confirms.
        manager.preferenceDataChanged(change("Unknown_Pref", "{}"))

        assertEquals(2, received.size)
        val chat = received[0] as ChatPodPrefInfo
        assertTrue(chat.isPrivateViewerChatEnabled)
        assertTrue(chat.dockChatEnabled)
        // Absent, so the chat model keeps its own mention setting.
        assertNull(chat.mentionParticipantsEnabled)
        // Index 1 is the CC preference because the chat change was sent first.
        val cc = received[1] as CCPrefInfo
        assertEquals(false, cc.autoCaptionsEnabled)
        assertEquals("enabled", cc.captionType)
        assertTrue(cc.exportEnabledForAll)
    }

    /** The room has made no caption choice yet (an empty CC preference), so the account decides. */
    @Test
    fun autoCaptionsFollowTheAccountWithoutARoomChoice() {
        val manager = PreferenceManager(emptyContext)
        assertFalse(manager.isAutoCCEnabled)

        // Worked cases: account on with all rooms on gives true; account on with all rooms off
        // gives false; account off gives false even with all rooms on.
        manager.setRoomSettings(RoomSettingsInfo(JSONObject("""{"isAutoCCEnabledForAccount":true,"autoCCAllRoomsOn":true,"autoCCAllowHostWhenOn":true}""")))
        assertTrue(manager.isAutoCCEnabled)

        manager.setRoomSettings(RoomSettingsInfo(JSONObject("""{"isAutoCCEnabledForAccount":true,"autoCCAllRoomsOff":true}""")))
        assertFalse(manager.isAutoCCEnabled)

        manager.setRoomSettings(RoomSettingsInfo(JSONObject("""{"isAutoCCEnabledForAccount":false,"autoCCAllRoomsOn":true}""")))
        assertFalse(manager.isAutoCCEnabled)
    }
}
