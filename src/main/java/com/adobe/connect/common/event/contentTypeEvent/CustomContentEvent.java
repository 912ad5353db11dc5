package com.adobe.connect.common.event.contentTypeEvent;

/**
 * Event keys for custom content. They cover commands to the web view, initial data, state sync,
 * and the local user's own status and reactions.
 */
public enum CustomContentEvent {
    /**
     * SEND COMMAND TO CUSTOM CONTENT WEB VIEW
     */
    CUSTOM_CONTENT_EVENT,
    /**
     * PASS ON INITIAL DATA
     */
    CUSTOM_INIT_EVENT,
    /**
     * CUSTOM CONTENT TYPE - ANY STATE CHANGE WITHIN CUSTOM CONTENT (BY ANY USER)
     */
    CUSTOM_STATE_CHANGE_EVENT,
    /**
     * default event to differentiate stale events, no ui action will be done for this
     */
    NO_CALL,
    /**
     * Custom content sync on change
     */
    SYNC_CHANGE_EVENT,
    /**
     * If state changes within custom content for yoursel;.
     */
    CUSTOM_MY_STATUS_CHANGED,
    /**
     * raised status bar anonymous reactions.
     */
    CUSTOM_MY_REACTIONS_CHANGED

}
