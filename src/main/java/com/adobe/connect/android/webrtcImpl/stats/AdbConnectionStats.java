/*
 * Collects raw LiveSwitch connection snapshots for one user and feeds them to a paired audio
 * stream stats object and video stream stats object. addLsConnStats appends each new snapshot to a
 * bounded queue and remembers the very first one as a permanent baseline. recomputeStats hands the
 * queue and that baseline to both stream stats. Both methods lock on this instance, so the queue
 * is never trimmed while the stream stats walk it.
 */
package com.adobe.connect.android.webrtcImpl.stats;

import com.adobe.connect.common.media.stats.WebrtcConnStats;
import com.adobe.connect.common.util.TimberJ;

import fm.liveswitch.ConnectionStats;

import java.util.LinkedList;

public class AdbConnectionStats extends WebrtcConnStats {
    private LinkedList<ConnectionStats> connStats = new LinkedList<>();
    private ConnectionStats firstConnStats = null;

    /**
     * One more slot than the number of polls in a summary interval, because N+1 snapshots are
     * needed to span N poll gaps; the integer division truncates.
     */
    private final int capacity = WebrtcConnStats.STATS_SUMMARY_INTERVAL_SEC/LS_POLL_INTERVAL_SEC + 1;

    private AdbAudioStreamStats audioStreamStats;
    private AdbVideoStreamStats videoStreamStats;

    /**
     * @param user user id or id of the stream
     * @param isDownstream true if the stats being created is for a downstream audio/video stream
     */
    public AdbConnectionStats(String user, boolean isDownstream) {
        // A non-numeric id is stored as -1 and logged rather than failing construction, and that
        // -1 is passed on to both stream stats.
        try {
            userId = Integer.parseInt(user);
        } catch (NumberFormatException e) {
            userId = -1; // TODO: find an appropriate error value to use.
            TimberJ.e(TAG, "AdbConnectionStats -> Invalid user id : " + user);
        }

        audioStreamStats = new AdbAudioStreamStats(userId, isDownstream);
        // The same object is also stored in the base class field, so base class code and this
        // class's typed field refer to one instance.
        super.audioStreamStats = audioStreamStats;

        videoStreamStats = new AdbVideoStreamStats(userId, isDownstream);
        super.videoStreamStats = videoStreamStats;
    }

    /**
     * Adds all raw LS ConnectionStats to a queue
     * @param stats : raw stats returned by LS
     */
    public synchronized void addLsConnStats(ConnectionStats stats) {
        TimberJ.v(TAG, "addLsConnStats : " + stats.toJson() + "\n");
        try {
            // The same snapshot object handed in twice in a row is compared by reference and
            // ignored, so it is not queued twice.
            if(connStats.size()>0 && connStats.getLast() == stats){
                return;
            }
            connectionStatusFromStats = stats.getState().toString();

            // The first snapshot survives trimming and stays the baseline for the overall stats.
            if(firstConnStats == null) {
                firstConnStats = stats;
            }

            // validateCs only logs; the snapshot is queued whatever it finds.
            validateCs(stats);
            connStats.add(stats);

            // Drops the oldest snapshots until at most capacity remain; the one just added is
            // always kept.
            while (connStats.size() > capacity) {
                TimberJ.v(TAG , "Removed conn stats. capacity: "+capacity);
                connStats.removeFirst();
            }
        } catch (Exception e) {
            TimberJ.e(TAG , "Error in addLsConnStats" , e );
        }
    }

    // Warns when a connection reports more than one stream, receiver or sender
    private void validateCs(ConnectionStats cs){
        if(
                (cs.getAudioStreams()!=null && cs.getAudioStreams().length>0) &&
                        (cs.getAudioStreams().length>1 || ((cs.getAudioStream().getReceivers()!=null && cs.getAudioStream().getReceivers().length>1) || (cs.getAudioStream().getSenders()!=null && cs.getAudioStream().getSenders().length>1))))
            TimberJ.w(TAG, "Unexpected audio streams/receivers/ senders %d %s %s", cs.getAudioStreams().length, cs.getAudioStream().getReceiver(), cs.getAudioStream().getSender());

        if(
                (cs.getVideoStreams()!=null && cs.getVideoStreams().length>0) &&
                        (cs.getVideoStreams().length>1 || ((cs.getVideoStream().getReceivers()!=null && cs.getVideoStream().getReceivers().length>1) || (cs.getVideoStream().getSenders()!=null && cs.getVideoStream().getSenders().length>1))))
            TimberJ.w(TAG, "Unexpected video streams/receivers/ senders %d %s %s", cs.getVideoStreams().length, cs.getVideoStream().getReceiver(), cs.getVideoStream().getSender());
    }

    @Override
    protected synchronized void recomputeStats() {
        // Runs under this instance's lock, so addLsConnStats cannot change the list while the
        // stream stats iterate it.
        audioStreamStats.recomputeStats(connStats, firstConnStats);
        videoStreamStats.recomputeStats(connStats, firstConnStats);
    }

    public static void resetAll() {
    }

}
