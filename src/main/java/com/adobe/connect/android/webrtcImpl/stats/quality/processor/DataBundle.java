/*
 * Holds the per-stream state a DataProcessor keeps between samples: the latest StreamData, the
 * computed BandwidthQuality, the remote UserStreamStats, MOS values and the byte counters that
 * turn cumulative byte totals into rates. The IQualityData methods expose these values read-only.
 */
package com.adobe.connect.android.webrtcImpl.stats.quality.processor;

import com.adobe.connect.android.webrtcImpl.stats.quality.IQualityData;
import com.adobe.connect.android.webrtcImpl.stats.quality.StreamData;
import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.manager.contract.descriptor.UserStreamStats;

import org.json.JSONObject;

public class DataBundle implements IQualityData {

    public UserStreamStats stats;
    public BandwidthQuality quality;
    public StreamData data;
    public Long throttleTimestamp;
    public Long videoTimer;
    public Long videoLastBytes;
    public Long audioTimer;
    public Long audioLastBytes;
    /**
     * MOS values that collect attaches to downstream audio receiver data.
     */
    public double mos;
    public double mos2;

    private float videoKbps;
    private float audioKbps;

    /**
     * The last-byte counters start null to mark that no sample has been seen yet. stats is a
     * placeholder with an empty id until updateUserStreamStats supplies real stats.
     */
    public DataBundle(StreamData data) {
        this.data = data;
        this.quality = new BandwidthQuality();
        this.stats = new UserStreamStats("", new JSONObject());
        this.throttleTimestamp = 0L;
        this.videoTimer = 0L;
        this.videoLastBytes = null;
        this.audioTimer = 0L;
        this.audioLastBytes = null;
    }

    /**
     * The rate is the bytes since the previous call divided by the milliseconds since it, i.e.
     * bytes per millisecond; e.g. 50,000 more bytes after 500 ms gives 100. The first call only
     * records a baseline and returns 0. A falling byte count, such as after a counter reset, is
     * clamped to 0. calculateAudioKbps works the same way on its own counters.
     */
    public float calculateVideoKbps(long bytes) {
        float result = 0;
        if (videoLastBytes != null)
            result = (bytes - videoLastBytes) * 1f / (System.currentTimeMillis() - videoTimer);

        videoLastBytes = bytes;
        videoTimer = System.currentTimeMillis();
        videoKbps = Math.max(result, 0);
        return videoKbps;
    }

    public float calculateAudioKbps(long bytes) {
        float result = 0;
        if (audioLastBytes != null)
            result = (bytes - audioLastBytes) * 1f / (System.currentTimeMillis() - audioTimer);

        audioLastBytes = bytes;
        audioTimer = System.currentTimeMillis();
        audioKbps = Math.max(result, 0);
        return audioKbps;
    }

    @Override
    public BandwidthQuality bandwidthQuality() {
        return quality;
    }

    @Override
    public StreamData streamData() {
        return data;
    }

    @Override
    public UserStreamStats remoteStats() {
        return stats;
    }

    @Override
    public float videoKbps() {
        return videoKbps;
    }

    @Override
    public float audioKbps() {
        return audioKbps;
    }
}
