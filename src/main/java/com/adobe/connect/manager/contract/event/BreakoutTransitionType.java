package com.adobe.connect.manager.contract.event;

/**
 * ENTRY leads into the breakout rooms, EXIT back to the main room.
 */
public enum BreakoutTransitionType {
    ENTRY,
    EXIT
}
