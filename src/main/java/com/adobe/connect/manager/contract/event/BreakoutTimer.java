/*
 * The two states a breakout timer event reports: started or ended.
 */
package com.adobe.connect.manager.contract.event;

public enum BreakoutTimer {
    STARTED,
    ENDED
}
