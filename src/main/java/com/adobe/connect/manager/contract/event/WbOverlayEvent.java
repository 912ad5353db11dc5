/*
 * Immutable payload of a whiteboard flag change. isOverlaid holds the new value of whichever flag
 * the type names, paired with the content's wbCTID.
 */
package com.adobe.connect.manager.contract.event;

public class WbOverlayEvent {
    private final boolean isOverlaid;
    private final int wbCTID;
    private final WbOverlayType type;

    public WbOverlayEvent(boolean isOverlaid,int wbCTID,WbOverlayType type) {
        this.isOverlaid = isOverlaid;
        this.wbCTID = wbCTID;
        this.type = type;
    }

    public boolean isOverlaid() {
        return isOverlaid;
    }

    public int getWbCTID() {
        return wbCTID;
    }

    public WbOverlayType getType() {
        return type;
    }
}
