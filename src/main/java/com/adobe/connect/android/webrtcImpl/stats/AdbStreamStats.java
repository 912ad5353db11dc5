/*
 * Turns a window of LiveSwitch connection snapshots into statistics for one user's audio or video
 * stream, with subclasses choosing which media stream to read. recomputeStats compares the newest
 * snapshot against three baselines: the first snapshot ever seen for the overall stats, and the
 * snapshots about two and five minutes old for the rolling windows. For each pair, updateStats
 * fills one periodic stats target from the receiver, track and sender stats, differencing
 * cumulative counters and copying point-in-time values. After each pass it logs threshold warnings
 * and debug totals, each throttled by its own timestamp.
 */
package com.adobe.connect.android.webrtcImpl.stats;

import com.adobe.connect.common.media.stats.WebrtcStreamPeriodicStats;
import com.adobe.connect.common.media.stats.WebrtcStreamStats;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.common.util.UsersUtil;

import fm.liveswitch.ConnectionStats;
import fm.liveswitch.MediaReceiverStats;
import fm.liveswitch.MediaSenderStats;
import fm.liveswitch.MediaStreamStats;
import fm.liveswitch.MediaTrackStats;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class AdbStreamStats extends WebrtcStreamStats {
    private long lastWarningLogTime = 0;
    private long lastInfoLogTime = 0;

    private static int GAP_IN_SIMILAR_LOG_MS = 300000; // 1000*60*5 (5min)

    /**
     * These three timestamps are static, so they are shared by every stream stats instance. Each
     * kind of negative-counter warning is therefore logged at most about once per gap across all
     * users and streams, not once per stream.
     */
    private static long logTsNegativeBytes = 0;
    private static long logTsNegativePacketsLost = 0;
    private static long logTsNegativePacketsReceived = 0;

    private boolean isDisconnected = false;

    /**
     * Handles constructor call from AdbConnectionStats
     * @param userId
     * @param isDownstream
     */
    public AdbStreamStats(int userId, boolean isDownstream){
        super(userId, isDownstream);
    }

    //TODO track stats

    private void updateReceiverStats(MediaReceiverStats mrsRecent, MediaReceiverStats mrsOldest, WebrtcStreamPeriodicStats target){

        //TODO log, fix
        if(mrsRecent!=null && mrsOldest!=null) {
            // MediaReceiverStats downstream_audio //TODO fix target
            target.bytesReceived = mrsRecent.getBytesReceived() - mrsOldest.getBytesReceived();
            long now  = System.currentTimeMillis();

            // Cumulative counters become window totals by subtracting the oldest snapshot from the
            // recent one, e.g. 150000 recent minus 100000 oldest bytes gives 50000. A recent value
            // below the oldest gives a negative total, which is kept as is and only logged.
            if (target.bytesReceived < 0 && (now >= logTsNegativeBytes + GAP_IN_SIMILAR_LOG_MS)){
                logTsNegativeBytes = now;
                TimberJ.w(TAG, "Some streams are reporting negative bytesReceived. e.g.  \nmrsRecent: " + mrsRecent.toJson() + "\nmrsOldest: " + mrsOldest.toJson());
            }

            // Jitter and network quality are point-in-time readings, so both ends are stored
            // rather than differenced.
            target.jitterRecent = mrsRecent.getJitter();
            target.jitterOldest = mrsOldest.getJitter();

            // Same recent-minus-oldest differencing, e.g. 40 lost in the recent snapshot and 25 in
            // the oldest gives 15 lost in the window.
            target.packetsDiscarded = mrsRecent.getPacketsDiscarded() - mrsOldest.getPacketsDiscarded();
            target.packetsDuplicated = mrsRecent.getPacketsDuplicated() - mrsOldest.getPacketsDuplicated();
            target.packetsLost = mrsRecent.getPacketsLost() - mrsOldest.getPacketsLost();
            if ( target.packetsLost<0  && (now > logTsNegativePacketsLost + GAP_IN_SIMILAR_LOG_MS)){
                logTsNegativePacketsLost = now;
                TimberJ.w(TAG, "Some streams are reporting negative packetsLost. e.g. \nmrsRecent: " +
                        mrsRecent.toJson() + "\nmrsOldest: " + mrsOldest.toJson());
            }
            target.packetsReceived = mrsRecent.getPacketsReceived() - mrsOldest.getPacketsReceived();
            if (target.packetsReceived < 0 && (now > logTsNegativePacketsReceived + GAP_IN_SIMILAR_LOG_MS)){
                logTsNegativePacketsReceived = now;
                TimberJ.w(TAG, "Some streams are reporting negative packets received. e.g. \nmrsRecent: " +
                        mrsRecent.toJson() + "\nmrsOldest: " + mrsOldest.toJson());
            }
            target.packetsRepaired = mrsRecent.getPacketsRepaired() - mrsOldest.getPacketsRepaired();

            target.networkQualityRecent = mrsRecent.getNetworkQuality();
            target.networkQualityOldest = mrsOldest.getNetworkQuality();

        } else if(mrsRecent==null && mrsOldest==null){
            // Both stats should be null in case the stream hasn't been started.
            target.bytesReceived = 0;

            target.jitterRecent = 0;
            target.jitterOldest = 0;

            target.packetsDiscarded = 0;
            target.packetsDuplicated = 0;
            target.packetsLost = 0;
            target.packetsReceived = 0;
            target.packetsRepaired = 0;

            target.networkQualityRecent = 0;
            target.networkQualityOldest = 0;
        } else {
            // When exactly one side is null nothing is written, so the target keeps the receiver
            // values from the previous pass.
            TimberJ.d(TAG, "updateReceiverStats: value of receiverStats is null. isAudioStream: %b, isDownstream: %b", isAudioStream(), isDownstream);
        }
    }

    private void updateTrackStats(MediaTrackStats tsRecent, MediaTrackStats tsOldest, WebrtcStreamPeriodicStats target){
        //TODO fix target
        if(tsRecent!=null && tsOldest!=null) {
            //audio
            target.framesCorrupted = tsRecent.getFramesCorrupted() - tsOldest.getFramesCorrupted();
            // Frame counters are differenced like the receiver counters. Frame size and the
            // bitrate, mute, stop and detach values below come only from the recent snapshot.
            target.framesDecoded = tsRecent.getFramesDecoded() - tsOldest.getFramesDecoded();
            target.framesDropped = tsRecent.getFramesDropped() - tsOldest.getFramesDropped();

            //video
            target.framesEncoded = tsRecent.getFramesEncoded() - tsOldest.getFramesEncoded();
            target.framesReceived = tsRecent.getFramesReceived() - tsOldest.getFramesReceived();
            target.framesSent = tsRecent.getFramesSent() - tsOldest.getFramesSent();
            target.frameWidth = tsRecent.getFrameWidth();
            target.frameHeight = tsRecent.getFrameHeight();
            target.frameRateRecent = tsRecent.getFrameRate();
            target.frameRateOldest = tsOldest.getFrameRate();

            //common
            target.mediaQualityRecent = tsRecent.getMediaQuality(isAudioStream());
            // Quality is computed with the audio/video flag supplied by the subclass.
            target.mediaQualityOldest = tsOldest.getMediaQuality(isAudioStream());

            target.mutedRecent = tsRecent.getMuted();
            target.stoppedRecent = tsRecent.getStopped();
            target.maxBitrateRecent = tsRecent.getMaxBitrate();
            target.minBitrateRecent = tsRecent.getMinBitrate();
            target.bitrate = tsRecent.getBitrate();
            target.isDetached = tsRecent.getDetached();

        } else if(tsRecent==null && tsOldest==null){
            // With no track stats on either side, every track field is reset to zero or false.
            target.framesCorrupted = 0;
            target.framesDecoded = 0;
            target.framesDropped = 0;

            target.framesEncoded = 0;
            target.framesReceived = 0;
            target.framesSent = 0;
            target.frameWidth = 0;
            target.frameHeight = 0;
            target.frameRateRecent = 0;
            target.frameRateOldest = 0;

            target.mediaQualityRecent = 0;
            target.mediaQualityOldest = 0;

            target.mutedRecent = false;
            target.stoppedRecent = false;
            target.maxBitrateRecent = 0;
            target.minBitrateRecent = 0;
            target.bitrate = 0;
            target.isDetached = false;
        } else {
            // When exactly one side is null, the track fields from the previous pass stay in
            // place.
            TimberJ.d(TAG, "updateTrackStats: value of trackStats is null. isAudioStream: %b, isDownstream: %b", isAudioStream(), isDownstream);
        }
    }

    private void updateSenderStats(MediaSenderStats ssRecent, MediaSenderStats ssOldest, WebrtcStreamPeriodicStats target){
        // Only the two oldest quality readings come from ssOldest; everything else comes from
        // ssRecent. When exactly one side is null, nothing is written and nothing is logged.
        if(ssRecent!=null && ssOldest!=null) {
            target.senderRoundTripTimeRecent = ssRecent.getRoundTripTime();

            // Unlike the receiver counters, bytes and packets sent are the cumulative totals of
            // the recent snapshot, not window differences.
            target.bytesSent = ssRecent.getBytesSent();   //TODO check if relevant to snapshot
            target.packetsSent = ssRecent.getPacketsSent();
            target.senderNetworkQualityRecent = ssRecent.getNetworkQuality();
            target.senderNetworkQualityOldest = ssOldest.getNetworkQuality();
            target.senderMediaQualityRecent = ssRecent.getMediaQuality(isAudioStream());
            target.senderMediaQualityOldest = ssOldest.getMediaQuality(isAudioStream());
        } else if(ssRecent==null && ssOldest==null){
            target.senderRoundTripTimeRecent = 0;

            target.bytesSent = 0;
            target.packetsSent = 0;
            target.senderNetworkQualityRecent = 0;
            target.senderNetworkQualityOldest = 0;
            target.senderMediaQualityRecent = 0;
            target.senderMediaQualityOldest = 0;
        }
    }

    protected abstract MediaStreamStats getStreamStats(ConnectionStats cs); // Defined in child classes

    protected abstract boolean isAudioStream(); // Defined in child classes

    protected MediaReceiverStats getReceiverStats(ConnectionStats cs){
        // A null snapshot or a null stream yields null, which the update methods handle as a
        // missing side.
        return (cs!=null && getStreamStats(cs)!=null)? getStreamStats(cs).getReceiver() : null;
    }

    protected MediaSenderStats getSenderStats(ConnectionStats cs){
        return (cs!=null && getStreamStats(cs)!=null)? getStreamStats(cs).getSender() : null;
    }

    protected MediaTrackStats getTrackStats(ConnectionStats cs){
        // Track stats are read only through the receiver, so a stream with a sender but no
        // receiver gets no track stats.
        return (cs!=null && getStreamStats(cs)!=null && getStreamStats(cs).getReceiver()!=null)? getStreamStats(cs).getReceiver().getTrack() : null;
    }

    @SuppressWarnings("SpellCheckingInspection")
    private void logWarnings() {
        long now = System.currentTimeMillis();
        // Warnings run at most once per LOG_WARNING_GAP_MS for this instance and are judged on the
        // five-minute window.
        if (now >= lastWarningLogTime + AdbConnectionStats.LOG_WARNING_GAP_MS) {
            lastWarningLogTime = now;

            if (this.isDownstream) {
                // Downstream checks run only once something has been received, which also keeps
                // the loss ratio from dividing by zero. E.g. 60 lost over 1000 received is 0.06,
                // above 0.05, so it warns.
                if (last5minStats.packetsReceived > 0) {
                    if ((last5minStats.packetsLost * 1.0) / (last5minStats.packetsReceived) > 0.05) { // This is a magic value
                        TimberJ.w(TAG, "packetsLost ratio (%s) %.2f", UsersUtil.userLogInfo(this.userId), (last5minStats.packetsLost * 1.0) / (last5minStats.packetsReceived));
                    }
                    if (last5minStats.packetsDiscarded > 50) { // This is a magic value
                        TimberJ.w(TAG, "packetsDiscarded (%s) %d", UsersUtil.userLogInfo(this.userId), last5minStats.packetsDiscarded);
                    }
                    if (last5minStats.packetsDuplicated > 50) { // This is a magic value
                        TimberJ.w(TAG, "packetsDuplicated (%s) %d", UsersUtil.userLogInfo(this.userId), last5minStats.packetsDuplicated);
                    }
                    if (last5minStats.packetsRepaired > 50) { // This is a magic value
                        TimberJ.w(TAG, "packetsRepaired (%s) %d", UsersUtil.userLogInfo(this.userId), last5minStats.packetsRepaired);
                    }
                    if (last5minStats.framesCorrupted > 50) { // This is a magic value
                        TimberJ.w(TAG, "framesCorrupted (%s) %d", UsersUtil.userLogInfo(this.userId), last5minStats.framesCorrupted);
                    }
                    if (last5minStats.framesDropped > 50) { // This is a magic value
                        TimberJ.w(TAG, "framesDropped (%s) %d", UsersUtil.userLogInfo(this.userId), last5minStats.framesDropped);
                    }
                    if (last5minStats.mediaQualityRecent < 0.7) { // This is a magic value
                        TimberJ.w(TAG, "avgMediaQuality (%s) %.2f", UsersUtil.userLogInfo(this.userId), last5minStats.mediaQualityRecent);
                    }
                    if (last5minStats.networkQualityRecent < 0.7) { // This is a magic value
                        TimberJ.w(TAG, "avgNetworkQuality (%s) %.2f", UsersUtil.userLogInfo(this.userId), last5minStats.networkQualityRecent);
                    }
                }
            } else {
                if (last5minStats.senderRoundTripTimeRecent < 0.5) { // This is a magic value
                    TimberJ.w(TAG, "senderRoundTripTime (%s) %d", UsersUtil.userLogInfo(this.userId), last5minStats.senderRoundTripTimeRecent);
                }
                if (last5minStats.senderNetworkQualityRecent < 0.7) { // This is a magic value
                    TimberJ.w(TAG, "last5minStats.senderNetworkQualityRecent (%s) %.2f", UsersUtil.userLogInfo(this.userId), last5minStats.senderNetworkQualityRecent);
                }
                if (last5minStats.senderMediaQualityRecent < 0.7) { // This is a magic value
                    TimberJ.w(TAG, "last5minStats.senderMediaQualityRecent (%s) %.2f", UsersUtil.userLogInfo(this.userId), last5minStats.senderMediaQualityRecent);
                }
            }
        }

        // This check sits outside the throttle, so it logs on every call while the flag is set.
        if(this.isDisconnected){ // happens in case we receive onStats, but have already disconnected it
            TimberJ.w(TAG, "Receiving onStats on disconnected stream. user: %s, isDownstream: %s",
                    UsersUtil.userLogInfo(this.userId), this.isDownstream);
            //TODO send bugsnag reports in this case
        }
    }

    private void logDebugInfo(){
        long now = System.currentTimeMillis();
        // Debug totals are throttled separately, through lastInfoLogTime and LOG_INFO_GAP_MS.
        if (now >= lastInfoLogTime + AdbConnectionStats.LOG_INFO_GAP_MS) {
            lastInfoLogTime = now;
            TimberJ.d(TAG, "Overall Packets Lost (%s) %d", UsersUtil.userLogInfo(userId), overallStats.packetsLost);
            TimberJ.d(TAG, "Packets lost in last 2 min (%s) %d", UsersUtil.userLogInfo(userId), last2minStats.packetsLost);
            TimberJ.d(TAG, "Packets lost in last 5 min (%s) %d", UsersUtil.userLogInfo(userId), last5minStats.packetsLost);
        }
    }

    public void recomputeStats(LinkedList<ConnectionStats> connStats, ConnectionStats firstConnStats) {
        TimberJ.v(TAG, "recomputeStats. connStats size: %d", connStats.size());
        // At least two snapshots are needed so that the recent snapshot and its baseline differ;
        // with only one, the stats from earlier passes stay as they were.
        if(connStats.size()>1) {
            ConnectionStats recent  = connStats.getLast();

            // overall stats
            TimberJ.v(TAG, "overallStats: " +overallStats.toString());
            // Overall stats compare against the first snapshot ever queued, which is still held
            // even after it has been trimmed from connStats.
            updateStats(recent , firstConnStats , overallStats);
            TimberJ.v(TAG, "overallStats: " +overallStats.toString());

            // last 2 minute stats
            updateStats(recent, getOldestConnectionStats(connStats, 120), last2minStats);
            TimberJ.v(TAG, "Last 2 min: " + last2minStats.toString());
            // Both rolling windows are bounded by what connStats holds. When no snapshot is older
            // than the window start, the oldest queued one is used, so a window can cover less
            // time than its name.
            TimberJ.v(TAG, "Last 5 min: " + last5minStats.toString());
            // last 5 minute stats if enough data is present
            updateStats(recent, getOldestConnectionStats(connStats, 300),last5minStats);
            TimberJ.v(TAG, "Last 5 min: " + last5minStats.toString());

            logWarnings();
            logDebugInfo();
        } else if(this.overallStats.packetsReceived>0 || this.overallStats.packetsSent>0){
            // Reaching here with non-zero overall counters means stats were computed on an earlier
            // pass but fewer than two snapshots are now present; this is only logged.
            TimberJ.w(TAG, "something fishy. Stream stats should have been recomputed for this stream-> user: %d, isDownstream: %s", this.userId, this.isDownstream);
        }
    }

    private ConnectionStats getOldestConnectionStats(LinkedList<ConnectionStats> connStats, int lastXSec){

        // Returns null only for fewer than two snapshots; recomputeStats checks this first, so it
        // never receives null here.
        if(connStats.size()> 1) {
            if (lastXSec <= 0) {
                return connStats.getFirst();
            }

            ConnectionStats retVal = null;
            // Walks from newest to oldest and takes the first snapshot stamped before now minus
            // lastXSec, which is the newest one old enough to cover the window. E.g. snapshots
            // aged 0, 60, 130 and 190 s with lastXSec 120 put the start 120 s ago, so the 130 s
            // snapshot is returned.
            Long nowMs = System.currentTimeMillis();
            long start = nowMs - (lastXSec * 1000);
            Iterator<ConnectionStats> iterator = connStats.descendingIterator();
            while (iterator.hasNext()) {
                ConnectionStats stats = iterator.next();
                if (stats.getTimestamp().getTime() < start) {
                    retVal = stats;
                    break;
                }
            }
            if (retVal == null) {
                // All the stats are within the last "lastXSec" seconds. Hence get the oldest in that range.
                retVal = connStats.getFirst();
            }
            return retVal;
        } else {
            TimberJ.d(TAG, "updateStats called with single stats in connStats");
            return null;
        }
    }

    /*
        There are stats for each user
        there is such a class for each user as well,
        and for each audio stream & video stream
     */
    private void updateStats(ConnectionStats recent , ConnectionStats oldest, WebrtcStreamPeriodicStats target) {
        // Each helper writes its own separate fields of target, so their order does not matter. A
        // null snapshot reaches each of them as null stats on that side.
        updateReceiverStats(getReceiverStats(recent), getReceiverStats(oldest), target);
        updateTrackStats(getTrackStats(recent), getTrackStats(oldest), target);
        updateSenderStats(getSenderStats(recent), getSenderStats(oldest), target);
    }
}
