package com.adobe.connect.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unread counts of one kind of pod, per pod id. A pod that is on screen (the active pod) is not
 * counted: new content there is seen at once.
 */
public abstract class InteractionManager {

    private static final int NO_ACTIVE_POD = Integer.MIN_VALUE;

    private final Map<Integer, Integer> unreadCounts = new ConcurrentHashMap<>();
    private volatile int activePodId = NO_ACTIVE_POD;

    public void updateActivePodId(int podId) {
        activePodId = podId;
    }

    public void resetActivePodId() {
        activePodId = NO_ACTIVE_POD;
    }

    protected boolean isPodOnScreen(int podId) {
        return podId == activePodId;
    }

    protected int getUnreadCount(int podId) {
        return unreadCounts.getOrDefault(podId, 0);
    }

    protected void setUnreadCount(int podId, int count) {
        unreadCounts.put(podId, count);
    }

    /** One more unread item, unless the pod is on screen. */
    protected void incrementUnreadCount(int podId) {
        if (!isPodOnScreen(podId)) {
            unreadCounts.merge(podId, 1, Integer::sum);
        }
    }

    /** The pod's first content: marks it unread (count 1) unless it is on screen or already unread. */
    protected void markUnreadInitially(int podId) {
        if (!isPodOnScreen(podId)) {
            unreadCounts.merge(podId, 1, Math::max);
        }
    }

    protected void removePod(int podId) {
        unreadCounts.remove(podId);
    }
}
