package com.adobe.connect.common.util;

/**
 * Unread counts of the note pods.
 */
public class NotePodInteractionManager extends InteractionManager {

    private static final NotePodInteractionManager INSTANCE = new NotePodInteractionManager();

    public static NotePodInteractionManager getInstance() {
        return INSTANCE;
    }

    public int getUnreadNoteDataForPod(int podId) {
        return getUnreadCount(podId);
    }
}
