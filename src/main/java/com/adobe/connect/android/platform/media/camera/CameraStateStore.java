/*
 * Process-wide holder of camera publishing state. It covers lens direction, mirroring, pause state
 * with observers, the current video size, an fps cap that can be lowered and later restored, and
 * the inputs for the WebRTC resolution. getInstance creates the instance lazily and disconnect
 * drops it, so the next getInstance starts again from the field defaults with no observers. Frame
 * rate changes are written both into the stored VideoSize and into AppConfig.
 */
package com.adobe.connect.android.platform.media.camera;

import android.hardware.Camera;

import com.adobe.connect.android.platform.media.camerapool.FrameRateManager;
import com.adobe.connect.android.platform.media.video.ImageData;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoSize;
import com.adobe.connect.common.util.CameraPublishSize;

import java.util.ArrayList;
import java.util.List;

public class CameraStateStore
{

    /**
     * Called synchronously from setPauseState with the new value.
     */
    public interface Observer
    {
        void onPauseState(boolean pauseState);
    }


    private CameraStateStore()
    {
    }


    /**
     * Returns the same object until disconnect clears the static reference.
     */
    public static CameraStateStore getInstance()
    {
        if (cameraStateStore == null)
        {
            cameraStateStore = new CameraStateStore();
        }
        return cameraStateStore;
    }


    public void addObserver(Observer observer)
    {
        observers.add(observer);
    }


    public void removeObserver(Observer observer)
    {
        observers.remove(observer);
    }


    public void setLastPublishVideoFrame(ImageData frame)
    {
        lastPublishVideoFrame = frame;
    }


    public ImageData getLastPublishVideoFrame()
    {
        return lastPublishVideoFrame;
    }


    public void setVideoSize(VideoSize videoSize)
    {
        this.videoSize = videoSize;
    }


    public VideoSize getVideoSize()
    {
        // Returns the stored object itself, not a copy, so callers share it with limitFrameRate
        // and restoreFrameRate.
        return videoSize != null ?
               videoSize :
               null;
    }


    public VideoSize getWebRTCVideoSize()
    {
        // Computed from the last aspect ratio, camera id and video cell count. Until these are set
        // they are 4:3, the front-facing camera and 0.
        return CameraPublishSize.getWebRTCImageResolution(lastAspectRatio, cameraType, videoCellCount);
    }


    public void setCameraTypeAndAspectRatio(CameraPreferenceConstant aspectRatio, int cameraId)
    {
        lastAspectRatio = aspectRatio;
        cameraType = cameraId;
    }


    /**
     * Saves the current fps, lowers it to the low-quality rate and pushes that rate to AppConfig.
     * Repeat calls do nothing until restoreFrameRate runs. With no video size set nothing changes
     * and the flag stays false, so a later call can still apply the cap.
     */
    public void limitFrameRate()
    {
        if (fpsLimited)
        {
            return;
        }

        if (videoSize != null)
        {
            originalVideoFps = videoSize.getFps();
            videoSize.setFps(CameraPublishSize.LOW_QUALITY_VIDEO_FPS);
            setFPSInAppConfig();
            fpsLimited = true;
        }

    }


    /**
     * Puts back the fps saved by limitFrameRate and returns at once if no limit is active. If the
     * video size is null at this point, nothing is restored and the flag stays true.
     */
    public void restoreFrameRate()
    {
        if (!fpsLimited)
        {
            return;
        }

        if (videoSize != null)
        {
            videoSize.setFps(originalVideoFps);
            setFPSInAppConfig();
            fpsLimited = false;
        }
    }


    private void setFPSInAppConfig()
    {
        // Needs a non-null videoSize; both callers check this first.
        AppConfig.getInstance().setVideoFPS(videoSize.getFps());
    }


    public void publishVideoStream(VideoData videoFrame, int fps)
    {
        FrameRateManager.getFrameRateManager().publishFrame(videoFrame, fps);
    }


    public void setLensState()
    {
        // Toggles between front and back; any other current value becomes FRONT_LENS.
        if (lensState == CameraPreferenceConstant.FRONT_LENS)
        {
            lensState = CameraPreferenceConstant.BACK_LENS;
        }
        else
        {
            lensState = CameraPreferenceConstant.FRONT_LENS;
        }
    }


    public void preInitializeLensState(CameraPreferenceConstant cameraPreferenceConstant)
    {
        lensState = cameraPreferenceConstant;
    }


    public CameraPreferenceConstant getLensState()
    {
        return lensState;
    }


    public void setPauseState(boolean state)
    {
        isPauseState = state;
        // Observers run in list order on the caller's thread. An observer that adds or removes
        // observers inside the callback makes ArrayList.forEach throw
        // ConcurrentModificationException.
        observers.forEach(observer -> observer.onPauseState(state));
    }


    public boolean getPauseState()
    {
        return isPauseState;
    }


    public void pauseVideosDueToPoorNetwork()
    {
        // Observers are notified before the poor-network flag changes, so reading
        // getPauseVideosDueToPoorNetwork inside onPauseState gives the previous value. The resume
        // method below behaves the same way.
        setPauseState(true);
        shouldPauseVideosDueToPoorNetwork = true;
    }


    public void resumeVideosDueToGoodNetwork()
    {
        setPauseState(false);
        shouldPauseVideosDueToPoorNetwork = false;
    }


    public boolean getPauseVideosDueToPoorNetwork()
    {
        return shouldPauseVideosDueToPoorNetwork;
    }


    public void setVideoCellCount(int videoCellCount)
    {
        this.videoCellCount = videoCellCount;
    }


    public int getVideoCellCount()
    {
        return videoCellCount;
    }


    public void disconnect()
    {
        // Only the static reference is cleared. Anyone still holding the old object keeps its
        // state and observers.
        cameraStateStore = null;
    }


    public void toggleMirrorState()
    {
        isCameraMirrored = !isCameraMirrored;
    }


    public boolean getCameraMirrorState()
    {
        return isCameraMirrored;
    }

    public static CameraStateStore cameraStateStore = null;

    private CameraPreferenceConstant          lensState                        = CameraPreferenceConstant.FRONT_LENS;
    private boolean                           isPauseState                     = false;
    private VideoSize                         videoSize                        = null;
    private int                               videoCellCount                   = 0;
    private ImageData                         lastPublishVideoFrame            = null;
    /**
     * Mirroring starts on, and toggleMirrorState flips it.
     */
    private boolean                           isCameraMirrored                 = true;
    /**
     * Used by restoreFrameRate; it holds the high-quality rate until a limit saves the actual fps.
     */
    private int                               originalVideoFps                 = CameraPublishSize.HIGH_QUALITY_VIDEO_FPS;
    private boolean                           fpsLimited                       = false;
    private boolean                           shouldPauseVideosDueToPoorNetwork = false;
    CameraPreferenceConstant                  lastAspectRatio                  = CameraPreferenceConstant.STANDARD_4_3;
    private int                               cameraType                       = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private List<Observer>                    observers                        = new ArrayList<>();
}
