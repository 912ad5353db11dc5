package com.adobe.connect.common.util;

/**
 * Unread counts of the link pods. In overview mode every pod is on screen.
 */
public class LinksPodInteractionManager extends InteractionManager {

    private static final LinksPodInteractionManager INSTANCE = new LinksPodInteractionManager();

    private volatile boolean overviewMode;

    public static LinksPodInteractionManager getInstance() {
        return INSTANCE;
    }

    public void setUnreadDataForPod(int podId, int count) {
        setUnreadCount(podId, count);
    }

    public int getUnreadDataForPod(int podId) {
        return getUnreadCount(podId);
    }

    public void updateOverviewMode(boolean overviewMode) {
        this.overviewMode = overviewMode;
    }

    @Override
    protected boolean isPodOnScreen(int podId) {
        return overviewMode || super.isPodOnScreen(podId);
    }
}
