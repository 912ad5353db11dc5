package com.adobe.connect.common.util;

/**
 * Tracks which share pod is on screen.
 */
public class SharePodInteractionManager extends InteractionManager {

    private static final SharePodInteractionManager INSTANCE = new SharePodInteractionManager();

    public static SharePodInteractionManager getInstance() {
        return INSTANCE;
    }
}
