/*
 * Process-wide singleton that turns packet, stream and connection reports into typed events for
 * registered listeners. Each on... method wraps its arguments in a StreamDataParameter or Pair and
 * fires the matching TRACKER event. Apart from the list of open stream ids, it keeps no data of
 * its own. initializeQosTracker must run first, because it creates that list, and opening or
 * closing a stream does nothing while the list is null. Closing the last open stream calls
 * closeQoS, which drops the list, fires the stop event and then removes every listener, so
 * subscribers must re-register after the next initialisation.
 */
package com.adobe.connect.common.Qos;

import com.adobe.connect.common.analytics.Qos.data.QoSLogAccount;
import com.adobe.connect.common.analytics.Qos.data.StreamDataParameter;
import com.adobe.connect.common.analytics.Qos.data.UserQoSData;
import com.adobe.connect.common.analytics.Qos.data.VideoQosInfo;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.util.Pair;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.function.Function;

public class QoSTracker extends EventDispatcher implements IQoSTracker
{
    /**
     * Created lazily by getInstance and shared by all callers from then on.
     */
    private static QoSTracker INSTANCE;
    private static final String TAG = "QoSTracker";
    /**
     * Static flag: 1 after initialisation, -1 before it and again after closeQoS.
     */
    private static int trackerInitialised = -1;

    /**
     * Ids of open streams. It is null before initialisation and after closeQoS, and while null,
     * open and close requests do nothing. Duplicates are allowed, and each close removes one
     * matching entry.
     */
    private ArrayList<String> requestQueue;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static QoSTracker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new QoSTracker();
        }
        return INSTANCE;
    }

    /**
     * Keeps an existing stream list, so initialising again does not forget open streams.
     * accountQoSLogAccount must be non-null because its toString is logged.
     */
    public void initializeQosTracker(UserQoSData userQosData, QoSLogAccount accountQoSLogAccount, int aamid, String guid, int roomId, String roomName) {
        trackerInitialised = 1;
        if (requestQueue == null) {
            requestQueue = new ArrayList<>();
        }
        // The payload is Date.getDay(), the day of the week from 0 (Sunday) to 6, not the day of
        // the month.
        fire(TRACKER.ON_TRACKER_INIT, Integer.valueOf(new Date().getDay()));
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                "Qos tracker has been initialized with values " + accountQoSLogAccount.toString()));
    }

    @Override
    public void trackConnectionStatus(String connectionStatus, long timestamp) {
        // Poor = 1, Fair = 2, Excellent or anything else = 3
        int status;
        // A null label throws NullPointerException in the string switch. Any unlisted label,
        // including a different letter case such as "poor", maps to 3.
        switch (connectionStatus) {
            case "Fair":
                status = 2;
                break;
            case "Poor":
                status = 1;
                break;
            case "Excellent":
            default:
                status = 3;
                break;
        }
        Pair<Integer, Long> data = new Pair<>(status, timestamp);
        fire(TRACKER.DATA_CONNECTION_STATUS, data);
    }

    public void onQoSOpenRequest(String streamId) {
        if (streamId == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                    "onQoSOpenRequest: Stream Id should not be null"));
            return;
        }
        // Reads the field once into a local so the null check and the add act on the same list.
        ArrayList<String> requestQueue = this.requestQueue;
        if (requestQueue != null) {
            requestQueue.add(streamId);
            // The added event fires only when the id was actually recorded.
            this.fire(TRACKER.DATA_STREAM_ADDED, streamId);
        }
    }

    @Override
    public void onAudioDecodedQoSPacketReceived(long packetEpochTime, int encodedPacketLen, long timeOfEncoding, int sequenceNumber, String streamId, String streamUserId)
    {
        // Audio decode packets have no frame size, so width and height are passed as 0.
        // sequenceNumber goes in the argument slot that the encode path fills with
        // timeAfterEncoding.
        StreamDataParameter streamDataParameter = new StreamDataParameter(encodedPacketLen, timeOfEncoding, sequenceNumber, 0, 0, streamId, streamUserId, packetEpochTime);
        fire(TRACKER.DATA_AUDIO_DECODE_PACKET, streamDataParameter);
    }

    @Override
    public void onAudioEncodedQoSPacketReceived(long packetEpochTime, int encodedPacketLen, long timeBeforeEncoding, long timeAfterEncoding, String streamId, String streamUserId) {
        StreamDataParameter streamDataParameter = new StreamDataParameter(encodedPacketLen, timeBeforeEncoding, timeAfterEncoding, 0, 0, streamId, streamUserId, packetEpochTime);
        fire(TRACKER.DATA_AUDIO_ENCODE_PACKET, streamDataParameter);
    }

    @Override
    public void onVideoDecodedQoSPacketReceived(long packetEpochTime, long timeOfPacketSent, int width, int height, VideoQosInfo info, String streamUserId)
    {
        // info must be non-null. Its timestamp is narrowed to int to fit this argument position.
        StreamDataParameter streamDataParameter = new StreamDataParameter(info.encodedPacketLen, timeOfPacketSent, (int) info.timestamp, width, height, info.streamId, streamUserId, packetEpochTime);
        fire(TRACKER.DATA_VIDEO_DECODE_PACKET, streamDataParameter);
    }

    @Override
    public void onVideoEncodedQoSPacketReceived(long packetEpochTime, int width, long timeOfPacketSent, int height, VideoQosInfo info, String streamUserId)
    {
        // This method takes width and timeOfPacketSent in the opposite order from the decode
        // method, but passes them to StreamDataParameter in the same order the decode method does.
        StreamDataParameter streamDataParameter = new StreamDataParameter(info.encodedPacketLen, timeOfPacketSent, info.timeOfEncoding, width, height, info.streamId, streamUserId, packetEpochTime);
        fire(TRACKER.DATA_VIDEO_ENCODE_PACKET, streamDataParameter);
    }

    @Override
    public void addAudioBreakCount()
    {
        this.fire(TRACKER.DATA_AUDIO_BREAK);
    }

    @Override
    public void onQoSCloseRequest(String streamId) {
        ArrayList<String> requestQueue = this.requestQueue;
        // Acts only while at least one stream is open. An id that is not in the list still fires
        // the removal event but never closes the tracker.
        if (requestQueue != null && requestQueue.size() > 0)
        {
            this.requestQueue.remove(streamId);
            // Removing the last id shuts the tracker down before the removal event is fired.
            if (this.requestQueue.size() == 0) {
                closeQoS();
            }
            this.fire(TRACKER.DATA_STREAM_REMOVE, streamId);
        }
    }

    public void closeQoS() {
        // Listeners are removed only after the stop event, so they still receive it.
        requestQueue = null;
        trackerInitialised = -1;
        fire(TRACKER.ON_TRACKER_STOP);
        removeAllEventListeners();
    }

    @Override
    public void addOnConnectionTrackerInit(Object listener, Function<Integer, Void> method)
    {
        super.addEventListener(TRACKER.ON_TRACKER_INIT, listener, method);
    }

    @Override
    public void addOnConnectionTrackerStop(Object listener, Function<Void, Void> method)
    {
        super.addEventListener(TRACKER.ON_TRACKER_STOP, listener, method);
    }

    @Override
    public void addOnTrackConnectionStatus(Object listener, Function<Pair<Integer, Long>, Void> method)
    {
        super.addEventListener(TRACKER.DATA_CONNECTION_STATUS, listener, method);
    }

    @Override
    public void addOnDataStreamAdded(Object listener, Function<String, Void> method)
    {
        super.addEventListener(TRACKER.DATA_STREAM_ADDED, listener, method);
    }

    @Override
    public void addOnDataStreamRemoved(Object listener, Function<String, Void> method)
    {
        super.addEventListener(TRACKER.DATA_STREAM_REMOVE, listener, method);
    }

    @Override
    public void addOnDataAudioDecodeReceived(Object listener, Function<StreamDataParameter, Void> method)
    {
        super.addEventListener(TRACKER.DATA_AUDIO_DECODE_PACKET, listener, method);
    }

    @Override
    public void addOnDataAudioEncodeReceived(Object listener, Function<StreamDataParameter, Void> method)
    {
        super.addEventListener(TRACKER.DATA_AUDIO_ENCODE_PACKET, listener, method);
    }

    @Override
    public void addOnDataVideoDecodeReceived(Object listener, Function<StreamDataParameter, Void> method)
    {
        super.addEventListener(TRACKER.DATA_VIDEO_DECODE_PACKET, listener, method);
    }

    @Override
    public void addOnDataVideoEncodeReceived(Object listener, Function<StreamDataParameter, Void> method)
    {
        super.addEventListener(TRACKER.DATA_VIDEO_ENCODE_PACKET, listener, method);
    }

    @Override
    public void addOnDatAudioBreakCount(Object listener, Function<Void, Void> method)
    {
        super.addEventListener(TRACKER.DATA_AUDIO_BREAK, listener, method);
    }

    /**
     * removeAllEventListeners - IEventDispatcher
     */
    @Override
    public void removeAllEventListeners(Object listener) {
        // Ignores the listener argument and clears the listeners of every subscriber.
        this.removeAllEventListeners();
    }

    /**
     * removeAllP2PEventListeners - EventDispatcher
     */
    @Override
    protected void removeAllP2PEventListeners(Object listener) {

    }


    /**
     * Event keys. Each add method subscribes to exactly one of them, and each reporting method
     * fires one.
     */
    public enum TRACKER
    {

        ON_TRACKER_INIT,
        ON_TRACKER_STOP,
        DATA_AUDIO_DECODE_PACKET,
        DATA_AUDIO_ENCODE_PACKET,
        DATA_VIDEO_DECODE_PACKET,
        DATA_VIDEO_ENCODE_PACKET,
        DATA_STREAM_ADDED,
        DATA_STREAM_REMOVE,
        DATA_CONNECTION_STATUS,
        DATA_AUDIO_BREAK
    }
}
