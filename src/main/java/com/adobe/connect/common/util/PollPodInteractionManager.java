package com.adobe.connect.common.util;

/**
 * Unread counts of the poll pods.
 */
public class PollPodInteractionManager extends InteractionManager {

    private static final PollPodInteractionManager INSTANCE = new PollPodInteractionManager();

    public static PollPodInteractionManager getInstance() {
        return INSTANCE;
    }

    public void setUnreadPollDataForPod(int podId, int count) {
        setUnreadCount(podId, count);
    }

    public int getUnreadPollDataForPod(int podId) {
        return getUnreadCount(podId);
    }

    public void incrementUnreadPollCountForPod(int podId) {
        incrementUnreadCount(podId);
    }

    public void incrementUnreadPollCountForPodInitially(int podId) {
        markUnreadInitially(podId);
    }
}
