/*
 * Holds one snapshot of latency figures and packet counts for a single stream, as plain mutable
 * fields that are read and written only through paired getters and setters. No method computes,
 * checks or relates any value. Each setter stores its argument unchanged and each getter returns
 * the stored value, so every average, total, maximum and minimum must be worked out by the code
 * that fills the object. Fields that are never set keep Java defaults (0, 0.0, false, null). No
 * synchronization is used, so callers that share one instance across threads must order the writes
 * and reads themselves.
 */
package com.adobe.connect.common.devconsole;

import com.adobe.connect.common.constants.MediaType;

public class LatencyInfo {

    /**
     * Stored as given. Nothing in this class branches on it, so which of the other fields hold
     * values for a given setting is decided entirely by the code that fills the object.
     */
    private boolean publishedStream;
    /**
     * Latency figures are doubles and packet counters are ints. No unit is fixed or converted
     * here, so a reader must assume whatever unit the filling code used.
     */
    private double network;
    private double encoding;
    private double avgEncoding;
    private double decoding;
    private double enqueuing;
    private double avgEnqueuing;
    private double playing;
    private double avgPlaying;
    private double playingNetwork;
    private double avgPlayingNetwork;
    /**
     * Each current figure and its avg counterpart are separate fields, and setting one never
     * updates the other. For example, setNetwork(40.0) leaves avgNetwork at whatever setAvgNetwork
     * last stored, or 0.0 if it was never called.
     */
    private double avgNetwork;
    private double avgDecoding;
    /**
     * The per-snapshot drop counters are independent of the tot counters declared further down.
     * After setTotPacketDropped(10), a call to setPacketsDropped(3) leaves getTotPacketDropped()
     * at 10, not 13; the caller must add them up itself.
     */
    private int packetsDropped;
    private int packetDroppedBeforeDecoding;
    private int packetsDroppedBeforeEnqueue;
    private int packetsDroppedBeforePlaying;
    /**
     * userName, streamName and mediaType default to null, and their getters return null until the
     * setters run, so readers must handle null rather than expect an empty string or a default
     * type.
     */
    private String userName;
    private int samplesDroppedBeforeMixing;
    private int totSamplesDropped;
    /**
     * The counters are plain ints. The setters store the given value with no widening or clamping,
     * so a running total kept by the caller that passes Integer.MAX_VALUE has already wrapped to a
     * negative number before it reaches this object.
     */
    private int packetsReceived;
    private int totPacketsReceived;
    private String streamName;
    private MediaType mediaType;
    private int packetsCaptured;
    private int packetsEncoded;
    private int totPacketsCaptured;
    private int totPacketsEncoded;
    /**
     * These two form another current/average pair that nothing here keeps in step; each changes
     * only through its own setter.
     */
    private double publishLatency;
    private double avgPublishLatency;
    private int packetDroppedBeforeEnqueueInBuffer;
    private int noOfTimesAudioPlaybackSpeedIncreased;
    private int totNoOfTimesAudioPlaybackSpeedIncreased;
    private int totPacketDropped;
    private int totPacketDroppedBeforeDecode;
    private int totPacketsDroppedBeforeEnqueue;
    private int totPacketsDroppedBeforePlay;
    private int totPacketDroppedBeforeEnqueueInBuffer;
    /**
     * Kept apart from enqueuing and avgEnqueuing; none of these setters touches another field, so
     * the buffer figures and the platform figures can differ freely.
     */
    private double enqueuingInBuffer;

    private double avgEnqueuingInBuffer;
    /**
     * The Overall variants are separate fields; a new value is never folded into them here. With
     * maxJitterBufferLenOverall at 5, setMaxJitterBufferLen(8) leaves the overall value at 5 until
     * setMaxJitterBufferLenOverall is called.
     */
    private double maxIntervalBetweenRec;
    private int maxJitterBufferLen;
    /**
     * The InMs fields are set independently of their count-based partners, with no conversion
     * between them. getMaxJitterBufferLenInMs() reflects only the last setMaxJitterBufferLenInMs
     * call, even if maxJitterBufferLen changed since.
     */
    private int maxJitterBufferLenInMs;
    private int maxJitterBufferLenOverall;
    private double maxIntervalBetweenRecOverall;
    private int maxJitterBufferLenOverallInMs;

    /**
     * Like every int field, the minimums default to 0, so from the value alone a reader cannot
     * tell "never set" from a real minimum of 0.
     */
    private int minJitterBufferLen;
    private int minJitterBufferLenInMs;
    private int minJitterBufferLenOverall;
    private int minJitterBufferLenOverallInMs;



    public boolean isPublishedStream() {
        return publishedStream;
    }

    public void setPublishedStream(boolean publishedStream) {
        this.publishedStream = publishedStream;
    }

    public double getNetwork() {
        return network;
    }

    public void setNetwork(double network) {
        this.network = network;
    }

    public double getDecoding() {
        return decoding;
    }

    public void setDecoding(double decoding) {
        this.decoding = decoding;
    }

    public double getEnqueuing() {
        return enqueuing;
    }

    public void setEnqueuing(double enqueuing) {
        this.enqueuing = enqueuing;
    }

    public double getPlaying() {
        return playing;
    }

    public void setPlaying(double playing) {
        this.playing = playing;
    }

    public double getPlayingNetwork() {
        return playingNetwork;
    }

    public void setPlayingNetwork(double playingNetwork) {
        this.playingNetwork = playingNetwork;
    }

    public int getPacketsDropped() {
        return packetsDropped;
    }

    public void setPacketsDropped(int packetsDropped) {
        this.packetsDropped = packetsDropped;
    }

    public int getPacketDroppedBeforeDecoding() {
        return packetDroppedBeforeDecoding;
    }

    public void setPacketDroppedBeforeDecoding(int packetDroppedBeforeDecoding) {
        this.packetDroppedBeforeDecoding = packetDroppedBeforeDecoding;
    }

    public int getPacketsDroppedBeforeEnqueue() {
        return packetsDroppedBeforeEnqueue;
    }

    public void setPacketsDroppedBeforeEnqueue(int packetsDroppedBeforeEnqueue) {
        this.packetsDroppedBeforeEnqueue = packetsDroppedBeforeEnqueue;
    }

    public int getPacketsDroppedBeforePlaying() {
        return packetsDroppedBeforePlaying;
    }

    public void setPacketsDroppedBeforePlaying(int packetsDroppedBeforePlaying) {
        this.packetsDroppedBeforePlaying = packetsDroppedBeforePlaying;
    }

    public double getAvgNetwork() {
        return avgNetwork;
    }

    public void setAvgNetwork(double avgNetwork) {
        this.avgNetwork = avgNetwork;
    }

    public double getAvgDecoding() {
        return avgDecoding;
    }

    public void setAvgDecoding(double avgDecoding) {
        this.avgDecoding = avgDecoding;
    }

    public double getAvgEnqueuing() {
        return avgEnqueuing;
    }

    public void setAvgEnqueuing(double avgEnqueuing) {
        this.avgEnqueuing = avgEnqueuing;
    }

    public double getAvgPlaying() {
        return avgPlaying;
    }

    public void setAvgPlaying(double avgPlaying) {
        this.avgPlaying = avgPlaying;
    }

    public double getAvgPlayingNetwork() {
        return avgPlayingNetwork;
    }

    public void setAvgPlayingNetwork(double avgPlayingNetwork) {
        this.avgPlayingNetwork = avgPlayingNetwork;
    }

    public int getTotPacketDropped() {
        return totPacketDropped;
    }

    public void setTotPacketDropped(int totPacketDropped) {
        this.totPacketDropped = totPacketDropped;
    }

    public int getTotPacketDroppedBeforeDecode() {
        return totPacketDroppedBeforeDecode;
    }

    public void setTotPacketDroppedBeforeDecode(int totPacketDroppedBeforeDecode) {
        this.totPacketDroppedBeforeDecode = totPacketDroppedBeforeDecode;
    }

    public int getTotPacketsDroppedBeforeEnqueue() {
        return totPacketsDroppedBeforeEnqueue;
    }

    public void setTotPacketsDroppedBeforeEnqueue(int totPacketsDroppedBeforeEnqueue) {
        this.totPacketsDroppedBeforeEnqueue = totPacketsDroppedBeforeEnqueue;
    }

    public int getTotPacketsDroppedBeforePlay() {
        return totPacketsDroppedBeforePlay;
    }

    public void setTotPacketsDroppedBeforePlay(int totPacketsDroppedBeforePlay) {
        this.totPacketsDroppedBeforePlay = totPacketsDroppedBeforePlay;
    }

    public double getEncoding() {
        return encoding;
    }

    public void setEncoding(double encoding) {
        this.encoding = encoding;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSamplesDroppedBeforeMixing() {
        return samplesDroppedBeforeMixing;
    }

    public void setSamplesDroppedBeforeMixing(int samplesDroppedBeforeMixing) {
        this.samplesDroppedBeforeMixing = samplesDroppedBeforeMixing;
    }

    public int getPacketsReceived() {
        return packetsReceived;
    }

    public void setPacketsReceived(int packetsReceived) {
        this.packetsReceived = packetsReceived;
    }

    public int getTotSamplesDropped() {
        return totSamplesDropped;
    }

    public void setTotSamplesDropped(int totSamplesDropped) {
        this.totSamplesDropped = totSamplesDropped;
    }

    public int getTotPacketsReceived() {
        return totPacketsReceived;
    }

    public void setTotPacketsReceived(int totPacketsReceived) {
        this.totPacketsReceived = totPacketsReceived;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public double getAvgEncoding() {
        return avgEncoding;
    }

    public void setAvgEncoding(double avgEncoding) {
        this.avgEncoding = avgEncoding;
    }

    public int getPacketsCaptured() {
        return packetsCaptured;
    }

    public void setPacketsCaptured(int packetsCaptured) {
        this.packetsCaptured = packetsCaptured;
    }

    public int getPacketsEncoded() {
        return packetsEncoded;
    }

    public void setPacketsEncoded(int packetsEncoded) {
        this.packetsEncoded = packetsEncoded;
    }

    public int getTotPacketsCaptured() {
        return totPacketsCaptured;
    }

    public void setTotPacketsCaptured(int totPacketsCaptured) {
        this.totPacketsCaptured = totPacketsCaptured;
    }

    public int getTotPacketsEncoded() {
        return totPacketsEncoded;
    }

    public void setTotPacketsEncoded(int totPacketsEncoded) {
        this.totPacketsEncoded = totPacketsEncoded;
    }

    public double getPublishLatency() {
        return publishLatency;
    }

    public void setPublishLatency(double publishLatency) {
        this.publishLatency = publishLatency;
    }

    public double getAvgPublishLatency() {
        return avgPublishLatency;
    }

    public void setAvgPublishLatency(double avgPublishLatency) {
        this.avgPublishLatency = avgPublishLatency;
    }

    public int getPacketDroppedBeforeEnqueueInBuffer() {
        return packetDroppedBeforeEnqueueInBuffer;
    }

    public void setPacketDroppedBeforeEnqueueInBuffer(int packetDroppedBeforeEnqueueInBuffer) {
        this.packetDroppedBeforeEnqueueInBuffer = packetDroppedBeforeEnqueueInBuffer;
    }

    public int getTotPacketDroppedBeforeEnqueueInBuffer() {
        return totPacketDroppedBeforeEnqueueInBuffer;
    }

    public void setTotPacketDroppedBeforeEnqueueInBuffer(int totPacketDroppedBeforeEnqueueInBuffer) {
        this.totPacketDroppedBeforeEnqueueInBuffer = totPacketDroppedBeforeEnqueueInBuffer;
    }

    public double getEnqueuingInBuffer() {
        return enqueuingInBuffer;
    }

    public void setEnqueuingInBuffer(double enqueuingInBuffer) {
        this.enqueuingInBuffer = enqueuingInBuffer;
    }

    public double getAvgEnqueuingInBuffer() {
        return avgEnqueuingInBuffer;
    }

    public void setAvgEnqueuingInBuffer(double avgEnqueuingInBuffer) {
        this.avgEnqueuingInBuffer = avgEnqueuingInBuffer;
    }

    public double getMaxIntervalBetweenRec() {
        return maxIntervalBetweenRec;
    }

    public void setMaxIntervalBetweenRec(double maxIntervalBetweenRec) {
        this.maxIntervalBetweenRec = maxIntervalBetweenRec;
    }

    public int getMaxJitterBufferLen() {
        return maxJitterBufferLen;
    }

    /**
     * Stores the value even when it is smaller than the current one; no maximum is taken here.
     * setMaxJitterBufferLen(8) followed by setMaxJitterBufferLen(3) reads back 3.
     */
    public void setMaxJitterBufferLen(int maxJitterBufferLen) {
        this.maxJitterBufferLen = maxJitterBufferLen;
    }

    public int getMaxJitterBufferLenOverall() {
        return maxJitterBufferLenOverall;
    }

    public void setMaxJitterBufferLenOverall(int maxJitterBufferLenOverall) {
        this.maxJitterBufferLenOverall = maxJitterBufferLenOverall;
    }

    public double getMaxIntervalBetweenRecOverall() {
        return maxIntervalBetweenRecOverall;
    }

    public void setMaxIntervalBetweenRecOverall(double maxIntervalBetweenRecOverall) {
        this.maxIntervalBetweenRecOverall = maxIntervalBetweenRecOverall;
    }

    public int getMaxJitterBufferLenInMs() {
        return maxJitterBufferLenInMs;
    }

    public void setMaxJitterBufferLenInMs(int maxJitterBufferLenInMs) {
        this.maxJitterBufferLenInMs = maxJitterBufferLenInMs;
    }

    public int getMaxJitterBufferLenOverallInMs() {
        return maxJitterBufferLenOverallInMs;
    }

    public void setMaxJitterBufferLenOverallInMs(int maxJitterBufferLenOverallInMs) {
        this.maxJitterBufferLenOverallInMs = maxJitterBufferLenOverallInMs;
    }

    public int getMinJitterBufferLen() {
        return minJitterBufferLen;
    }

    /**
     * Stores the value even when it is larger than the current one; no minimum is taken here.
     * setMinJitterBufferLen(2) followed by setMinJitterBufferLen(6) reads back 6.
     */
    public void setMinJitterBufferLen(int minJitterBufferLen) {
        this.minJitterBufferLen = minJitterBufferLen;
    }

    public int getMinJitterBufferLenInMs() {
        return minJitterBufferLenInMs;
    }

    public void setMinJitterBufferLenInMs(int minJitterBufferLenInMs) {
        this.minJitterBufferLenInMs = minJitterBufferLenInMs;
    }

    public int getMinJitterBufferLenOverall() {
        return minJitterBufferLenOverall;
    }

    public void setMinJitterBufferLenOverall(int minJitterBufferLenOverall) {
        this.minJitterBufferLenOverall = minJitterBufferLenOverall;
    }

    public int getMinJitterBufferLenOverallInMs() {
        return minJitterBufferLenOverallInMs;
    }

    public void setMinJitterBufferLenOverallInMs(int minJitterBufferLenOverallInMs) {
        this.minJitterBufferLenOverallInMs = minJitterBufferLenOverallInMs;
    }

    public int getNoOfTimesAudioPlaybackSpeedIncreased() {
        return noOfTimesAudioPlaybackSpeedIncreased;
    }

    /**
     * Like every setter in the class, this overwrites rather than increments. Calling it twice
     * with 1 leaves the value at 1, not 2, so the count must be kept by the caller.
     */
    public void setNoOfTimesAudioPlaybackSpeedIncreased(int noOfTimesAudioPlaybackSpeedIncreased) {
        this.noOfTimesAudioPlaybackSpeedIncreased = noOfTimesAudioPlaybackSpeedIncreased;
    }

    public int getTotNoOfTimesAudioPlaybackSpeedIncreased() {
        return totNoOfTimesAudioPlaybackSpeedIncreased;
    }

    /**
     * Independent of the per-snapshot count above. Updating one never changes the other, so both
     * must be set to keep them consistent.
     */
    public void setTotNoOfTimesAudioPlaybackSpeedIncreased(int totNoOfTimesAudioPlaybackSpeedIncreased) {
        this.totNoOfTimesAudioPlaybackSpeedIncreased = totNoOfTimesAudioPlaybackSpeedIncreased;
    }
}
