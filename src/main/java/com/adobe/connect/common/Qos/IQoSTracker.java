/*
 * Contract for a QoS event hub. Producers report audio and video packet timings, audio breaks,
 * stream closes and connection status. Subscribers register callbacks per event through the add
 * methods. Each add method takes a listener object and a function whose parameter type matches
 * that event's payload. Events fired without data use Function<Void, Void>.
 */
package com.adobe.connect.common.Qos;

import com.adobe.connect.common.analytics.Qos.data.StreamDataParameter;
import com.adobe.connect.common.analytics.Qos.data.VideoQosInfo;
import com.adobe.connect.common.event.IEventDispatcher;
import com.adobe.connect.common.util.Pair;

import java.util.function.Function;

public interface IQoSTracker extends IEventDispatcher {
    void addAudioBreakCount();

    /* Event Dispatcher listeners. */

    void addOnConnectionTrackerInit(Object listener, Function<Integer, Void> method);

    void addOnConnectionTrackerStop(Object listener, Function<Void, Void> method);

    void addOnDatAudioBreakCount(Object listener, Function<Void, Void> method);

    void addOnDataAudioDecodeReceived(Object listener, Function<StreamDataParameter, Void> method);

    void addOnDataAudioEncodeReceived(Object listener, Function<StreamDataParameter, Void> method);

    void addOnDataStreamAdded(Object listener, Function<String, Void> method);

    void addOnDataStreamRemoved(Object listener, Function<String, Void> method);

    void addOnDataVideoDecodeReceived(Object listener, Function<StreamDataParameter, Void> method);

    void addOnDataVideoEncodeReceived(Object listener, Function<StreamDataParameter, Void> method);

    /**
     * The payload pairs the numeric status level (1, 2 or 3) with the timestamp that was reported
     * alongside it.
     */
    void addOnTrackConnectionStatus(Object listener, Function<Pair<Integer, Long>, Void> method);

    void onAudioDecodedQoSPacketReceived(long packetEpochTime, int encodedPacketLen, long timeOfEncoding,
            int sequenceNumber, String streamId, String streamUserId);

    void onAudioEncodedQoSPacketReceived(long packetEpochTime, int encodedPacketLen, long timeBeforeEncoding,
            long timeAfterEncoding, String streamId, String streamUserId);

    void onQoSCloseRequest(String streamId);

    void onVideoDecodedQoSPacketReceived(long packetEpochTime, long timeOfPacketSent, int width, int height,
            VideoQosInfo info, String streamUserId);

    void onVideoEncodedQoSPacketReceived(long packetEpochTime, int width, long timeOfPacketSent, int height,
            VideoQosInfo info, String streamUserId);

    /**
     * Takes a status label and the time it was observed.
     */
    void trackConnectionStatus(String connectionStatus, long timestamp);
}
