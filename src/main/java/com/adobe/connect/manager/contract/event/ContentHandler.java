/*
 * Turns whiteboard flag changes in shared-object updates into events. propertyChanged compares the
 * incoming overlay and enable-for-all flags with the last values it saw. On a change it fires
 * CONTENT_CTID_PROPERTY_CHANGED with a WbOverlayEvent to listeners registered through
 * addEventListener. Instances come only from getNewInstance, because the constructor is private.
 */
package com.adobe.connect.manager.contract.event;

import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.util.TimberJ;

import java.util.function.Function;

import org.json.JSONObject;

public class ContentHandler extends EventDispatcher implements IContentHandler {

    private final int ctID;
    private boolean isOverlaidChanged;
    private boolean isEnableWBForAllChanged;

    private ContentHandler(int ctID) {
        this.ctID = ctID;
    }

    /**
     * Property changed callback
     *
     * @param soData the updated shared object data
     */

    public void propertyChanged(JSONObject soData) {
        try {
            TimberJ.d("b", soData.toString());
        } catch (Exception exception) {
            TimberJ.e("b", "Exception in converting soData to String"+exception.getMessage());
        }
        // optDouble gives NaN for a missing key, and the int cast turns NaN into 0, so an update
        // without wbCTID reports 0. A value of 12.0 becomes 12.
        int wbCTID = (int) soData.optDouble("wbCTID");
        boolean isEnableWBForAll = soData.optBoolean("enableWBForAll");
        boolean isOverlaid = soData.optBoolean("isOverLayed");
        // At most one event fires per call. When both flags change together, only OVERLAY is fired
        // and remembered. The enable-for-all change then fires on a later call whose overlay value
        // matches the stored one.
        if (isOverlaidChanged != isOverlaid) {
            isOverlaidChanged = isOverlaid;
            WbOverlayEvent wbOverlayEvent = new WbOverlayEvent(isOverlaid,wbCTID,WbOverlayType.OVERLAY);
            fire(EventType.CONTENT_CTID_PROPERTY_CHANGED, wbOverlayEvent);
        }
        else if(isEnableWBForAllChanged != isEnableWBForAll)
        {
            isEnableWBForAllChanged = isEnableWBForAll;
            WbOverlayEvent wbOverlayEvent = new WbOverlayEvent(isEnableWBForAll,wbCTID,WbOverlayType.ENABLED_FOR_ALL);
            fire(EventType.CONTENT_CTID_PROPERTY_CHANGED,wbOverlayEvent);
        }
    }

    public static ContentHandler getNewInstance(int ctID) {
        return new ContentHandler(ctID);
    }

    @Override
    protected void removeAllP2PEventListeners(Object source) {

    }

    public void addEventListener(Object source, Function<WbOverlayEvent, Void> callback) {
        super.addEventListener(EventType.CONTENT_CTID_PROPERTY_CHANGED, source, callback);
    }

    public void removeAllEventListeners(Object source) {
        super.removeAllEventListeners(source);
    }

    /**
     * Replaces the remembered overlay value. The next update with a different value fires an
     * OVERLAY event, and one with the same value does not.
     */
    public void setOverlaidChanged(boolean overlaidChanged) {
        isOverlaidChanged = overlaidChanged;
    }

    public enum EventType {
        CONTENT_CTID_PROPERTY_CHANGED
    }
}
