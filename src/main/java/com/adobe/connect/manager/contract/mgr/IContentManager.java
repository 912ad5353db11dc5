/*
 * Declares content handling for a meeting. It pushes media content as JSON, creates and destroys
 * content handlers by int id, disconnects content types, and answers how content is served,
 * whether through a proxy, a CDN or CloudFront. Changes reach callers through callbacks for media
 * content added or changed, overlay changes and content-type disconnects.
 */
package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.common.contentType.descriptor.ContentDisconnectDescriptor;
import com.adobe.connect.manager.contract.descriptor.contentMgr.ContentDescriptor;
import com.adobe.connect.manager.contract.event.ContentHandler;

import java.util.function.Function;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface IContentManager extends IConnectMeetingManager {
    void triggerMediaContent(JSONObject data);
    /**
     * Handlers are created and destroyed by the same int id, so a handler obtained here is
     * released by passing that id to destroyContentHandler.
     */
    ContentHandler createMyContentHandler(int id);
    void destroyContentHandler(int id);
    void disconnectContentTypeMgr(ContentDisconnectDescriptor disconnectDesc);
    void addOnMediaContentAdded(Object requester,Function<Boolean,Void> callback);
    /**
     * Uses kotlin.Pair, not the com.adobe.connect.common.util.Pair used by the other interfaces in
     * this package.
     */
    void addOnOverlayChanged(Object requester,Function<Pair<Integer,Boolean>,Void> callback);
    boolean isMediaContentModelConnected();
    void addOnMediaContentChanged(Object requester,Function<JSONObject,Void> callback);
    String getContentProxyUrl(String filename, String type, String folder);
    boolean isContentCachingUsingCloudFront();
    String getContentCDN();
    String getCFAllowedIcons();
    void addOnContentTypeDisconnected(@NotNull Object requester,@NotNull Function<ContentDisconnectDescriptor,Void> callback);
    boolean isCFSupportedContent(String cdn);
    ContentDescriptor getContentDescAt(int index);
    boolean isContentCachingUsingProxyEnabled();
    boolean isLatestPPTMobileFile();
    boolean isCDNEnabledForSimulatedLiveMp4();
}
