/*
 * Video flavour of the per-stream stats: it reads the video stream from each connection snapshot
 * and reports itself as non-audio, which selects video scoring when media quality is computed.
 */
package com.adobe.connect.android.webrtcImpl.stats;

import fm.liveswitch.ConnectionStats;
import fm.liveswitch.MediaStreamStats;

public class AdbVideoStreamStats extends AdbStreamStats {
    @SuppressWarnings("unused")
    private static final String TAG = "AdbVideoStreamStats";
    public AdbVideoStreamStats(int userId, boolean isDownstream) {
        super(userId, isDownstream);
    }

    @Override
    protected MediaStreamStats getStreamStats(ConnectionStats cs) {
        return cs.getVideoStream();
    }

    @Override
    protected boolean isAudioStream() {
        return false;
    }
}
