/*
 * Wraps a LiveSwitch SFU connection, passes its configuration and stream queries straight through,
 * and attaches a logging listener to each of its events. open attaches every library listener
 * before opening the connection. close clears subscribers and library listeners, marks the stats
 * collector disconnected, then closes the connection. State, network-quality, media-quality and
 * stats events are re-raised through the inherited dispatcher to subscribers added with the addOn
 * methods. Stats are also fed into a per-user stats collector, and some connection events are
 * queued as JSON metadata to the event accumulator. Subclasses supply the log tag and the
 * direction, and both are read during construction.
 */
package com.adobe.connect.android.webrtcImpl.lshandler;

import com.adobe.connect.android.webrtcImpl.stats.AdbConnectionStats;
import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.common.util.UsersUtil;

import fm.liveswitch.AudioStream;
import fm.liveswitch.Candidate;
import fm.liveswitch.ConnectionConfig;
import fm.liveswitch.ConnectionInfo;
import fm.liveswitch.ConnectionState;
import fm.liveswitch.ConnectionStats;
import fm.liveswitch.EncodingInfo;
import fm.liveswitch.Future;
import fm.liveswitch.IAction0;
import fm.liveswitch.IAction1;
import fm.liveswitch.IAction2;
import fm.liveswitch.IceServerCollection;
import fm.liveswitch.ManagedConnection;
import fm.liveswitch.NoMediaServersAvailableEventArgs;
import fm.liveswitch.ServerConnection;
import fm.liveswitch.SessionDescription;
import fm.liveswitch.SfuConnection;
import fm.liveswitch.VideoStream;

import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete subclasses choose the direction through isDownstream, which picks the "down" or "up  "
 * prefix in queued event metadata and is also handed to the stats collector.
 */
public abstract class LsConnectionWrapperBase extends EventDispatcher {

    /**
     * The four kinds of events this wrapper re-raises to its own subscribers; each is fired from
     * the matching library listener with that listener's payload: a ManagedConnection for state, a
     * Double for both qualities, ConnectionStats for stats.
     */
    enum EventType {
        ON_STATE_CHANGE,
        ON_NETWORK_QUALITY,
        ON_MEDIA_QUALITY,
        ON_STATS
    }

    /**
     * Set by calling the abstract getLoggingTag during base-class construction, before any
     * subclass field initialiser or constructor body has run, so the override must not depend on
     * subclass instance state.
     */
    private final String TAG = getLoggingTag();

    /**
     * Every getter and control method delegates to this connection, and every library listener is
     * attached to and detached from it.
     */
    private final ServerConnection lsConnection;
    /**
     * The id given to the constructor; it is written into queued event metadata, while log lines
     * and getUserId read the id from the connection itself.
     */
    private String userId;
    /**
     * Receives every stats event before subscribers do and is told to disconnect in onDisconnect.
     */
    private AdbConnectionStats connStats;

    /**
     * The listener objects are kept in fields so that removeLsSfuUpstreamConnectionListeners can
     * pass the very same instances back to the library; they stay null until open runs and hold
     * only the ones built by the most recent open.
     */
    private IAction0 onAudioUnmuteDisabledListener;
    private IAction0 onAudioUnmuteEnabledListener;
    private IAction2<ManagedConnection, IceServerCollection> onAutomaticIceServersListener;
    private IAction1<ManagedConnection> onGatheringStateChangeListener;
    private IAction1<ManagedConnection> onIceConnectionStateChangeListener;
    private IAction2<Integer, Integer> onInboundAudioBitrateChangeListener;
    private IAction2<Integer, Integer> onInboundVideoBitrateChangeListener;
    private IAction2<ManagedConnection, Candidate> onLocalCandidateListener;
    private IAction2<ManagedConnection, SessionDescription> onLocalDescriptionListener;
    private IAction1<Double> onMediaQualityListener;
    private IAction1<Double> onNetworkQualityListener;
    private IAction2<ManagedConnection, NoMediaServersAvailableEventArgs> onNoMediaServersAvailableListener;
    private IAction1<String> onRecordingDisabledListener;
    private IAction1<String> onRecordingEnabledListener;
    private IAction2<EncodingInfo, EncodingInfo> onRemoteAudioEncodingSwitchListener;
    private IAction2<ManagedConnection, Candidate> onRemoteCandidateListener;
    private IAction2<ManagedConnection, SessionDescription> onRemoteDescriptionListener;
    private IAction2<ConnectionInfo, ConnectionInfo> onRemoteUpdateListener;
    private IAction2<EncodingInfo,EncodingInfo> onRemoteVideoEncodingSwitchListener;
    private IAction1<ManagedConnection> onSignallingStateChangeListener;
    private IAction1<ManagedConnection> onStateChangeListener;
    private IAction1<ConnectionStats> onStatsListener;
    private IAction0 onVideoUnmuteDisabledListener;
    private IAction0 onVideoUnmuteEnabledListener;


    /**
     * Takes an SfuConnection but stores it as the more general ServerConnection. isDownstream is
     * called here, before the subclass constructor body runs, so its result must not rely on
     * subclass fields. No library listener is attached yet; that waits for open.
     */
    public LsConnectionWrapperBase(SfuConnection sfuUpStreamConnection,
                                   String userId) {
        this.lsConnection = sfuUpStreamConnection;
        this.userId = userId;
        this.connStats = new AdbConnectionStats(this.userId, this.isDownstream());
        // Counts this instance in the developer object counter; finalize makes the matching
        // decrement.
        initObject();
    }

    /**
     * Tag used for every log line of this wrapper; it is read once, during base construction.
     */
    protected abstract String getLoggingTag();
    /**
     * Chooses the "down" or "up  " prefix in queued metadata and is passed to the stats collector;
     * it is also called from objectEventInfo on each queued event.
     */
    protected abstract boolean isDownstream();

    /**
     * Listeners are attached before the open call, so events raised while the connection opens are
     * already caught; the library's open future is returned unchanged.
     */
    public Future<Object> open() {
        initializeLsSfuUpstreamConnectionListeners();
        return lsConnection.open();
    }

    /**
     * Clears this dispatcher's subscribers via the inherited removeAllEventListeners and detaches
     * the library listeners before closing, so state events raised by the close itself are neither
     * logged nor re-raised here; the stats collector is disconnected before the close future is
     * returned.
     */
    public Future<Object> close() {
        removeAllEventListeners();
        removeLsSfuUpstreamConnectionListeners();
        onDisconnect();
        return lsConnection.close();
    }

    /**
     * Closes only the underlying connection: library listeners stay attached, subscribers stay
     * registered, connStats is not disconnected, and the close future is discarded.
     */
    public void closeConnectionOnly() {
         lsConnection.close();
    }

    public ConnectionState getState() {
        return lsConnection.getState();
    }

    /**
     * Reads the connection's own user id, not the userId field passed to the constructor.
     */
    public String getUserId() {
        return lsConnection.getUserId();
    }

    public void setTag(String tag) {
        lsConnection.setTag(tag);
    }

    public String getTag() {
        return lsConnection.getTag();
    }

    public ConnectionConfig getConfig() {
        return lsConnection.getConfig();
    }

    public Future<Object> update(ConnectionConfig config) {
        return lsConnection.update(config);
    }

    public void setStatsEventInterval(int interval) {
        lsConnection.setStatsEventInterval(interval);
    }

    public void setStatsReportInterval(int interval) {
        lsConnection.setStatsReportInterval(interval);
    }

    public Future<ConnectionStats> getStats() {
        return lsConnection.getStats();
    }

    public boolean getHasAudio() {
        return lsConnection.getHasAudio();
    }

    public boolean getRemoteAudioDisabled() {
        return lsConnection.getRemoteAudioDisabled();
    }

    public boolean getHasVideo() {
        return lsConnection.getHasVideo();
    }

    public boolean getRemoteVideoDisabled() {
        return lsConnection.getRemoteVideoDisabled();
    }

    public AudioStream getAudioStream() {
        return lsConnection.getAudioStream();
    }

    public VideoStream getVideoStream() {
        return lsConnection.getVideoStream();
    }

    /**
     * close calls this; being public, callers can also mark the stats collector disconnected
     * without closing the connection.
     */
    public void onDisconnect(){
        connStats.disconnect();
    }

    /**
     * The inherited dispatcher stores the callback under the event type with o as its owner; the
     * callback receives the ManagedConnection from the library state-change event and, being typed
     * Void, returns null.
     */
    public void addOnStateChange(Object o, Function<ManagedConnection, Void> callback) {
        super.addEventListener(EventType.ON_STATE_CHANGE, o, callback);
    }

    /**
     * The callback receives the Double quality value that the library's network-quality event
     * delivered.
     */
    public void addOnNetworkQuality(Object o, Function<Double, Void> callback) {
        super.addEventListener(EventType.ON_NETWORK_QUALITY, o, callback);
    }

    /**
     * The callback receives the Double quality value that the library's media-quality event
     * delivered.
     */
    public void addOnMediaQuality(Object o, Function<Double, Void> callback) {
        super.addEventListener(EventType.ON_MEDIA_QUALITY, o, callback);
    }

    /**
     * The callback receives each ConnectionStats object after it has been added to connStats.
     */
    public void addOnStats(Object o, Function<ConnectionStats, Void> callback) {
        super.addEventListener(EventType.ON_STATS, o, callback);
    }

    /**
     * Decrements the count that initObject incremented; getClass yields the concrete subclass, so
     * counts are kept per subclass, and this runs only if the garbage collector finalizes the
     * object.
     */
    @Override
    public void finalize() {
        DevInfo.getInstance().updateObjectCount(LsConnectionWrapperBase.this.getClass(), false);
    }

    /**
     * Overrides the dispatcher hook with an empty body, so a call with any context does nothing
     * here.
     */
    @Override
    protected void removeAllP2PEventListeners(Object context) {
       // no need to do removal of the event listeners
    }

    /**
     * Formats the connection's own user id for log lines through UsersUtil.
     */
    private String getLogUserName() {
        return UsersUtil.userLogInfo(this.lsConnection.getUserId());
    }

    /**
     * Example: a downstream wrapper with userId "u1" and tag "cam" queues {"conn":"down
     * u1:cam","state":<current state name>} under eventName; a null tag shows as the text null by
     * string concatenation. A JSONException from put reaches the calling listener, which logs and
     * reports it.
     */
    private void objectEventInfo(String eventName, String userId) throws JSONException {
        final JSONObject metaInfo = new JSONObject();
        if(this.isDownstream()) {
            metaInfo.put("conn", "down " + userId + ":" + this.lsConnection.getTag());
        } else{
            metaInfo.put("conn", "up  " + userId + ":" + this.lsConnection.getTag());
        }
        // The state is read when the event is handled, not taken from the event itself.
        metaInfo.put("state", this.lsConnection.getState().name());

        EventAccumulator.getInstance().addToEventQueue(eventName, metaInfo);
    }

    private void initObject() {
        // Uses the runtime class, so each concrete subclass is counted separately.
        DevInfo.getInstance().updateObjectCount(LsConnectionWrapperBase.this.getClass(), true);
    }

    /**
     * Each init method builds a lambda, stores it in its field, then attaches it. The try/catch
     * inside each listener keeps an exception from logging, queuing or firing from escaping into
     * the library's event raising; it is logged at error level and reported instead.
     */
    private void initOnAudioUnmuteDisabled() {
        onAudioUnmuteDisabledListener = () -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onAudioUnmuteDisabledListener ", getLogUserName());
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onAudioUnmuteDisabledListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };
        this.lsConnection.addOnAudioUnmuteDisabled(onAudioUnmuteDisabledListener);
    }

    private void initOnAudioUnmuteEnabled() {
        onAudioUnmuteEnabledListener = () -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onAudioUnmuteEnabledListener", getLogUserName());
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onAudioUnmuteEnabledListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        this.lsConnection.addOnAudioUnmuteEnabled(onAudioUnmuteEnabledListener);
    }

    /**
     * Only logs and queues an "automaticIceServers" record; the supplied ICE server collection is
     * not read.
     */
    private void initOnAutomaticIceServers() {
        onAutomaticIceServersListener = (managedConnection, iceServerCollection) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onAutomaticIceServersListener", getLogUserName());
                objectEventInfo("automaticIceServers", this.userId);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onAutomaticIceServersListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };
        this.lsConnection.addOnAutomaticIceServers(onAutomaticIceServersListener);
    }

    /**
     * The managed connection's id goes into the debug log, while the queued record carries the
     * connection state read at that moment.
     */
    private void initOnGatheringStateChange() {
        onGatheringStateChangeListener = (mConn) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> initOnGatheringStateChange %s", getLogUserName(), mConn.getId());
                objectEventInfo("icegatheringstatechange", this.userId);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onGatheringStateChangeListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        lsConnection.addOnGatheringStateChange(onGatheringStateChangeListener);
    }

    private void initOnIceConnectionStateChange() {
        onIceConnectionStateChangeListener = (mConn) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onIceConnectionStateChangeListener %s", getLogUserName(), mConn.getId());
                objectEventInfo("iceconnectionstatechange",this.userId);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onIceConnectionStateChangeListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };
        this.lsConnection.addOnIceConnectionStateChange(onIceConnectionStateChangeListener);
    }

    /**
     * Both old and new bitrates are logged; nothing is re-raised to subscribers.
     */
    private void initOnInboundAudioBitrateChange() {
        onInboundAudioBitrateChangeListener = (oldBitRate, newBitRate) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onInboundAudioBitrateChangeListener %s, %s", getLogUserName(), oldBitRate, newBitRate);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onInboundAudioBitrateChangeListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        this.lsConnection.addOnInboundAudioBitrateChange(onInboundAudioBitrateChangeListener);
    }

    private void initOnInboundVideoBitrateChange() {
        onInboundVideoBitrateChangeListener = (oldBitRate, newBitRate) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onInboundVideoBitrateChangeListener %s, %s", getLogUserName(), oldBitRate, newBitRate);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onInboundVideoBitrateChangeListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };
        this.lsConnection.addOnInboundVideoBitrateChange(onInboundVideoBitrateChangeListener);
    }

    /**
     * candidate.toJson is evaluated as a log argument, so it runs on every event whatever the log
     * level; a failure there skips the "localcandidate" record.
     */
    private void initOnLocalCandidate() {
        onLocalCandidateListener = (mConnection, candidate) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s)  -> onLocalCandidateListener %s, %s", getLogUserName(), mConnection.getId(), candidate.toJson());
                objectEventInfo("localcandidate",this.userId);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onLocalCandidateListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        this.lsConnection.addOnLocalCandidate(onLocalCandidateListener);
    }

    /**
     * description.toJson is likewise evaluated on every event as a log argument; nothing is queued
     * or re-raised.
     */
    private void initOnLocalDescription() {
        onLocalDescriptionListener = (mConnection, description) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onLocalDescriptionListener %s, %s", getLogUserName(), mConnection.getId(), description.toJson());
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onLocalDescriptionListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        this.lsConnection.addOnLocalDescription(onLocalDescriptionListener);
    }

    /**
     * The quality is logged and then re-raised as ON_MEDIA_QUALITY; any exception thrown out of
     * fire is caught here rather than reaching the library.
     */
    private void initOnMediaQuality() {
        onMediaQualityListener = (quality)  -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onMediaQualityListener %s", getLogUserName(), quality);
                fire(EventType.ON_MEDIA_QUALITY, quality);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onMediaQualityListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        this.lsConnection.addOnMediaQuality(onMediaQualityListener);
    }

    /**
     * Same pattern as media quality, but re-raised as ON_NETWORK_QUALITY.
     */
    private void initOnNetworkQuality() {
        onNetworkQualityListener = (quality) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onNetworkQualityListener %s", getLogUserName(), quality);
                fire(EventType.ON_NETWORK_QUALITY, quality);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onNetworkQualityListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        this.lsConnection.addOnNetworkQuality(onNetworkQualityListener);
    }

    /**
     * Neither argument is read, so a lack of media servers produces only a debug log line here.
     */
    private void initOnNoMediaServersAvailable() {
        onNoMediaServersAvailableListener = (mConn, noMediaServer) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onNoMediaServersAvailableListener", getLogUserName());
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onNoMediaServersAvailableListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        this.lsConnection.addOnNoMediaServersAvailable(onNoMediaServersAvailableListener);
    }

    /**
     * The data string from the library is logged as is; nothing else happens.
     */
    private void initOnRecordingDisabled() {
        onRecordingDisabledListener = (data) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onRecordingDisabledListener %s", getLogUserName(), data);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onRecordingDisabledListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        this.lsConnection.addOnRecordingDisabled(onRecordingDisabledListener);
    }

    /**
     * Mirrors the recording-disabled listener, logging the data string only.
     */
    private void initOnRecordingEnabled() {
        onRecordingEnabledListener = (data) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onRecordingEnabledListener %s", getLogUserName(), data);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onRecordingEnabledListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        this.lsConnection.addOnRecordingEnabled(onRecordingEnabledListener);
    }

    /**
     * Either encoding info may be null and is then logged as "NULL" rather than calling toJson on
     * it; the line names the connection by its client id instead of the formatted user name.
     */
    private void initOnRemoteAudioEncodingSwitch() {
        onRemoteAudioEncodingSwitchListener = (oldRemoteEncodingInfo, newRemoteEncodingInfo) -> {
            try {
                final String oldEncodingInfo = (oldRemoteEncodingInfo == null) ? "NULL" :
                        oldRemoteEncodingInfo.toJson();
                final String newEncodingInfo = (newRemoteEncodingInfo == null) ? "NULL" :
                        newRemoteEncodingInfo.toJson();

                TimberJ.d(TAG, "LS Connection (%s) -> onRemoteAudioEncodingSwitchListener %s, %s",
                        lsConnection.getClientId(), oldEncodingInfo, newEncodingInfo);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onRemoteAudioEncodingSwitchListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        this.lsConnection.addOnRemoteAudioEncodingSwitch(onRemoteAudioEncodingSwitchListener);
    }

    /**
     * Logs only; no record is queued and no event is re-raised.
     */
    private void initOnRemoteUpdate() {
        onRemoteUpdateListener = (oldRemote, newRemote) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> initOnRemoteUpdate %s, %s", getLogUserName(), newRemote.toString(), newRemote.toString());
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onRemoteUpdateListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        this.lsConnection.addOnRemoteUpdate(onRemoteUpdateListener);
    }

    /**
     * Handles null the same way as the audio variant but formats with toString instead of toJson.
     */
    private void initOnRemoteVideoEncodingSwitch() {
        onRemoteVideoEncodingSwitchListener = (oldRemoteEncodingInfo, newRemoteEncodingInfo) -> {
            try {
                final String oldEncodingInfo = (oldRemoteEncodingInfo == null) ? "NULL" :
                        oldRemoteEncodingInfo.toString();
                final String newEncodingInfo = (newRemoteEncodingInfo == null) ? "NULL" :
                        newRemoteEncodingInfo.toString();

                TimberJ.d(TAG, "LS Connection (%s) -> onRemoteVideoEncodingSwitchListener %s, %s",
                        lsConnection.getClientId(), oldEncodingInfo, newEncodingInfo);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onRemoteVideoEncodingSwitchListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };
        this.lsConnection.addOnRemoteVideoEncodingSwitch(onRemoteVideoEncodingSwitchListener);
    }

    /**
     * The parameter is the ManagedConnection itself, whose toString is logged, followed by a
     * "signalingstatechange" record.
     */
    private void initOnSignallingStateChange() {
        onSignallingStateChangeListener = (signallingStateChange) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onSignallingStateChangeListener %s", lsConnection.getClientId(), signallingStateChange.toString());
                objectEventInfo("signalingstatechange", this.userId);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onSignallingStateChangeListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        this.lsConnection.addOnSignallingStateChange(onSignallingStateChangeListener);
    }

    /**
     * The only library event that both re-raises and queues. fire runs first, so if an exception
     * leaves it, the catch skips the "connectionStateChange" record.
     */
    private void initOnStateChange() {
        onStateChangeListener = (stateChange) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> initOnStateChange %s", getLogUserName(), stateChange.toString());
                fire(EventType.ON_STATE_CHANGE, stateChange);
                objectEventInfo("connectionStateChange", this.userId);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onStateChangeListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        lsConnection.addOnStateChange(onStateChangeListener);
    }

    /**
     * Stats reach connStats before subscribers; if addLsConnStats throws, ON_STATS is not fired
     * for that sample. The error line here logs the exception object rather than its message.
     */
    private void initOnStats() {
        onStatsListener = (stats) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onStatsListener %s",getLogUserName(), stats.toString());
                this.connStats.addLsConnStats(stats);
                fire(EventType.ON_STATS, stats);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onStatsListener], Error -> %s", ex);
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        this.lsConnection.addOnStats(onStatsListener);
    }

    /**
     * Logs only; no record is queued and nothing is re-raised.
     */
    private void initOnVideoUnmuteDisabled() {
        onVideoUnmuteDisabledListener = () -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onVideoUnmuteDisabledListener", getLogUserName());
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onVideoUnmuteDisabledListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        this.lsConnection.addOnVideoUnmuteDisabled(onVideoUnmuteDisabledListener);
    }

    /**
     * Mirrors the video-unmute-disabled listener, logging only.
     */
    private void initOnVideoUnmuteEnabled() {
        onVideoUnmuteEnabledListener = () -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onVideoUnmuteEnabledListener", getLogUserName());
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onVideoUnmuteEnabledListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };
        this.lsConnection.addOnVideoUnmuteEnabled(onVideoUnmuteEnabledListener);
    }

    /**
     * Queues a "remotecandidate" record; unlike the local-candidate listener, the candidate's
     * content is not logged.
     */
    private void initOnRemoteCandidate() {
        onRemoteCandidateListener = (managedConn, remoteCandidate) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onRemoteCandidateListener", getLogUserName());
                objectEventInfo("remotecandidate", this.userId);
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onRemoteCandidateListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };
        this.lsConnection.addOnRemoteCandidate(onRemoteCandidateListener);
    }

    /**
     * Logs only; the session description is not read.
     */
    private void initOnRemoteDescription() {
        onRemoteDescriptionListener = (managedConnection, session) -> {
            try {
                TimberJ.d(TAG, "LS Connection (%s) -> onRemoteDescriptionListener ", getLogUserName());
            } catch (Exception ex) {
                TimberJ.e(TAG, "Exception occurred [onRemoteDescriptionListener], Error -> %s", ex.getMessage());
                ErrorHandler.reportException(ex, ex.getMessage());
            }
        };

        this.lsConnection.addOnRemoteDescription(onRemoteDescriptionListener);
    }

    /**
     * Attaches the twenty-four listeners in a fixed order inside one try: if one step throws, the
     * later ones are not attached, and the exception is logged and reported instead of reaching
     * open, which still goes on to open the connection.
     */
    private void initializeLsSfuUpstreamConnectionListeners() {
        try{
            initOnAudioUnmuteDisabled();
            initOnAudioUnmuteEnabled();
            initOnAutomaticIceServers();
            initOnGatheringStateChange();
            initOnIceConnectionStateChange();
            initOnInboundAudioBitrateChange();
            initOnInboundVideoBitrateChange();
            initOnLocalCandidate();
            initOnLocalDescription();
            initOnMediaQuality();
            initOnNetworkQuality();
            initOnNoMediaServersAvailable();
            initOnRecordingDisabled();
            initOnRecordingEnabled();
            initOnRemoteAudioEncodingSwitch();
            initOnRemoteUpdate();
            initOnRemoteVideoEncodingSwitch();
            initOnSignallingStateChange();
            initOnStateChange();
            initOnStats();
            initOnVideoUnmuteDisabled();
            initOnVideoUnmuteEnabled();
            initOnRemoteCandidate();
            initOnRemoteDescription();
        }catch (Exception ex) {
            TimberJ.e(TAG, "Exception occurred from initializeLsSfuUpstreamConnectionListeners, Error -> %s", ex.getMessage());
            ErrorHandler.reportException(ex, ex.getMessage());
        }
    }

    /**
     * Makes one remove call for each add in initializeLsSfuUpstreamConnectionListeners, passing
     * the instances stored in the fields. There is no try here, so an exception goes to the
     * caller, and within close it comes before onDisconnect and the connection close. Being
     * public, it lets callers detach listeners without closing.
     */
    public void removeLsSfuUpstreamConnectionListeners() {

        lsConnection.removeOnAudioUnmuteDisabled(onAudioUnmuteDisabledListener);
        lsConnection.removeOnAudioUnmuteEnabled(onAudioUnmuteEnabledListener);

        lsConnection.removeOnAutomaticIceServers(onAutomaticIceServersListener);
        lsConnection.removeOnGatheringStateChange(onGatheringStateChangeListener);
        lsConnection.removeOnIceConnectionStateChange(onIceConnectionStateChangeListener);
        lsConnection.removeOnInboundAudioBitrateChange(onInboundAudioBitrateChangeListener);
        lsConnection.removeOnInboundVideoBitrateChange(onInboundVideoBitrateChangeListener);
        lsConnection.removeOnLocalCandidate(onLocalCandidateListener);

        lsConnection.removeOnLocalDescription(onLocalDescriptionListener);
        lsConnection.removeOnMediaQuality(onMediaQualityListener);
        lsConnection.removeOnNetworkQuality(onNetworkQualityListener);

        lsConnection.removeOnNoMediaServersAvailable(onNoMediaServersAvailableListener);
        lsConnection.removeOnRecordingDisabled(onRecordingDisabledListener);
        lsConnection.removeOnRecordingEnabled(onRecordingEnabledListener);

        lsConnection.removeOnRemoteAudioEncodingSwitch(onRemoteAudioEncodingSwitchListener);
        lsConnection.removeOnRemoteUpdate(onRemoteUpdateListener);
        lsConnection.removeOnRemoteVideoEncodingSwitch(onRemoteVideoEncodingSwitchListener);

        lsConnection.removeOnSignallingStateChange(onSignallingStateChangeListener);
        lsConnection.removeOnStateChange(onStateChangeListener);
        lsConnection.removeOnStats(onStatsListener);

        lsConnection.removeOnVideoUnmuteDisabled(onVideoUnmuteDisabledListener);
        lsConnection.removeOnVideoUnmuteEnabled(onVideoUnmuteEnabledListener);

        lsConnection.removeOnRemoteCandidate(onRemoteCandidateListener);
        lsConnection.removeOnRemoteDescription(onRemoteDescriptionListener);
    }

}
