/*
 * Runs one frame dispatcher repeatedly on a scheduled executor, at a fixed period chosen from the
 * requested frame rate. The executor comes from PerformanceManager. shutDown stops it and clears
 * the field, so a null executor means nothing is currently scheduled.
 */
package com.adobe.connect.android.platform.media.camerapool;

import com.adobe.connect.common.concurrency.PerformanceManager;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CameraPoolManager {

    ScheduledExecutorService cameraExecutor = null;

    private static CameraPoolManager cameraPoolManager = null;

    private static final int FRAMERATE_20 = 20;
    private static final int FRAMERATE_10 = 10;
    private static final int FRAMERATE_DELAY_INTERVAL_20 = 50;
    private static final int FRAMERATE_DELAY_INTERVAL_10 = 100;

    public static CameraPoolManager getInstance() {
        if (cameraPoolManager == null) {
            cameraPoolManager = new CameraPoolManager();
        }
        return cameraPoolManager;
    }

    public void initiatedExecutor(FrameDispatcher frameDispatcher, int passedFrameRate) {
        // A rate of exactly 20 gives a 50 ms period (1000 / 20). Any other value, such as 15 or
        // 30, falls back to 100 ms, that is ten runs per second.
        int dispatchInterval = passedFrameRate == FRAMERATE_20 ? FRAMERATE_DELAY_INTERVAL_20 : FRAMERATE_DELAY_INTERVAL_10;
        // Replaces the field without stopping any executor already held, so callers call shutDown
        // first, as FrameRateManager does.
        initScheduledExecutor();
        // An initial delay of 0 makes the first dispatch run at once.
        cameraExecutor.scheduleAtFixedRate(frameDispatcher, 0, dispatchInterval, TimeUnit.MILLISECONDS);
    }

    private void initScheduledExecutor() {
        cameraExecutor = PerformanceManager.getInstance().createCameraExecutorService();
    }

    public ScheduledExecutorService getCameraExecutor() {
        return cameraExecutor;
    }

    public void shutDown() {

        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
            // FrameRateManager reads this null through getCameraExecutor to decide that the
            // schedule must be restarted.
            cameraExecutor = null;
        }
    }

}
