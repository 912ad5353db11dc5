/*
 * Declares the share pod's link to its content-type managers for media, PDF, presentations and
 * screen sharing. Each of these has a connect method and a listener registration. Media, PDF and
 * presentation events arrive as raw JSON, while screen sharing and content disconnects use typed
 * descriptors. It also exposes the screen-share view and stream info, URLs and text for PDF and
 * image content, PDF sync state, and view-update and title-change events wrapped in SharePodEvent.
 */
package com.adobe.connect.android.model.interfaces;

import android.view.View;

import com.adobe.connect.android.model.impl.descriptor.sharepod.SharePodEvent;
import com.adobe.connect.android.model.impl.model.SharePodModel;
import com.adobe.connect.common.contentType.descriptor.ContentDisconnectDescriptor;
import com.adobe.connect.common.contentType.descriptor.ScreenShareDescriptor;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;

import java.util.function.Function;

import org.json.JSONObject;

public interface ISharePodModel extends IPodModel {

    void initContentTypeMgr();

    void addOnMediaMgrEvent(Object context, Function<JSONObject, Void> listener);

    void addOnPDFMgrEvent(Object context, Function<JSONObject, Void> listener);

    void addOnPPTMgrEvent(Object context, Function<JSONObject, Void> listener);

    void addOnContentTypeDisconnected(Object context, Function<ContentDisconnectDescriptor, Void> listener);

    void callPDFEvent(JSONObject event);

    void callPrEvent(JSONObject event);

    void connectMediaPlayerMgr();

    void addOnScreenShareMgrEvent(Object context, Function<ScreenShareDescriptor, Void> listener);

    View getSSView();

    IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> getScreenStreamInfo();

    void connectScreenShareMgr();

    void connectPDFMgr();

    void addShareUpdateViewEvent(Object context, Function<SharePodEvent<?, ?>, Void> listener);

    void addShareTitleChangedEvent(Object context, Function<SharePodEvent<?, ?>, Void> listener);

    void connectPPTMgr();

    boolean isWebRTCMeeting();

    String getPDFURLToLoad();

    String getImageURLToLoad();

    void retrievePDFContent();

    String pdfContent();

    String getPodTitle(Integer podId);

    /**
     * The parameter is the nested callback type of the concrete SharePodModel rather than an
     * interface type, so callers depend on that class.
     */
    void setScreenDataHandler(SharePodModel.HandleScreenCallback handleScreenCallback);

    boolean isPDFSyncModeOn();

    boolean isPDFAvailable();

    boolean isLatestPPTMobileFile();
}
