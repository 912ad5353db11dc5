/*
 * Java side of a JNI bridge between connection, shared-object and stream objects and a native RTMP
 * library. Outgoing calls turn an INetConnection into the integer id stored by ncConnect, build
 * JSON command strings where needed, and call the matching native method. Incoming JSON events and
 * encoded audio or video arrive through the onReceive methods, which route them by id or name to
 * the registered object. Four maps, guarded by the instance lock, hold that routing state. A
 * connection must go through ncConnect before anything else uses it, and shared objects and
 * streams must be registered by soConnect or nsCreate before their events can be delivered. The
 * instance is a lazily created singleton, and the native library is loaded when the class
 * initializes.
 */
package com.adobe.connect.rtmp.nativeLib.wrapper;

import com.adobe.connect.common.concurrency.PerformanceManager;
import com.adobe.connect.common.constants.MessageType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.descriptor.AudioCodec;
import com.adobe.connect.common.media.descriptor.AudioData;
import com.adobe.connect.common.media.descriptor.AudioSettings;
import com.adobe.connect.common.media.descriptor.VideoCodec;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoSettings;
import com.adobe.connect.common.util.JsonUtil;
import com.adobe.connect.rtmp.wrapper.INetConnection;
import com.adobe.connect.rtmp.wrapper.INetStream;
import com.adobe.connect.rtmp.wrapper.IRtmpJniBridge;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RtmpJniBridge implements IRtmpJniBridge {

    private static final String TAG = RtmpJniBridge.class.getSimpleName();

    /**
     * ncConnect and ncClose update the forward and reverse NetConnection maps together under the
     * instance lock, so getNetConnection(id) and getNetConnectionId(connection) stay consistent
     * for registered connections.
     */
    HashMap<Integer, INetConnection> ncIdToNetConnectionMapping = new HashMap<>();
    HashMap<INetConnection, Integer> netConnectionToNCIdMapping = new HashMap<>();
    /**
     * Shared objects and streams are keyed by name only, not by connection, so a second
     * registration under the same name replaces the first for routing purposes.
     */
    HashMap<String, ISharedObject> soNameToSoMapping = new HashMap<>();
    HashMap<String, INetStream> streamNameToNetStreamMapping = new HashMap<>();

    /**
     * Cached singleton built on the first getInstance call.
     */
    private static IRtmpJniBridge ncJNIBridge;

    static {
        // Runs once during class initialization, before any instance exists, so the native methods
        // are linked before the constructor calls nativeBuildConfig.
        loadNativeLibrary("native-lib");
    }

    /**
     * Sends the current debug flag and log level from AppConfig to the native side through
     * updateBuildConfig, so native logging is configured before any connection is opened.
     */
    private RtmpJniBridge() {
        AppConfig config = AppConfig.getInstance();
        boolean isDebug = config.isDebugMode();
        int logLevel = config.getLogLevel();
        updateBuildConfig(isDebug, logLevel);
    }

    /**
     * Native methods implemented by the loaded library; connection-scoped ones take the integer
     * ncId registered by ncConnect rather than the Java object.
     */
    public native void nativeNCConnect(int ncId, String url, String ticket, boolean reconnect, String guid, String cookies);

    public native void nativeNCCall(int ncId, String call);

    public native void nativeNCClose(int ncId);

    public native void nativeSOConnect(int ncId, String name, boolean persistence);

    public native void nativeSOClose(int ncId, String name);

    public native void nativeNSCreate(int ncId, String name, int streamType);

    public native void nativeNSPublish(int ncId, String name);

    public native void nativeNSPause(int ncId, String name, boolean startStop);

    public native void nativeNSSend(int ncId, String name, String command);

    public native void nativeSetReceivingOfType(int ncId, String streamName, int messageType, boolean value);

    public native void nativeNSSeek(int ncId, String name, double seek);

    public native void nativeNSPlay(int ncId, String name, double start, double len, int reset);

    public native void nativeNSClose(int ncId, String name);

    public native void nativeInitVideoEncoder(String videoEncoderName, int codecId, int height, int width, int bandwidth, int effectiveBandwidth, int quality, int frameRate);

    public native void nativeInitAudioEncoder(String audioEncoderName, int codecId, int sampleRate, int sampleSizeInBits, boolean isStereo);

    public native int nativeSendVideoData(int ncId, String streamName, ByteBuffer buf, int bitsPerSecond);

    public native int nativeSendAudioData(int ncId, String streamName, ByteBuffer buf, boolean checkAgc);

    public native VideoData nativeDecodeVideoData(int ncId, String streamName, ByteBuffer buf, int size);

    public native byte[] nativeDecodeAudioData(int ncId, String streamName, ByteBuffer buf, int numSample);

    public native void nativeBuildConfig(boolean run, int buildLevel);

    /**
     * The first call constructs the instance, and with it pushes the build config to native code;
     * every later call returns that same instance.
     */
    public static IRtmpJniBridge getInstance() {
        if (ncJNIBridge == null) {
            ncJNIBridge = new RtmpJniBridge();
        }
        return ncJNIBridge;
    }

    @Override
    public void ncConnect(int ncId, INetConnection netConnection, String urlString, String ticket,
                          boolean isReconnect, String guid, String voipStackInfo) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                String.format("ncConnect called with url: -> %s ; ticket: -> %s ; reconnecting: -> %b ; SwfUrl: -> %s", urlString, ticket, isReconnect, guid)));
        // Both directions are registered before the native connect starts, so NCSink events for
        // this ncId and later id lookups for this connection can already resolve.
        synchronized (this) {
            ncIdToNetConnectionMapping.put(ncId, netConnection);
            netConnectionToNCIdMapping.put(netConnection, ncId);
        }
        nativeNCConnect(ncId, urlString, ticket, isReconnect, guid, voipStackInfo);
    }

    @Override
    public void ncCall(int ncId, String method, int responderId, JSONArray args) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method-name", method);
            // A responderId of -1 means no responder, and the key is left out. For example, method
            // "connect" with responderId -1 produces an object holding only method-name and
            // params, while responderId 7 adds responderId 7.
            if (responderId != -1) {
                jsonObject.put("responderId", responderId);
            }
            jsonObject.put("params", args);
        } catch (JSONException e) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                    String.format("Json exception occurred while creating call object for ncId: %d, command: %s, arguments: %s", ncId, method, args.toString()), e));
            // Rethrown (unchecked) so a half-built call object never reaches nativeNCCall.
            throw new IllegalStateException(e);
        }

        nativeNCCall(ncId, jsonObject.toString());
    }

    /*
       The entries are removed from both NetConnection mappings immediately;
       the native close is then run on the default dispatcher.
     */

    @Override
    public void ncClose(int ncId) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("[nc: %d] ncClose called", ncId)));
        synchronized (this) {
            INetConnection netConnection = ncIdToNetConnectionMapping.remove(ncId);
            // An unknown ncId makes remove return null, and the reverse map is then left
            // untouched.
            if (netConnection != null) netConnectionToNCIdMapping.remove(netConnection);
        }
        // The mappings are already gone when this runs, so NCSink events for this ncId that arrive
        // before or during the native close find no connection and are dropped after
        // getNetConnection logs a warning.
        PerformanceManager.getInstance().getDefaultDispatcher().execute(() -> nativeNCClose(ncId));
    }

    @Override
    public void soConnect(INetConnection netConnection, ISharedObject sharedObject, String soName, boolean persistence) {
        KMPLogger.INSTANCE.v(LogMessage.instance(LogCategory.MEETING, TAG, String.format("soConnect called with SharedObject name -> %s", soName)));
        synchronized (this) {
            // Registered before the native connect so SOSync events for this name can be routed as
            // soon as the native side sends them.
            soNameToSoMapping.put(soName, sharedObject);
        }
        // If netConnection was never registered or has been closed, getNetConnectionId reports the
        // problem and returns -1, and that -1 is what native code receives; every other
        // connection-scoped call here behaves the same way.
        nativeSOConnect(getNetConnectionId(netConnection), soName, persistence);
    }

    @Override
    public void soClose(INetConnection netConnection, String soName) {
        KMPLogger.INSTANCE.v(LogMessage.instance(LogCategory.MEETING, TAG, String.format("[nc: %d] soClose called with SharedObject name -> %s", netConnection.getNetConnectionId(), soName)));
        synchronized (this) {
            // Unregistered before the native close, so any later SOSync for this name is dropped
            // by getSharedObject with a warning.
            soNameToSoMapping.remove(soName);
        }
        nativeSOClose(getNetConnectionId(netConnection), soName);
    }

    @Override
    public void nsCreate(INetConnection netConnection, String streamName, INetStream netStream) {
        // The stream type sent to native code is the code of the app-wide audio codec from
        // AppConfig, not a per-stream setting.
        AudioCodec codec = AppConfig.getInstance().getAudioCodec();
        KMPLogger.INSTANCE.v(LogMessage.instance(LogCategory.MEETING, TAG, String.format("nsCreate called with stream name -> %s using %s", streamName, codec)));
        synchronized (this) {
            // Registered before nativeNSCreate so NsSync events and encoded media for this stream
            // name can be delivered right away.
            streamNameToNetStreamMapping.put(streamName, netStream);
        }
        nativeNSCreate(getNetConnectionId(netConnection), streamName, codec.getCodecCode());
    }

    @Override
    public void nsClose(INetConnection netConnection, String streamName) {
        KMPLogger.INSTANCE.v(LogMessage.instance(LogCategory.MEETING, TAG, String.format("[nc: %d] nsClose called with stream name -> %s", netConnection.getNetConnectionId(), streamName)));
        synchronized (this) {
            // Removed before the native close, so media or NsSync events still arriving for this
            // name are dropped at getNetStream.
            streamNameToNetStreamMapping.remove(streamName);
        }
        nativeNSClose(getNetConnectionId(netConnection), streamName);
    }

    @Override
    public void nsPause(INetConnection netConnection, String streamName, boolean isPause) {
        KMPLogger.INSTANCE.v(LogMessage.instance(LogCategory.MEETING, TAG, String.format("[nc: %d] nsPause called with stream name -> %s, pause -> %b", netConnection.getNetConnectionId(), streamName, isPause)));
        nativeNSPause(getNetConnectionId(netConnection), streamName, isPause);
    }

    @Override
    public void nsPlay(INetConnection netConnection, String streamName, double start, double length, int flush) {
        KMPLogger.INSTANCE.v(LogMessage.instance(LogCategory.MEETING, TAG, String.format("[nc: %d] nsPlay called , start -> %f, length -> %f, reset -> %d", netConnection.getNetConnectionId(), start, length, flush)));
        nativeNSPlay(getNetConnectionId(netConnection), streamName, start, length, flush);
    }

    @Override
    public void nsPublish(INetConnection netConnection, String streamName) {
        KMPLogger.INSTANCE.v(LogMessage.instance(LogCategory.MEETING, TAG, String.format("[nc: %d] nsPublish called ", netConnection.getNetConnectionId())));
        nativeNSPublish(getNetConnectionId(netConnection), streamName);
    }

    @Override
    public void nsSeek(INetConnection netConnection, String streamName, double seek) {
        KMPLogger.INSTANCE.v(LogMessage.instance(LogCategory.MEETING, TAG, String.format("[nc: %d] nsSeek called with stream name -> %s, offset -> %f", netConnection.getNetConnectionId(), streamName, seek)));
        nativeNSSeek(getNetConnectionId(netConnection), streamName, seek);
    }

    @Override
    public void nsSend(INetConnection netConnection, String streamName, String method, JSONArray args) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("[nc: %d] nsSend called with command -> %s, streamName -> %s, arguments -> %s",
                netConnection.getNetConnectionId(), method, streamName, args.toString())));

        // Same JSON shape as ncCall (method-name and params) but never carries a responderId.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("method-name", method);
            jsonObject.put("params", args);
        } catch (JSONException e) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Json exception occurred while creating json object for ncId: %d, command: %s, arguments: %s", netConnection.getNetConnectionId(), method, args.toString()), e));
            // Rethrown (unchecked) so a half-built command never reaches nativeNSSend.
            throw new IllegalStateException(e);
        }

        nativeNSSend(getNetConnectionId(netConnection), streamName, jsonObject.toString());
    }

    @Override
    public void initializeAudioEncoder(String audioEncoderName, AudioSettings audioSettings) {
        // The settings object is reduced to primitive values because the native initializer takes
        // only scalar arguments alongside the encoder name.
        AudioCodec audioCodec = audioSettings.getCodec();
        int codecId = audioCodec.getCodecCode();
        int sampleRate = audioSettings.getSampleRate();
        int sampleBits = audioSettings.getBitsPerSample();
        boolean isStereo = audioSettings.isStereo();
        nativeInitAudioEncoder(audioEncoderName, codecId, sampleRate, sampleBits, isStereo);
    }

    @Override
    public void initializeVideoEncoder(String videoEncoderName, VideoSettings videoSettings) {
        VideoCodec videoCodec = videoSettings.getCodec();
        int codecId = videoCodec.getCodecCode();
        int videoHeight = videoSettings.getHeight();
        int videoWidth = videoSettings.getWidth();
        int bandwidth = videoSettings.getBandwidth();
        int effectiveBandwidth = videoSettings.getKfi();
        int quality = videoSettings.getQuality();
        int frameRate = videoSettings.getFrameRate();
        nativeInitVideoEncoder(videoEncoderName, codecId, videoHeight, videoWidth, bandwidth, effectiveBandwidth, quality, frameRate);
    }

    @Override
    public int nsSendAudioData(INetConnection netConnection, String streamName, AudioData audioData, boolean agc) {
        // The native int result is returned to the caller unchanged.
        return nativeSendAudioData(getNetConnectionId(netConnection), streamName, audioData.getBuffer(), agc);
    }

    @Override
    public int nsSendVideoData(INetConnection netConnection, String streamName, VideoData videoData) {
        return nativeSendVideoData(getNetConnectionId(netConnection), streamName, videoData.getBuffer(), videoData.getBitDepth());
    }

    @Override
    public void updateBuildConfig(boolean run, int logLevelCode) {
        // The constructor calls this once; later calls push a new debug flag and log level to the
        // native side.
        nativeBuildConfig(run, logLevelCode);
    }

    public VideoData nsDecodeVideoData(INetConnection netConnection, String streamName, VideoData enVideoData) {
        int ncId = getNetConnectionId(netConnection);
        return nativeDecodeVideoData(ncId, streamName, enVideoData.getBuffer(), (int) enVideoData.getTimeStamp());
    }

    public byte[] nsDecodeAudioData(INetConnection netConnection, String streamName, AudioData enAudioData) {
        int ncId = getNetConnectionId(netConnection);
        return nativeDecodeAudioData(ncId, streamName, enAudioData.getBuffer(), (int) enAudioData.getTimeStamp());
    }

    @Override
    public void setReceivingOfType(INetConnection netConnection, String streamName, MessageType messageType, boolean shouldReceive) {
        // MessageType is passed as its integer code so the native side can toggle delivery of that
        // message type for the named stream.
        nativeSetReceivingOfType(getNetConnectionId(netConnection), streamName, messageType.getMessageType(), shouldReceive);
    }


    /**
     * Handles one JSON event: it parses the response, reads its type field, and dispatches NCSink
     * by netConnectionId, SOSync by name and NsSync by nsId. The casts require the registered
     * objects to be this package's NetConnection, SharedObject and NetStream, otherwise a
     * ClassCastException reaches the outer catch. A target that is not found is skipped after the
     * lookup logs a warning, and an unknown type only logs a warning.
     */
    public void onReceiveEvent(String response) {
        // Renames whichever thread delivers the event, and the new name stays on that thread after
        // the method returns.
        Thread.currentThread().setName("JniBridge-Event-Adb");
        ErrorHandler.run(() -> {
            try {

                JSONObject json;

                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Json exception occurred while parsing response: %s", response), e));
                    // A parse failure becomes an unchecked exception so it reaches the outer
                    // catch, is logged again with the raw response, and is rethrown out of the
                    // lambda given to ErrorHandler.run.
                    throw new IllegalArgumentException(e);
                }

                KMPLogger.INSTANCE.v(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Received event, response: -> %s", json.toString())));

                String messageType = JsonUtil.optString(json, "type");

                switch (messageType) {
                    case "NCSink":
                        // org.json optInt returns 0 when netConnectionId is missing or not
                        // numeric, so such an event is looked up as ncId 0 and is delivered only
                        // if that id is registered.
                        int ncId = json.optInt("netConnectionId");
                        NetConnection netConnection = (NetConnection) getNetConnection(ncId);
                        if (netConnection != null) netConnection.handleNCMessage(json);
                        break;
                    case "SOSync":
                        String soName = JsonUtil.optString(json, "name");
                        SharedObject sharedObject = (SharedObject) getSharedObject(soName);
                        if (sharedObject != null) sharedObject.handleSOMessage(json);
                        break;
                    case "NsSync":
                        String streamName = JsonUtil.optString(json, "nsId");
                        NetStream netStream = (NetStream) getNetStream(streamName);
                        if (netStream != null) netStream.handleNSMessage(json);
                        break;
                    default:
                        KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Inappropriate type -> %s of response received", messageType)));
                }

            } catch (Exception e) {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Error occurred in onReceiveEvent. Response: %s", response), e));
                // Logged here with the raw response, then rethrown so ErrorHandler.run also sees
                // the failure.
                throw e;
            }
        });
    }

    /**
     * Wraps received encoded audio for the stream registered under streamName: the bytes are
     * copied into a new direct buffer and handed over with the timestamp. If no stream is
     * registered, getNetStream's warning is the only trace.
     */
    public void onReceiveEncodedAudioData(String streamName, byte[] enVideo, int numSamples, int sampleSize, int sampleBits, int timeStamp) {
        Thread.currentThread().setName("JniBridge-Audio-Adb");
        ErrorHandler.run(() -> {
            try {
                NetStream netStream = (NetStream) getNetStream(streamName);
                if (netStream != null) {
                    AudioData enData = new AudioData();
                    ByteBuffer buf = ByteBuffer.allocateDirect(enVideo.length);
                    // After put, the position sits at the end, for example 320 bytes gives
                    // position 320 and limit 320, and the buffer is stored without flip, so
                    // readers must use absolute reads or rewind first.
                    buf.put(enVideo);
                    enData.setBuffer(buf);
                    enData.setTimeStamp(timeStamp);
                    netStream.handleEncodedAudioMessage(enData);
                }
            } catch (Exception e) {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Error occurred in onReceiveEncodedAudioData"), e));
                throw e;
            }
        });
    }

    /**
     * Same flow as the audio path, but also records the key-frame flag, logs its own warning when
     * the stream is missing, and catches Throwable, so errors such as a failed direct allocation
     * are logged before being rethrown.
     */
    public void onReceiveEncodedVideoData(String streamName, byte[] enVideo, int timeStamp, boolean isKeyFrame) {
        Thread.currentThread().setName("JniBridge-Video-Adb");
        ErrorHandler.run(() -> {
            try {
                KMPLogger.INSTANCE.v(LogMessage.instance(LogCategory.MEETING, TAG, String.format("onReceiveEncodedVideoData called for streamName = %s, timestamp = %d, isKeyFrame = %b", streamName, timeStamp, isKeyFrame)));
                NetStream netStream = (NetStream) getNetStream(streamName);
                if (netStream != null) {
                    VideoData enData = new VideoData();
                    enData.setTimeStamp(timeStamp);
                    enData.setKeyFrame(isKeyFrame);
                    // As with audio, the buffer is stored with its position at the end of the
                    // copied bytes.
                    ByteBuffer buf = ByteBuffer.allocateDirect(enVideo.length);
                    buf.put(enVideo);
                    enData.setBuffer(buf);
                    netStream.handleEncodedVideoMessage(enData);
                } else {
                    KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, String.format("VideoStream  does not exist")));
                }
            } catch (Throwable e) {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Error occurred in onReceiveEncodedVideoData"), e));
                throw e;
            }
        });
    }

    /**
     * containsKey and get run under the same lock, so a concurrent ncClose cannot remove the entry
     * between them; an unknown id logs a warning and returns null.
     */
    public INetConnection getNetConnection(int ncId) {
        synchronized (this) {
            if (ncIdToNetConnectionMapping.containsKey(ncId))
                return ncIdToNetConnectionMapping.get(ncId);
        }

        KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, String.format("[nc: %d] netConnection not found. Possibly removed from the map due to connection timeout or ncClose call", ncId)));
        return null;
    }

    /**
     * Returns the registered id. For an unregistered connection (never connected, or already
     * removed by ncClose) it logs, reports a NoSuchElementException through ErrorHandler without
     * throwing it, and returns -1. A null argument fails the lookup and then throws
     * NullPointerException while the message is built.
     */
    public int getNetConnectionId(INetConnection netConnection) {
        synchronized (this) {
            if (netConnectionToNCIdMapping.containsKey(netConnection))
                return netConnectionToNCIdMapping.get(netConnection);
        }

        String message = "netConnectionId for this netConnection doesn't exist";
        NoSuchElementException exception = new NoSuchElementException("[nc: " + netConnection.getNetConnectionId() + "] net connection not present");
        KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, message));
        ErrorHandler.reportException(exception, exception.getMessage());
        return -1;
    }

    /**
     * Lookup for SOSync routing; a missing name logs a warning and returns null.
     */
    public ISharedObject getSharedObject(String soName) {
        synchronized (this) {
            if (soNameToSoMapping.containsKey(soName))
                return soNameToSoMapping.get(soName);
        }

        KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, String.format("SharedObject with name = %s not found", soName)));
        return null;
    }

    /**
     * Lookup used by NsSync routing and the encoded media callbacks; a missing name logs a warning
     * and returns null.
     */
    public INetStream getNetStream(String streamName) {
        synchronized (this) {
            if (streamNameToNetStreamMapping.containsKey(streamName)) {
                return streamNameToNetStreamMapping.get(streamName);
            }
        }
        KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, String.format("NetStream with name = %s not found", streamName)));
        return null;
    }

    /**
     * System.loadLibrary maps the name to a platform file, for example libnative-lib.so on Linux.
     * An UnsatisfiedLinkError is logged with the library name and rethrown to ErrorHandler.run,
     * which is called here from the static initializer.
     */
    private static void loadNativeLibrary(String libName) {
        ErrorHandler.run(() -> {
            try {
                System.loadLibrary(libName);
            } catch (UnsatisfiedLinkError ex) {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, String.format("UnsatisfiedLinkError occurred while loading native library: %s", libName)));
                throw ex;
            }
        });
    }

}
