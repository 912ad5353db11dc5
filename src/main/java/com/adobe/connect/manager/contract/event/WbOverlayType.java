/*
 * Names which flag a WbOverlayEvent reports: overlay or enabled-for-all.
 */
package com.adobe.connect.manager.contract.event;

public enum WbOverlayType {
    OVERLAY,
    ENABLED_FOR_ALL;
}
