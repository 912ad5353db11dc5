/*
 * Tracks one media packet as a set of wall-clock millisecond timestamps, one per stage, and
 * forwards stage events to the stream's StreamDebugInfo. Stages are reported through
 * recordTimestamp or the setters. Receive, capture and encode notify the stream info, while send
 * and play pass this whole object to addLatencyInfo, so earlier stages must be recorded before
 * those calls. The stream info is held weakly; once it has been collected, each forwarding call
 * only writes a debug log line.
 */
package com.adobe.connect.common.devconsole;

import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.common.util.TimberJ;

import java.lang.ref.WeakReference;

public class MediaPacketDebugInfo {

    private static String TAG = "MediaPacketDebugInfo";
    private long packetTimeStamp;
    private long receivedTimeStamp;
    private long decodedTimeStamp;
    private long enqueuedToPlatform;
    private long playedTimeStamp;
    private long capturedTimeStamp;
    private long encodingTimeTaken;
    private long sentTimeStamp;
    private long enqueuedToBuffer;
    private long dequeueFromBuffer;
    private String streamName;
    private boolean packetDropped;
    /**
     * The only constructor replaces this initial value with a reference to its argument. A null
     * argument gives a reference whose get() returns null, which sends every callback to the log
     * branch.
     */
    private WeakReference<StreamDebugInfo> streamDebugInfo = MeetingConstants.NULL_WEAK_REFERENCE;

    /**
     * Stored and returned as given; no method in this class reads it.
     */
    private int jitterBufferLen;

    public MediaPacketDebugInfo(long packetTimeStamp, String streamName,
                                StreamDebugInfo streamDebugInfo) {
        this.packetTimeStamp = packetTimeStamp;
        this.streamName = streamName;
        this.streamDebugInfo = new WeakReference<>(streamDebugInfo);
    }

    /**
     * Each call overwrites that stage's earlier value with System.currentTimeMillis(), so the
     * times can go backwards if the clock is adjusted. A null location throws NullPointerException
     * at the switch, and any location without a case records nothing.
     */
    public void recordTimestamp(StreamDebugInfo.Location location) {
        long currentTimestamp = System.currentTimeMillis();
        switch (location) {
            case RECEIVE:
                receivedTimeStamp = currentTimestamp;
                StreamDebugInfo receiveInfo = streamDebugInfo.get();
                if (receiveInfo != null) {
                    receiveInfo.onPacketReceived();
                } else {
                    TimberJ.d(TAG, "Stream debug Info not defined");
                }

                break;
            case DECODE:
                decodedTimeStamp = currentTimestamp;
                break;
            case ENQUEUE:
                enqueuedToPlatform = currentTimestamp;
                break;
            // Goes through the setter, so the latency report runs with playedTimeStamp already
            // set. Recording PLAY twice reports this packet twice.
            case PLAY:
                setPlayedTimeStamp(currentTimestamp);
                break;
            // Unlike setCapturedTimeStamp, this path also notifies the stream info of a capture.
            case CAPTURE:
                capturedTimeStamp = currentTimestamp;
                StreamDebugInfo captureInfo = streamDebugInfo.get();
                if (captureInfo != null) {
                    captureInfo.onPacketCaptured();
                } else {
                    TimberJ.d(TAG, "Stream debug Info not defined");
                }
                break;
            case SEND:
                setSentTimeStamp(currentTimestamp);
                break;
            case ENQUEUE_IN_BUFFER:
                enqueuedToBuffer = currentTimestamp;
                break;
            case DEQUEUE_FROM_BUFFER:
                dequeueFromBuffer = currentTimestamp;
                break;
            default:
                break;
        }
    }

    public long getPacketTimeStamp() {
        return packetTimeStamp;
    }

    public long getReceivedTimeStamp() {
        return receivedTimeStamp;
    }

    public long getDecodedTimeStamp() {
        return decodedTimeStamp;
    }

    public long getEnqueuedToPlatform() {
        return enqueuedToPlatform;
    }

    public long getPlayedTimeStamp() {
        return playedTimeStamp;
    }

    /**
     * The field is assigned before addLatencyInfo runs so the receiver sees the new value. Stage
     * timestamps not yet recorded read as 0 at that point.
     */
    private void setPlayedTimeStamp(long playedTimeStamp) {
        this.playedTimeStamp = playedTimeStamp;
        StreamDebugInfo info = streamDebugInfo.get();
        if (info != null) {
            info.addLatencyInfo(this);
        } else {
            TimberJ.d(TAG, "Stream debug Info not defined");
        }
    }

    /**
     * packetDropped becomes true only while the stream info is still reachable. Otherwise the call
     * only logs, and isPacketDropped() stays false.
     */
    public void dropPacket(StreamDebugInfo.Location location) {
        StreamDebugInfo info = streamDebugInfo.get();
        if (info != null) {
            packetDropped = true;
            info.dropPacket(location, this);
        } else {
            TimberJ.d(TAG, "Stream debug Info not defined");
        }
    }

    public void dropSample() {
        StreamDebugInfo info = streamDebugInfo.get();
        if (info != null) {
            info.dropSample();
        } else {
            TimberJ.d(TAG, "Stream debug Info not defined");
        }
    }

    public void onAudioPlaybackSpeedIncreased() {
        StreamDebugInfo info = streamDebugInfo.get();
        if (info != null) {
            info.onAudioPlaybackSpeedIncreased();
        } else {
            TimberJ.d(TAG, "Stream debug Info not defined");
        }
    }

    public boolean isPacketDropped() {
        return packetDropped;
    }

    public long getCapturedTimeStamp() {
        return capturedTimeStamp;
    }

    public void setCapturedTimeStamp(long capturedTimeStamp) {
        this.capturedTimeStamp = capturedTimeStamp;
    }

    public long getEncodingTimeTaken() {
        return encodingTimeTaken;
    }

    /**
     * Each call notifies onPacketEncoded, so it must be called once per encoded packet for that
     * packet to be counted once.
     */
    public void setEncodingTimeTaken(long encodingTimeTaken) {
        this.encodingTimeTaken = encodingTimeTaken;
        StreamDebugInfo info = streamDebugInfo.get();
        if (info != null) {
            info.onPacketEncoded();
        } else {
            TimberJ.d(TAG, "Stream debug Info not defined");
        }
    }

    public long getSentTimeStamp() {
        return sentTimeStamp;
    }

    /**
     * Public, so a direct call reports to addLatencyInfo just as recordTimestamp(SEND) does.
     */
    public void setSentTimeStamp(long sentTimeStamp) {
        this.sentTimeStamp = sentTimeStamp;
        StreamDebugInfo info = streamDebugInfo.get();
        if (info != null) {
            info.addLatencyInfo(this);
        } else {
            TimberJ.d(TAG, "Stream debug Info not defined");
        }
    }

    public long getDequeueFromBuffer() {
        return dequeueFromBuffer;
    }

    /**
     * Unlike the send and play setters, the buffer and platform setters notify nobody; they only
     * store the value.
     */
    public void setDequeueFromBuffer(long dequeueFromBuffer) {
        this.dequeueFromBuffer = dequeueFromBuffer;
    }

    public long getEnqueuedToBuffer() {
        return enqueuedToBuffer;
    }

    public void setEnqueuedToBuffer(long enqueuedToBuffer) {
        this.enqueuedToBuffer = enqueuedToBuffer;
    }

    public void setEnqueuedToPlatform(long enqueuedToPlatform) {
        this.enqueuedToPlatform = enqueuedToPlatform;
    }

    public int getJitterBufferLen() {
        return jitterBufferLen;
    }

    public void setJitterBufferLen(int jitterBufferLen) {
        this.jitterBufferLen = jitterBufferLen;
    }
}
