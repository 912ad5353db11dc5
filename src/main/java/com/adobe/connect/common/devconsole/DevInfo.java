package com.adobe.connect.common.devconsole;

import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.ConnectionStatus;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.stats.WebrtcConnStats;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.common.util.UsersUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.json.JSONArray;

/**
 * Singleton collecting developer-console diagnostics: stream latency, WebRTC stats, schedule
 * deviations and object counts. Every change is reported through DevInfoEvent listeners.
 */
public class DevInfo extends EventDispatcher {
    public static String MIXED_AUDIO_STR = "Mixed_Audio";
    /**
     * Maps a class to its live instance count, as maintained by updateObjectCount.
     */
    private  ConcurrentHashMap<Class,AtomicInteger> objectCountMap = new ConcurrentHashMap<>();
    private static DevInfo INSTANCE;

    private static final String TAG = DevInfo.class.getSimpleName();

    private static double QUALITY_THRESHOLD = 0.9f;

    private final AtomicInteger numOfVideoStreams = new AtomicInteger(0);
    private final AtomicInteger numOfAudioStreams = new AtomicInteger(0);
    /**
     * Plain ArrayList and HashSet; they are read and written without a lock in the stream methods.
     */
    private final List<LatencyInfo> audioStreamsInfoList = new ArrayList<>();

    private final List<LatencyInfo> videoStreamsInfoList = new ArrayList<>();
    private final List<AudioProfileInfoItem> audioProfileInfoItems = new ArrayList<>();

    private final HashSet<String> audioStreams = new HashSet<>();
    private final HashSet<String> videoStreams = new HashSet<>();
    private String connectionUrl = "";

    private String webRtcEndpoint;

    private final ConcurrentHashMap<String, Boolean> audioProfilingEnabled = new ConcurrentHashMap<>();
    private final AtomicInteger sfuDownstreamConnectionWrapperObjCount = new AtomicInteger(0);
    private final AtomicInteger sfuUpstreamConnectionWrapperObjCount = new AtomicInteger(0);
    private final AtomicInteger ClientWrapperObjCount = new AtomicInteger(0);
    private final AtomicInteger ChannelWrapperObjCount = new AtomicInteger(0);

    private final HashMap<String, WebRtcStats> webRtcStats = new HashMap<>();
    private final List<WebrtcConnStats> webRtcConnStats = new ArrayList<>();

    /**
     * Collected values are rounded to two decimals and handed out by collectSdsStats.
     */
    private CopyOnWriteArrayList<Double> sdsCollector = new CopyOnWriteArrayList<>();

    /**
     * Returns the live list, so callers see later additions and removals.
     */
    public List<AudioProfileInfoItem> getAudioProfileInfoItems(){
        return audioProfileInfoItems;
    }

    private DevInfo(){
        // The Mixed_Audio item is the only profile entry not created by addOnAudioStreamAdded. It
        // is removed only by removeLatencyRelatedInfo or by a stream named Mixed_Audio.
        audioProfileInfoItems.add(new AudioProfileInfoItem(MIXED_AUDIO_STR));
    }

    /**
     * Synchronized lazy creation ensures that only one instance is ever built.
     */
    public static synchronized DevInfo getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DevInfo();
        }
        return INSTANCE;
    }

    public int getNumOfVideoStreams() {
        return numOfVideoStreams.get();
    }

    public int getNumOfAudioStreams() {
        return numOfAudioStreams.get();
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<LatencyInfo> getAudioStreamsInfoList() {
        return audioStreamsInfoList;
    }

    public List<LatencyInfo> getVideoStreamsInfoList() {
        return videoStreamsInfoList;
    }

    public String getConnectionUrl() {
        return connectionUrl;
    }

    public String getWebRtcEndpoint() {
        return webRtcEndpoint;
    }

    public List<WebrtcConnStats> getWebRtcConnStats() {
        return webRtcConnStats;
    }

    //-----------------------------------------listeners begin------------------------------------------------
    public void addOnVideoStreamsListUpdated(Object owner, Function<List<LatencyInfo>, Void> callback) {
        super.addEventListener(DevInfoEvent.VIDEO_STREAMS_LIST_UPDATED, owner, callback);
    }

    public void addOnAudioStreamsListUpdated(Object owner, Function<List<LatencyInfo>, Void> callback) {
        super.addEventListener(DevInfoEvent.AUDIO_STREAMS_LIST_UPDATED, owner, callback);
    }

    public void addOnVideoStreamsNumUpdated(Object owner, Function<Integer, Void> callback) {
        super.addEventListener(DevInfoEvent.VIDEO_STREAM_NUM_UPDATED, owner, callback);
    }

    public void addOnAudioStreamsNumUpdated(Object owner, Function<Integer, Void> callback) {
        super.addEventListener(DevInfoEvent.AUDIO_STREAM_NUM_UPDATED, owner, callback);
    }

    public void addOnConnectionStatusUpdated(Object owner, Function<ConnectionStatus, Void> callback) {
        super.addEventListener(DevInfoEvent.CONNECTION_STATUS_UPDATED, owner, callback);
    }

    public void addOnConnectionUrlUpdated(Object owner, Function<String, Void> callback) {
        super.addEventListener(DevInfoEvent.CONNECTION_URL_UPDATED, owner, callback);
    }

    public void addOnWebRtcEndpointUpdated(Object owner, Function<String, Void> callback){
        super.addEventListener(DevInfoEvent.WEBRTC_ENDPOINT_UPDATED, owner, callback);
    }

    @Deprecated
    public void addOnWebRtcStatsUpdated(Object owner, Function<HashMap<String, WebRtcStats>, Void> callback) {
        super.addEventListener(DevInfoEvent.WEBRTC_STATS_UPDATED, owner, callback);
    }

    public void adddOnWebRTCStatsLivekitUpdate(Object owner, Function<String, Void> callback){
        super.addEventListener(DevInfoEvent.WEBRTC_STATS_LIVEKIT_UPDATED, owner, callback);
    }

    public void addOnWebrtcStreamsStatsUpdated(Object owner, Function<Void, Void> callback){
        super.addEventListener(DevInfoEvent.WEBRTC_STREAMS_STATS_UPDATED, owner, callback);
    }

    public void addOnObjectCountUpdated(Object owner, Function<Void, Void> callback){
        super.addEventListener(DevInfoEvent.OBJECT_COUNT_UPDATED,owner,callback);
    }

    /**
     * Does nothing for this dispatcher.
     */
    @Override
    protected void removeAllP2PEventListeners(Object owner) {
    }

    public void setAudioProfilingEnabled(String audioName, boolean enableFlag) {
        this.audioProfilingEnabled.put(audioName, enableFlag);
    }

    public boolean isAudioProfilingEnabled(String audioName) {
        // Names never set are treated as disabled.
        return this.audioProfilingEnabled.getOrDefault(audioName, false);
    }

    //------------------- internal use: update information --------------------------
    /**
     * Updates or adds a new latency information item for the specified stream in the video streams info list.
     * Fires an event to notify listeners of the update.
     *
     * @param info the latency information item to be updated
     */
    public void onVideoStreamStatusUpdated(LatencyInfo info) {
        TimberJ.d(TAG, "Firing video stream status updated ");
        String streamName = info.getStreamName();
        // Status for a stream not yet announced through addOnVideoStreamAdded is dropped, so the
        // add must come first.
        if (videoStreams.contains(streamName)) {
            upsertInList(videoStreamsInfoList, info, streamName);

            // The whole live list is passed to listeners, not just the changed item.
            fire(DevInfoEvent.VIDEO_STREAMS_LIST_UPDATED, videoStreamsInfoList);
        }

    }

    /**
     * Removes the latency information for a video stream from the list.
     * If the stream is present, it removes the stream and updates the number of video streams.
     * Fires an event to notify listeners if a stream was removed.
     *
     * @param streamName the name of the stream to be removed
     */
    public void onVideoStreamRemoved(String streamName) {
        TimberJ.d(TAG, "onVideoStreamRemoved called for streamName = %s", streamName);
        // The info entry is removed even when the name was never registered, but events fire only
        // for registered names.
        boolean removed = videoStreamsInfoList.removeIf(info -> info.getStreamName().equals(streamName));
        if (videoStreams.contains(streamName)) {
            // The counter moves only together with the set, so it stays equal to
            // videoStreams.size().
            numOfVideoStreams.decrementAndGet();
            videoStreams.remove(streamName);
            fire(DevInfoEvent.VIDEO_STREAM_NUM_UPDATED, numOfVideoStreams.get());
            if (removed)
                fire(DevInfoEvent.VIDEO_STREAMS_LIST_UPDATED, videoStreamsInfoList);
        }


    }

    /**
     * Clears all video streams and their associated information.
     * Resets the number of video streams to zero and fires events to notify listeners.
     */
    public void onAllVideoStreamsRemoved() {
        TimberJ.d(TAG, "onAllVideoStreamsRemoved called");
        // Both events fire on every call, even when the lists were already empty.
        videoStreamsInfoList.clear();
        videoStreams.clear();
        fire(DevInfoEvent.VIDEO_STREAMS_LIST_UPDATED, videoStreamsInfoList);

        numOfVideoStreams.set(0);
        fire(DevInfoEvent.VIDEO_STREAM_NUM_UPDATED, numOfVideoStreams.get());


    }

    /**
     * Updates or adds a new latency information item for the specified stream in the audio streams info list.
     * Fires an event to notify listeners of the update.
     *
     * @param info the latency information item to be updated
     */
    public void onAudioStreamStatusUpdated(LatencyInfo info) {
        TimberJ.d(TAG, "Firing Audio stream status updated ");

        String streamName = info.getStreamName();
        // Status for an audio stream not yet announced through addOnAudioStreamAdded is dropped.
        if (audioStreams.contains(streamName)) {
            upsertInList(audioStreamsInfoList, info, streamName);
            fire(DevInfoEvent.AUDIO_STREAMS_LIST_UPDATED, audioStreamsInfoList);
        }

    }

    /**
     * Adds a new audio stream to the set of audio streams.
     * If the stream is not already present, it increments the count of audio streams.
     * If the audio profiler is in use, adds the stream to the audio profile info items.
     * Fires an event to notify listeners of the new audio stream.
     *
     * @param streamName the name of the audio stream to be added
     */
    public void addOnAudioStreamAdded(String streamName) {
        TimberJ.d(TAG, "addOnAudioStreamAdded called for streamName = %s", streamName);
        // Duplicate names are ignored. A profile item is created only if the profiler is enabled
        // at the moment the stream is added.
        if (!audioStreams.contains(streamName)) {
            audioStreams.add(streamName);
            if (AppConfig.getInstance().useAudioProfiler())
                audioProfileInfoItems.add(new AudioProfileInfoItem(streamName));
            numOfAudioStreams.incrementAndGet();
            fire(DevInfoEvent.AUDIO_STREAM_NUM_UPDATED, numOfAudioStreams.get());
        }
    }

    /**
     * Adds a new video stream to the set of video streams.
     * If the stream is not already present, it increments the count of video streams.
     * Fires an event to notify listeners of the new video stream.
     *
     * @param streamName the name of the video stream to be added
     */
    public void addOnVideoStreamAdded(String streamName) {
        TimberJ.d(TAG, "addOnVideoStreamAdded called for streamName = %s", streamName);

        if (!videoStreams.contains(streamName)) {
            videoStreams.add(streamName);
            numOfVideoStreams.incrementAndGet();
            fire(DevInfoEvent.VIDEO_STREAM_NUM_UPDATED, numOfVideoStreams.get());

        }
    }

    /**
     * Removes the latency information for an audio stream from the list.
     * If the stream is present, it removes the stream and updates the number of audio streams.
     * Fires an event to notify listeners if a stream was removed.
     *
     * @param streamName the name of the stream to be removed
     */
    public void onAudioStreamRemoved(String streamName) {
        TimberJ.d(TAG, "onAudioStreamRemoved called for streamName = %s", streamName);
        boolean removed = audioStreamsInfoList.removeIf(info -> info.getStreamName().equals(streamName));
        if (audioStreams.contains(streamName)) {
            numOfAudioStreams.decrementAndGet();
            audioStreams.remove(streamName);

            // Profile items are removed whether or not the profiler is on.
            // onAllAudioStreamsRemoved does not touch them; only removeLatencyRelatedInfo clears
            // that list.
            audioProfileInfoItems.removeIf(item -> item.streamName.equals(streamName));

            fire(DevInfoEvent.AUDIO_STREAM_NUM_UPDATED, numOfAudioStreams.get());
            if (removed)
                fire(DevInfoEvent.AUDIO_STREAMS_LIST_UPDATED, audioStreamsInfoList);
        }

    }

    /**
     * Clears all audio streams and their associated information.
     * Resets the number of audio streams to zero and fires events to notify listeners.
     */
    public void onAllAudioStreamsRemoved() {
        TimberJ.d(TAG, "onAllAudioStreamsRemoved called");
        // Both events fire on every call, even when nothing was registered.
        audioStreamsInfoList.clear();
        audioStreams.clear();

        fire(DevInfoEvent.AUDIO_STREAMS_LIST_UPDATED, audioStreamsInfoList);

        numOfAudioStreams.set(0);
        fire(DevInfoEvent.AUDIO_STREAM_NUM_UPDATED, numOfAudioStreams.get());
    }

    /**
     * The two stream clears fire their events first. The profile items, including the Mixed_Audio
     * entry, and webRtcStats are then cleared without firing WEBRTC_STATS_UPDATED.
     */
    public void removeLatencyRelatedInfo() {
        TimberJ.d(TAG, "removeLatencyRelatedInfo called");
        onAllAudioStreamsRemoved();
        onAllVideoStreamsRemoved();

        audioProfileInfoItems.clear();
        webRtcStats.clear();
    }

    /**
     * Updates the connection status and fires an event if the status has changed.
     *
     * @param newStatus the new connection status to be set
     */
    public void onConnectionStatusUpdated(ConnectionStatus newStatus) {
        // The status is stored in AppConfig rather than here. The event fires only when the value
        // actually changes.
        if (newStatus != AppConfig.getInstance().getConnectionStatus()) {
            AppConfig.getInstance().setConnectionStatus(newStatus);
            fire(DevInfoEvent.CONNECTION_STATUS_UPDATED, newStatus);
        }
    }

    public void updateConnectionUrl(String newUrl) {
        TimberJ.d(TAG, "updateConnectionUrl with connectionUrl = %s", newUrl);
        this.connectionUrl = newUrl;
        fire(DevInfoEvent.CONNECTION_URL_UPDATED, this.connectionUrl);
    }

    public void updateEndpoint(final String endpoint) {
        this.webRtcEndpoint = endpoint;
        fire(DevInfoEvent.WEBRTC_ENDPOINT_UPDATED, this.webRtcEndpoint);
    }

    /**
     * Entries whose userName is still null are resolved by id. Ids that cannot be resolved are
     * collected and removed only after the forEach, because removing from a HashMap while
     * iterating it throws ConcurrentModificationException. Both a resolved name and a removal
     * count as an update for the event.
     */
    public synchronized void updateStreamUsernames(WebRtcStats.UsernameResolver resolver) {
        // A lambda cannot assign a local variable, so the flag lives in an AtomicBoolean.
        AtomicBoolean didUpdate = new AtomicBoolean(false);
        ArrayList<String> idsToRemove = new ArrayList<>();
        webRtcStats.forEach((userId, stats) -> {
            if (stats.userName == null) {
                String username = resolver.resolveUsernamesById(userId);
                if (username != null) {
                    stats.userName = username;
                } else {
                    // username not found
                    // mark userId for removal
                    idsToRemove.add(userId);
                }
                didUpdate.set(true);
            }
        });

        // remove userIds marked as not found
        idsToRemove.forEach(webRtcStats::remove);

        // fire event if we update any of the usernames
        if (didUpdate.get()) {
            // Listeners receive the live map, not a copy.
            fire(DevInfoEvent.WEBRTC_STATS_UPDATED, webRtcStats);
        }
    }

    public synchronized HashMap<String, WebRtcStats> getWebRTCStats() {
        // This is a shallow copy: the map is new, but the WebRtcStats values are the same objects
        // that later updates modify.
        return new HashMap<>(webRtcStats);
    }

    public synchronized void updateStats(final String id, final WebRtcStats s) {
        // When the id is new, the passed object itself becomes the stored entry and is then
        // updated from itself. Otherwise the existing entry absorbs the new values.
        WebRtcStats w = webRtcStats.getOrDefault(id, s);
        w.updateIntrinsicStats(s);
        webRtcStats.put(id, w);
        fire(DevInfoEvent.WEBRTC_STATS_UPDATED, webRtcStats);
    }

    public synchronized void updateLivekitStats(final String id){
        fire(DevInfoEvent.WEBRTC_STATS_LIVEKIT_UPDATED,id);
    }

    public void streamStatsUpdated(){
        fire(DevInfoEvent.WEBRTC_STREAMS_STATS_UPDATED);
    }

    public void addScheduleDeviation(Double sds) {
        // Round to 2 decimal places
        sdsCollector.add(Math.round(sds * 100d) / 100d);
    }

    /**
     * This drains the collector, so each recorded value is returned once.
     */
    public JSONArray collectSdsStats() {
        JSONArray oList = new JSONArray();
        for (Double sds : this.sdsCollector) {
            oList.put(sds);
        }
        sdsCollector.clear();
        return oList;
    }

    public void addWebrtcConnStats(WebrtcConnStats connStats){
        // Failures are reported through ErrorHandler and not rethrown to the caller.
        try{
            webRtcConnStats.add(connStats);
            updateObjectCount(connStats.getClass(),true);
            this.streamStatsUpdated();
        }catch (Exception exception){
            ErrorHandler.reportException(exception,"Error occurred while add new connection stats in dev info");
        }
    }

    public void removeWebrtcConnStats(WebrtcConnStats connStats){
        try{
            webRtcConnStats.remove(connStats);
            updateObjectCount(connStats.getClass(),false);
            this.streamStatsUpdated();
        }catch (Exception exception){
            ErrorHandler.reportException(exception,"Error occurred while add removing connection stats from dev info");
        }

    }

    public synchronized Void updateConnectionState(final ClientType type, final String id, final String connectionState) {
        // getOrDefault builds a new WebRtcStats on every call, even when an entry exists. An
        // unknown id always gets a new entry.
        WebRtcStats w = webRtcStats.getOrDefault(id, new WebRtcStats(type, id));
        w.userId = id;
        w.connectionState = connectionState;
        webRtcStats.put(id, w);

        fire(DevInfoEvent.WEBRTC_STATS_UPDATED, webRtcStats);
        return null;
    }

    public synchronized void updateNetworkQuality(final ClientType type, final String id, final double q) {
        // An unknown id gets a new entry carrying only this network quality.
        WebRtcStats w = webRtcStats.getOrDefault(id, new WebRtcStats(type, id));

        w.networkQuality = q;
        webRtcStats.put(id, w);

        fire(DevInfoEvent.WEBRTC_STATS_UPDATED, webRtcStats);
    }

    /**
     * Records the media quality of a participant.
     */
    public synchronized void updateMediaQuality(final ClientType type, final String id, final double q) {
        // An unknown id gets a new entry carrying only this media quality.
        WebRtcStats w = webRtcStats.getOrDefault(id, new WebRtcStats(type, id));
        w.userId = id;
        w.mediaQuality = q;
        webRtcStats.put(id, w);

        fire(DevInfoEvent.WEBRTC_STATS_UPDATED, webRtcStats);
    }

    @Deprecated
    public synchronized void updateAudioNetworkQuality(final ClientType type, final String id, final double q) {
        // QUALITY_THRESHOLD is a double initialised from the float 0.9f, so its value is about
        // 0.8999999761. A q of exactly 0.9 is therefore not logged.
        if (q < QUALITY_THRESHOLD) {
            TimberJ.d(TAG, "Audio quality n %s %s", UsersUtil.userLogInfo(id), q);
        }
        WebRtcStats w = webRtcStats.getOrDefault(id, new WebRtcStats(type, id));

        w.audioNetworkQuality = q;
        webRtcStats.put(id, w);

        fire(DevInfoEvent.WEBRTC_STATS_UPDATED, webRtcStats);
    }

    @Deprecated
    public synchronized void updateAudioMediaQuality(final ClientType type, final String id, final double q) {
        if (q < QUALITY_THRESHOLD) {
            TimberJ.d(TAG, "Audio quality m %s %s", UsersUtil.userLogInfo(id), q);
        }
        WebRtcStats w = webRtcStats.getOrDefault(id, new WebRtcStats(type, id));
        w.userId = id;
        w.audioMediaQuality = q;
        webRtcStats.put(id, w);

        fire(DevInfoEvent.WEBRTC_STATS_UPDATED, webRtcStats);
    }

    public synchronized void updateStreamAudio(final ClientType type, final String id, final boolean hasAudio, final boolean isAudioMuted) {
        WebRtcStats w = webRtcStats.getOrDefault(id, new WebRtcStats(type, id));
        w.userId = id;
        w.hasAudio = hasAudio;
        w.isAudioMuted = isAudioMuted;
        webRtcStats.put(id, w);

        fire(DevInfoEvent.WEBRTC_STATS_UPDATED, webRtcStats);
    }

    public synchronized void updateStreamVideo(final ClientType type, final String id, final boolean hasVideo, final boolean isVideoMuted) {
        WebRtcStats w = webRtcStats.getOrDefault(id, new WebRtcStats(type, id));
        w.userId = id;
        w.hasVideo = hasVideo;
        w.isVideoMuted = isVideoMuted;
        webRtcStats.put(id, w);

        fire(DevInfoEvent.WEBRTC_STATS_UPDATED, webRtcStats);
    }

    /*
     * Updates the audio packet stats of the given user for the given source,
     * if that user's stats carry audio packet stats.
     */
    public synchronized void updateAudioPacketStats(final ClientType type, final String id, final String source, final HashMap<WebRtcStats.DOWNSTREAM_AUDIO_STATS, Long> aps) {
        WebRtcStats w = webRtcStats.getOrDefault(id, new WebRtcStats(type, id));
        // Without audio packet stats nothing is stored and no event fires, so a default entry
        // built for an unknown id is dropped.
        if (w.audioPacketStats != null) {
            w.audioPacketStats.update(source, aps);
            webRtcStats.put(id, w);

            fire(DevInfoEvent.WEBRTC_STATS_UPDATED, webRtcStats);
        }
    }

    /**
     * Linear search by stream name. The first match is replaced in place; with no match, idx ends
     * equal to size and the item is appended.
     */
    private void upsertInList(List<LatencyInfo> list, LatencyInfo info, String streamId) {
        int size = list.size(), idx = 0;

        for (; idx < size; ++idx) {
            if (list.get(idx).getStreamName().equals(streamId))
                break;
        }
        if (size == idx) {
            list.add(info);
        } else {
            list.set(idx, info);
        }
    }

    /**
     * Locking on the Class object serialises counting per class. The first call for a class starts
     * the count at 1 for an add and at 0 for a remove, never -1. The event fires outside the lock
     * on every call, even when nothing changed.
     */
    public void updateObjectCount(Class clazz,boolean isAdd){
        synchronized (clazz){
            AtomicInteger counter = objectCountMap.get(clazz);
            if(counter != null){
                if(isAdd){
                    counter.incrementAndGet();
                }else{
                    counter.decrementAndGet();
                }
            }else{
                // putIfAbsent keeps an existing counter if one appears despite the lock.
                AtomicInteger initialCount = new AtomicInteger(isAdd == true ? 1 : 0 );
                objectCountMap.putIfAbsent(clazz, initialCount);
            }
        }
        this.fire(DevInfoEvent.OBJECT_COUNT_UPDATED);
    }

    public ConcurrentHashMap<Class,AtomicInteger> getObjectCountMap(){
        return objectCountMap;
    }

    /**
     * Package-private, so listeners are registered through the add methods above rather than by
     * event name.
     */
    enum DevInfoEvent {
        AUDIO_STREAMS_LIST_UPDATED,
        VIDEO_STREAMS_LIST_UPDATED,
        AUDIO_STREAM_NUM_UPDATED,
        VIDEO_STREAM_NUM_UPDATED,
        CONNECTION_STATUS_UPDATED,
        CONNECTION_URL_UPDATED,
        WEBRTC_ENDPOINT_UPDATED,
        WEBRTC_STATS_UPDATED,
        WEBRTC_STATS_LIVEKIT_UPDATED,
        WEBRTC_STREAMS_STATS_UPDATED,
        OBJECT_COUNT_UPDATED
    }
}
