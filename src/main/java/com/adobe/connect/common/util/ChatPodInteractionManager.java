package com.adobe.connect.common.util;

import com.adobe.connect.common.notification.Notification;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.notification.NotificationSource;
import com.adobe.connect.common.notification.NotificationStyle;
import com.adobe.connect.common.notification.NotificationSubType;
import com.adobe.connect.common.notification.NotificationType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Unread chat counts, kept apart for chat pods in the layout and for chats of the dock panel, and
 * the "new message" notifications. A chat pod on screen gets neither counts nor notifications.
 */
public class ChatPodInteractionManager extends InteractionManager {

    private static final int NOTIFICATION_AUTO_HIDE_TIME = 5000;

    private static final ChatPodInteractionManager INSTANCE = new ChatPodInteractionManager();

    private final Map<Integer, Integer> unreadDockCounts = new ConcurrentHashMap<>();

    public static ChatPodInteractionManager getInstance() {
        return INSTANCE;
    }

    public void setUnreadChatDataForPod(int podId, int count, boolean isDock) {
        if (isDock) {
            unreadDockCounts.put(podId, count);
        } else {
            setUnreadCount(podId, count);
        }
    }

    public int getUnreadChatDataForPod(int podId) {
        return getUnreadCount(podId);
    }

    public void incrementUnreadChatCountForPod(int podId) {
        incrementUnreadCount(podId);
    }

    public void incrementUnreadChatCountForDock(int podId) {
        if (!isPodOnScreen(podId)) {
            unreadDockCounts.merge(podId, 1, Integer::sum);
        }
    }

    /**
     * Takes a chat pod update {"isAdd": boolean, "podId": int, "dock": boolean}. A removed pod loses
     * its unread count.
     */
    public void updateModel(JSONObject podUpdate) {
        if (podUpdate.optBoolean("isAdd")) {
            return;
        }
        int podId = podUpdate.optInt("podId");
        if (podUpdate.optBoolean("dock")) {
            unreadDockCounts.remove(podId);
        } else {
            removePod(podId);
        }
    }

    /**
     * Tells the user who wrote: a mention, a private (typed) message or a message to everyone. The
     * pod's id goes with the notification.
     */
    public void createChatPodNewMessageNotification(int podId, String fromName, boolean isTyped, boolean isDock, boolean isMention) {
        if (isPodOnScreen(podId)) {
            return;
        }
        NotificationSubType subType = isMention ? NotificationSubType.NEW_CHAT_MENTION_RECEIVED
                : isTyped ? NotificationSubType.NEW_PVT_CHAT_MESSAGE_RECEIVED
                : NotificationSubType.NEW_CHAT_MESSAGE_RECEIVED;
        Notification notification = new Notification(NotificationType.INFO, subType, NotificationStyle.NEUTRAL,
                NotificationSource.CHAT);
        notification.setResourcePlaceholder(fromName);
        notification.setArguments(podId);
        notification.setAutoHide(true);
        notification.setAutoHideTime(NOTIFICATION_AUTO_HIDE_TIME);
        notification.setPersistentForSession(false);
        NotificationManager.getInstance().addNotification(notification);
    }
}
