package com.adobe.connect.common.event.breakoutEvent;

/**
 * Event keys for breakout sessions, rooms, timers and user counts. BREAKOUT_TIMER_MANAGER_EVENT
 * carries actions from view to view model, and BREAKOUT_TIMER_MODEL_EVENT carries them the other
 * way.
 */
public enum BreakoutManagerEvent {
    /**
     * WHEN HOST SEND MESSAGE TO EVERYONE
     */
    BROADCAST_MESSAGE_FROM_HOST,
    /**
     * sessionEventListener
     */
    BREAKOUT_SESSION,
    /**
     * WHEN ROOM LIST CHANGES WE NOTIFY VIEW
     */
    BREAKOUT_ROOM_LIST_CHANGED,
    /**
     * WHEN BREAKOUT SESSION STATUS CHANGES WE NOTIFY VIEW RUN ON PRODUCTION THREAD
     */
    BREAKOUT_TOGGLED,
    /**
     * NOTIFY BREAKOUTS BREAKOUT LIST EVEN WE HAVE 2 BREAKOUT_LIST TYPES
     */
    BREAKOUT_NOTIFIER,
    /**
     * use for BREAKOUT_NOTIFIER(delete, endList)
     */
    BREAKOUT_EVENT,
    /**
     * Send message from me to master
     */
    BREAKOUT_MESSAGE_FROM_ME,
    /**
     * WHEN BREAKOUT STATE CHANGES AND HAS BEEN SAVED ONTO BE YOUR ROOM AND TO SERVER
     */
    BREAKOUT_STATE_SAVED,
    /**
     * Events connected to user departure and leaves
     */
    BREAKOUT_USER_COUNT_CHANGED,
    /**
     * to pass aciton from view to viewmodel
     */
    BREAKOUT_TIMER_MANAGER_EVENT,
    /**
     * To pass event from viewmodel to view
     */

    BREAKOUT_TIMER_MODEL_EVENT,
    /**
     * To pass even details to view
     */

    BREAKOUT_USER_DETAILS_CHANGED

}
