package com.adobe.connect.common.util;

/**
 * Unread counts of the resource pods.
 */
public class ResourcePodInteractionManager extends InteractionManager {

    private static final ResourcePodInteractionManager INSTANCE = new ResourcePodInteractionManager();

    public static ResourcePodInteractionManager getInstance() {
        return INSTANCE;
    }

    public int getUnreadDataForPod(int podId) {
        return getUnreadCount(podId);
    }

    public void setUnreadResourceDataForPod(int podId, int count) {
        setUnreadCount(podId, count);
    }

    public void incrementUnreadResourceCountForPod(int podId) {
        incrementUnreadCount(podId);
    }

    public void incrementUnreadResourceCountForPodInitially(int podId) {
        markUnreadInitially(podId);
    }
}
