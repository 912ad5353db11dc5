package com.adobe.connect.common.util

import android.app.Application
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationManager
import com.adobe.connect.common.notification.NotificationSubType
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InteractionManagerTest {

    private val polls = PollPodInteractionManager.getInstance()
    private val chats = ChatPodInteractionManager.getInstance()

    @After
    fun tearDown() {
        polls.resetActivePodId()
        chats.resetActivePodId()
        listOf(1, 2, 7).forEach { polls.setUnreadPollDataForPod(it, 0); chats.setUnreadChatDataForPod(it, 0, false) }
        NotificationManager.getInstance().removeAllEventListeners(this)
    }

    @Test
    fun countsUnreadPerPodExceptThePodOnScreen() {
        polls.incrementUnreadPollCountForPod(1)
        polls.incrementUnreadPollCountForPod(1)
        polls.incrementUnreadPollCountForPod(2)
        assertEquals(2, polls.getUnreadPollDataForPod(1))
        assertEquals(1, polls.getUnreadPollDataForPod(2))

        polls.updateActivePodId(2)
        polls.incrementUnreadPollCountForPod(2)
        assertEquals(1, polls.getUnreadPollDataForPod(2))
        polls.resetActivePodId()
        polls.incrementUnreadPollCountForPod(2)
        assertEquals(2, polls.getUnreadPollDataForPod(2))

        // The first content marks a pod unread once; it does not add to a count already there.
        polls.incrementUnreadPollCountForPodInitially(7)
        polls.incrementUnreadPollCountForPodInitially(7)
        assertEquals(1, polls.getUnreadPollDataForPod(7))
        polls.incrementUnreadPollCountForPodInitially(1)
        assertEquals(2, polls.getUnreadPollDataForPod(1))
    }

    @Test
    fun chatKeepsDockCountsApartAndForgetsRemovedPods() {
        chats.incrementUnreadChatCountForPod(1)
        chats.incrementUnreadChatCountForDock(1)
        chats.incrementUnreadChatCountForDock(1)
        assertEquals(1, chats.getUnreadChatDataForPod(1))

        chats.updateModel(JSONObject().put("isAdd", false).put("podId", 1).put("dock", false))
        assertEquals(0, chats.getUnreadChatDataForPod(1))
    }

    @Test
    fun newChatMessageNotifiesUnlessThePodIsOnScreen() {
        val shown = mutableListOf<INotification>()
        NotificationManager.getInstance().addOnShowNotificationListener(this) { shown.add(it); null }

        chats.createChatPodNewMessageNotification(1, "Ann", false, false, false)
        chats.createChatPodNewMessageNotification(1, "Bob", true, false, false)
        chats.createChatPodNewMessageNotification(1, "Cy", false, true, true)
        chats.updateActivePodId(1)
        chats.createChatPodNewMessageNotification(1, "Dee", false, false, false)

        assertEquals(
            listOf(
                NotificationSubType.NEW_CHAT_MESSAGE_RECEIVED,
                NotificationSubType.NEW_PVT_CHAT_MESSAGE_RECEIVED,
                NotificationSubType.NEW_CHAT_MENTION_RECEIVED
            ),
            shown.map { it.notificationSubType }
        )
        assertEquals(listOf("Ann", "Bob", "Cy"), shown.map { it.resourcePlaceholder })
        assertEquals(1, shown[0].arguments)
    }
}
