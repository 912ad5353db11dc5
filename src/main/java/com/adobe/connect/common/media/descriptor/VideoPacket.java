package com.adobe.connect.common.media.descriptor;

import com.adobe.connect.common.devconsole.MediaPacketDebugInfo;

/**
 * A video frame, encoded until it is decoded in place, with its latency record (null when latency
 * tracking is off).
 */
public class VideoPacket {
    public final MediaPacketDebugInfo mediaPacketDebugInfo;
    private VideoData videoData;

    public VideoPacket(VideoData videoData, MediaPacketDebugInfo mediaPacketDebugInfo) {
        this.videoData = videoData;
        this.mediaPacketDebugInfo = mediaPacketDebugInfo;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public void setVideoData(VideoData videoData) {
        this.videoData = videoData;
    }
}
