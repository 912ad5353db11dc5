/*
 * Captures one snapshot of receive-side stream statistics into immutable fields. It reads counters
 * from a MediaReceiverStats, frame data from its track stats, and the round-trip time from the
 * stream's active candidate pair. When a source is missing (null stats, track, transport,
 * candidate pair or codec), the field gets 0 or an empty codec name instead of throwing. The loss
 * percentage is derived once in the constructor from the stored counts. The two MOS values are the
 * only mutable state and stay 0 until setMos is called.
 */
package com.adobe.connect.android.webrtcImpl.stats.quality.processor.data;

import fm.liveswitch.MediaReceiverStats;
import fm.liveswitch.MediaStreamStats;
import fm.liveswitch.MediaTrackStats;

public class ReceiverData {

    public final long firCount;
    public final long lrrCount;
    public final long nackCount;
    public final long pliCount;
    public final long sliCount;

    public final double networkQuality;

    public final long bytesReceived;
    public final long packetsLost;
    public final long packetsReceived;
    public final long packetsRepaired;
    public final long packetsDiscarded;
    public final long packetsDuplicated;

    public final int jitter;
    public final double rtt;

    public final double frameRate;
    public final int height;
    public final int width;
    public final int bitrate;

    public final double framesCorrupted;
    public final double framesDropped;
    public final double framesDecoded;
    public final double framesEncoded;
    public final double framesReceived;

    public final double expectedFrameRate;

    /**
     * Filled only by setMos after construction; reads as 0 until then.
     */
    private double mos;
    private double mos2;

    public final float percentPacketsLost;
    public final String codec;

    public ReceiverData(MediaReceiverStats stats, MediaStreamStats streamStats) {
        firCount = stats != null ? stats.getFirCount() : 0;
        lrrCount = stats != null ? stats.getLrrCount() : 0;
        nackCount = stats != null ? stats.getNackCount() : 0;
        pliCount = stats != null ? stats.getPliCount() : 0;
        sliCount = stats != null ? stats.getSliCount() : 0;

        networkQuality = stats != null ? stats.getNetworkQuality() : 0;

        bytesReceived = stats != null ? stats.getBytesReceived() : 0;
        // Stores the magnitude of the reported loss, so a reported count of -3 is kept as 3.
        packetsLost = stats != null ? (stats.getPacketsLost() > 0 ? stats.getPacketsLost() : -stats.getPacketsLost()) : 0;
        packetsReceived = stats != null ? stats.getPacketsReceived() : 0;
        packetsRepaired = stats != null ? stats.getPacketsRepaired() : 0;
        packetsDiscarded = stats != null ? stats.getPacketsDiscarded() : 0;
        packetsDuplicated = stats != null ? stats.getPacketsDuplicated() : 0;

        jitter = stats != null ? stats.getJitter() : 0;

        // Checks the transport and the active candidate pair for null at each step; rtt is 0 when
        // any link in that chain is absent.
        rtt = streamStats != null && streamStats.getTransport() != null
                && streamStats.getTransport().getActiveCandidatePair() != null
                ? streamStats.getTransport().getActiveCandidatePair().getCurrentRoundTripTime() : 0;
        
        // The track is fetched once so every frame field comes from the same object; a null stats
        // or null track leaves all frame fields at 0.
        MediaTrackStats track = stats != null ? stats.getTrack() : null;

        frameRate = track != null ? track.getFrameRate() : 0;
        height = track != null ? track.getFrameHeight() : 0;
        width = track != null ? track.getFrameWidth() : 0;
        bitrate = track != null ? track.getBitrate() : 0;

        framesCorrupted = track != null ? track.getFramesCorrupted() : 0;
        framesDropped = track != null ? track.getFramesDropped() : 0;
        framesDecoded = track != null ? track.getFramesDecoded() : 0;
        framesEncoded = track != null ? track.getFramesEncoded() : 0;
        framesReceived = track != null ? track.getFramesReceived() : 0;

        expectedFrameRate = track != null ? track.getExpectedFrameRate() : 0;

        // Lost packets as a percentage of lost plus received: 5 lost and 95 received gives 5 * 100
        // / 100 = 5.0. The guard returns 0.0 when both counts are 0, avoiding a division by zero.
        percentPacketsLost = (packetsLost > 0 || packetsReceived > 0) ? (packetsLost * 1.0f * 100) / (packetsLost + packetsReceived) : 0.0f;
        // Empty string, not null, when stats or its codec is absent.
        codec = stats != null && stats.getCodec() != null ? stats.getCodec().getName() : "";
    }

    /**
     * Sets both scores together; they are kept out of the final fields so they can be computed
     * after the snapshot exists.
     */
    public void setMos(double mos, double mos2) {
        this.mos = mos;
        this.mos2 = mos2;
    }

    public double getMos() {
        return mos;
    }

    public double getMos2() {
        return mos2;
    }

    @Override
    public String toString() {
        // Lists only part of the fields, for logging.
        return "ReceiverData{" +
                "firCount=" + firCount +
                ", lrrCount=" + lrrCount +
                ", nackCount=" + nackCount +
                ", pliCount=" + pliCount +
                ", networkQuality=" + networkQuality +
                ", bytesReceived=" + bytesReceived +
                ", packetsLost=" + packetsLost +
                ", packetsReceived=" + packetsReceived +
                ", packetsRepaired=" + packetsRepaired +
                ", percentPacketsLost=" + percentPacketsLost +
                ", jitter=" + jitter +
                ", frameRate=" + frameRate +
                ", expectedFrameRate=" + expectedFrameRate +
                '}';
    }
}
