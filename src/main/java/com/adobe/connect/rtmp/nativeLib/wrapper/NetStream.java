/*
 * Wraps one native RTMP stream behind the audio and video publish and subscribe interfaces, and
 * forwards control calls such as create, play, pause, seek, publish, send and close to the JNI
 * bridge taken from the connection. Encoded audio and video arriving from the bridge are filtered
 * and queued by the handleEncoded methods. Per-media scheduled executors then drain these queues,
 * decode each packet through the bridge, and either fire events or park decoded video in a
 * two-slot buffer that consumers poll. Outgoing media goes through sendAudioData and
 * sendVideoData, which initialize the native encoder only once the settings bit sets are complete.
 * JSON status and data messages arrive in handleNSMessage, which updates the stream status and
 * passes onData commands to the client sink.
 */
package com.adobe.connect.rtmp.nativeLib.wrapper;

import com.adobe.connect.common.analytics.Qos.data.VideoQosInfo;
import com.adobe.connect.common.concurrency.PerformanceManager;
import com.adobe.connect.common.constants.MediaType;
import com.adobe.connect.common.constants.MessageType;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.devconsole.MediaPacketDebugInfo;
import com.adobe.connect.common.devconsole.StreamDebugInfo;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.buffer.DataBuffer;
import com.adobe.connect.common.media.descriptor.AudioCodec;
import com.adobe.connect.common.media.descriptor.AudioData;
import com.adobe.connect.common.media.descriptor.AudioPacket;
import com.adobe.connect.common.media.descriptor.AudioSettings;
import com.adobe.connect.common.media.descriptor.StreamStatusChangeEvent;
import com.adobe.connect.common.media.descriptor.SubscribedAudioPacket;
import com.adobe.connect.common.media.descriptor.VideoCodec;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoPacket;
import com.adobe.connect.common.media.descriptor.VideoSettings;
import com.adobe.connect.common.media.interfaces.IAudioPublishStream;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.media.interfaces.IVideoPublishStream;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;
import com.adobe.connect.common.media.video.VideoWebRTCPlayState;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.connect.rtmp.wrapper.INetConnection;
import com.adobe.connect.rtmp.wrapper.INetStream;
import com.adobe.connect.rtmp.wrapper.INetStreamSink;
import com.adobe.connect.rtmp.wrapper.IRtmpJniBridge;
import com.adobe.connect.rtmp.wrapper.event.RtmpEvent;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.BitSet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single instance implements both the subscribe and publish interfaces, so receive-side buffers
 * and send-side encoder state share one object. Which settings are reset depends on mediaType.
 * Listeners are held by the inherited EventDispatcher and keyed by the private EventType enum.
 */
public class NetStream extends EventDispatcher implements INetStream, IAudioSubscribeStream, IAudioPublishStream, IVideoSubscribeStream, IVideoPublishStream {
    /**
     * Upper bound on queued encoded audio packets. handleEncodedAudioMessage drops any new packet
     * once the buffer holds exactly this many.
     */
    private static final int SIZE_OF_ENCODED_AUDIO_BUFFER = 1000000;
    private static final String TAG = NetStream.class.getSimpleName();
    /**
     * Static counter shared by every instance. Each construction takes the next value for nsId, so
     * the first stream created logs as nsId 1, the second as nsId 2.
     */
    private static int lastNsId;
    /**
     * One BitSet bit per setter. For audio, bits 0 to 3 are codec, sample rate, bits per sample
     * and stereo. For video, bits 0 to 7 are codec, height, width, bandwidth, kfi, quality, frame
     * rate and bit depth.
     */
    private final int AUDIO_SETTINGS_COUNT = 4, VIDEO_SETTINGS_COUNT = 8;
    private IStream.Status streamStatus;
    private final DataBuffer<VideoPacket> encodedVideoDataBuffer = new DataBuffer<VideoPacket>();
    /**
     * Built with 2, which matches the eviction check in decodeVideoData. That check polls one
     * packet whenever two decoded packets are already waiting.
     */
    private final DataBuffer<VideoPacket> decodedVideoDataBuffer = new DataBuffer<VideoPacket>(2);
    private ScheduledExecutorService videoDataDecodingThread;
    /**
     * Delay in milliseconds between the end of one decodeVideoData run and the start of the next,
     * because the task is scheduled with fixed delay.
     */
    private int videoDecodingSchedulerIntervalInMs = 30;
    private int audioDecodingSchedulerThreadIntervalInMs = 30;
    private final DataBuffer<AudioPacket> encodedAudioDataBuffer = new DataBuffer<>(SIZE_OF_ENCODED_AUDIO_BUFFER);
    private MediaType mediaType;
    private final StreamType streamType;
    private final String streamName;
    private final String streamId;
    private final INetConnection netConnection;
    private final IRtmpJniBridge rtmpJniBridge;
    private boolean paused;
    private AudioSettings audioSettings;
    private BitSet audioSettingsBitSet;
    private boolean audioSettingsInitialized, audioEncoderInitialized;
    private ScheduledExecutorService audioDataDecodingThread;
    private VideoSettings videoSettings;
    private BitSet videoSettingsBitSet;
    private boolean videoSettingsInitialized, videoEncoderInitialized;
    private String userName;
    private boolean isMediaSettingsInitialized;
    private boolean isAudioDataCleared;
    private long audioLastPacketTimeStampInMs = 0;
    private long videoLastPacketTimeStampInMs = 0;
    /**
     * Arguments that the shorter play overloads pass unchanged to nsPlay in place of the
     * parameters the caller leaves out.
     */
    private final double START = -2;
    private final double LENGTH = -1;
    private final int RESET = 1;
    private INetStreamSink client = null;
    private StreamDebugInfo videoStreamDebugInfo;
    private StreamDebugInfo audioStreamDebugInfo;
    private boolean isVideoDataCleared;
    private VideoPacket lastFrameVideoDataPacket = null;
    private long videoPacketLocalTs;
    /**
     * Long.MIN_VALUE marks that no video packet has been seen yet. The first packet sets this
     * field together with videoPacketLocalTs.
     */
    private long videoPacketRemoteTs = Long.MIN_VALUE;
    /**
     * Long.MIN_VALUE means no key-frame cutoff is active, so the comparison in
     * handleEncodedVideoMessage passes every timestamp.
     */
    private long latestKeyFrameTime = Long.MIN_VALUE;
    private int videoPacketsCount = 0;
    private long lastTimeSendAudioDataCalled;
    private long lastTimeLogPrinted;
    /**
     * Cleared by the first key frame after receiveVideo(false). Until then,
     * handleEncodedVideoMessage drops every non-key packet.
     */
    private boolean videoStreamWasPaused = false;
    private long lastTooManyPacketsLogTime = System.currentTimeMillis();
    private int nsId = ++lastNsId;
    /**
     * Cleared only after the second key frame following a pause. countKeyFrame, exposed through
     * getCountKeyFrameAfterPaused, counts those frames.
     */
    private boolean wasVideoStreamPaused = false;
    private int countKeyFrame = 0;
    private long countFrameInOneSecond = 0;
    /**
     * Start of the current one-second frame-counting window used by decodeVideoData.
     * Long.MIN_VALUE means no window has started yet.
     */
    private long currentTimeStamp = Long.MIN_VALUE;
    /**
     * Number of one-second counts appended to last10SecondsFrame since the last frame-rate log
     * line.
     */
    private int thresoldForLog = 0;
    private String last10SecondsFrame = "";
    /**
     * Set by any receiveVideo call. After that, initPauseStream no longer pauses video.
     */
    private boolean firstTimeVideoResumedCalled = false;
    private int audioDataSoFar = 0;
    /**
     * Encode and decode QoS records overwritten in place by sendVideoData and decodeVideoData for
     * the latest packet.
     */
    private VideoQosInfo videoQosEncodeInfo;
    private VideoQosInfo videoQosDecodeInfo;

    public NetStream(INetConnection netConnection, String streamName, MediaType mediaType, StreamType streamType) {
        this.netConnection = netConnection;
        this.streamName = streamName;
        // The connection must be a NetConnection, because the bridge is read through that concrete
        // class. Any other INetConnection throws ClassCastException here.
        this.rtmpJniBridge = ((NetConnection) netConnection).getRtmpJniBridge();
        this.mediaType = mediaType;
        this.streamType = streamType;
        streamStatus = IStream.DISCONNECTED;
        // streamId is the last slash-separated segment of the name, so "live/room/123" gives "123"
        // and a name with no slash is used whole. It labels the debug and QoS records, while
        // getStreamId returns the full name.
        streamId = streamName.split("/")[streamName.split("/").length - 1];
        // Builds fresh settings and clears the bit sets according to mediaType, so the setters
        // start with no fields marked as set.
        resetAudioVideoSettings();

        videoQosEncodeInfo = new VideoQosInfo();
        videoQosDecodeInfo = new VideoQosInfo();
    }

    @Override
    public void connect() {
        // Status becomes CONNECTED only later, when handleNSMessage receives a "Success" status
        // with description "StreamCreated".
        streamStatus = IStream.CONNECTING;
        rtmpJniBridge.nsCreate(netConnection, streamName, this);
    }

    @Override
    public void play() {
        // Plays with the START, LENGTH and RESET field values. The overloads below replace these
        // one by one with caller values.
        rtmpJniBridge.nsPlay(netConnection, streamName, START, LENGTH, RESET);
    }

    @Override
    public void play(double start) {
        rtmpJniBridge.nsPlay(netConnection, streamName, start, LENGTH, RESET);
    }

    @Override
    public void play(double start, double length) {
        rtmpJniBridge.nsPlay(netConnection, streamName, start, length, RESET);
    }

    @Override
    public void play(double start, double length, int reset) {
        rtmpJniBridge.nsPlay(netConnection, streamName, start, length, reset);
    }

    @Override
    public void pause() {
        // The paused flag is not changed on either branch here. It is updated by togglePause or by
        // an onPause message handled in handleNSMessage.
        if (paused) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, String.format("[nsId %d] The stream (%s) is already paused", nsId, streamName)));

        } else {
            // Stop decoding audio and video while paused
            closeAudioDecodingThread();
            closeVideoDecodingThread();
            // Decoders are shut down before the native pause. They restart when the next encoded
            // packet arrives or when receiveVideo(true) is called.
            rtmpJniBridge.nsPause(netConnection, streamName, true);
        }
    }

    @Override
    public void togglePause() {
        // The local flag is flipped before the native call, so paused reflects the requested state
        // even before any onPause message confirms it.
        paused = !paused;
        rtmpJniBridge.nsPause(netConnection, streamName, paused);
    }

    @Override
    public void resume() {
        // Acts only when paused is true, a flag set by togglePause or by an onPause message. It
        // does not clear the flag itself.
        if (!paused) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, String.format("[nsId %d] The stream (%s) is already resumed", nsId, streamName)));

        } else {
            rtmpJniBridge.nsPause(netConnection, streamName, false);
        }
    }

    @Override
    public void receiveAudio(boolean flag) {
        // Only the stop path touches the decoder. When audio is re-enabled,
        // handleEncodedAudioMessage restarts the decoder on the next packet.
        if (!flag) {
            closeAudioDecodingThread();
        }
        rtmpJniBridge.setReceivingOfType(netConnection, streamName, MessageType.AUDIO, flag);
    }

    @Override
    public void receiveVideo(boolean flag) {
        // Recorded on every call, including calls with true, so any explicit receiveVideo call
        // turns a later initPauseStream into a no-op.
        firstTimeVideoResumedCalled = true;
        if (!flag) {
            // Arms both pause gates. After resuming, packets are dropped until a key frame
            // arrives, and countKeyFrame restarts from zero for getCountKeyFrameAfterPaused.
            videoStreamWasPaused = true;
            countKeyFrame = 0;
            wasVideoStreamPaused = true;
            // Flushing both buffers means no frame decoded before the pause can be polled after
            // it.
            encodedVideoDataBuffer.flush();
            decodedVideoDataBuffer.flush();
            last10SecondsFrame = "";
            // Resetting the window to Long.MIN_VALUE makes the first packet after resume start a
            // new one-second frame count.
            currentTimeStamp = Long.MIN_VALUE;
            countFrameInOneSecond = 0;
            thresoldForLog = 0;
            closeVideoDecodingThread();
            // isVideoDataCleared is never reset, so the video debug info is cleared at most once
            // for the lifetime of this instance.
            if (!isVideoDataCleared && videoStreamDebugInfo != null) {
                isVideoDataCleared = true;
                videoStreamDebugInfo.clearDebugInfo();
            }

        } else {
            // Resume decoding the received video data
            startVideoDecodingThread();
        }
        // The native receive flag is changed after the local state, so packets that arrive after
        // resuming meet the already armed key-frame gate.
        rtmpJniBridge.setReceivingOfType(netConnection, streamName, MessageType.VIDEO, flag);
    }


    @Override
    public void initPauseStream() {
        // Pauses video only if no receiveVideo call has happened yet. This gives a stream an
        // initial paused state without overriding an explicit choice.
        if (firstTimeVideoResumedCalled) {
            return;
        }
        receiveVideo(false);
    }

    @Override
    public void setClient(INetStreamSink client) {
        this.client = client;
    }

    @Override
    public INetStreamSink getClient() {
        return client;
    }

    @Override
    public void receiveScreen(boolean flag) {
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onNetStreamStatusChanged(Object instance, Function<Status, Void> function) {
        addEventListener(EventType.STATUS_CHANGED, instance, function);
    }

    @Override
    public void seek(double offset) {
        rtmpJniBridge.nsSeek(netConnection, streamName, offset);
    }

    @Override
    public void publish() {
        rtmpJniBridge.nsPublish(netConnection, streamName);
    }

    @Override
    public void send(String handlerName, JSONArray params) {
        rtmpJniBridge.nsSend(netConnection, streamName, handlerName, params);
    }

    @Override
    public void send(String handlerName, Object... args) {
    }

    @Override
    public void close() {
        closeVideoDecodingThread();
        closeAudioDecodingThread();
        rtmpJniBridge.nsClose(netConnection, streamName);
    }

    /**
     * Maps an onData command name to a sink event type. Only "handleCursorDataMessage" is
     * recognised, and every other name becomes UNKNOWN_COMMAND.
     */
    private void handleOnData(String cmdString, JSONObject params) {
        RtmpEvent event;
        INetStreamSink.EventType eventType;

        switch (cmdString) {
            case "handleCursorDataMessage":
                eventType = INetStreamSink.EventType.HANDLE_CURSOR_DATA_MESSAGE;
                break;

            default:
                eventType = INetStreamSink.EventType.UNKNOWN_COMMAND;
        }

        // Missing params become an empty JSONObject, so sink listeners always receive a non-null
        // payload. The client is cast to NetStreamSink for dispatch, so a different INetStreamSink
        // implementation throws here. handleNSMessage returns early when no client is set.
        event = params != null ? new RtmpEvent(eventType, params) : new RtmpEvent(eventType, new JSONObject());
        ((NetStreamSink) client).dispatchEvent(event);
    }

    /**
     * Filters one encoded video packet before queueing it. It drops packets older than the last
     * decoded timestamp, drops non-key packets after a pause until a key frame, and drops packets
     * older than a pending key-frame cutoff. Accepted packets go into encodedVideoDataBuffer, and
     * the decoder is started.
     */
    public void handleEncodedVideoMessage(VideoData videoData) {
        // The debug info is created lazily on the first packet received while latency tracking is
        // on, using the userName known at that moment.
        if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON && videoStreamDebugInfo == null) {
            videoStreamDebugInfo = new StreamDebugInfo(streamId, userName, MediaType.VIDEO, false);
        }
        // Opens the first one-second frame-counting window at the first packet, so decodeVideoData
        // measures elapsed time from a real clock value.
        if(currentTimeStamp == Long.MIN_VALUE){
            currentTimeStamp = System.currentTimeMillis();
        }
        // Records local and remote time of the first packet only. Later packets see a non-sentinel
        // videoPacketRemoteTs and skip this block.
        if (videoPacketRemoteTs == Long.MIN_VALUE) {
            videoPacketLocalTs = System.currentTimeMillis();
            videoPacketRemoteTs = videoData.getTimeStamp();
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("[nsId %d] First video packet received for streamName %s at %d ms", nsId, streamName, videoPacketRemoteTs)));

        }
        // A packet that passes all checks resets this value to Long.MIN_VALUE at the end. It
        // therefore stays set only when the key frame itself is dropped as out of order just
        // below.
        if (videoData.isKeyFrame()) {
            // remember the keyframe time so that older packets are discarded below
            latestKeyFrameTime = videoData.getTimeStamp();
        }
        MediaPacketDebugInfo mediaPacketDebugInfo = null;
        if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON) {
            mediaPacketDebugInfo = videoStreamDebugInfo.createMediaPacketInfo(videoData.getTimeStamp());
            mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.RECEIVE);
        }
        // videoLastPacketTimeStampInMs is advanced by the decoder thread. For example, once a
        // packet at 1000 ms is decoded, a later arrival stamped 990 ms is dropped here.
        if (videoData.getTimeStamp() < videoLastPacketTimeStampInMs) {
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                    String.format("[nsId %d] Discarding out of order video packets for streamName %s. Received packet with timestamp %d, last packet timestamp %d", nsId, streamName,
                            videoData.getTimeStamp(), videoLastPacketTimeStampInMs)));
            if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON) {
                mediaPacketDebugInfo.dropPacket(StreamDebugInfo.Location.DECODE);
            }
            return;
        } else if (videoStreamWasPaused) {
            if (videoData.isKeyFrame()) {
                videoStreamWasPaused = false;

            } else {
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                        String.format("[nsId %d] Discarding packets received after pausing streamName %s. KeyFrame not yet received", nsId, streamName)));

                return;
            }
        }
        // Counts key frames after a pause. For example, the first key frame makes countKeyFrame 1,
        // and the second makes it 2 and clears wasVideoStreamPaused.
        if (wasVideoStreamPaused) {
            if (videoData.isKeyFrame()) {
                countKeyFrame++;
                if (countKeyFrame > 1) {
                    wasVideoStreamPaused = false;
                }
            }
        }
        // While a key-frame cutoff is active, any packet stamped earlier than it is discarded.
        if (videoData.getTimeStamp() < latestKeyFrameTime) {
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                    String.format("[nsId %d] Discarding packets received before latestKeyFrameTime for streamName %s. Received packet with timestamp %d, latest keyframe time %d",
                            nsId, streamName, videoData.getTimeStamp(), latestKeyFrameTime)));
            if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON) {
                mediaPacketDebugInfo.dropPacket(StreamDebugInfo.Location.DECODE);
            }
            return;
        }
        // The packet has passed every check, so the cutoff is cleared before the packet is queued.
        latestKeyFrameTime = Long.MIN_VALUE;

        VideoPacket videoPacket = new VideoPacket(videoData, mediaPacketDebugInfo);


        // The packet wraps the raw data and its optional debug record, which later gains DEQUEUE,
        // DECODE and drop stamps in decodeVideoData.
        encodedVideoDataBuffer.put(videoPacket);
        if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON) {
            videoPacket.mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.ENQUEUE_IN_BUFFER);
        }

        // Starts the decoder only if it is absent or shut down. A running executor will pick up
        // this packet on its next run.
        startVideoDecodingThread();
    }

    private void startVideoDecodingThread() {
        // A shut-down executor cannot be reused, so a new single-thread executor is created. It
        // runs decodeVideoData immediately and then 30 ms after each run ends.
        if (videoDataDecodingThread == null || videoDataDecodingThread.isShutdown()) {
            videoDataDecodingThread = PerformanceManager.getInstance().createVideoDecoderExecutorService(1);
            videoDataDecodingThread.scheduleWithFixedDelay(this::decodeVideoData, 0, videoDecodingSchedulerIntervalInMs, TimeUnit.MILLISECONDS);
        }
    }

    private void closeVideoDecodingThread() {
        // shutdown stops the executor from taking new work. The next startVideoDecodingThread call
        // sees isShutdown and builds a new one.
        if (videoDataDecodingThread != null && !videoDataDecodingThread.isShutdown()) {
            videoDataDecodingThread.shutdown();
        }
    }

    /**
     * Drains encodedVideoDataBuffer in one run, decoding each packet through the bridge. Accepted
     * frames are fired directly for screen share, or queued for polling otherwise. Frame rate is
     * tallied and logged along the way.
     */
    private void decodeVideoData() {
        try {
            while (encodedVideoDataBuffer.size() > 0) {
                // Counted before the null check, so null entries still count toward the threshold
                // of two used below.
                videoPacketsCount++;
                VideoPacket videoPacket = encodedVideoDataBuffer.take();
                if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON) {
                    videoPacket.mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.DEQUEUE_FROM_BUFFER);
                }
                if (videoPacket == null) {
                    continue;
                }
                VideoData videoData = videoPacket.getVideoData();
                VideoData decodedVideoData;
                // Each packet that arrives after one or more seconds closes the current window and
                // appends its count. That packet is not counted itself. For example,
                // thresoldForLog reaches 10 after ten windows, and the eleventh window appends its
                // count and logs all eleven values, then starts over.
                if(System.currentTimeMillis() - currentTimeStamp >= 1000){
                    if(thresoldForLog == 10){
                        last10SecondsFrame =last10SecondsFrame  + countFrameInOneSecond +",";
                        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Number for Frames in 10 Seconds :" + last10SecondsFrame+"for streamID : "+streamId));
                        last10SecondsFrame = "";
                        thresoldForLog = 0;
                    }else{
                        last10SecondsFrame =last10SecondsFrame  + countFrameInOneSecond +",";
                        thresoldForLog++;
                    }
                    countFrameInOneSecond = 0;
                    currentTimeStamp = System.currentTimeMillis();
                }
                else{
                    countFrameInOneSecond +=1;
                }
                // Native decode via the concrete RtmpJniBridge. A null result leads to the drop
                // branch below.
                decodedVideoData = ((RtmpJniBridge) rtmpJniBridge).nsDecodeVideoData(netConnection, streamName, videoData);
                if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON) {
                    videoPacket.mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.DECODE);
                }
                // The decode QoS record is filled only when a frame was decoded and a debug record
                // exists, which needs latency tracking on.
                if(videoQosDecodeInfo != null && decodedVideoData != null && videoPacket.mediaPacketDebugInfo != null) {
                    videoQosDecodeInfo.streamId = streamId;
                    videoQosDecodeInfo.timestamp = videoPacket.mediaPacketDebugInfo.getDecodedTimeStamp();
                    videoQosDecodeInfo.timeOfDecoding = (System.currentTimeMillis() - (System.currentTimeMillis() - videoPacket.mediaPacketDebugInfo.getDequeueFromBuffer()));
                    videoQosDecodeInfo.encodedPacketLen = videoData.getBuffer().capacity();
                }

                // A frame is accepted when decoding succeeded and its timestamp is either zero or
                // newer than the last accepted one. The same packet object is reused and now holds
                // the decoded data, and the preview getter returns it.
                if ((videoData.getTimeStamp() == 0 || videoLastPacketTimeStampInMs < videoData.getTimeStamp()) && decodedVideoData != null) {
                    videoPacket.setVideoData(decodedVideoData);
                    lastFrameVideoDataPacket = videoPacket;

                    // Do not put screen share stream in queue
                    if (streamType.equals(StreamType.SCREEN_SHARE)) {
                        fire(EventType.VIDEO_RECEIVED, videoPacket);

                    } else {
                        // keep at most two decoded packets and offer the new one after a 500 ms delay
                        if (decodedVideoDataBuffer.size() == 2) {
                            VideoPacket removedVideoPacket = decodedVideoDataBuffer.poll();
                            if (removedVideoPacket != null && AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON) {
                                removedVideoPacket.mediaPacketDebugInfo.dropPacket(StreamDebugInfo.Location.ENQUEUE);
                            }
                        }
                        // The new packet enters the decoded buffer 500 ms after decoding, through
                        // PerformanceManager's offer dispatcher. getLastFrameVideoDataPacket
                        // therefore sees each frame only after that delay.
                        PerformanceManager.getInstance().getDecoderVideoPacketOfferDispatcher().schedule(new Runnable() {
                            @Override
                            public void run() {
                                decodedVideoDataBuffer.offer(videoPacket);
                            }
                        }, 500, TimeUnit.MILLISECONDS);
                    }

                    // The first two packets taken in this stream's lifetime never advance the
                    // ordering threshold. For example, decoded packets at 0, 33 and 66 ms leave it
                    // at 0 until the third packet sets it to 66.
                    if (videoPacketsCount > 2) {
                        videoLastPacketTimeStampInMs = videoData.getTimeStamp();
                    }

                } else if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON) {
                    videoPacket.mediaPacketDebugInfo.dropPacket(StreamDebugInfo.Location.ENQUEUE);
                }
            }
        } catch (Exception e) {
            // Catching here keeps the periodic task alive, because an exception escaping a
            // scheduleWithFixedDelay task cancels its later runs. Packets still queued are handled
            // on the next run.
            ErrorHandler.reportException(e, "Exception occurred in decodeVideoData");
        }
    }

    /**
     * Queues one encoded audio packet without any ordering checks, then makes sure the audio
     * decoder is running. Unlike video, every packet is accepted unless the buffer is full.
     */
    public void handleEncodedAudioMessage(AudioData audioData) {
        if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON && audioStreamDebugInfo == null) {
            audioStreamDebugInfo = new StreamDebugInfo(streamId, userName, MediaType.AUDIO, false);
        }
        MediaPacketDebugInfo mediaPacketDebugInfo = null;
        if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON) {
            mediaPacketDebugInfo = audioStreamDebugInfo.createMediaPacketInfo(audioData.getTimeStamp());
            mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.RECEIVE);
        }
        audioLastPacketTimeStampInMs = audioData.getTimeStamp();

        // When more than two packets are waiting, a backlog line is logged at most once per 10
        // seconds. lastTooManyPacketsLogTime starts at construction time, so the first such line
        // can appear only 10 seconds after the stream is created.
        if (encodedAudioDataBuffer.size() > 2 && lastTooManyPacketsLogTime + 10000 < System.currentTimeMillis()) {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                    String.format("[nsId %d] Too many packets waiting in the buffer to decode (%s). Total packets: %d", nsId, streamName, encodedAudioDataBuffer.size())));

            lastTooManyPacketsLogTime = System.currentTimeMillis();
        }
        AudioPacket audioPacket = new AudioPacket(audioData, mediaPacketDebugInfo);
        // A full buffer drops the newest packet rather than evicting old ones, and the decoder is
        // not started on this path.
        if (encodedAudioDataBuffer.size() == SIZE_OF_ENCODED_AUDIO_BUFFER) {
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("[nsId %d] Discarding audio packet for streamName %s as buffer is full (%d packets in buffer)",
                    nsId, streamName, SIZE_OF_ENCODED_AUDIO_BUFFER)));

            if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON) {
                mediaPacketDebugInfo.dropPacket(StreamDebugInfo.Location.ENQUEUE_IN_BUFFER);
            }
            return;
        }
        encodedAudioDataBuffer.put(audioPacket);
        if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON) {
            mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.ENQUEUE_IN_BUFFER);
        }
        startAudioDecodingThread();

    }

    /**
     * Same lifecycle as the video decoder: one new executor after each shutdown, first run
     * immediately, then a 30 ms fixed delay between runs.
     */
    private void startAudioDecodingThread() {
        if (audioDataDecodingThread == null || audioDataDecodingThread.isShutdown()) {
            audioDataDecodingThread = PerformanceManager.getInstance().createAudioDecoderExecutorService(1);
            audioDataDecodingThread.scheduleWithFixedDelay(this::decodeAudioData, 0, audioDecodingSchedulerThreadIntervalInMs, TimeUnit.MILLISECONDS);
        }
    }

    private void closeAudioDecodingThread() {
        if (audioDataDecodingThread != null && !audioDataDecodingThread.isShutdown()) {
            audioDataDecodingThread.shutdown();
        }
    }

    /**
     * Drains every queued audio packet in one run. Each packet is decoded through the bridge, and
     * the PCM bytes are fired with their debug record to AUDIO_RECEIVED listeners.
     */
    private void decodeAudioData() {
        try {
            AudioPacket audioPacket;
            byte[] decodedAudioData;
            while (encodedAudioDataBuffer.size() > 0) {
                // poll may return null even after a positive size check. That case is skipped and
                // the loop re-checks the size.
                audioPacket = encodedAudioDataBuffer.poll();
                if (audioPacket != null) {
                    if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON) {
                        audioPacket.mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.DEQUEUE_FROM_BUFFER);
                    }
                    decodedAudioData = ((RtmpJniBridge) rtmpJniBridge).nsDecodeAudioData(netConnection, streamName, audioPacket.getAudioData());
                    // A null decode result is not fired. With latency tracking on, it is recorded
                    // as dropped.
                    if (decodedAudioData != null) {
                        if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON) {
                            audioPacket.mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.DECODE);
                        }
                        SubscribedAudioPacket subscribedAudioPacket = new SubscribedAudioPacket(audioPacket.mediaPacketDebugInfo, decodedAudioData);
                        fire(EventType.AUDIO_RECEIVED, subscribedAudioPacket);

                    } else if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON) {
                        audioPacket.mediaPacketDebugInfo.dropPacket(StreamDebugInfo.Location.ENQUEUE);
                    }
                }
            }
        } catch (Exception e) {
            // The exception is reported and swallowed so the fixed-delay schedule keeps running.
            ErrorHandler.reportException(e, "Exception occurred in decodeAudioData()");
        }
    }

    /**
     * Dispatches on the "method" field. onStatus updates streamStatus and fires STATUS_CHANGED,
     * onData is forwarded to the client sink, and onPause sets the paused flag. Any other method
     * is ignored.
     */
    public void handleNSMessage(JSONObject jsonObject) {
        String method = jsonObject.optString("method");
        JSONObject status;

        if (method.equals("onStatus")) {
            status = jsonObject.optJSONObject("status");
            String code = status.optString("code");

            switch (code) {
                // Only the "StreamCreated" description completes connect(). Any other Success
                // description leaves the status unchanged.
                case "Success":
                    if (status.optString("description").equals("StreamCreated")) {
                        this.streamStatus = IStream.CONNECTED;
                        fire(EventType.STATUS_CHANGED, IStream.CONNECTED);
                    }
                    break;

                case "NetStream.Data.Start":
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("[nsId %d] Data start for streamName %s", nsId, streamName)));
                    break;

                // Play and publish start events move the status and notify listeners. Codes not
                // listed here are ignored, with no status change.
                case "NetStream.Play.Start":
                    this.streamStatus = INetStream.PLAYING;
                    fire(EventType.STATUS_CHANGED, INetStream.PLAYING);
                    break;

                case "NetStream.Publish.Start":
                    this.streamStatus = INetStream.PUBLISHING;
                    fire(EventType.STATUS_CHANGED, INetStream.PUBLISHING);
                    break;
            }

        } else if (method.equals("onData")) {
            // Without a client, the data message is discarded. The warning is logged on the first
            // occurrence and then at most once per minute.
            if (client == null) {
                if ((lastTimeLogPrinted == 0 || System.currentTimeMillis() - lastTimeLogPrinted >= 1 * 60 * 1000)) {
                    KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("[nsId %d] NetStream client not defined for streamName %s", nsId, streamName)));

                    lastTimeLogPrinted = System.currentTimeMillis();
                }
                return;
            }
            String cmdString = jsonObject.optString("cmdString");
            JSONObject params = jsonObject.optJSONObject("params");
            handleOnData(cmdString, params);

        } else if (method.equals("onPause")) {
            // optBoolean returns false when "pausePlay" is missing, so such a message marks the
            // stream as not paused.
            paused = jsonObject.optBoolean("pausePlay");
        }
    }

    @Override
    public void setOnReceiveAudioData(Object instance, Function<SubscribedAudioPacket, Void> function) {
        addEventListener(EventType.AUDIO_RECEIVED, instance, function);
    }

    @Override
    public AudioSettings getAudioSettings() {
        return audioSettings;
    }

    @Override
    public void sendAudioData(AudioData audioData) {
        // Logs on the first call and then at most once every five minutes, to show that audio is
        // still being sent without logging every packet.
        if (lastTimeSendAudioDataCalled == 0 || (System.currentTimeMillis() - lastTimeSendAudioDataCalled >= 5 * 60 * 1000)) {
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("[nsId %d] sendAudioData called for streamName %s", nsId, streamName)));
            lastTimeSendAudioDataCalled = System.currentTimeMillis();
        }
        // The debug info for this stream is created as a publishing record, marked by the true
        // flag, the first time audio is sent with latency tracking on.
        if (audioStreamDebugInfo == null && AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON &&
                audioStreamDebugInfo == null) {
            audioStreamDebugInfo = new StreamDebugInfo(streamId, userName, MediaType.AUDIO, true);
        }

        MediaPacketDebugInfo mediaPacketDebugInfo = audioStreamDebugInfo != null ? audioStreamDebugInfo.createMediaPacketInfo(System.currentTimeMillis()) : null;
        if (mediaPacketDebugInfo != null) {
            mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.CAPTURE);
        }

        // Initializes the encoder on the first send once the settings are complete. After that,
        // the encoder stays initialized, because the audio setters refuse changes once it is.
        if (!audioEncoderInitialized) {
            if (!audioSettingsInitialized) {
                // Sending may proceed with only the codec unset. With sample rate, bits per sample
                // and stereo set, cardinality is 3 and bit 0 is clear, so bit 0 is marked and the
                // codec from the freshly built AudioSettings is used. Any other incomplete
                // combination returns without sending.
                if (!(audioSettingsBitSet.cardinality() == AUDIO_SETTINGS_COUNT - 1) || audioSettingsBitSet.get(0)) {
                    KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("[nsId %d] Audio settings not initialized before sending data (%s)", nsId, streamName)));

                    return;
                }
                audioSettingsBitSet.set(0);
                audioSettingsInitialized = true;
            }
            // Uses the settings collected by the setters. It must run before nsSendAudioData,
            // which relies on the initialized native encoder.
            rtmpJniBridge.initializeAudioEncoder(streamName, audioSettings);
            audioEncoderInitialized = true;
        }
        // The bridge returns the encoding time, which is stored on the debug record together with
        // a SEND stamp.
        long encodeTimeTaken = rtmpJniBridge.nsSendAudioData(netConnection, streamName, audioData, AppConfig.getInstance().useSolicall());
        if (mediaPacketDebugInfo != null) {
            mediaPacketDebugInfo.setEncodingTimeTaken(encodeTimeTaken);
            mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.SEND);
        }
    }

    @Override
    public boolean setAudioCodec(AudioCodec codec) {
        // Audio settings are write-once. Each setter succeeds only if its bit is still clear and
        // the encoder has not been initialized, and otherwise returns false without changing
        // anything.
        if (!(audioEncoderInitialized || audioSettingsBitSet.get(0))) {
            audioSettingsBitSet.set(0);
            audioSettings.setCodec(codec);
            checkAudioSettingsSet();
            return true;
        }
        return false;
    }

    @Override
    public boolean setSampleRate(int sampleRate) {
        // Bit 1 of the audio bit set. The same write-once rule as setAudioCodec applies.
        if (!(audioEncoderInitialized || audioSettingsBitSet.get(1))) {
            audioSettingsBitSet.set(1);
            audioSettings.setSampleRate(sampleRate);
            checkAudioSettingsSet();
            return true;
        }
        return false;
    }

    @Override
    public boolean setBitsPerSample(int bitsPerSample) {
        // Bit 2 of the audio bit set, under the same write-once rule.
        if (!(audioEncoderInitialized || audioSettingsBitSet.get(2))) {
            audioSettingsBitSet.set(2);
            audioSettings.setBitsPerSample(bitsPerSample);
            checkAudioSettingsSet();
            return true;
        }
        return false;
    }

    @Override
    public boolean setStereo(boolean isStereo) {
        // Bit 3 of the audio bit set, under the same write-once rule.
        if (!(audioEncoderInitialized || audioSettingsBitSet.get(3))) {
            audioSettingsBitSet.set(3);
            audioSettings.setStereo(isStereo);
            checkAudioSettingsSet();
            return true;
        }
        return false;
    }

    private void checkAudioSettingsSet() {
        // Marks the settings complete only when all four bits are set. sendAudioData can also
        // complete them itself when just the codec is missing.
        if (audioSettingsBitSet.cardinality() == AUDIO_SETTINGS_COUNT) {
            audioSettings.setIsInitialized();
            audioSettingsInitialized = true;
        }
    }

    private void checkVideoSettingsSet() {
        // Completion needs all eight video bits. sendVideoData can also complete the settings when
        // only the codec bit is clear.
        if (videoSettingsBitSet.cardinality() == VIDEO_SETTINGS_COUNT) {
            videoSettingsInitialized = true;
        }
    }

    @Override
    public void setOnReceiveVideoData(Object instance, Function<VideoPacket, Void> function) {
        addEventListener(EventType.VIDEO_RECEIVED, instance, function);
    }

    @Override
    public VideoSettings getVideoSetting() {
        return videoSettings;
    }

    @Override
    public void sendVideoData(VideoData videoData) {

        // The debug info for this stream is created as a publishing record the first time video is
        // sent with latency tracking on.
        if (videoStreamDebugInfo == null && AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON &&
                videoStreamDebugInfo == null) {
            videoStreamDebugInfo = new StreamDebugInfo(streamId, userName, MediaType.VIDEO, true);
        }

        MediaPacketDebugInfo mediaPacketDebugInfo = videoStreamDebugInfo != null ? videoStreamDebugInfo.createMediaPacketInfo(System.currentTimeMillis()) : null;
        if (mediaPacketDebugInfo != null) {
            mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.CAPTURE);
        }

        // Unlike audio, video setters clear videoEncoderInitialized whenever a value changes. The
        // next send therefore reinitializes the native encoder with the new settings.
        if (!videoEncoderInitialized) {
            if (!videoSettingsInitialized) {
                // Same rule as audio: only a missing codec is tolerated. With bits 1 to 7 set,
                // cardinality is 7 and bit 0 is clear, so bit 0 is marked and the codec from the
                // new VideoSettings is kept.
                if (!(videoSettingsBitSet.cardinality() == VIDEO_SETTINGS_COUNT - 1) || videoSettingsBitSet.get(0)) {
                    KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("[nsId %d] Video settings not initialized before sending data (%s)",
                                    nsId, streamName)));

                    return;
                }
                videoSettingsBitSet.set(0);
                videoSettingsInitialized = true;
            }
            rtmpJniBridge.initializeVideoEncoder(streamName, videoSettings);
            videoEncoderInitialized = true;
        }
        long encodeTimeTaken = rtmpJniBridge.nsSendVideoData(netConnection, streamName, videoData);
        if (mediaPacketDebugInfo != null) {
            mediaPacketDebugInfo.setEncodingTimeTaken(encodeTimeTaken);
            mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.SEND);
        }

        // The encode QoS record is overwritten for every sent frame, and the buffer capacity is
        // used as the packet length.
        if(videoQosEncodeInfo != null) {
            videoQosEncodeInfo.streamId = streamId;
            videoQosEncodeInfo.timestamp = videoData.getTimeStamp();
            videoQosEncodeInfo.timeOfEncoding = System.currentTimeMillis();
            videoQosEncodeInfo.encodedPacketLen= videoData.getBuffer().capacity();
        }
    }

    @Override
    public boolean setVideoCodec(VideoCodec codec) {
        boolean isSuccessful;
        // The first call marks the bit. A later call with a different codec replaces it and forces
        // encoder re-initialization on the next send. Repeating the current codec returns false.
        if (!videoSettingsBitSet.get(0)) {
            videoSettingsBitSet.set(0);
            videoSettings.setCodec(codec);
            checkVideoSettingsSet();
            isSuccessful = true;

        } else if (videoSettings.getCodec() != codec) {
            videoSettings.setCodec(codec);
            videoEncoderInitialized = false;
            isSuccessful = true;

        } else {
            isSuccessful = false;
        }
        return isSuccessful;
    }

    @Override
    public boolean setHeight(int height) {
        boolean isSuccessful;
        // Same pattern for bit 1: a first set, then changes that reset the encoder flag, and false
        // for an unchanged height.
        if (!videoSettingsBitSet.get(1)) {
            videoSettingsBitSet.set(1);
            videoSettings.setHeight(height);
            checkVideoSettingsSet();
            isSuccessful = true;

        } else if (videoSettings.getHeight() != height) {
            videoSettings.setHeight(height);
            videoEncoderInitialized = false;
            isSuccessful = true;

        } else {
            isSuccessful = false;
        }

        return isSuccessful;
    }

    @Override
    public boolean setWidth(int width) {
        boolean isSuccessful;
        // Bit 2, the width, under the same set-once-then-change pattern.
        if (!videoSettingsBitSet.get(2)) {
            videoSettingsBitSet.set(2);
            videoSettings.setWidth(width);
            checkVideoSettingsSet();
            isSuccessful = true;

        } else if (videoSettings.getWidth() != width) {
            videoSettings.setWidth(width);
            videoEncoderInitialized = false;
            isSuccessful = true;

        } else {
            isSuccessful = false;
        }

        return isSuccessful;
    }

    @Override
    public boolean setBandwidth(int bandwidth) {
        boolean isSuccessful;
        // Bit 3, the bandwidth, under the same pattern.
        if (!videoSettingsBitSet.get(3)) {
            videoSettingsBitSet.set(3);
            videoSettings.setBandwidth(bandwidth);
            checkVideoSettingsSet();
            isSuccessful = true;

        } else if (videoSettings.getBandwidth() != bandwidth) {
            videoSettings.setBandwidth(bandwidth);
            videoEncoderInitialized = false;
            isSuccessful = true;

        } else {
            isSuccessful = false;
        }

        return isSuccessful;
    }

    @Override
    public boolean setKfi(int kfi) {
        boolean isSuccessful;
        // Bit 4, the key-frame interval, under the same pattern.
        if (!videoSettingsBitSet.get(4)) {
            videoSettingsBitSet.set(4);
            videoSettings.setKfi(kfi);
            checkVideoSettingsSet();
            isSuccessful = true;

        } else if (videoSettings.getKfi() != kfi) {
            videoSettings.setKfi(kfi);
            videoEncoderInitialized = false;
            isSuccessful = true;

        } else {
            isSuccessful = false;
        }

        return isSuccessful;
    }

    @Override
    public boolean setQuality(int quality) {
        boolean isSuccessful;
        // Bit 5, the quality, under the same pattern.
        if (!videoSettingsBitSet.get(5)) {
            videoSettingsBitSet.set(5);
            videoSettings.setQuality(quality);
            checkVideoSettingsSet();
            isSuccessful = true;

        } else if (videoSettings.getQuality() != quality) {
            videoSettings.setQuality(quality);
            videoEncoderInitialized = false;
            isSuccessful = true;

        } else {
            isSuccessful = false;
        }

        return isSuccessful;
    }

    @Override
    public boolean setFrameRate(int frameRate) {
        boolean isSuccessful;
        // Bit 6, the frame rate, under the same pattern.
        if (!videoSettingsBitSet.get(6)) {
            videoSettingsBitSet.set(6);
            videoSettings.setFrameRate(frameRate);
            checkVideoSettingsSet();
            isSuccessful = true;

        } else if (videoSettings.getFrameRate() != frameRate) {
            videoSettings.setFrameRate(frameRate);
            videoEncoderInitialized = false;
            isSuccessful = true;

        } else {
            isSuccessful = false;
        }

        return isSuccessful;
    }

    @Override
    public boolean setBitDepth(int bitDepth) {
        boolean isSuccessful;
        // Bit 7 is recorded only while the settings are incomplete. Once complete, a different bit
        // depth takes the change branch and resets the encoder flag.
        if (!videoSettingsInitialized && !videoSettingsBitSet.get(7)) {
            videoSettingsBitSet.set(7);
            videoSettings.setBitDepth(bitDepth);
            checkVideoSettingsSet();
            isSuccessful = true;

        } else if (videoSettings.getBitDepth() != bitDepth) {
            videoSettings.setBitDepth(bitDepth);
            videoEncoderInitialized = false;
            isSuccessful = true;

        } else {
            isSuccessful = false;
        }

        return isSuccessful;
    }

    @Override
    public VideoPacket getLastFrameVideoDataPacket() {
        // Removes and returns the oldest waiting decoded frame, or null when none is ready. Each
        // frame can therefore be taken only once.
        return decodedVideoDataBuffer.poll();
    }

    @Override
    public VideoPacket getLastFrameVideoPacketForPreview() {
        // Returns the most recently decoded frame without removing anything, so repeated calls
        // give the same packet until a new frame is decoded.
        return lastFrameVideoDataPacket;
    }

    @Override
    public Boolean getLivekitFrameRenderingState(int sharedMediaType) {
        return null;
    }

    @Override
    public void setOnReceivePosterForVideo(Object instance, Function<Void, Void> function) {
    }

    @Override
    public String getPosterVideoView(int sharedMediaType) {
        return null;
    }

    @Override
    public void setOnStoppedVideoSubscribedStream(Object instance, Function<Void, Void> function) {

    }

    @Override
    public void setOnSubscribedStreamInfo(Object instance, Function<WebRTCStreamInfo, Void> function) {

    }

    @Override
    public void setOnSubscribedPlayState(Object instance, Function<VideoWebRTCPlayState, Void> function) {

    }

    @Override
    public Object getVideoSubscribeView(int videoViewType) {
        return null;
    }

    @Override
    public void startVideoStreamRendering(Object context, Function<String, Void> function) {
    }

    @Override
    public int getCountKeyFrameAfterPaused() {
        // Key frames counted since the last receiveVideo(false). The count stops rising after 2,
        // once wasVideoStreamPaused is cleared.
        return countKeyFrame;
    }

    @Override
    public void setViewMirrored(int type, boolean isViewMirrored){

    }

    @Override
    public void publishWebRTCAudio(boolean flag) {

    }
    @Override
    public void publishWebRTCVideo(boolean flag){

    }
    @Override
    public void toggleCameraPosition(){

    }

    @Override
    public String getStreamId() {
        // Returns the full stream name given to the constructor, not the last-segment streamId
        // field.
        return streamName;
    }

    @Override
    public Status getCurrentStatus() {
        return streamStatus;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;

        // Debug records that already exist get the new name. Records created later read userName
        // when they are built.
        if (audioStreamDebugInfo != null) {
            audioStreamDebugInfo.setUserName(userName);
        }
        if(videoStreamDebugInfo != null){
            videoStreamDebugInfo.setUserName(userName);
        }
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void clearAudioStreamDebugInfo() {
        // isAudioDataCleared is never reset, so this clears the audio debug info at most once per
        // instance.
        if (!isAudioDataCleared && audioStreamDebugInfo != null) {
            isAudioDataCleared = true;
            audioStreamDebugInfo.clearDebugInfo();
        }
    }

    private void resetAudioVideoSettings() {
        // Any media type other than AUDIO or VIDEO resets both sets of options.
        if (mediaType == MediaType.AUDIO) {
            resetAudioOptions();

        } else if (mediaType == MediaType.VIDEO) {
            resetVideoOptions();

        } else {
            resetAudioOptions();
            resetVideoOptions();
        }
    }

    @Override
    public void changeNetstreamType(MediaType newMediaType) {
        // Settings for the current type are reset only when switching to the other of AUDIO or
        // VIDEO, while the other type's settings are always reset. For example, going from AUDIO
        // to VIDEO resets both, and going from AUDIO to AUDIO resets only video. A current type
        // other than these two resets nothing.
        if(mediaType == MediaType.AUDIO) {
            if(newMediaType == MediaType.VIDEO) {
                resetAudioOptions();
            }
            resetVideoOptions();
        } else if(mediaType == MediaType.VIDEO){
            if(newMediaType == MediaType.AUDIO) {
                resetVideoOptions();
            }
            resetAudioOptions();
        }

        mediaType = newMediaType;
    }

    private void resetAudioOptions() {
        audioSettings = new AudioSettings();
        // A new BitSet has all bits clear, so every setter for this media accepts its next call.
        audioSettingsBitSet = new BitSet(AUDIO_SETTINGS_COUNT);
        audioEncoderInitialized = false;
        audioSettingsInitialized = false;
    }

    private void resetVideoOptions() {
        videoSettings = new VideoSettings();
        // Clears both video flags, so the next sendVideoData again needs the settings to be
        // complete before it initializes the encoder.
        videoSettingsBitSet = new BitSet(VIDEO_SETTINGS_COUNT);
        videoEncoderInitialized = false;
        videoSettingsInitialized = false;
    }


    /**
     * A new StreamStatusChangeEvent is built for each status change. The listener's return value
     * is passed back through the underlying STATUS_CHANGED function.
     */
    @Override
    public void addOnStreamStatusChangeListener(Object context, Function<StreamStatusChangeEvent, Void> function) {
        // Each status change reaches the listener as an event carrying the new status.
        onNetStreamStatusChanged(context, status -> {
            StreamStatusChangeEvent event = new StreamStatusChangeEvent();
            event.setNewStatus(status);
            return function.apply(event);
        });
    }

    @Override
    public void removeAllP2PEventListeners(Object context) {
    }

    /**
     * Event keys for the inherited dispatcher. Video listeners receive a VideoPacket, audio
     * listeners a SubscribedAudioPacket, and status listeners the new Status.
     */
    private enum EventType {
        VIDEO_RECEIVED, AUDIO_RECEIVED, STATUS_CHANGED
    }
}
