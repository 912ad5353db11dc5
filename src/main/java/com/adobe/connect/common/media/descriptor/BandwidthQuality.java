/*
 * A plain data holder whose public fields the caller writes directly; type starts as UNKNOWN and
 * every number starts at 0 until set.
 */
package com.adobe.connect.common.media.descriptor;

/**
 * One network quality sample of a user's WebRTC connection.
 */
public class BandwidthQuality {

    public enum Type {
        UNKNOWN,
        POOR,
        GOOD,
        EXCELLENT
    }

    public Type type = Type.UNKNOWN;
    public String userId;
    public float kbps;
    public float videoKbps;
    public float audioKbps;
    public double encoderBitrate;
    public double frameRate;
    public double expectedFrameRate;
    public int jitter;
    public double packetLoss;
    public double rtt;

}
