/*
 * Holds a receiver's counters. Network quality is one less the lost share of lost plus received
 * packets: 3 lost and 97 received gives 0.97, and no packets gives 1.0. Media quality comes from
 * the track, or is 1.0 without one. toJson writes only four of the counters.
 */
package fm.liveswitch;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the LiveSwitch SDK's MediaReceiverStats (fm.liveswitch, not served). */
public class MediaReceiverStats extends MediaComponentStats {

    private long bytesReceived;
    private int jitter;
    private long packetsDiscarded;
    private long packetsDuplicated;
    private long packetsLost;
    private long packetsReceived;
    private long packetsRepaired;
    private long firCount;
    private long lrrCount;
    private long nackCount;
    private long pliCount;
    private long sliCount;

    /**
     * 1.0 less the share of expected packets that were lost.
     */
    public double getNetworkQuality() {
        long expected = packetsLost + packetsReceived;
        return expected > 0 ? 1.0 - packetsLost * 1.0 / expected : 1.0;
    }

    public double getMediaQuality(boolean isAudio) {
        return getTrack() != null ? getTrack().getMediaQuality(isAudio) : 1.0;
    }

    public String toJson() {
        try {
            return new JSONObject().put("bytesReceived", bytesReceived).put("jitter", jitter)
                    .put("packetsLost", packetsLost).put("packetsReceived", packetsReceived).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public long getBytesReceived() { return bytesReceived; }
    public void setBytesReceived(long bytes) { this.bytesReceived = bytes; }
    public int getJitter() { return jitter; }
    public void setJitter(int jitter) { this.jitter = jitter; }
    public long getPacketsDiscarded() { return packetsDiscarded; }
    public void setPacketsDiscarded(long packets) { this.packetsDiscarded = packets; }
    public long getPacketsDuplicated() { return packetsDuplicated; }
    public void setPacketsDuplicated(long packets) { this.packetsDuplicated = packets; }
    public long getPacketsLost() { return packetsLost; }
    public void setPacketsLost(long packets) { this.packetsLost = packets; }
    public long getPacketsReceived() { return packetsReceived; }
    public void setPacketsReceived(long packets) { this.packetsReceived = packets; }
    public long getPacketsRepaired() { return packetsRepaired; }
    public void setPacketsRepaired(long packets) { this.packetsRepaired = packets; }
    public long getFirCount() { return firCount; }
    public void setFirCount(long count) { this.firCount = count; }
    public long getLrrCount() { return lrrCount; }
    public void setLrrCount(long count) { this.lrrCount = count; }
    public long getNackCount() { return nackCount; }
    public void setNackCount(long count) { this.nackCount = count; }
    public long getPliCount() { return pliCount; }
    public void setPliCount(long count) { this.pliCount = count; }
    public long getSliCount() { return sliCount; }
    public void setSliCount(long count) { this.sliCount = count; }
}
