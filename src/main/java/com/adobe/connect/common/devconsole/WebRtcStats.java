/*
 * Collects diagnostic statistics for one user's WebRTC stream, upstream or downstream as set by
 * its ClientType: selected local and remote candidate ids and details, connection state, quality
 * scores, mute and media flags, and audio and video transmission values. Fields are public and
 * mutable, so callers set most directly; setLocal, setRemote and setDataTransmission fill the
 * candidate and transmission fields, and updateIntrinsicStats copies those same fields from
 * another instance. The nested AudioPacketStats turns cumulative downstream audio counters into
 * per-call differences and logs them in batches.
 */
package com.adobe.connect.common.devconsole;

import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.util.TimberJ;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class WebRtcStats {

    /**
     * Placeholder for candidate ids and connection state until real values are set.
     */
    private static final String NA = "N/A";
    /**
     * Created once in the constructor, so its counters and baselines persist for this object's
     * whole life.
     */
    public final AudioPacketStats audioPacketStats;
    public ClientType type;
    public String userId;
    public String userName;
    public String localCandidateId;
    public String remoteCandidateId;
    public String connectionState;
    /**
     * Null until setLocal, setRemote or updateIntrinsicStats assigns them; Arrays.toString prints
     * a null array as "null".
     */
    public CandidateStats[] localStats;
    public CandidateStats[] remoteStats;
    public double networkQuality;
    public double mediaQuality;
    public double audioNetworkQuality;
    public double audioMediaQuality;
    public boolean isAudioMuted;
    public boolean isVideoMuted;
    public boolean hasAudio;
    public boolean hasVideo;
    public long audioTransmission;
    public long videoTransmission;
    public DOWNSTREAM_AUDIO_STATS downstreamAudioStats;


    /**
     * hasAudio and hasVideo start true, so the isAudio and isVideo checks depend only on type
     * until a caller clears a flag.
     */
    public WebRtcStats(final ClientType type, final String userId) {
        this.localCandidateId = NA;
        this.remoteCandidateId = NA;
        this.connectionState = NA;
        this.hasAudio = true;
        this.hasVideo = true;
        this.type = type;
        this.userId = userId;
        this.audioPacketStats = new AudioPacketStats();
    }

    /**
     * Copies the list into a new array, so later list changes do not reach localStats; a null list
     * throws NullPointerException.
     */
    public void setLocal(final String localCandidateId,
                         final List<CandidateStats> localStats) {
        this.localCandidateId = localCandidateId;
        this.localStats = localStats.toArray(new CandidateStats[0]);
    }

    /**
     * Same copying as setLocal, for the remote side.
     */
    public void setRemote(final String remoteCandidateId,
                          final List<CandidateStats> remoteStats) {
        this.remoteCandidateId = remoteCandidateId;
        this.remoteStats = remoteStats.toArray(new CandidateStats[0]);
    }

    public void setDataTransmission(long audioTransmission, long videoTransmission) {
        this.audioTransmission = audioTransmission;
        this.videoTransmission = videoTransmission;
    }

    /**
     * Shares the other instance's candidate arrays rather than copying them; type, user, quality
     * scores, flags and audioPacketStats here stay unchanged.
     */
    public void updateIntrinsicStats(final WebRtcStats webRtcStats) {
        this.localStats = webRtcStats.localStats;
        this.remoteStats = webRtcStats.remoteStats;
        this.localCandidateId = webRtcStats.localCandidateId;
        this.remoteCandidateId = webRtcStats.remoteCandidateId;
        this.audioTransmission = webRtcStats.audioTransmission;
        this.videoTransmission = webRtcStats.videoTransmission;
    }

    @Override
    public String toString() {
        return "WebRtcStats{"
                + "type=" + type
                + ", userId='" + userId + '\''
                + ", userName='" + userName + '\''
                + ", localCandidateId='" + localCandidateId + '\''
                + ", remoteCandidateId='" + remoteCandidateId + '\''
                + ", connectionState='" + connectionState + '\''
                + ", localStats=" + Arrays.toString(localStats)
                + ", remoteStats=" + Arrays.toString(remoteStats)
                + ", networkQuality=" + networkQuality
                + ", mediaQuality=" + mediaQuality
                + ", audioNetworkQuality=" + audioNetworkQuality
                + ", audioMediaQuality=" + audioMediaQuality
                + ", isAudioMuted=" + isAudioMuted
                + ", isVideoMuted=" + isVideoMuted
                + ", hasAudio=" + hasAudio
                + ", hasVideo=" + hasVideo
                + ", audioTransmission=" + audioTransmission
                + ", videoTransmission=" + videoTransmission
                + '}';
    }

    /**
     * Each of these four checks needs both the media flag and the matching direction: a DOWNSTREAM
     * instance with hasAudio true reports isAudioDownstream true and isAudioUpstream false.
     */
    public boolean isAudioUpstream() {
        return hasAudio && type == ClientType.UPSTREAM;
    }

    public boolean isAudioDownstream() {
        return hasAudio && type == ClientType.DOWNSTREAM;
    }

    public boolean isVideoUpstream() {
        return hasVideo && type == ClientType.UPSTREAM;
    }

    public boolean isVideoDownstream() {
        return hasVideo && type == ClientType.DOWNSTREAM;
    }

    public interface UsernameResolver {

        String resolveUsernamesById(String id);
    }

    /**
     * Immutable description of one connection candidate; every field is final and set once.
     */
    public static class CandidateStats {

        public final String id;
        public final String ipAddress;

        public final String protocol;
        public final String type;
        public final boolean isRelayed;
        public final boolean isHost;

        /**
         * Parameters run id, ipAddress, isRelayed, isHost, protocol, type, unlike the field order,
         * so positional string arguments must follow this order.
         */
        public CandidateStats(final String id, final String ipAddress, final boolean isRelayed, final boolean isHost,
                              final String protocol, final String type) {
            this.id = id;
            this.ipAddress = ipAddress;
            this.isRelayed = isRelayed;
            this.protocol = protocol;
            this.type = type;
            this.isHost = isHost;
        }

        @Override
        public String toString() {
            return "CandidateStats{"
                    + "id='" + id + '\''
                    + ", ipAddress='" + ipAddress + '\''
                    + ", protocol='" + protocol + '\''
                    + ", type='" + type + '\''
                    + ", isRelayed=" + isRelayed
                    + ", isHost=" + isHost
                    + '}';
        }

    }

    /**
     * Keys of the map given to AudioPacketStats.update; each must be present there, or unboxing a
     * null value throws.
     */
    public enum DOWNSTREAM_AUDIO_STATS {
        PACKET_LOSS, JITTER, PACKET_DISCARDED, PACKET_RECEIVED
    }

    /**
     * Each update turns cumulative totals into differences since the previous call, keeps a loss
     * percentage, and buffers the differences so they are logged together every batchSizeLog
     * calls.
     */
    public static class AudioPacketStats {
        public long packetLossCount;
        public long packetDiscardedCount;
        public long jitterLength;
        public long packetReceivedCount;
        /**
         * The prev fields hold the last cumulative totals seen and start at zero, so the first
         * update reports the full totals as its differences.
         */
        public long prevPacketReceivedCount;
        public long packetLossInPercent = 0;
        public long prevJitterLength = 0;
        public long prevPacketDiscardedCount = 0;
        public long prevPacketLossCount = 0;
        private final String TAG = AudioPacketStats.class.getSimpleName();
        /**
         * Log text derives seconds from this rather than measuring them: 5000 / 1000 gives 5 per
         * call, and 10 * 5000 / 1000 gives 50 per batch.
         */
        private static final int DEV_INFO_UPDATE_INTERVAL = 5000;
        int batchSize = 4;
        int batchSizeLog = 10;
        private long prevPacketDiscardedNBatches;
        private final ArrayList<Long> packetLostLastNBatches = new ArrayList<>();
        private final ArrayList<Long> packetDiscardedNBatches = new ArrayList<>();
        private final ArrayList<Long> packetReceivedCountLastNBatches= new ArrayList<>();

        AudioPacketStats() {

        }

        /**
         * If stats is null, a key is absent or a value is null, unboxing throws; the catch logs
         * the message, leaving fields assigned before the failing get changed and later ones
         * untouched.
         */
        public void update(String streamUser,
                           HashMap<DOWNSTREAM_AUDIO_STATS, Long> stats) {
            try {
                // Incoming counters are cumulative; keep the change since the previous update.
                packetLossCount = stats.get(DOWNSTREAM_AUDIO_STATS.PACKET_LOSS) - prevPacketLossCount;
                packetDiscardedCount = stats.get(DOWNSTREAM_AUDIO_STATS.PACKET_DISCARDED) - prevPacketDiscardedCount;
                jitterLength = stats.get(DOWNSTREAM_AUDIO_STATS.JITTER) - prevJitterLength;
                packetReceivedCount = stats.get(DOWNSTREAM_AUDIO_STATS.PACKET_RECEIVED) - prevPacketReceivedCount;
                // Must follow the four subtractions, since it overwrites the baselines they use.
                updateLastPacketInfo(stats);
                long packetLost = packetLossCount;
                // Recomputed only when both differences are nonzero, otherwise the previous
                // percentage stays; integer division truncates, so 3 lost of 200 received gives
                // 300 / 200 = 1.
                if(packetLossCount != 0 && packetReceivedCount != 0){
                    packetLossInPercent = packetLossCount * 100/packetReceivedCount;
                }
                TimberJ.d(TAG, "Last %s secs [%s], [Packet Loss]: %d, [Jitter]: %d, [Packet Discarded]: %d, " +
                                "[Packet Received Count] : %d, [Packet loss percent] : %d",
                        (DEV_INFO_UPDATE_INTERVAL / 1000), streamUser, packetLost, jitterLength, packetDiscardedCount,
                        packetReceivedCount, packetLossInPercent);
                packetLostLastNBatches.add(packetLossCount);
                packetReceivedCountLastNBatches.add(packetReceivedCount);
                packetDiscardedNBatches.add(packetDiscardedCount);
                // After every tenth call the three lists are logged and cleared, so each holds at
                // most batchSizeLog entries.
                if(batchSizeLog == packetLostLastNBatches.size()) {
                    TimberJ.d(TAG, "Stream from User [%s], Packet loss for last %s secs is %s", streamUser, batchSizeLog * DEV_INFO_UPDATE_INTERVAL / 1000,
                            packetLostLastNBatches.toString());
                    TimberJ.d(TAG, "Stream from User [%s], Packet discarded for last %s secs is %s", streamUser, batchSizeLog * DEV_INFO_UPDATE_INTERVAL / 1000,
                            packetDiscardedNBatches.toString());
                    TimberJ.d(TAG, "Stream from User [%s], Packet received for last %s secs is %s", streamUser, batchSizeLog * DEV_INFO_UPDATE_INTERVAL / 1000,
                            packetReceivedCountLastNBatches.toString());
                    packetLostLastNBatches.clear();
                    packetDiscardedNBatches.clear();
                    packetReceivedCountLastNBatches.clear();
                    prevPacketLossCount =  stats.get(DOWNSTREAM_AUDIO_STATS.PACKET_LOSS);
                    prevPacketDiscardedNBatches = stats.get(DOWNSTREAM_AUDIO_STATS.PACKET_DISCARDED);
                    prevPacketReceivedCount = stats.get(DOWNSTREAM_AUDIO_STATS.PACKET_RECEIVED);
                }
            } catch (Exception exception) {
                TimberJ.e(TAG, "Error occurred while processing stats -> %s", exception.getMessage());
            }
        }

        /**
         * Stores the current cumulative totals as the baseline for the next update.
         */
        private void updateLastPacketInfo(HashMap<DOWNSTREAM_AUDIO_STATS, Long> stats) {
            prevPacketLossCount = stats.get(DOWNSTREAM_AUDIO_STATS.PACKET_LOSS);
            prevPacketDiscardedCount = stats.get(DOWNSTREAM_AUDIO_STATS.PACKET_DISCARDED);
            prevJitterLength = stats.get(DOWNSTREAM_AUDIO_STATS.JITTER);
            prevPacketReceivedCount = stats.get(DOWNSTREAM_AUDIO_STATS.PACKET_RECEIVED);

        }

        /**
         * These getters return the differences from the latest update, not cumulative totals.
         */
        public long getPacketLossCount() {
            return packetLossCount;
        }

        public long getPacketDiscardedCount() {
            return packetDiscardedCount;
        }
        public long getJitterLength() {
            return jitterLength;
        }
    }
}
