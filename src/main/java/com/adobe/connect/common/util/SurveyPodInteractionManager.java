package com.adobe.connect.common.util;

/**
 * Unread counts of the survey pods.
 */
public class SurveyPodInteractionManager extends InteractionManager {

    private static final SurveyPodInteractionManager INSTANCE = new SurveyPodInteractionManager();

    public static SurveyPodInteractionManager getInstance() {
        return INSTANCE;
    }

    public void setUnreadSurveyDataForPod(int podId, int count) {
        setUnreadCount(podId, count);
    }

    public int getUnreadSurveyDataForPod(int podId) {
        return getUnreadCount(podId);
    }

    public void incrementUnreadSurveyCountForPod(int podId) {
        incrementUnreadCount(podId);
    }
}
