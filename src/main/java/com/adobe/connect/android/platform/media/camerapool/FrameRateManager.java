/*
 * Takes camera frames and their requested rate. Each frame is stored in the shared
 * FrameDispatcher. When the rate differs from the last one, or no executor is running, the
 * CameraPoolManager schedule is stopped and restarted at the new period.
 */
package com.adobe.connect.android.platform.media.camerapool;

import com.adobe.connect.common.media.descriptor.VideoData;

public class FrameRateManager {

    /**
     * Both are process-wide singletons, so every FrameRateManager drives the same dispatcher and
     * executor.
     */
    private static final FrameDispatcher frameDispatcher = FrameDispatcher.getFrameDispatcherInstance();
    private static final CameraPoolManager cameraPoolManager = CameraPoolManager.getInstance();
    private static FrameRateManager frameRateManager = null;
    /**
     * Static, so it is shared by all instances. Starting at 10 means a first call at 10 fps
     * restarts only because no executor exists yet.
     */
    private static int CURRENT_FPS = 10;

    public static FrameRateManager getFrameRateManager() {
        if (frameRateManager == null) {
            frameRateManager = new FrameRateManager();
        }
        return frameRateManager;
    }

    public void publishFrame(VideoData videoData, int passedFrameRate) {
        // Example: last rate 10, new rate 20 restarts the schedule with a 50 ms period. Same rate
        // 10 with a live executor only swaps the frame.
        if (CURRENT_FPS != passedFrameRate) {
            initiatedFrameDispatcher(passedFrameRate);
        } else if (cameraPoolManager.getCameraExecutor() == null) {
            initiatedFrameDispatcher(passedFrameRate);
        }

        frameDispatcher.setVideoData(videoData);
        // Recorded after any restart, so the next call compares against the rate now scheduled.
        CURRENT_FPS = passedFrameRate;
    }

    private void initiatedFrameDispatcher(final int passedFrameRate) {
        shutDown();
        cameraPoolManager.initiatedExecutor(frameDispatcher, passedFrameRate);
    }

    public void shutDown() {
        cameraPoolManager.shutDown();
    }
}
