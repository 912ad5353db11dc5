/*
 * Data holder for one period of WebRTC stream counters and quality readings; it computes nothing
 * itself. WebrtcStreamStats keeps three instances, named for five-minute, two-minute and overall
 * windows. The fields are public and written directly, and the two string forms log the values
 * either briefly or in full.
 */
package com.adobe.connect.common.media.stats;

public class WebrtcStreamPeriodicStats {
    /**
     * Each Recent and Oldest pair holds two readings of one metric, and nothing in this class
     * relates them.
     */
    public int jitterRecent;
    public int jitterOldest;

    public long packetsDiscarded;
    public long packetsDuplicated;
    public long packetsLost;
    public long packetsReceived;
    public long packetsRepaired;
    public long packetsSent;

    public double networkQualityRecent;
    public double networkQualityOldest;

    /**
     * Sender-side readings. Only the round-trip time has a single recent value with no oldest
     * counterpart.
     */
    public long senderRoundTripTimeRecent;
    public double senderNetworkQualityRecent;
    public double senderNetworkQualityOldest;

    public double frameRateRecent;
    public double frameRateOldest;

    public long framesCorrupted;
    public long framesDecoded;
    public long framesDropped;
    public long framesEncoded;
    public long framesReceived;
    public long framesSent;

    public int frameWidth;
    public int frameHeight;
    /**
     * bitrate is one value, while its max and min are kept only as recent readings.
     */
    public int bitrate;
    public int maxBitrateRecent;
    public int minBitrateRecent;

    public double mediaQualityRecent;
    public double mediaQualityOldest;

    public double senderMediaQualityRecent;
    public double senderMediaQualityOldest;

    /**
     * Like the numeric fields, which start at zero, these flags start false until set.
     */
    public boolean mutedRecent;
    public boolean stoppedRecent;
    public boolean isDetached;

    public long bytesReceived;
    public long bytesSent;

    /**
     * Short form with only packetsLost and packetsReceived, ending in a newline: lost 3 and
     * received 900 print as "packetsLost: 3packetsReceived: 900" followed by a line break.
     */
    public String toString() {
        return "packetsLost: " + packetsLost + "packetsReceived: " + packetsReceived + "\n";
    }

    /**
     * Full form that lists every field as name: value joined by commas, starts with bytesReceived,
     * ends with the sender-prefixed fields and has no trailing newline.
     */
    public String toDetailedString() {
        return "bytesReceived: " + bytesReceived +
                ", jitterRecent: " + jitterRecent +
                ", jitterOldest: " + jitterOldest +
                ", packetsDiscarded: " + packetsDiscarded +
                ", packetsDuplicated: " + packetsDuplicated +
                ", packetsLost: " + packetsLost +
                ", packetsReceived: " + packetsReceived +
                ", packetsRepaired: " + packetsRepaired +
                ", networkQualityRecent: " + networkQualityRecent +

                ", networkQualityOldest: " + networkQualityOldest +
                ", frameRateRecent: " + frameRateRecent +
                ", frameRateOldest: " + frameRateOldest +
                ", framesCorrupted: " + framesCorrupted +
                ", framesDecoded: " + framesDecoded +
                ", framesDropped: " + framesDropped +
                ", framesEncoded: " + framesEncoded +
                ", framesReceived: " + framesReceived +
                ", framesSent: " + framesSent +
                ", frameWidth: " + frameWidth +
                ", frameHeight: " + frameHeight +
                ", bitrate: " + bitrate +
                ", maxBitrateRecent: " + maxBitrateRecent +
                ", minBitrateRecent: " + minBitrateRecent +
                ", mediaQualityRecent: " + mediaQualityRecent +
                ", mediaQualityOldest: " + mediaQualityOldest +
                ", mutedRecent: " + mutedRecent +
                ", stoppedRecent: " + stoppedRecent +
                ", isDetached: " + isDetached +

                ", bytesSent: " + bytesSent +
                ", packetsSent: " + packetsSent +

                ", senderRoundTripTimeRecent: " + senderRoundTripTimeRecent +
                ", senderNetworkQualityRecent: " + senderNetworkQualityRecent +
                ", senderNetworkQualityOldest: " + senderNetworkQualityOldest +
                ", senderMediaQualityRecent: " + senderMediaQualityRecent +
                ", senderMediaQualityOldest: " + senderMediaQualityOldest;
    }
}
