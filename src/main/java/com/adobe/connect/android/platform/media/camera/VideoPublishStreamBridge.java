/*
 * A lazily created, deprecated singleton event hub for camera UI code. Callers register listeners
 * for preview, stop, start, lens-change and webcam-rights events through the on… methods, which
 * pass the caller object and callback to EventDispatcher.addEventListener; the fire calls then
 * notify those listeners. The bridge also holds shared camera state: the last preview frame, video
 * size, video cell count, pause flag, lens state and webcam rights. Frames given to
 * publishVideoStream go straight to FrameRateManager with the requested fps.
 */
package com.adobe.connect.android.platform.media.camera;

import android.graphics.Bitmap;

import com.adobe.connect.android.platform.media.camerapool.FrameRateManager;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoSize;

import java.util.function.Function;

@Deprecated
public class VideoPublishStreamBridge extends EventDispatcher {

    /**
     * Cleared by disconnect. The next getInstance then builds a fresh instance with every field
     * back at its default, and listeners registered on the old instance stay with it.
     */
    public static VideoPublishStreamBridge videoPublishStreamBridge = null;

    /**
     * Starts as BACK_LENS, so the first setLensState fires BACK_LENS and then switches to
     * FRONT_LENS.
     */
    private CameraPreferenceConstant lensState = CameraPreferenceConstant.BACK_LENS;
    private boolean isPauseState = false;
    private VideoSize videoSize = null;
    private int videoCellCount = 0;
    private boolean isWebCamEnabledForParticipant = false;
    private Bitmap lastFrame = null;
    public enum EventType {
        VIDEO_PUBLISHER_PREVIEW_STREAM,
        LENS_STATE_CHANGED,
        VIDEO_PUBLISHER_STOP,
        START_MY_CAMERA,
        WEB_CAM_ENABLED_FOR_PARTICIPANT

    }

    private VideoPublishStreamBridge() {
    }

    public static VideoPublishStreamBridge getInstance() {
        if (videoPublishStreamBridge == null) {
            videoPublishStreamBridge = new VideoPublishStreamBridge();
        }
        return videoPublishStreamBridge;
    }

    /**
     * Empty override: this bridge removes no P2P listeners when asked.
     */
    @Override
    protected void removeAllP2PEventListeners(Object inObject) {
    }

    /**
     * Listeners on the preview event receive a Bitmap; the other registrations take Void
     * callbacks, except lens changes, which receive a CameraPreferenceConstant.
     */
    public void onPublishPreviewStream(Object thisObj, Function<Bitmap, Void> listener) {
        super.addEventListener(EventType.VIDEO_PUBLISHER_PREVIEW_STREAM, thisObj, listener);
    }

    public void onPublishStreamStop(Object thisObj, Function<Void, Void> listener) {
        super.addEventListener(EventType.VIDEO_PUBLISHER_STOP, thisObj, listener);
    }

    public void onLensStateChanged(Object thisObj, Function<CameraPreferenceConstant, Void> listener) {
        super.addEventListener(EventType.LENS_STATE_CHANGED, thisObj, listener);
    }

    public void onWebCamParticipantRightsChanged(Object thisObj, Function<Void, Void> listener) {
        super.addEventListener(EventType.WEB_CAM_ENABLED_FOR_PARTICIPANT, thisObj, listener);
    }

    public void onStartMyCamera(Object thisObj, Function<Void, Void> listener) {
        super.addEventListener(EventType.START_MY_CAMERA, thisObj, listener);
    }

    /**
     * Saves the preview frame in the bridge.
     */
    public void setImage(Bitmap image) {
        lastFrame = image;
    }

    public Bitmap getLastFrame() {
        return lastFrame;
    }

    /**
     * Despite its name, this takes no frame and only clears the stored one to null.
     */
    public void setLastFrame() {
        lastFrame = null;
    }

    public void setVideoSize(VideoSize videoSize) {
        this.videoSize = videoSize;
    }

    public VideoSize getVideoSize() {
        return this.videoSize;
    }

    public void setVideoCellCount(int cellCount) {
        videoCellCount = cellCount;
    }

    public int getVideoCellCount() {
        return videoCellCount;
    }

    /**
     * Publishes the camera frame to the Stream.
     */
    public void publishVideoStream(VideoData videoData, int fps) {
        FrameRateManager.getFrameRateManager().publishFrame(videoData,fps);
    }

    /**
     * Fires the video publisher stop event
     */
    public void stopMyCamera() {
        fire(EventType.VIDEO_PUBLISHER_STOP);
    }

    /**
     * Fires the current lens state, then toggles it
     */
    public void setLensState() {
        fire(EventType.LENS_STATE_CHANGED, lensState);
        // Any value other than FRONT_LENS toggles to FRONT_LENS.
        if (lensState == CameraPreferenceConstant.FRONT_LENS) {
            lensState = CameraPreferenceConstant.BACK_LENS;
        } else {
            lensState = CameraPreferenceConstant.FRONT_LENS;
        }
    }

    public void setPauseState(boolean pauseState) {
        this.isPauseState = pauseState;
    }

    public boolean getPauseState() {
        return this.isPauseState;
    }

    /**
     * Fires the start camera event
     */
    public void startMyCamera() {
        fire(EventType.START_MY_CAMERA);
    }

    /**
     * Stores the participant's webcam rights and notifies listeners.
     */
    public void setWebCamEnabledForParticipant(boolean isWebCamRightsEnabled) {
        // The rights are stored before firing so that listeners calling
        // getWebCamEnabledForParticipant see the new value.
        isWebCamEnabledForParticipant = isWebCamRightsEnabled;
        fire(EventType.WEB_CAM_ENABLED_FOR_PARTICIPANT);
    }

    /**
     * Get Webcam enabled status
     */
    public boolean getWebCamEnabledForParticipant(){
        return isWebCamEnabledForParticipant;
    }

    public void disconnect() {
        videoPublishStreamBridge = null;
    }

}
