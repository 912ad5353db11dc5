/*
 * Builds a local media stream whose video comes from frames pushed into VideoSourceCustom, while a
 * CameraPreview supplies the view returned by getView. The constructor passes its flags to
 * LocalMedia, picks a 15 fps VideoConfig from videoQuality, and sets simulcast. Only then does it
 * call initialize, so everything initialize depends on is already set. Creation and finalization
 * of instances are counted through DevInfo.
 */
package com.adobe.connect.android.webrtcImpl;

import android.content.Context;
import android.view.View;

import com.adobe.connect.common.constants.VideoQuality;
import com.adobe.connect.common.devconsole.DevInfo;

import fm.liveswitch.LayoutScale;
import fm.liveswitch.VideoConfig;
import fm.liveswitch.VideoFormat;
import fm.liveswitch.VideoSource;
import fm.liveswitch.ViewSink;
import fm.liveswitch.android.CameraPreview;

/**
 * LocalAVMedia is responsible to create local audio/video media stream. It's extensible class and used to provide LocalAudioMedia and LocalVideoMedia via LocalMediaHandler
 *
 */

public class LocalAVMedia extends LocalMedia<View> {

    private CameraPreview _preview;
    /**
     * With this initial value, the constructor's switch selects 640x480 at 15 fps.
     */
    private VideoQuality videoQuality = VideoQuality.STANDARD_VIDEO_QUALITY;
    private VideoConfig _videoConfig;

    public LocalAVMedia(Context context, boolean useSoftwareH264Encoder, boolean disableAudio, boolean disableVideo, boolean enableSimulcast, AecContext aecContext) {
        super(context, useSoftwareH264Encoder, disableAudio, disableVideo, aecContext);

        // Creates the preview
        _preview = new CameraPreview(context, LayoutScale.Contain);

        // Sets the video config for the video quality, framerate 15
        switch (videoQuality) {
            case LOW_VIDEO_QUALITY:
                // Each case fixes width, height and 15 fps; a quality with no case leaves
                // _videoConfig null.
                this._videoConfig = new VideoConfig(480, 360, 15.0);
                break;
            case MEDIUM_VIDEO_QUALITY:
                this._videoConfig = new VideoConfig(858, 480, 15.0);
                break;
            case HD_VIDEO_QUALITY:
                this._videoConfig = new VideoConfig(1280, 720, 15.0);
                break;
            case HIGH_VIDEO_QUALITY:
                this._videoConfig = new VideoConfig(1920, 1080, 15.0);
                break;
            case STANDARD_VIDEO_QUALITY:
                this._videoConfig = new VideoConfig(640, 480, 15.0);
                break;

        }

        // Simulcast stays off unless enableSimulcast is true, and this is set before initialize
        // runs.
        setVideoSimulcastDisabled(!enableSimulcast);
        super.initialize();
        DevInfo.getInstance().updateObjectCount(getClass(), true);
    }


    @Override
    protected VideoSource createVideoSource() {
        return new VideoSourceCustom(VideoFormat.getRgb());
    }

    @Override
    protected ViewSink<View> createViewSink() {
        // No separate view sink is made; getView returns the camera preview's view instead.
        return null;
    }

    @Override
    public View getView() {
        return _preview.getView();
    }

    @Override
    public void finalize(){
        // Decrements the DevInfo count that the constructor raised, keeping live-instance counts
        // balanced once the garbage collector finalizes this object.
        DevInfo.getInstance().updateObjectCount(getClass(), false);
    }
}
