/*
 * Declares the share pod model that drives shared content. It connects managers for media player,
 * CP, PDF, PPT, screen share, WB and overlay, and passes events both ways. The call methods pass
 * data in, and the addOn event and trigger callbacks deliver JSONObject events back. Screen share
 * has its own stream info, View, rendering state, video data, ScreenShareDescriptor events and a
 * handler type from SharePodModel. View updates, title changes, pointer updates and content-type
 * disconnects arrive through callbacks.
 */
package com.adobe.connect.android.model.interfaces.pod;

import android.view.View;

import com.adobe.connect.android.model.impl.descriptor.sharepod.SharePodEvent;
import com.adobe.connect.android.model.impl.model.pod.SharePodModel;
import com.adobe.connect.android.model.interfaces.data_holder.IModelImageData;
import com.adobe.connect.common.contentType.descriptor.ContentDisconnectDescriptor;
import com.adobe.connect.common.contentType.descriptor.ScreenShareDescriptor;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;
import com.adobe.connect.common.share.CurrentPointerDescriptor;

import java.util.function.Function;

import org.json.JSONObject;

public interface ISharePodModel extends IPodModel {
     IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> getScreenStreamInfo();
     void connectMediaPlayerMgr();
     void connectCPMgr();
     void connectPDFMgr();
     void connectPPTMgr();
     void connectScreenShareMgr();
     void connectWBMgr();
     View getSSView();
     Boolean getScreenShareRenderingState();
     String getSessionCookieFromCustomManager();
     String getPodTitle(Integer podId);
     void initContentTypeMgr();
     void addOnOverlayChanged(Object context, Function<Boolean, Void> callback);
     void addOnTriggerWBEvent(Object context, Function<JSONObject, Void> callback);
     void addOnTriggerCPEvent(Object context, Function<JSONObject, Void> callback);
     void addOnScreenShareVideoDataChanged(Object context, Function<VideoData, Void> callback);
     void callCPEvent(JSONObject data);
     void addOnPDFMgrEvent(Object context, Function<JSONObject, Void> callback);
     void addOnMediaMgrEvent(Object context, Function<JSONObject, Void> callback);
     boolean isWebRTCMeeting();
     void addOnContentTypeDisconnected(Object context, Function<ContentDisconnectDescriptor, Void> callback);
     void addOnScreenShareMgrEvent(Object context, Function<ScreenShareDescriptor, Void> callback);
     void setScreenDataHandler(SharePodModel.HandleScreenCallback callback);
     boolean isPDFAvailable();
     void callPDFEvent(JSONObject data);
     boolean isPDFSyncModeOn();
     boolean isLatestPPTMobileFile();
     void addOnPPTMgrEvent(Object context, Function<JSONObject, Void> callback);
     void callPrEvent(JSONObject data);
     /**
      * Unlike the other call methods, takes a String rather than a JSONObject.
      */
     void callWBEvent(String data);
     String getPDFURLToLoad();
     /**
      * Update and title callbacks receive a SharePodEvent with wildcard type arguments.
      */
     void addShareUpdateViewEvent(Object context, Function<SharePodEvent<?, ?>, Void> callback);
     void addShareTitleChangedEvent(Object context, Function<SharePodEvent<?, ?>, Void> callback);
     void addOnSharePointerUpdated(Object context, Function<Void, Void> callback);
     CurrentPointerDescriptor getCurrentPointerDescription();
     String urlForCP();
     Boolean isCustomPodEnabled();
     /**
      * Pairs with disconnectOverlayManager; addOnOverlayChanged reports overlay state as a
      * Boolean.
      */
     void connectOverlayManager();
     void disconnectOverlayManager();
     /**
      * Returns nothing; pdfContentBytes and pdfContent give the content as bytes or as a String.
      */
     void retrievePDFContent();
     byte[] pdfContentBytes();
     String pdfContent();
     IModelImageData getModelImageData();
}
