package com.adobe.connect.android.platform.media.interfaces.video;

import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;

/**
 * This interface specify contract for implementing classes for displaying video.
 */
public interface IVideoPlayer {
    /**
     * Start video play
     */
    void play();

    /**
     * Pause video play
     */
    void pause();

    /**
     * Stop video play
     */
    void stop();

    /**
     * Check is video currently is playing
     * @return {@code true} in case when video is playing now
     */
    boolean isPlaying();

    /**
     * Check is video currently is paused
     * @return {@code true} in case when video is paused now
     */
    boolean isPaused();

    /**
     * Add stream to video player
     * @param streamInfo stream to be added
     */
    void addStream(IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> streamInfo);

    /**
     * Remove stream from video player
     * @param streamId id of stream to be removed
     */
    void removeStream(String streamId);
}
