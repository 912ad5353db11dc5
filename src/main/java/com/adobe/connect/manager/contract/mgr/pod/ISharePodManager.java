/*
 * Describes what views may ask of the share pod: the local user's id and rights, the shared
 * document's type, share type and file name, whether PPT, media or image content has loaded, and
 * the content type manager made for a given type. Callbacks for changes of content type, full
 * screen, CTID, pointer, whiteboard overlay and whiteboard-for-all are each registered under an
 * observer object. The whiteboard overlay has its own connect and disconnect calls and its own
 * CTID and descriptor.
 */
package com.adobe.connect.manager.contract.mgr.pod;

import com.adobe.connect.common.share.CurrentPointerDescriptor;
import com.adobe.connect.manager.contract.descriptor.contentMgr.ContentDescriptor;
import com.adobe.connect.manager.contract.event.IContentHandler;
import com.adobe.connect.manager.contract.event.WbOverlayEvent;

import java.util.function.Function;

import org.json.JSONObject;

/**
 * The share pod: what it shows, who shares it, and the content type manager that loads it.
 */
public interface ISharePodManager extends IPodManagerBase {
    Boolean isCustomPodEnabled();
    boolean haveRights();
    int getMyID();
    String getMeetingTokenCookie();
    String getMyRightsForPod(int thePodID);
    String getDocumentType();
    String getShareType();
    String getFileName();
    boolean isPPTContentLoaded(String theType);
    boolean isMediaContentLoaded(String theType);
    boolean isImageContentLoaded(String theType);
    boolean isConnected();
    IContentTypeManager initContentTypeMgr(String type, String pptType);
    /**
     * This returns an Integer rather than an int, like getCurrentWBCTID, so a caller must handle
     * null before unboxing it or comparing it with a content id.
     */
    Integer getCurrentCTID();
    CurrentPointerDescriptor getCurrentPointerDescription();
    void callWBEvent();
    void connectOverlayManager();
    void disconnectOverlayManager();
    int getSharerID();
    IContentTypeManager getContentTypeManager(int ctId, String type, String pptType);
    void contentTypeChangedEvent(Object observer, Function<Void, Void> callback);
    void fullScreenPropChangedEvent(Object observer, Function<Void, Void> callback);
    void contentCTIDPropertyChangedEvent(Object observer, Function<String, Void> callback);
    void addOnPointerUpdated(Object observer, Function<Void, Void> callback);
    void addOnTriggerWBOverlayEvent(Object observer, Function<JSONObject, Void> callback);
    void contentOverlayChangedEvent(Object observer, Function<WbOverlayEvent, Void> callback);
    void contentEnableWBForAllChangedEvent(Object observer, Function<Integer, Void> callback);
    Integer getCurrentWBCTID();
    IContentHandler getContentHandler();
    ContentDescriptor getCurrentOverlayDescriptor();
}
