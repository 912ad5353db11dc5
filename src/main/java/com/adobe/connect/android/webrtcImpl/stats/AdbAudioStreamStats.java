/*
 * Audio flavour of the per-stream stats: it reads the audio stream from each connection snapshot
 * and reports itself as audio when media quality is computed.
 */
package com.adobe.connect.android.webrtcImpl.stats;

import fm.liveswitch.ConnectionStats;
import fm.liveswitch.MediaStreamStats;

public class AdbAudioStreamStats extends AdbStreamStats {
    @SuppressWarnings("unused")
    private static final String TAG = "AdbAudioStreamStats";

    public AdbAudioStreamStats(int userId, boolean isDownstream) {
        super(userId, isDownstream);
    }

    @Override
    protected MediaStreamStats getStreamStats(ConnectionStats cs) {
        return cs.getAudioStream();
    }

    @Override
    protected boolean isAudioStream() {
        return true;
    }
}
