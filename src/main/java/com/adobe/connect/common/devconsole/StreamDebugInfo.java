/*
 * Collects latency, drop and jitter-buffer statistics for one media stream and periodically
 * publishes them as a LatencyInfo to DevInfo. Each addLatencyInfo call feeds one packet's
 * timestamps into two sets of accumulators: cumulative ones, updated by performLatencyCalc, and
 * windowed ones, updated by printLatencyInfo. Once the timer interval has passed since the last
 * emission, printLatencyInfo emits averages and restarts the window. Subscribed streams track
 * network, buffering, decoding, enqueue and playback stages, while publishing streams track only
 * encoding time and capture-to-send time. Drop, sample, packet-count and playback-speed callbacks
 * bump both a cumulative and a windowed counter.
 */
package com.adobe.connect.common.devconsole;

import com.adobe.connect.common.constants.MediaType;
import com.adobe.connect.common.media.descriptor.AudioCodec;

/**
 * One instance serves a single stream, and isPublishingStream picks which half of the fields is
 * used; the other half stays untouched by every update and reset.
 */
public class StreamDebugInfo {

    /**
     * Once packetCount reaches this value, the cumulative accumulators are cleared so the running
     * averages restart from scratch.
     */
    private final int LATENCY_INFO_THRESHOLD = 1000000;
    private final double LATENCY_THRESHOLD = 500;
    private final int PACKETS_DROP_THRESHOLD = 3;

    /**
     * Divisor for turning jitter buffer lengths into milliseconds: 48000 for Opus, 22050 for any
     * other codec.
     */
    private final int subscribedSampleRate;
    /**
     * Emission interval in milliseconds; a LatencyInfo is sent once at least this much wall-clock
     * time has passed since lastPacketTs.
     */
    private final int timer;
    private String streamName, userName;
    private MediaType mediaType;
    private boolean isPublishingStream, latencyRecordedEarlier;

    /**
     * lastPacketTs starts at -1 as a sentinel meaning the window clock has not started. The two
     * constants are offsets that remove the clock difference between sender timestamps and local
     * timestamps.
     */
    private long lastPacketTs = -1, receivedNetworkLatencyConstant, playedNetworkLatencyConstant;
    private double networkLatency, enqueuedInBufferDuration, decodingLatency, enqueueLatency, playedLatency, playedNetworkLatency, publishStreamLatency, encodingLatency;
    private int packetCount, packetDropBeforeReceived, packetDropBeforeEnqueueInBuffer, packetDropBeforeDecode, packetDropBeforeEnqueue, packetDropBeforePlayed;

    private int countTimed;
    /**
     * Fields named InLast30s actually cover one timer window, since resetTimedVars clears them at
     * each emission. The minimums start at Integer.MAX_VALUE so the first Math.min takes the
     * packet's value.
     */
    private int currentPacketJitterBufferLen, maxJitterBufferLenOverall, maxJitterBufferLenInLast30s, minJitterBufferLenOverall=Integer.MAX_VALUE, minJitterBufferLenInLast30s=Integer.MAX_VALUE;
    /**
     * A previous-receive time of 0 means no packet has been seen yet, so the first packet yields
     * no interval.
     */
    private double lastPacketRecTimeOverall, lastPacketRecTime, maxIntervalBwReceiveOverall, maxIntervalBwReceiveInLast30s;
    /**
     * Fields ending in Ts are per-window drop counts, paired with the cumulative counts of the
     * same name without the suffix.
     */
    private int packetDropBeforeReceivedTs, packetDropBeforeEnqueueInBufferTs, packetDropBeforeDecodeTs, packetDropBeforeEnqueueTs, packetDropBeforePlayedTs, packetsCapturedInLast30s, packetsEncodedInLast30s, totalNumberOfPacketsCaptured, totalNumberOfPacketsEncoded;
    private double networkLatencyTimed, enqueuedInBufferDurationTimed, decodingLatencyTimed, enqueueLatencyTimed, playedLatencyTimed, playedNetworkLatencyTimed, publishStreamLatencyTimed, encodingLatencyTimed;
    private long receivedNetworkLatencyConstantTimed, playedNetworkLatencyConstantTimed;
    private int totalNumberOfPacketsReceived, totalNumberOfPacketsReceivedInLast30s;
    private int totalSamplesDropBeforeMixing, samplesDropBeforeMixingInLast30s;
    private int totNoOfTimesAudioPlaybackSpeedIncreased, noOfTimesAudioPlaybackSpeedIncreased;

    /**
     * Sample rate and emission interval are read once from AppConfig here, so later config changes
     * do not affect an existing instance.
     */
    public StreamDebugInfo(String streamName, String userName, MediaType mediaType, boolean isPublishingStream) {
        this.subscribedSampleRate = AppConfig.getInstance().getAudioCodec() == AudioCodec.OPUS ? 48000 : 22050;
        this.timer = AppConfig.getInstance().getDevConsoleUpdateIntervalInMs();
        this.streamName = streamName;
        this.userName = userName;
        this.mediaType = mediaType;
        this.isPublishingStream = isPublishingStream;
    }

    /**
     * Hands the packet record a back reference to this object so it can report itself later.
     */
    public MediaPacketDebugInfo createMediaPacketInfo(long timeStamp) {
        return new MediaPacketDebugInfo(timeStamp, streamName, this);
    }

    /**
     * Updates cumulative totals before the windowed pass, so packetCount already includes this
     * packet when printLatencyInfo checks the reset threshold.
     */
    public void addLatencyInfo(MediaPacketDebugInfo mediaPacketDebugInfo) {
        currentPacketJitterBufferLen = mediaPacketDebugInfo.getJitterBufferLen();
        performLatencyCalc(mediaPacketDebugInfo);
        printLatencyInfo(mediaPacketDebugInfo);
    }

    /**
     * Windowed counterpart of performLatencyCalc; it also decides when to emit. Order per call:
     * seed or lower the window offsets, emit and restart if the interval elapsed, clear cumulative
     * totals past the threshold, then add this packet to the window.
     */
    private void printLatencyInfo(MediaPacketDebugInfo mediaPacketDebugInfo) {
        long currentTs = System.currentTimeMillis();
        // The first packet after construction or clearDebugInfo starts a fresh window and seeds
        // the offsets from itself.
        if(!latencyRecordedEarlier){
            resetTimedVars();
            if(!isPublishingStream) {
                // The offset equals packet time minus local time, so this packet's measured
                // network delay is exactly zero.
                receivedNetworkLatencyConstantTimed = mediaPacketDebugInfo.getPacketTimeStamp() - mediaPacketDebugInfo.getReceivedTimeStamp();
                playedNetworkLatencyConstantTimed = mediaPacketDebugInfo.getPacketTimeStamp() - mediaPacketDebugInfo.getPlayedTimeStamp();
            }
            latencyRecordedEarlier = true;
        }else{
            // If a packet arrives relatively faster than any earlier one, the offset is moved so
            // that this packet measures zero. Delays are therefore excess over the fastest packet
            // seen. Example: offset -4000, packet 3000, received 6900 gives -100, so the offset
            // becomes -3900.
            if(mediaPacketDebugInfo.getReceivedTimeStamp() - mediaPacketDebugInfo.getPacketTimeStamp() + receivedNetworkLatencyConstantTimed < 0) {
                receivedNetworkLatencyConstantTimed = mediaPacketDebugInfo.getPacketTimeStamp() - mediaPacketDebugInfo.getReceivedTimeStamp();
            }
            if(mediaPacketDebugInfo.getPlayedTimeStamp() - mediaPacketDebugInfo.getPacketTimeStamp() + playedNetworkLatencyConstantTimed < 0) {
                playedNetworkLatencyConstantTimed = mediaPacketDebugInfo.getPacketTimeStamp() - mediaPacketDebugInfo.getPlayedTimeStamp();
            }
        }
        // Before onPacketReceived or onPacketCaptured starts the clock, lastPacketTs is -1, so
        // this test passes immediately.
        if(currentTs - lastPacketTs >= timer){
            LatencyInfo latencyInfo = new LatencyInfo();
            latencyInfo.setUserName(userName);
            latencyInfo.setStreamName(streamName);
            latencyInfo.setPublishedStream(isPublishingStream);
            latencyInfo.setMediaType(mediaType);
            // Windowed values are sums divided by countTimed, the number of packets added since
            // the last restart. Cumulative averages divide by packetCount.
            if(!isPublishingStream) {
                latencyInfo.setNetwork(networkLatencyTimed/countTimed);
                latencyInfo.setEnqueuingInBuffer(enqueuedInBufferDurationTimed/countTimed);
                latencyInfo.setDecoding(decodingLatencyTimed/countTimed);
                latencyInfo.setEnqueuing(enqueueLatencyTimed/countTimed);
                latencyInfo.setPlaying(playedLatencyTimed/countTimed);
                latencyInfo.setPlayingNetwork(playedNetworkLatencyTimed/countTimed);

                // Receive-stage drops are folded into the before-buffer count here and in the
                // cumulative totals below.
                latencyInfo.setPacketsDropped(packetDropBeforeReceivedTs + packetDropBeforeEnqueueInBufferTs + packetDropBeforeDecodeTs + packetDropBeforeEnqueueTs + packetDropBeforePlayedTs);
                latencyInfo.setPacketDroppedBeforeEnqueueInBuffer(packetDropBeforeReceivedTs + packetDropBeforeEnqueueInBufferTs);
                latencyInfo.setPacketDroppedBeforeDecoding(packetDropBeforeDecodeTs);
                latencyInfo.setPacketsDroppedBeforeEnqueue(packetDropBeforeEnqueueTs);
                latencyInfo.setPacketsDroppedBeforePlaying(packetDropBeforePlayedTs);
                latencyInfo.setPacketsReceived(totalNumberOfPacketsReceivedInLast30s);
                latencyInfo.setSamplesDroppedBeforeMixing(samplesDropBeforeMixingInLast30s);

                latencyInfo.setAvgNetwork(networkLatency / packetCount);
                latencyInfo.setAvgDecoding(decodingLatency / packetCount);
                latencyInfo.setAvgEnqueuingInBuffer(enqueuedInBufferDuration / packetCount);
                latencyInfo.setAvgEnqueuing(enqueueLatency / packetCount);
                latencyInfo.setAvgPlaying(playedLatency / packetCount);
                latencyInfo.setAvgPlayingNetwork(playedNetworkLatency / packetCount);

                latencyInfo.setTotPacketDropped(packetDropBeforeEnqueueInBuffer + packetDropBeforeReceived + packetDropBeforeDecode + packetDropBeforeEnqueue + packetDropBeforePlayed);
                latencyInfo.setTotPacketDroppedBeforeEnqueueInBuffer(packetDropBeforeReceived + packetDropBeforeEnqueueInBuffer);
                latencyInfo.setTotPacketDroppedBeforeDecode(packetDropBeforeDecode);
                latencyInfo.setTotPacketsDroppedBeforePlay(packetDropBeforePlayed);
                latencyInfo.setTotPacketsReceived(totalNumberOfPacketsReceived);
                latencyInfo.setTotSamplesDropped(totalSamplesDropBeforeMixing);

                latencyInfo.setMaxJitterBufferLen(maxJitterBufferLenInLast30s);
                latencyInfo.setMinJitterBufferLen(minJitterBufferLenInLast30s);
                latencyInfo.setMaxJitterBufferLenOverall(maxJitterBufferLenOverall);
                latencyInfo.setMinJitterBufferLenOverall(minJitterBufferLenOverall);

                // Integer arithmetic, so the result truncates. Example: 4800 samples at 48000 Hz
                // gives 4800*1000/48000 = 100 ms.
                latencyInfo.setMaxJitterBufferLenInMs(maxJitterBufferLenInLast30s * 1000/subscribedSampleRate);
                latencyInfo.setMinJitterBufferLenInMs(minJitterBufferLenInLast30s * 1000/subscribedSampleRate);
                latencyInfo.setMaxJitterBufferLenOverallInMs(maxJitterBufferLenOverall * 1000/subscribedSampleRate);
                latencyInfo.setMinJitterBufferLenOverallInMs(minJitterBufferLenOverall * 1000/subscribedSampleRate);

                latencyInfo.setMaxIntervalBetweenRec(maxIntervalBwReceiveInLast30s);
                latencyInfo.setMaxIntervalBetweenRecOverall(maxIntervalBwReceiveOverall);

                latencyInfo.setNoOfTimesAudioPlaybackSpeedIncreased(noOfTimesAudioPlaybackSpeedIncreased);
                latencyInfo.setTotNoOfTimesAudioPlaybackSpeedIncreased(totNoOfTimesAudioPlaybackSpeedIncreased);
            } else {
                // Publishing streams report only encoding and capture-to-send figures plus capture
                // and encode counts.
                latencyInfo.setEncoding(encodingLatencyTimed/countTimed);

                latencyInfo.setAvgEncoding(encodingLatency / packetCount);

                latencyInfo.setPublishLatency(publishStreamLatencyTimed/countTimed);
                latencyInfo.setAvgPublishLatency(publishStreamLatency / packetCount);

                latencyInfo.setPacketsCaptured(packetsCapturedInLast30s);
                latencyInfo.setTotPacketsCaptured(totalNumberOfPacketsCaptured);
                latencyInfo.setPacketsEncoded(packetsEncodedInLast30s);
                latencyInfo.setTotPacketsEncoded(totalNumberOfPacketsEncoded);
            }

            // Any media type other than VIDEO is reported through the audio callback.
            if(this.mediaType == MediaType.VIDEO){
                DevInfo.getInstance().onVideoStreamStatusUpdated(latencyInfo);
            }
            else{
                DevInfo.getInstance().onAudioStreamStatusUpdated(latencyInfo);
            }

            // Restarts the window at the emission time, not at the packet time. The offsets are
            // then reseeded from the current packet, because resetTimedVars zeroes them.
            lastPacketTs = currentTs;
            resetTimedVars();
            if(!isPublishingStream) {
                receivedNetworkLatencyConstantTimed = mediaPacketDebugInfo.getPacketTimeStamp() - mediaPacketDebugInfo.getReceivedTimeStamp();
                playedNetworkLatencyConstantTimed = mediaPacketDebugInfo.getPacketTimeStamp() - mediaPacketDebugInfo.getPlayedTimeStamp();
            }
        }

        // Cumulative state alone is cleared. The windowed sums continue, and this packet's
        // cumulative contribution is lost.
        if(packetCount >= LATENCY_INFO_THRESHOLD){
            reset();
        }

        if(!isPublishingStream) {
            // The absolute value guards against a negative result, though after the offset
            // adjustment above the sum is normally non-negative.
            networkLatencyTimed += Math.abs(mediaPacketDebugInfo.getReceivedTimeStamp() - mediaPacketDebugInfo.getPacketTimeStamp() + receivedNetworkLatencyConstantTimed);
            // Each stage duration is the difference between consecutive pipeline timestamps taken
            // from the packet record.
            enqueuedInBufferDurationTimed += mediaPacketDebugInfo.getDequeueFromBuffer() - mediaPacketDebugInfo.getEnqueuedToBuffer();
            decodingLatencyTimed += mediaPacketDebugInfo.getDecodedTimeStamp() - mediaPacketDebugInfo.getDequeueFromBuffer();
            enqueueLatencyTimed += mediaPacketDebugInfo.getEnqueuedToPlatform() - mediaPacketDebugInfo.getDecodedTimeStamp();
            playedLatencyTimed += mediaPacketDebugInfo.getPlayedTimeStamp() - mediaPacketDebugInfo.getEnqueuedToPlatform();
            playedNetworkLatencyTimed += Math.abs(mediaPacketDebugInfo.getPlayedTimeStamp() - mediaPacketDebugInfo.getPacketTimeStamp() + playedNetworkLatencyConstantTimed);
            maxJitterBufferLenInLast30s = Math.max(maxJitterBufferLenInLast30s, currentPacketJitterBufferLen);
            minJitterBufferLenInLast30s = Math.min(minJitterBufferLenInLast30s, currentPacketJitterBufferLen);
            // Tracks the largest gap between consecutive receive times within this window.
            if(lastPacketRecTime != 0)
                maxIntervalBwReceiveInLast30s = Math.max(maxIntervalBwReceiveInLast30s, mediaPacketDebugInfo.getReceivedTimeStamp() - lastPacketRecTime);
            lastPacketRecTime = mediaPacketDebugInfo.getReceivedTimeStamp();
        }else{
            encodingLatencyTimed += mediaPacketDebugInfo.getEncodingTimeTaken();
            publishStreamLatencyTimed += mediaPacketDebugInfo.getSentTimeStamp() - mediaPacketDebugInfo.getCapturedTimeStamp();
        }
        // Counted after the emission check, so the packet that triggers an emission becomes the
        // first sample of the new window.
        ++countTimed;
    }

    /**
     * Cumulative accumulation, using the same offset technique as the windowed pass but with its
     * own offsets, seeded when packetCount is 0.
     */
    private void performLatencyCalc(MediaPacketDebugInfo mediaPacketDebugInfo) {
        if(!isPublishingStream){
            // packetCount is 0 on the very first packet and again after each reset, so the offsets
            // are reseeded then.
            if(packetCount == 0){
                receivedNetworkLatencyConstant = mediaPacketDebugInfo.getPacketTimeStamp() - mediaPacketDebugInfo.getReceivedTimeStamp();
                playedNetworkLatencyConstant = mediaPacketDebugInfo.getPacketTimeStamp() - mediaPacketDebugInfo.getPlayedTimeStamp();
            } else {
                // Moves the offset whenever this packet would measure a negative delay, keeping
                // each later measurement relative to the fastest packet seen.
                if(mediaPacketDebugInfo.getReceivedTimeStamp() - mediaPacketDebugInfo.getPacketTimeStamp() + receivedNetworkLatencyConstant < 0) {
                    receivedNetworkLatencyConstant = mediaPacketDebugInfo.getPacketTimeStamp() - mediaPacketDebugInfo.getReceivedTimeStamp();
                }
                if(mediaPacketDebugInfo.getPlayedTimeStamp() - mediaPacketDebugInfo.getPacketTimeStamp() + playedNetworkLatencyConstant < 0) {
                    playedNetworkLatencyConstant = mediaPacketDebugInfo.getPacketTimeStamp() - mediaPacketDebugInfo.getPlayedTimeStamp();
                }
            }
            networkLatency += Math.abs(mediaPacketDebugInfo.getReceivedTimeStamp() - mediaPacketDebugInfo.getPacketTimeStamp() + receivedNetworkLatencyConstant);
            enqueuedInBufferDuration += mediaPacketDebugInfo.getDequeueFromBuffer() - mediaPacketDebugInfo.getEnqueuedToBuffer();
            decodingLatency += mediaPacketDebugInfo.getDecodedTimeStamp() - mediaPacketDebugInfo.getDequeueFromBuffer();
            enqueueLatency += mediaPacketDebugInfo.getEnqueuedToPlatform() - mediaPacketDebugInfo.getDecodedTimeStamp();
            playedLatency += mediaPacketDebugInfo.getPlayedTimeStamp() - mediaPacketDebugInfo.getEnqueuedToPlatform();
            playedNetworkLatency += Math.abs(mediaPacketDebugInfo.getPlayedTimeStamp() - mediaPacketDebugInfo.getPacketTimeStamp() + playedNetworkLatencyConstant);
            maxJitterBufferLenOverall = Math.max(maxJitterBufferLenOverall, currentPacketJitterBufferLen);
            minJitterBufferLenOverall = Math.min(minJitterBufferLenOverall, currentPacketJitterBufferLen);
            // lastPacketRecTimeOverall is zeroed by reset, so the first packet after a reset adds
            // no interval.
            if(lastPacketRecTimeOverall != 0)
                maxIntervalBwReceiveOverall = Math.max(maxIntervalBwReceiveOverall, mediaPacketDebugInfo.getReceivedTimeStamp() - lastPacketRecTimeOverall);
            lastPacketRecTimeOverall = mediaPacketDebugInfo.getReceivedTimeStamp();
        } else {
            encodingLatency += mediaPacketDebugInfo.getEncodingTimeTaken();
            publishStreamLatency += mediaPacketDebugInfo.getSentTimeStamp() - mediaPacketDebugInfo.getCapturedTimeStamp();
        }
        // Incremented last, so the packetCount == 0 test above sees the count before this packet.
        ++packetCount;
    }

    /**
     * Clears only the windowed fields for this stream's direction, including both offsets. Callers
     * must reseed the offsets afterwards when they are needed.
     */
    private void resetTimedVars(){
        countTimed = 0;
        if(!isPublishingStream){
            networkLatencyTimed = 0;
            enqueuedInBufferDurationTimed = 0;
            decodingLatencyTimed = 0;
            enqueueLatencyTimed = 0;
            playedLatencyTimed = 0;
            playedNetworkLatencyTimed = 0;
            packetDropBeforeReceivedTs = 0;
            packetDropBeforeEnqueueInBufferTs = 0;
            packetDropBeforeDecodeTs = 0;
            packetDropBeforeEnqueueTs = 0;
            packetDropBeforePlayedTs = 0;
            receivedNetworkLatencyConstantTimed = 0;
            playedNetworkLatencyConstantTimed = 0;
            totalNumberOfPacketsReceivedInLast30s = 0;
            samplesDropBeforeMixingInLast30s = 0;
            lastPacketRecTime = 0;
            maxJitterBufferLenInLast30s = 0;
            // Restored to the sentinel so the next Math.min records the next packet's length.
            minJitterBufferLenInLast30s = Integer.MAX_VALUE;
            maxIntervalBwReceiveInLast30s = 0;
            noOfTimesAudioPlaybackSpeedIncreased = 0;
        } else {
            packetsCapturedInLast30s = 0;
            packetsEncodedInLast30s = 0;
            encodingLatencyTimed = 0;
            publishStreamLatencyTimed = 0;
        }
    }

    /**
     * Clears the cumulative fields for this stream's direction. totalNumberOfPacketsReceived is
     * not among them.
     */
    private void reset() {
        packetCount = 0;
        if(!isPublishingStream){
            networkLatency = 0;
            enqueuedInBufferDuration = 0;
            decodingLatency = 0;
            enqueueLatency = 0;
            playedLatency = 0;
            playedNetworkLatency = 0;
            packetDropBeforeReceived = 0;
            packetDropBeforeEnqueueInBuffer = 0;
            packetDropBeforeDecode = 0;
            packetDropBeforeEnqueue = 0;
            packetDropBeforePlayed = 0;
            totalSamplesDropBeforeMixing = 0;
            receivedNetworkLatencyConstant = 0;
            playedNetworkLatencyConstant = 0;
            maxJitterBufferLenOverall = 0;
            // Restored to the sentinel so the next Math.min records the next packet's length.
            minJitterBufferLenOverall = Integer.MAX_VALUE;
            lastPacketRecTimeOverall = 0;
            totNoOfTimesAudioPlaybackSpeedIncreased = 0;
        } else {
            totalNumberOfPacketsCaptured = 0;
            totalNumberOfPacketsEncoded = 0;
        }
    }

    /**
     * After clearing, the next addLatencyInfo reseeds both the cumulative and the windowed
     * offsets. lastPacketTs is kept, so the emission schedule continues.
     */
    public void clearDebugInfo(){
        reset();
        // Forces printLatencyInfo to start a new window on the next packet.
        latencyRecordedEarlier = false;
    }

    /**
     * Counts a drop in both the cumulative and the windowed counter for the given stage. Locations
     * without a case, such as CAPTURE, ENCODE, SEND and DEQUEUE_FROM_BUFFER, change nothing, and a
     * null location throws NullPointerException from the enum switch.
     */
    public void dropPacket(Location location, MediaPacketDebugInfo mediaPacketDebugInfo) {
        switch (location){
            case RECEIVE:
                ++packetDropBeforeReceived;
                ++packetDropBeforeReceivedTs;
                break;
            case ENQUEUE_IN_BUFFER:
                ++packetDropBeforeEnqueueInBuffer;
                ++packetDropBeforeEnqueueInBufferTs;
                break;
            case DECODE:
                ++packetDropBeforeDecode;
                ++packetDropBeforeDecodeTs;
                break;
            case ENQUEUE:
                ++packetDropBeforeEnqueue;
                ++packetDropBeforeEnqueueTs;
                break;
            case PLAY:
                ++packetDropBeforePlayed;
                ++packetDropBeforePlayedTs;
                break;
        }
    }

    /**
     * Drops before mixing are counted per sample, not per packet, and are reported only for
     * subscribed streams.
     */
    public void dropSample() {
        ++samplesDropBeforeMixingInLast30s;
        ++totalSamplesDropBeforeMixing;
    }

    /**
     * The first received packet starts the window clock.
     */
    public void onPacketReceived() {
        initTimerCounter();
        ++totalNumberOfPacketsReceived;
        ++totalNumberOfPacketsReceivedInLast30s;
    }

    /**
     * The first captured packet starts the window clock for a publishing stream.
     */
    public void onPacketCaptured() {
        initTimerCounter();
        ++packetsCapturedInLast30s;
        ++totalNumberOfPacketsCaptured;
    }

    /**
     * Starts the emission clock and clears the window, only while lastPacketTs still holds its -1
     * sentinel.
     */
    private void initTimerCounter() {
        if(lastPacketTs == -1) {
            lastPacketTs = System.currentTimeMillis();
            resetTimedVars();
        }
    }

    /**
     * Unlike capture and receive, encoding does not start the window clock.
     */
    public void onPacketEncoded() {
        ++packetsEncodedInLast30s;
        ++totalNumberOfPacketsEncoded;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Both counters are reported for subscribed streams, and the windowed one restarts at each
     * emission.
     */
    public void onAudioPlaybackSpeedIncreased() {
        ++noOfTimesAudioPlaybackSpeedIncreased;
        ++totNoOfTimesAudioPlaybackSpeedIncreased;
    }

    /**
     * Stages of the media pipeline. Only RECEIVE, ENQUEUE_IN_BUFFER, DECODE, ENQUEUE and PLAY are
     * counted by dropPacket.
     */
    public enum Location {
        RECEIVE,
        ENQUEUE_IN_BUFFER,
        DEQUEUE_FROM_BUFFER,
        DECODE,
        ENQUEUE,
        PLAY,
        CAPTURE,
        ENCODE,
        SEND
    }

}
