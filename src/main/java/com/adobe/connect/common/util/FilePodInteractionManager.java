package com.adobe.connect.common.util;

/**
 * Unread counts of the file pods.
 */
public class FilePodInteractionManager extends InteractionManager {

    private static final FilePodInteractionManager INSTANCE = new FilePodInteractionManager();

    public static FilePodInteractionManager getInstance() {
        return INSTANCE;
    }

    public int getUnreadDataForPod(int podId) {
        return getUnreadCount(podId);
    }

    public void setUnreadFileDataForPod(int podId, int count) {
        setUnreadCount(podId, count);
    }

    public void incrementUnreadFileCountForPod(int podId) {
        incrementUnreadCount(podId);
    }

    public void incrementUnreadFileCountForPodInitially(int podId) {
        markUnreadInitially(podId);
    }
}
