/*
 * Holds at most one pending video frame. Each time the scheduler runs it, it hands that frame to
 * the VideoPublisher singleton and clears it, so each frame is published once and frames set
 * between runs replace one another.
 */
package com.adobe.connect.android.platform.media.camerapool;

import com.adobe.connect.android.platform.media.camera.VideoPublisher;
import com.adobe.connect.common.media.descriptor.VideoData;

/**
 * Dispatches the fetched frame at a particular FPS.
 *
 */
public class FrameDispatcher implements Runnable {

    private static FrameDispatcher frameDispatcher;
    private VideoData videoData = null;

    public static FrameDispatcher getFrameDispatcherInstance() {
        if (frameDispatcher == null) {
            frameDispatcher = new FrameDispatcher();
        }
        return frameDispatcher;
    }


    @Override
    public void run() {
        if (videoData != null) {
            VideoPublisher videoPublisher = VideoPublisher.getVideoPublisherInstance();
            videoPublisher.publishVideoStream(videoData);
            // Clearing means a run with no new frame publishes nothing, rather than repeating the
            // last one.
            videoData = null;
        }
    }

    public void setVideoData(VideoData frameData) {
        // Overwrites any frame that has not yet been published.
        this.videoData = frameData;
    }
}
