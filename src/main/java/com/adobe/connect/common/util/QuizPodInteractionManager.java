package com.adobe.connect.common.util;

/**
 * Unread counts of the quiz pods.
 */
public class QuizPodInteractionManager extends InteractionManager {

    private static final QuizPodInteractionManager INSTANCE = new QuizPodInteractionManager();

    public static QuizPodInteractionManager getInstance() {
        return INSTANCE;
    }

    public void setUnreadQuizDataForPod(int podId, int count) {
        setUnreadCount(podId, count);
    }

    public void incrementUnreadQuizCountForPod(int podId) {
        incrementUnreadCount(podId);
    }
}
