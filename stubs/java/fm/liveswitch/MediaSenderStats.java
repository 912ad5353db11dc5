/*
 * Quality comes only from the stored counters. For example, 30 lost of 200 sent gives 1.0 - 0.15 =
 * 0.85, floored at 0, and a missing far-end report or no packets sent gives 1.0.
 */
package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's MediaSenderStats (fm.liveswitch, not served). */
public class MediaSenderStats extends MediaComponentStats {

    private long bytesSent;
    private long packetsSent;
    private long firCount;
    private long sliCount;
    private long lrrCount;
    private long nackCount;
    private long pliCount;
    private int roundTripTime;
    private RemoteReceiverStats lastRemoteReceiverStats;

    /**
     * 1.0 less the share of sent packets that the far end reports lost.
     */
    public double getNetworkQuality() {
        if (lastRemoteReceiverStats == null || packetsSent <= 0) return 1.0;
        return Math.max(0.0, 1.0 - lastRemoteReceiverStats.getCumulativeNumberOfPacketsLost() * 1.0 / packetsSent);
    }

    public double getMediaQuality(boolean isAudio) {
        return getTrack() != null ? getTrack().getMediaQuality(isAudio) : 1.0;
    }

    public long getBytesSent() { return bytesSent; }
    public void setBytesSent(long bytes) { this.bytesSent = bytes; }
    public long getPacketsSent() { return packetsSent; }
    public void setPacketsSent(long packets) { this.packetsSent = packets; }
    public long getFirCount() { return firCount; }
    public void setFirCount(long count) { this.firCount = count; }
    public long getSliCount() { return sliCount; }
    public void setSliCount(long count) { this.sliCount = count; }
    public long getLrrCount() { return lrrCount; }
    public void setLrrCount(long count) { this.lrrCount = count; }
    public long getNackCount() { return nackCount; }
    public void setNackCount(long count) { this.nackCount = count; }
    public long getPliCount() { return pliCount; }
    public void setPliCount(long count) { this.pliCount = count; }
    public int getRoundTripTime() { return roundTripTime; }
    public void setRoundTripTime(int rtt) { this.roundTripTime = rtt; }
    public RemoteReceiverStats getLastRemoteReceiverStats() { return lastRemoteReceiverStats; }
    public void setLastRemoteReceiverStats(RemoteReceiverStats stats) { this.lastRemoteReceiverStats = stats; }
}
