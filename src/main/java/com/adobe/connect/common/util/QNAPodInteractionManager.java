package com.adobe.connect.common.util;

/**
 * Whether the Q&A pod has unread questions; the meeting has one Q&A count, not one per pod.
 */
public class QNAPodInteractionManager extends InteractionManager {

    private static final QNAPodInteractionManager INSTANCE = new QNAPodInteractionManager();

    private volatile int unreadCount;

    public static QNAPodInteractionManager getInstance() {
        return INSTANCE;
    }

    public void setUnreadQNADataForPod(int count) {
        unreadCount = count;
    }
}
