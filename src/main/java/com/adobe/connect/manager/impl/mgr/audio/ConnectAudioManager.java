/*
 * Runs a meeting's audio. It watches a shared object that holds the room's audio mode, and it
 * starts or stops up to three sub-managers (VoIP, a telephone conference and a UV conference) as
 * that mode and the room settings allow. Events from the sub-managers are passed on to this
 * manager's own listeners under its EventType values. On the way they are filtered, or the streams
 * are paused, according to breakout-room membership, and in WebRTC meetings they become proactive
 * connection changes on the WebRTC stream manager. The manager reports ready only after the
 * audio-mode shared object is connected and every enabled sub-manager has initialized. connectMgr
 * has to run before the other calls, because it fetches the collaborating managers and builds the
 * state flags.
 */
package com.adobe.connect.manager.impl.mgr.audio;

import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.data.contract.IDialInInfo;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioPublishStream;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.IAudioStateFlags;
import com.adobe.connect.manager.contract.descriptor.RoomSettingsInfo;
import com.adobe.connect.manager.contract.descriptor.VadParams;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.AudioConfPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceTypeEnum;
import com.adobe.connect.manager.contract.exception.InvalidStateException;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.IConnectAudioManager;
import com.adobe.connect.manager.contract.mgr.IConnectMeetingManager;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCStreamManager;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.template.ITeleConferenceManagerBase;
import com.adobe.connect.manager.template.IUvConferenceManagerBase;
import com.adobe.connect.manager.template.IVoipManagerBase;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.json.JSONObject;

/**
 * Public calls are handed to whichever sub-manager is live. Calls that need VoIP or telephony
 * throw InvalidStateException when that sub-manager is null, and most query calls answer false or
 * null in that case.
 */
public class ConnectAudioManager extends AbstractMeetingManager implements IConnectAudioManager {

    /**
     * Read once when the object is built and fixed for its lifetime. It chooses between
     * proactive-connection handling (WebRTC) and pause/resume handling of subscriber streams.
     */
    private final boolean isWebRTCMeeting = AppConfig.getInstance().isWebRTCMeeting();
    private String stateOfBroadcast = "disabled";
    private static final String TAG = "ConnectAudioManager [audio]";
    private static final String SO_AUDIO_MODE = "public/all/audioMode";
    private static final List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> EMPTY_STREAM_LIST = Collections.unmodifiableList(new ArrayList<>(0));
    private IPreferenceManager prefMgr;
    private IUserManager userMgr;
    private IVoipManagerBase voipManager;
    private ITeleConferenceManagerBase teleConferenceManager;
    private IUvConferenceManagerBase uvConferenceManager;
    private IRoomSettingsManager roomSettingsMgr;
    /**
     * Shared object whose "voip" and "phone" booleans are read by AudioStateFlags. Flag queries
     * depend on it being assigned by connectSoAudioMode.
     */
    private ISharedObject soAudioMode;
    private AudioStateFlags audioFlags;
    /**
     * True from connectSoAudioMode until the first change callback has been handled. It marks the
     * initial sync, so readiness is checked and the UPDATING event and analytics are held back.
     */
    private boolean soAudioModeSyncFirstTime = false;
    private IBreakoutManager breakoutMgr;
    /**
     * Reset to false by cleanupState on each connect.
     */
    private boolean didIForceStopSSM = false;
    private final InternalAnalyticsTrackerInsideMeeting analytics = InternalAnalyticsTrackerInsideMeeting.getInstance();
    /**
     * Holds the last value reported by the VoIP access-request listener; it starts as false.
     */
    private Boolean micRequestToBeShown = false;
    /**
     * Assigned only in WebRTC meetings. The proactive helpers check isWebRTCMeeting before using
     * it, and setAudioDevice checks it for null.
     */
    private IWebRTCStreamManager webRTCStreamManager;

    public ConnectAudioManager(IManagerContext context) {
        super(context);
    }

    /**
     * Detaches this manager from any VoIP instance still held, then builds a new AudioStateFlags.
     * The flags class has no fields of its own, so the new instance reads current settings on each
     * query.
     */
    private void cleanupState() {
        if (voipManager != null) {
            voipManager.removeAllEventListeners(this);
        }
        audioFlags = new AudioStateFlags();
        didIForceStopSSM = false;
    }

    @Override
    public void connectMgr() {
        userMgr = mgrContext.getUserManager();
        prefMgr = mgrContext.getPreferenceManager();
        roomSettingsMgr = mgrContext.getRoomSettingsManager();
        breakoutMgr = mgrContext.getBreakoutManager();

        if (isWebRTCMeeting) {
            webRTCStreamManager = mgrContext.getWebRTCStreamManager();
        }

        // Must run before connectSoAudioMode, so that audioFlags exists when the first
        // shared-object callback evaluates the flags.
        cleanupState();

        connectSoAudioMode();

        // Server calls to "AudioManager.onAudioProfileChanged" are routed to
        // onAudioProfileChanged. disconnectMgr unregisters the same pair.
        connector.registerNamespaceListener("AudioManager", "onAudioProfileChanged", this::onAudioProfileChanged);
        breakoutMgr.addOnBreakoutSessionListener(this, this::onBreakoutSessionListener);
        userMgr.addOnUserBreakOutDetailsChanged(this, this::onUserBreakOutDetailsChanged);
        roomSettingsMgr.addOnGreenRoomSettingChanged(this, this::greenRoomWebinarChanged);

    }

    private void connectSoAudioMode() {
        // The flag is set before connecting, so the first change callback is treated as the
        // initial sync.
        soAudioModeSyncFirstTime = true;
        soAudioMode = connectSo(SO_AUDIO_MODE, false, false, this::onAudioModeSoChange);
    }

    /**
     * Readiness gate. It returns early while any enabled mode lacks an initialized sub-manager. It
     * is called on the first shared-object sync and from every sub-manager ready callback, so
     * whichever call finds everything in place fires the ready event. Example: VoIP and phone are
     * enabled and UV is not. The VoIP ready callback returns at the telephony check; the telephony
     * ready callback passes all checks, finds the shared object connected, and dispatches ready.
     */
    private void checkIfSyncDone() {
        if (getAudioStateFlags().isVoipEnabledInMeeting() && (voipManager == null || !voipManager.isInitialized())) {
            return;
        }
        if (getAudioStateFlags().isTelephonyEnabledInMeeting() && (teleConferenceManager == null || !teleConferenceManager.isInitialized())) {
            return;
        }
        if (getAudioStateFlags().isUvEnabledInMeeting() && (uvConferenceManager == null || !uvConferenceManager.isInitialized())) {
            return;
        }
        // The shared object must be connected as well, because the enable flags are read from its
        // values.
        if (soAudioMode.isConnected()) {
            logAudioState();
            dispatchManagerReadyEvent();
        }
    }

    /**
     * On the first sync, readiness is checked before onAudioModeChanged creates any sub-manager.
     * If no mode is enabled, the manager becomes ready at once. Otherwise the check returns early
     * and readiness comes later from the sub-manager ready callbacks.
     */
    private Void onAudioModeSoChange(IRtmpEvent soEvent) {
        TimberJ.i(TAG, "onAudioModeSoChange. Event: %s", soEvent.getEventDetail().toString());

        if (soAudioModeSyncFirstTime) {
            checkIfSyncDone();
        }
        onAudioModeChanged(soAudioModeSyncFirstTime);
        // Cleared only after handling, so every later change is treated as an update with UPDATING
        // events and analytics.
        if (soAudioModeSyncFirstTime) {
            soAudioModeSyncFirstTime = false;
        }
        return null;
    }

    /**
     * skipEventDispatch holds back only AUDIO_MODE_UPDATING and analytics. AUDIO_MODE_UPDATED,
     * which the VoIP and telephony handlers dispatch when they disconnect, still goes out.
     */
    private void onAudioModeChanged(boolean skipEventDispatch) {
        if (!skipEventDispatch) {
            dispatchEvent(EventType.AUDIO_MODE_UPDATING, null);
        }
        handleVoipOnAudioModeChanged();
        handleTeleConferenceOnAudioModeChanged();
        handleUvConferenceOnAudioModeChanged();
        if (!skipEventDispatch) {
            sendAudioModeAnalytics();
        }

    }

    /**
     * There are three cases. With no VoIP manager and VoIP enabled, it connects; the UPDATED event
     * then comes later from onVoipOrConfManagerReady. With an existing manager, my mic is dropped
     * if the mic is no longer usable, and the manager is torn down if VoIP has been disabled.
     */
    private void handleVoipOnAudioModeChanged() {
        if (voipManager == null && audioFlags.isVoipEnabledInMeeting()) {
            connectVoip();
        } else if (voipManager != null) {
            // This runs even when VoIP stays enabled, for example when breakout rules or lost mic
            // rights make canIConnectViaMic false.
            if (!canIConnectViaMic()) {
                voipManager.disconnectMyMicStream();
            }
            TimberJ.i(TAG, "Is meeting VoIP enabled? : %s", audioFlags.isVoipEnabledInMeeting());
            if (!audioFlags.isVoipEnabledInMeeting()) {
                disconnectVoip();
                dispatchEvent(EventType.AUDIO_MODE_UPDATED, null);
            }
        }
    }

    /**
     * The two ifs are independent. After connectTelephony the field is non-null, but telephony is
     * enabled, so the second check does not fire.
     */
    private void handleTeleConferenceOnAudioModeChanged() {
        if (teleConferenceManager == null && audioFlags.isTelephonyEnabledInMeeting()) {
            connectTelephony();
        }
        if (teleConferenceManager != null && !audioFlags.isTelephonyEnabledInMeeting()) {
            disconnectTelephony();
            dispatchEvent(EventType.AUDIO_MODE_UPDATED, null);
        }
    }

    private void checkUseOfVoipWithUVAndBreakouts() {
        if (getAudioStateFlags().isBreakoutSession() && getAudioStateFlags().amIInBreakoutRoom() && getAudioStateFlags().isUvEnabledInMeeting() && getAudioStateFlags().isTelephonyEnabledInMeeting()) {
            if (voipManager != null) {
                voipManager.disconnectMyMicStream();
            }
            dispatchEvent(EventType.AUDIO_MODE_UPDATED, null);
        }
    }

    /**
     * Unlike VoIP and telephony, disconnecting UV here dispatches no AUDIO_MODE_UPDATED.
     */
    private void handleUvConferenceOnAudioModeChanged() {
        if (uvConferenceManager == null && audioFlags.isUvEnabledInMeeting()) {
            connectUv();
        }
        if (uvConferenceManager != null && !audioFlags.isUvEnabledInMeeting()) {
            disconnectUv();
        }
    }

    /**
     * Listeners are added before voipManager.connect(), so no early event is lost. Each one passes
     * the value on under the matching EventType. Stream additions and removals go through the
     * breakout handling instead. Every listener is registered with this as observer, so
     * removeAllEventListeners(this) drops them all.
     */
    private void addVoipListeners() {
        if (voipManager != null) {
            voipManager.addOnManagerReadyListener(this, this::onVoipOrConfManagerReady);
            voipManager.addOnMyMicRightsChangeListener(this, value -> dispatchEvent(EventType.MY_MIC_RIGHTS_CHANGED, value));
            voipManager.addOnSingleSpeakerModeChangeListener(this, value -> dispatchEvent(EventType.SINGLE_SPEAKER_MODE_TOGGLED, value));
            voipManager.addOnBatonHolderUpdatedListener(this, value -> dispatchEvent(EventType.BATON_HOLDER_CHANGED, value));
            voipManager.addOnMyMicStreamConnected(this, value -> dispatchEvent(EventType.MY_MIC_STREAM_CONNECTED, value));
            voipManager.addOnMyMicStreamDisconnected(this, value -> dispatchEvent(EventType.MY_MIC_STREAM_DISCONNECTED, value));
            voipManager.addOnMyMuteStatusChanged(this, value -> dispatchEvent(EventType.MY_MIC_MUTE_STATUS_CHANGED, value));
            voipManager.addOnMutedByHostListener(this, value -> dispatchEvent(EventType.MUTED_BY_HOST, value));
            voipManager.addOnMicUnmuteRequestListener(this, value -> dispatchEvent(EventType.UNMUTE_MIC_REQUEST, value));
            // The user id in the stream descriptor decides room membership for the added stream.
            voipManager.addOnVoipStreamAddedListener(this, value -> onAudioStreamAdded(EventType.AUDIO_STREAM_ADDED, value, value.getStreamDescriptor().getUserId()));
            voipManager.addOnVoipDescriptorUpdatedListener(this, value -> dispatchIfUserInMyRoom(EventType.AUDIO_DESCRIPTOR_UPDATED, value, value.getUserId()));
            voipManager.addOnVoipStreamRemovedListener(this, value -> onAudioStreamRemoved(EventType.AUDIO_STREAM_REMOVED, value.getStreamId(), value.getUserId()));
            // Fired directly rather than through dispatchEvent, so no logging or state dump
            // happens for this event.
            voipManager.addOnVoipRightsChangedListener(this, value -> {
                fire(EventType.VOIP_RIGHTS_CHANGED);
                return null;
            });

            voipManager.addOnMyMicAccessRequestChangeListener(this, this::onMicRequestAccessChanged);
        }
    }

    /**
     * Both VoIP and telephony mute changes land on MY_MIC_MUTE_STATUS_CHANGED and MUTED_BY_HOST,
     * so listeners see one mute signal whichever path is in use.
     */
    private void addTelephonyListeners() {
        if (teleConferenceManager != null) {
            teleConferenceManager.addOnManagerReadyListener(this, this::onVoipOrConfManagerReady);

            teleConferenceManager.addConferenceStartedListener(this, value -> dispatchEvent(EventType.CONFERENCE_STARTED, value));
            teleConferenceManager.addConferenceStoppedListener(this, value -> dispatchEvent(EventType.CONFERENCE_STOPPED, value));
            teleConferenceManager.addDialoutInProgressListener(this, value -> dispatchEvent(EventType.DIAL_OUT_IN_PROGRESS, value));
            teleConferenceManager.addDialoutFailureListener(this, value -> dispatchEvent(EventType.DIAL_OUT_FAILURE, value));
            teleConferenceManager.addDialoutSuccessListener(this, value -> dispatchEvent(EventType.DIAL_OUT_SUCCESS, value));
            teleConferenceManager.addDialinSuccessListener(this, value -> dispatchEvent(EventType.DIAL_IN_SUCCESS, value));
            teleConferenceManager.addMuteStateChangeListener(this, value -> dispatchEvent(EventType.MY_MIC_MUTE_STATUS_CHANGED, value));
            teleConferenceManager.addOnMutedByHostListener(this, value -> dispatchEvent(EventType.MUTED_BY_HOST, value));
            teleConferenceManager.addDisconnectionSuccessListener(this, value -> dispatchEvent(EventType.TELE_DISCONNECTION_SUCCESS, value));

        }
    }

    private void addUvListeners() {
        if (uvConferenceManager != null) {
            // The ready callback passes false, so UV becoming ready after initialization does not
            // raise AUDIO_MODE_UPDATED.
            uvConferenceManager.addOnManagerReadyListener(this, value -> onVoipOrConfManagerReady(value, false));
            // The callback argument is ignored; the current UV stream info is read again from the
            // manager and sent as the payload.
            uvConferenceManager.addUvStreamAddedListener(this, uvStreamInfo -> dispatchIfIamInMainRoom(EventType.AUDIO_STREAM_ADDED, uvConferenceManager.getUVStreamInfo(), false));
            uvConferenceManager.addUvStreamUpdatedListener(this, value -> dispatchIfIamInMainRoom(EventType.AUDIO_DESCRIPTOR_UPDATED, uvConferenceManager.getUVStreamInfo() != null ? uvConferenceManager.getUVStreamInfo().getStreamDescriptor() : null, false));
            uvConferenceManager.addUvStreamRemovedListener(this, value -> {
                String streamId = null;
                // The stream id is taken from whatever UV stream info is still held. If none is
                // held, a null stream id is dispatched with the removal.
                AudioStreamDescriptor streamDescriptor = uvConferenceManager != null && uvConferenceManager.getUVStreamInfo() != null ? uvConferenceManager.getUVStreamInfo().getStreamDescriptor() : null;
                if (streamDescriptor != null) {
                    streamId = streamDescriptor.getStreamId();
                }
                dispatchIfIamInMainRoom(EventType.AUDIO_STREAM_REMOVED, streamId, true);
                return null;
            });
        }
    }

    /**
     * Every event passed on this way also dumps the full audio state through logAudioState, which
     * queries the sub-managers. It returns Void so it can serve directly as a listener callback.
     */
    private Void dispatchEvent(EventType eventType, Object args) {
        TimberJ.d(TAG, "Dispatched event: " + eventType.toString());
        if (args != null) {
            TimberJ.d(TAG, "Event param: %s", args.toString());
        }
        logAudioState();
        fire(eventType, args);
        return null;
    }

    @Override
    public Boolean getMicRequestToBeShown() {
        return micRequestToBeShown;
    }

    private Void onMicRequestAccessChanged(Boolean micRequestToBeShown) {
        // Stored so that getMicRequestToBeShown can answer later without asking VoIP.
        this.micRequestToBeShown = micRequestToBeShown;
        TimberJ.d(ConnectAudioManager.TAG, "onMicRequestAccessChanged " + micRequestToBeShown);
        fire(EventType.MY_MIC_ACCESS_REQUEST_CHANGED, micRequestToBeShown);
        return null;
    }

    /**
     * userId is not read here; the event goes out unchanged. Room filtering for added streams is
     * done in onAudioStreamAdded.
     */
    public Void dispatchIfUserInMyRoom(EventType eventType, Object args, int userId) {
        dispatchEvent(eventType, args);
        return null;
    }

    private Void onAudioStreamAdded(EventType eventType, IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> args, int userId) {
        // Refreshed on every call, because the green-room callback may not have updated
        // stateOfBroadcast yet.
        stateOfBroadcast = roomSettingsMgr.getBroadCastState();
        if (isWebRTCMeeting) {
            if ((stateOfBroadcast.equals("paused") || stateOfBroadcast.equals("ended") || stateOfBroadcast.equals("started")) && breakoutMgr.amIInMainRoom()) {
                return null;
            }
            TimberJ.d(TAG, "Ignore method invocation" + " onAudioStreamAdded in WebRTC meeting");
            if (breakoutMgr.isUserInMyRoom(userId)) {
                addProactiveConnection(String.valueOf(userId));

            }
        } else {
            if (breakoutMgr.isUserInMyRoom(userId)) {
                dispatchEvent(eventType, args);
            } else {
                TimberJ.i(TAG, "Going to pause stream with info -> %s", args.getStream().getUserName());
                pauseStream(args);
            }
        }
        return null;
    }

    /**
     * In WebRTC meetings the proactive connection for the user is removed first. In both kinds of
     * meeting the removal event is then dispatched.
     */
    private Void onAudioStreamRemoved(EventType eventType, Object args, int userId) {
        if (isWebRTCMeeting) {
            TimberJ.d(TAG, "Ignore method invocation" + " onAudioStreamAdded in WebRTC meeting");
            removeProactiveConnection(String.valueOf(userId));
        }
        dispatchIfUserInMyRoom(eventType, args, userId);
        return null;
    }

    /**
     * Does nothing outside WebRTC meetings. The user id is passed as a string with
     * StreamType.AUDIO_VOIP and is also queued to the EventAccumulator log. The remove and update
     * helpers below follow the same pattern.
     */
    private void addProactiveConnection(String userId) {
        if (isWebRTCMeeting) {
            TimberJ.i("ProactiveLogTag", "  audiomanager creating audio webrtc connection for userid" + " " + userId);
            EventAccumulator.getInstance().addLogsToEventQueue("ProActiveLog", " audiomanager creating audio webrtc connection for userid" + " " + userId);
            webRTCStreamManager.addProactiveConnection(userId, StreamType.AUDIO_VOIP);
        }
    }

    private void removeProactiveConnection(String userId) {
        if (isWebRTCMeeting) {
            TimberJ.i("ProactiveLogTag", " audiomanager " + "removing audio webrtc connection for userid" + userId);
            EventAccumulator.getInstance().addLogsToEventQueue("ProActiveLog", " audiomanager " + "removing audio webrtc connection for userid" + " " + userId);
            webRTCStreamManager.removeProactiveConnection(userId, StreamType.AUDIO_VOIP);
        }
    }

    private void updateProactiveConnection(String userId) {
        if (isWebRTCMeeting) {
            TimberJ.i("ProactiveLogTag", " audiomanager " + "update audio webrtc connection for userid" + userId);
            EventAccumulator.getInstance().addLogsToEventQueue("ProActiveLog", " audiomanager " + "update audio webrtc connection for userid" + " " + userId);
            webRTCStreamManager.updateProactiveConnection(userId, StreamType.AUDIO_VOIP);
        }
    }

    private Void greenRoomWebinarChanged(String broadCastState) {
        // When VoIP is absent, it returns before recording the new broadcast state, so
        // stateOfBroadcast keeps its old value.
        if (voipManager == null) {
            TimberJ.i("ProActiveLogTag", "Voip Manager is null");
            return null;
        }

        stateOfBroadcast = broadCastState;
        TimberJ.d("ProactiveLogTag", " audio manager green room state " + broadCastState.toString());
        // On "live" or "disabled" in the main room, the connection is refreshed for every VoIP
        // subscriber in my room. Other states change nothing beyond the stored value.
        if ((broadCastState.equals("live") || broadCastState.equals("disabled")) && breakoutMgr.amIInMainRoom()) {
            List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> value = this.voipManager.getAllSubscriberVoipAudioStreamInfo();
            for (IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> iStreamInfo : value) {
                AudioStreamDescriptor desc = iStreamInfo.getStreamDescriptor();
                int userId = desc.getUserId();
                if (breakoutMgr.isUserInMyRoom(userId)) {
                    updateProactiveConnection(String.valueOf(userId));
                }
            }

        }
        return null;

    }

    /**
     * The UV stream uses the fixed id "-1" with StreamType.UV. isStopped true removes that
     * connection and false adds it. No room check is made; the event is dispatched in every case.
     */
    private Void dispatchIfIamInMainRoom(EventType eventType, Object args, boolean isStopped) {
        if (isWebRTCMeeting) {
            if (isStopped) {
                webRTCStreamManager.removeProactiveConnection("-1", StreamType.UV);
            } else {
                webRTCStreamManager.addProactiveConnection("-1", StreamType.UV);
            }
        }
        dispatchEvent(eventType, args);
        return null;
    }

    private Void onAudioProfileChanged(Object profileEvent) {
        TimberJ.i(TAG, "onAudioProfileChanged");
        // The settings are written into RoomSettingsInfo before the toggles run, so the enable
        // flags they read already reflect the new profile.
        updateRoomSettings(((IRtmpEvent) profileEvent).getEventDetail());
        toggleVoipIfRequired();
        toggleTelephonyConferenceIfRequired();
        logAudioState();
        return null;
    }

    /**
     * In WebRTC meetings, mic handling runs for every breakout action, but the view refresh runs
     * only on STARTED and ENDED. In other meetings, streams are paused or resumed to match the
     * room.
     */
    private Void onBreakoutSessionListener(BreakoutAction action) {
        if (isWebRTCMeeting) {
            breakoutMicHandling();
            if (action == BreakoutAction.ENDED || action == BreakoutAction.STARTED) {
                TimberJ.d("ProactiveLogTag", " audiomanager " + "breakout state change " + action.toString());
                updateBreakOutViewForWebRTCMeetings();
            }
        } else {
            resetStreamsForBreakout();
            checkUseOfVoipWithUVAndBreakouts();
        }
        return null;
    }

    /**
     * VoIP streams from users in my room are resumed and the others paused. The UV stream is
     * paused only inside a breakout room of an active session. Pause and resume dispatch only on a
     * real state change, so repeated calls add no duplicate events.
     */
    private void resetStreamsForBreakout() {

        if (voipManager != null) {
            List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> voipStreams = voipManager.getAllSubscriberVoipAudioStreamInfo();
            for (IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> streamInfo : voipStreams) {
                AudioStreamDescriptor descriptor = streamInfo.getStreamDescriptor();
                if (breakoutMgr.isUserInMyRoom(descriptor.getUserId())) {
                    resumeStream(streamInfo);
                } else {
                    pauseStream(streamInfo);
                }
            }
        }
        if (uvConferenceManager != null) {
            IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> uvStree = uvConferenceManager.getUVStreamInfo();
            if (uvStree != null) {
                if (breakoutMgr.isBreakoutSession() && !(breakoutMgr.amIInMainRoom())) {
                    pauseStream(uvStree);
                } else {
                    resumeStream(uvStree);
                }
            }
        }
    }

    private void pauseStream(IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> streamInfo) {
        TimberJ.d(TAG, "paused stream ");

        // The isPaused guard makes this idempotent. The removal carries the stream id, which lets
        // listeners drop the stream.
        if (!streamInfo.getStream().isPaused()) {
            streamInfo.getStream().pause();
            TimberJ.i(TAG, "paused the stream ");
            dispatchEvent(EventType.AUDIO_STREAM_REMOVED, streamInfo.getStreamDescriptor().getStreamId());
        }
    }

    private void resumeStream(IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> streamInfo) {
        TimberJ.d(TAG, "resume stream ");

        // Resuming dispatches AUDIO_STREAM_ADDED with the full stream info, which is the same
        // payload the VoIP relay uses.
        if (streamInfo.getStream().isPaused()) {
            TimberJ.d(TAG, "resume stream in if condition");
            streamInfo.getStream().resume();
            dispatchEvent(EventType.AUDIO_STREAM_ADDED, streamInfo);
        }
    }

    private Void onUserBreakOutDetailsChanged(List<Integer> integers) {
        if (isWebRTCMeeting) {
            TimberJ.i(TAG, "onBreakoutSessionListener event for WebRTC meeting.");
            breakoutMicHandling();
            updateBreakOutViewForWebRTCMeetings();
        } else {
            // Outside WebRTC, membership changes are acted on only during a breakout session. The
            // WebRTC branch above acts in every case.
            if (breakoutMgr.isBreakoutSession()) {
                resetStreamsForBreakout();
                checkUseOfVoipWithUVAndBreakouts();
            }
        }
        return null;
    }

    private void updateBreakOutViewForWebRTCMeetings() {
        if (voipManager != null) {
            // My mic is dropped first when the broadcast is off. That call also refreshes
            // stateOfBroadcast, which the check below reads.
            disconnectMyAudioWhenBroadCastOff();
            List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> value = this.voipManager.getAllSubscriberVoipAudioStreamInfo();
            if ((stateOfBroadcast.equals("paused") || stateOfBroadcast.equals("ended") || stateOfBroadcast.equals("started")) && breakoutMgr.amIInMainRoom()) {
                return;
            }
            // Users in my room get a proactive connection and all other subscribers lose theirs,
            // so the set follows the current room assignment.
            for (IStreamInfo info : value) {
                if (breakoutMgr.isUserInMyRoom(((AudioStreamDescriptor) info.getStreamDescriptor()).getUserId())) {
                    TimberJ.d("ProactiveLogTag", " audio manager " + "updatebreakoutoutsetting user in my room" + String.valueOf(((AudioStreamDescriptor) info.getStreamDescriptor()).getUserId()));
                    addProactiveConnection(String.valueOf(((AudioStreamDescriptor) info.getStreamDescriptor()).getUserId()));
                } else {
                    TimberJ.d("ProactiveLogTag", " audio manager " + "updatebreakoutoutsetting user not in my room");
                    removeProactiveConnection(String.valueOf(((AudioStreamDescriptor) info.getStreamDescriptor()).getUserId()));
                }
            }

        }
    }

    /**
     * Assumes voipManager is non-null; the only caller checks it first.
     */
    private void disconnectMyAudioWhenBroadCastOff() {
        stateOfBroadcast = roomSettingsMgr.getBroadCastState();
        if ((stateOfBroadcast.equals("started") || stateOfBroadcast.equals("paused") || stateOfBroadcast.equals("ended")) && breakoutMgr.amIInMainRoom()) {
            TimberJ.i("ProactiveLogTag", "disconnect my audio when broadcast is switched off");
            voipManager.disconnectMyMicStream();
        }
    }

    @Override
    public List<String> getAudioPublishers() {
        List<String> liveAudioPublishers = new ArrayList<String>();
        if (this.voipManager == null) {
            TimberJ.i("ProActiveTagLog", "Voip Manager is null while getting audio publishers");
            return null;
        }
        List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> voipStreams = this.voipManager.getAllSubscriberVoipAudioStreamInfo();
        if (voipStreams == null) {
            return liveAudioPublishers;
        }
        for (IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> voipStream : voipStreams) {
            int userId = voipStream.getStreamDescriptor().getUserId();
            if (breakoutMgr != null && breakoutMgr.isUserInMyRoom(userId)) {
                liveAudioPublishers.add(String.valueOf(userId));
            }
        }
        TimberJ.d("ProactiveLogTag", " audio manager " + "relevant audiopublishers data " + liveAudioPublishers.toString());
        return liveAudioPublishers;
    }

    private void breakoutMicHandling() {
        if (disconnectPublishMicInBOR()) {
            try {
                // The catch is there for the declared exception; disconnectMyMicStream itself only
                // logs when VoIP is absent.
                disconnectMyMicStream();
            } catch (InvalidStateException e) {
               TimberJ.w(TAG, "InvalidStateException during disconnectMyMicStream");
            }
        }
    }

    @Override
    public boolean disconnectPublishMicInBOR() {
        return breakoutMgr != null && breakoutMgr.isBreakoutSession() && !breakoutMgr.amIInMainRoom() && !micAllowedInBOR();
    }

    private void updateRoomSettings(JSONObject settings) {
        // Missing keys fall back to the org.json defaults: null for the conference values, false
        // for the token flag and "s_voip", and "" for the token.
        RoomSettingsInfo roomSettings = roomSettingsMgr.getRoomSettings();
        roomSettings.setConferenceValues(settings.optJSONObject("conferenceValues"));
        roomSettings.enableConferenceToken(settings.optBoolean("s_telToken"));
        roomSettings.setConferenceToken(settings.optString("a_token"));
        roomSettings.setVoipEnabled(settings.optBoolean("s_voip", false));
    }

    private void toggleVoipIfRequired() {
        // connectVoip does nothing when a manager already exists, and disconnectVoip accepts a
        // null manager, so this can run on every profile change.
        if (audioFlags.isVoipEnabledInMeeting()) {
            connectVoip();
        } else {
            disconnectVoip();
        }
    }

    private void toggleTelephonyConferenceIfRequired() {
        if (audioFlags.isTelephonyEnabledInMeeting()) {
            connectTelephony();
        } else {
            disconnectTelephony();
        }
    }

    private void connectVoip() {
        // The instance is fetched, listeners are added, and only then connect is called. The
        // enable check is repeated here so other callers cannot create a manager while the mode is
        // off.
        if (voipManager == null && getAudioStateFlags().isVoipEnabledInMeeting()) {
            voipManager = mgrContext.getVoipManager();
            addVoipListeners();
            voipManager.connect();
        }
    }

    private void disconnectVoip() {
        TimberJ.i(TAG, "Disconnecting VoIP manager instance");
        // disconnectMgr ignores null. Clearing the field lets a later connect create a fresh
        // instance with fresh listeners.
        disconnectMgr(voipManager);
        voipManager = null;
    }

    private void connectTelephony() {
        if (teleConferenceManager == null && getAudioStateFlags().isTelephonyEnabledInMeeting()) {
            teleConferenceManager = mgrContext.getTeleConferenceManager();
            addTelephonyListeners();
            teleConferenceManager.connect();
        }
    }

    private void disconnectTelephony() {
        disconnectMgr(teleConferenceManager);
        teleConferenceManager = null;
    }

    private void connectUv() {
        if (uvConferenceManager == null && getAudioStateFlags().isUvEnabledInMeeting()) {
            uvConferenceManager = mgrContext.getUvConferenceManager();
            addUvListeners();
            uvConferenceManager.connect();
        }
    }

    private void disconnectUv() {
        disconnectMgr(uvConferenceManager);
        uvConferenceManager = null;
    }

    /**
     * Disconnects the manager and then removes only the listeners registered by this manager; a
     * null manager is ignored.
     */
    private void disconnectMgr(IConnectMeetingManager manager) {
        if (manager != null) {
            manager.disconnect();
            manager.removeAllEventListeners(this);
        }
    }

    /**
     * Used for VoIP and telephony, which raise AUDIO_MODE_UPDATED once ready after initialization.
     */
    protected Void onVoipOrConfManagerReady(IConnectMeetingManager manager) {
        return onVoipOrConfManagerReady(manager, true);
    }

    protected Void onVoipOrConfManagerReady(IConnectMeetingManager manager, boolean dispatchEvent) {
        // Before this manager is initialized, a ready sub-manager may complete the readiness gate.
        // Afterwards it signals a mode change instead.
        if (!this.isInitialized()) {
            checkIfSyncDone();
        } else {
            logAudioState();
            // Already initialized: notify listeners that the audio mode changed.
            if (dispatchEvent) {
                dispatchEvent(EventType.AUDIO_MODE_UPDATED, null);
            }
        }
        return null;
    }

    @Override
    protected void disconnectMgr() {
        // For each sub-manager, listeners are removed before disconnect, so events raised during
        // teardown are not passed on. The field is cleared after that.
        if (voipManager != null) {
            voipManager.removeAllEventListeners(this);
            voipManager.disconnect();
            voipManager = null;
        }
        if (teleConferenceManager != null) {
            teleConferenceManager.removeAllEventListeners(this);
            teleConferenceManager.disconnect();
            teleConferenceManager = null;
        }
        if (uvConferenceManager != null) {
            uvConferenceManager.removeAllEventListeners(this);
            uvConferenceManager.disconnect();
            uvConferenceManager = null;
        }
        if (soAudioMode != null) {
            soAudioMode.close();
            soAudioMode.removeAllEventListeners(this);
        }
        // Reset so a later connectMgr starts a new initial sync through connectSoAudioMode.
        soAudioModeSyncFirstTime = false;

        if (userMgr != null) {
            userMgr.removeAllEventListeners(this);
        }
        if (breakoutMgr != null) {
            breakoutMgr.removeAllEventListeners(this);
        }
        connector.unregisterNamespaceListener("AudioManager", "onAudioProfileChanged");
    }

    @Override
    public IAudioStateFlags getAudioStateFlags() {
        // The object built in cleanupState; it is null until connectMgr has run.
        return audioFlags;
    }

    @Override
    public boolean isLectureModeEnabled() {
        // Lecture mode means the telephone conference is muted. Without a telephony manager this
        // is false.
        return teleConferenceManager != null && teleConferenceManager.isConferenceMuted();
    }

    @Override
    public boolean isSpeakerMuted() {
        throw new UnsupportedOperationException("Not supporting this function in this class");
    }

    @Override
    public IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> getSubscriberAudioStream(String streamId) {
        IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> streamInfo = null;

        if (voipManager != null) {
            streamInfo = voipManager.getSubscriberVoipAudioStream(streamId);
            //check whether stream belong to userId in my room then show otherwise dont show
            if (streamInfo != null && !breakoutMgr.isUserInMyRoom(streamInfo.getStreamDescriptor().getUserId())) {
                streamInfo = null;
            }
        }
        if (streamInfo == null) {
            if (uvConferenceManager != null && breakoutMgr.amIInMainRoom()) {
                IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> uvInfo = uvConferenceManager.getUVStreamInfo();
                if (uvInfo != null && streamId.equals(uvInfo.getStreamDescriptor().getStreamId())) {
                    streamInfo = uvInfo;
                }
            }
        }
        return streamInfo;
    }

    @Override
    public IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> getSubscriberAudioStream(int userId) {
        // Looks up VoIP only, with the same room filter; the UV stream is never returned by user
        // id.
        IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> streamInfo = null;
        if (voipManager != null) {
            streamInfo = voipManager.getSubscriberVoipAudioStream(userId);
            //check whether stream belong to userId in my room then show otherwise dont show
            if (streamInfo != null && !breakoutMgr.isUserInMyRoom(streamInfo.getStreamDescriptor().getUserId())) {
                streamInfo = null;
            }
        }
        return streamInfo;
    }

    @Override
    public List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> getAllSubscriberAudioStreamInfo() {
        List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> streamInfoList = new ArrayList<>();
        if (voipManager != null) {
            List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> voipStreams = voipManager.getAllSubscriberVoipAudioStreamInfo();

            for (IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> stream : voipStreams) {
                //Add if the stream belongs to userId which are in same room of mine in breakout session.
                if (breakoutMgr.isUserInMyRoom(stream.getStreamDescriptor().getUserId())) {
                    streamInfoList.add(stream);
                }
            }
        }

        if (uvConferenceManager != null && breakoutMgr.amIInMainRoom()) {
            IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> uvStream = uvConferenceManager.getUVStreamInfo();
            if (uvStream != null) {
                streamInfoList.add(uvStream);
            }
        }

        return streamInfoList;
    }

    @Override
    public IStreamInfo<IAudioPublishStream, AudioStreamDescriptor> getPublisherVoipStream() {
        if (voipManager != null) {
            return voipManager.getPublisherVoipAudioStream();
        }
        return null;
    }

    @Override
    public void muteMyMicStream() throws InvalidStateException {
        // Mic control needs a VoIP manager and throws InvalidStateException without one.
        if (voipManager == null) {
            throw new InvalidStateException();
        }
        voipManager.muteMyMicStream();
    }

    @Override
    public void unmuteMyMicStream() throws InvalidStateException {
        if (voipManager == null) {
            throw new InvalidStateException();
        }
        voipManager.unmuteMyMicStream();
    }

    @Override
    public void requestMicMuteChangeByUser() {
        // Forwarded to every live sub-manager, so one user action reaches VoIP and telephony
        // alike.
        if (voipManager != null) {
            voipManager.requestMicMuteChangeByUser();
        }
        if (teleConferenceManager != null) {
            teleConferenceManager.requestMicMuteChangeByUser();
        }
    }

    @Override
    public boolean isUserMicStreamMuted(int userId) throws InvalidStateException {
        if (voipManager == null) {
            throw new InvalidStateException();
        }
        return voipManager.isUserMicStreamMuted(userId);
    }

    @Override
    public boolean isUserPhoneMuted() throws InvalidStateException {
        if (teleConferenceManager == null) {
            throw new InvalidStateException();
        }
        return teleConferenceManager.isPhoneMuted();
    }

    @Override
    public boolean isOnHold() throws InvalidStateException {
        if (teleConferenceManager == null) {
            throw new InvalidStateException();
        }
        return teleConferenceManager.isOnHold();
    }

    @Override
    public void connectMyMicStream() throws InvalidStateException {
        if (voipManager == null) {
            throw new InvalidStateException();
        }
        voipManager.connectMyMicStream();
    }

    @Override
    public void disconnectMyMicStream() throws InvalidStateException {
        // Unlike the other mic calls, this does not throw when VoIP is absent; it logs a warning
        // and returns.
        if (voipManager != null) {
            voipManager.disconnectMyMicStream();
        } else {
            TimberJ.w(TAG, "InvalidStateException during disconnectMyMicStream");
        }
    }

    @Override
    public boolean isUserVoipConnected(int userId) {
        return voipManager != null && voipManager.isUserVoipConnected(userId);
    }

    @Override
    public boolean isUserVoipConnectedOnServer(int userId) {
        return voipManager != null && voipManager.isUserVoipConnectedonServer(userId);
    }

    @Override
    public boolean isUserPhoneConnected() {
        return teleConferenceManager != null && teleConferenceManager.isPhoneConnected();
    }

    @Override
    public boolean isUserVoipEnabled(int userId) {

        // JSONObject.names() is null for an object with no keys. VoIP is reported off while the
        // shared object's "phone" entry has keys and a telephone conference has started without
        // being configured.
        if (soAudioMode != null && soAudioMode.jo("phone").names() != null && teleConferenceManager != null && !teleConferenceManager.isConferenceConfigured() && teleConferenceManager.isConferenceStarted()) {
            return false;
        }

        // Otherwise VoIP must be enabled in the meeting, a VoIP manager must exist, and the user
        // must hold mic rights.
        return (audioFlags != null && audioFlags.isVoipEnabledInMeeting()) && voipManager != null && voipManager.hasMicRights(userId);
    }

    @Override
    public int getBatonHolderInSingleSpeakerMode() throws InvalidStateException {
        if (voipManager == null) {
            throw new InvalidStateException();
        }
        return voipManager.getBatonHolderInSingleSpeakerMode();
    }

    @Override
    public VadParams getVadParams() throws InvalidStateException {
        if (voipManager == null) {
            throw new InvalidStateException();
        }
        return voipManager.getVadParams();
    }

    @Override
    public void updateActivityLevel(boolean isLocalStream, int level) throws InvalidStateException {
        // While my phone is connected, activity levels are dropped without error. Otherwise VoIP
        // is required.
        if (isUserPhoneConnected()) {
            TimberJ.d(TAG, "Skip sending voip activity level while using telco");
        } else {
            if (voipManager != null) {
                voipManager.updateActivityLevel(isLocalStream, level);
            } else {
                throw new InvalidStateException("VoipManager is null!");
            }
        }
    }

    @Override
    public IDialInInfo getDialInDetails() throws InvalidStateException {
        if ((teleConferenceManager == null) || !canIDialIn()) {
            throw new InvalidStateException();
        }
        return teleConferenceManager.getDialInDetails();
    }

    @Override
    public void dialOutMe(String numberToDial, String extension) throws InvalidStateException {
        if ((teleConferenceManager == null) || !canIDialOut()) {
            throw new InvalidStateException();
        }
        // The dial-out targets my own user id, taken from the manager context.
        int userId = mgrContext.getMyUserId();
        teleConferenceManager.dialoutUser(userId, numberToDial, extension);
    }

    @Override
    public void hangUpMe() {
        int userId = mgrContext.getMyUserId();
        if (teleConferenceManager != null) {
            teleConferenceManager.hangUpUser(userId);
        }
    }

    @Override
    public void muteMeOnConference(boolean mute) {
        // Assumes a telephony manager exists. The user id here comes from the user manager rather
        // than from the context.
        int userId = userMgr.getMyUserId();
        teleConferenceManager.muteUser(userId, mute);
    }

    @Override
    public boolean canIConnectViaMic() {
        // Both the breakout rule and the VoIP enable-and-rights check must pass.
        return micAllowedInBOR() && isUserVoipEnabled(mgrContext.getMyUserId());
    }

    @Override
    public boolean micAllowedInBOR() {
        IAudioStateFlags audioFlags = getAudioStateFlags();

        return (audioFlags == null || !audioFlags.isBreakoutSession() || !audioFlags.amIInBreakoutRoom() ||
                (!audioFlags.isTelephonyEnabledInMeeting() || !audioFlags.isUvEnabledInMeeting() || isBreakoutUVConferenceEnabled()) && !isLectureModeEnabled());
    }

    public boolean breakoutUvConferenceEnabled() {
        // Mixed audio can be switched on by launch parameters or by room settings. It then also
        // needs telephony with web-audio breakout enabled and neither of the two admin-disable
        // settings.
        if (mgrContext.getLaunchParameters().isMixedAudioInBOREnabled() || mgrContext.getRoomSettings().isMixedAudioBOREnabled()) {

            return teleConferenceManager != null && teleConferenceManager.isWebAudioBreakoutEnabled()
                    && !(mgrContext.getRoomSettings().isTwoWayUVDisabledByAdmin()
                    || mgrContext.getRoomSettings().isAudioBroadcastDisabledByAdmin());
        }
        return false;
    }

    @Override
    public boolean canIDialOut() {
        // Without a telephony manager, dial-out is reported off.
        if (teleConferenceManager != null) {
            return teleConferenceManager.isDialoutEnabledForUser(mgrContext.getMyUserId());
        } else {
            return false;
        }
    }

    @Override
    public boolean canIDialIn() {
        // Without a telephony manager, dial-in is reported off.
        if (teleConferenceManager != null) {
            return teleConferenceManager.isDialInEnabledForUser(mgrContext.getMyUserId());
        } else {
            return false;
        }
    }

    @Override
    public boolean isBreakoutUVConferenceEnabled() {
        return breakoutUvConferenceEnabled();
    }

    @Override
    public void receiveWebRTCAudio(boolean isLessAudioEnabled) {
        throw new UnsupportedOperationException("Not supporting this function in this class");
    }

    @Override
    public void addOnAudioModeUpdatedListener(Object observer, Function<Void, Void> callback) {
        // Each registration uses the EventType under which the relay lambdas and dispatchEvent
        // fire, so a listener receives the payload type named in its signature.
        super.addEventListener(EventType.AUDIO_MODE_UPDATED, observer, callback);
    }

    @Override
    public void addOnAudioModeUpdatingListener(Object observer, Function<Void, Void> callback) {
        super.addEventListener(EventType.AUDIO_MODE_UPDATING, observer, callback);
    }

    @Override
    public void addOnAudioStreamAddedListener(Object observer, Function<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>, Void> callback) {
        super.addEventListener(EventType.AUDIO_STREAM_ADDED, observer, callback);
    }

    @Override
    public void addOnAudioDescriptorUpdatedListener(Object observer, Function<IAudioDescriptor, Void> callback) {
        super.addEventListener(EventType.AUDIO_DESCRIPTOR_UPDATED, observer, callback);
    }

    @Override
    public void addOnAudioStreamRemovedListener(Object observer, Function<String, Void> callback) {
        super.addEventListener(EventType.AUDIO_STREAM_REMOVED, observer, callback);
    }

    @Override
    public void addOnMyMicStreamConnected(Object observer, Function<IStreamInfo<IAudioPublishStream, AudioStreamDescriptor>, Void> callback) {
        super.addEventListener(EventType.MY_MIC_STREAM_CONNECTED, observer, callback);
    }

    @Override
    public void addOnMyMicStreamDisconnected(Object observer, Function<String, Void> callback) {
        super.addEventListener(EventType.MY_MIC_STREAM_DISCONNECTED, observer, callback);
    }

    @Override
    public void addOnMyMicMuteStatusChanged(Object observer, Function<Boolean, Void> callback) {
        super.addEventListener(EventType.MY_MIC_MUTE_STATUS_CHANGED, observer, callback);
    }

    @Override
    public void addOnMutedByHostListener(Object observer, Function<Boolean, Void> callback) {
        super.addEventListener(EventType.MUTED_BY_HOST, observer, callback);
    }

    @Override
    public void addOnUnmuteMicRequestListener(Object observer, Function<Boolean, Void> callback) {
        super.addEventListener(EventType.UNMUTE_MIC_REQUEST, observer, callback);
    }

    @Override
    public void addOnMyMicRightsChangeListener(Object observer, Function<Boolean, Void> callback) {
        super.addEventListener(EventType.MY_MIC_RIGHTS_CHANGED, observer, callback);
    }

    @Override
    public void addOnMyMicAccessRequestChangedListener(Object observer, Function<Boolean, Void> callback) {
        super.addEventListener(EventType.MY_MIC_ACCESS_REQUEST_CHANGED, observer, callback);
    }

    @Override
    public void addSingleSpeakerModeToggledListener(Object observer, Function<Boolean, Void> callback) {
        addEventListener(EventType.SINGLE_SPEAKER_MODE_TOGGLED, observer, callback);
    }

    @Override
    public void addOnBatonHolderChangeListener(Object observer, Function<Integer, Void> callback) {
        addEventListener(EventType.BATON_HOLDER_CHANGED, observer, callback);
    }

    @Override
    public void addConferenceStartedListener(Object observer, Function<Void, Void> callback) {
        addEventListener(EventType.CONFERENCE_STARTED, observer, callback);
    }

    @Override
    public void addConferenceStoppedListener(Object observer, Function<Void, Void> callback) {
        addEventListener(EventType.CONFERENCE_STOPPED, observer, callback);
    }

    @Override
    public void addDialoutInProgressListener(Object observer, Function<Void, Void> callback) {
        addEventListener(EventType.DIAL_OUT_IN_PROGRESS, observer, callback);
    }

    @Override
    public void addDialoutFailureListener(Object observer, Function<String, Void> callback) {
        addEventListener(EventType.DIAL_OUT_FAILURE, observer, callback);
    }

    @Override
    public void addDialoutSuccessListener(Object observer, Function<Void, Void> callback) {
        addEventListener(EventType.DIAL_OUT_SUCCESS, observer, callback);
    }

    @Override
    public void addDialinSuccessListener(Object observer, Function<Void, Void> callback) {
        addEventListener(EventType.DIAL_IN_SUCCESS, observer, callback);
    }

    @Override
    public void addDisconnectionSuccessListener(Object observer, Function<Void, Void> callback) {
        addEventListener(EventType.TELE_DISCONNECTION_SUCCESS, observer, callback);
    }

    @Override
    public void addOnAudioVideoConnectionChanged(Object observer, Function<Pair<WebRTCConnnectionError, Boolean>, Void> callback) {
        throw new UnsupportedOperationException("Not supporting this function in this class");
    }

    @Override
    public void addOnAudioLevelChange(Object observer, Function<Integer, Void> callback) {
        throw new UnsupportedOperationException("Not supporting this function in this class");
    }

    @Override
    public void setAudioDevice(int deviceId) {
        // Only WebRTC meetings set the stream manager; in other meetings this does nothing.
        if (webRTCStreamManager != null) {
            webRTCStreamManager.setAudioDevice(deviceId);
        }
    }

    @Override
    public void refreshMicRights() {
        if (voipManager != null) {
            voipManager.refreshMicRights();
        }
    }

    @Override
    public void addOnVoipRightsChangedListener(Object observer, Function<Void, Void> callback) {
        super.addEventListener(EventType.VOIP_RIGHTS_CHANGED, observer, callback);
    }

    private void sendAudioModeAnalytics() {
        // Sent only after initialization, which is why the initial sync holds it back anyway.
        if (isInitialized()) {
            boolean isVoipEnabled = canIConnectViaMic();
            boolean isDialInEnabled = canIDialIn();
            boolean isDialOutEnabled = canIDialOut();
            String audioMode;
            boolean isDialingEnabled = isDialInEnabled || isDialOutEnabled;
            // Mic with dialing gives "MicAndPhone", and mic without dialing gives "MicOnly". Every
            // remaining case gives "PhoneOnly", including no mic and no dialing.
            audioMode = isVoipEnabled && isDialingEnabled ? "MicAndPhone" : isVoipEnabled && !(isDialingEnabled) ? "MicOnly" : "PhoneOnly";
            analytics.trackEvent(InternalAnalyticsFields.EVENT_AUDIO,
                    new Pair<>(InternalAnalyticsFields.TRACK_AUDIO_MODE, audioMode),
                    new Pair<>(InternalAnalyticsFields.TRACK_IS_VOIP_ENABLED, Boolean.toString
                            (isVoipEnabled)),
                    new Pair<>(InternalAnalyticsFields.TRACK_IS_DIALIN_ENABLED, Boolean.toString
                            (isDialInEnabled)),
                    new Pair<>(InternalAnalyticsFields.TRACK_IS_DIALOUT_ENABLED, Boolean.toString
                            (isDialOutEnabled)));
        }
    }

    /**
     * Dumps the derived audio state at debug level. Getters that throw InvalidStateException when
     * a sub-manager is missing are logged as "N/A". Because it reads audioFlags, it depends on
     * connectMgr having run.
     */
    private void logAudioState() {
        TimberJ.d(TAG, "canIConnectViaMic: %s", canIConnectViaMic());
        TimberJ.d(TAG, "canIDialOut: %s", canIDialOut());
        TimberJ.d(TAG, "canIDialIn: %s", canIDialIn());
        TimberJ.d(TAG, "isTelephonyEnabledInMeeting: %s", audioFlags.isTelephonyEnabledInMeeting());
        TimberJ.d(TAG, "isVoipEnabledInMeeting: %s", audioFlags.isVoipEnabledInMeeting());
        TimberJ.d(TAG, "isUvEnabledInMeeting: %s", audioFlags.isUvEnabledInMeeting());
        TimberJ.d(TAG, "isSingleSpeakerModeEnabled: %s", audioFlags.isSingleSpeakerModeEnabled());
        TimberJ.d(TAG, "isMyMicStreamMuted: %s", audioFlags.isMyMicStreamMuted());
        TimberJ.d(TAG, "isMyMicStreamConnected: %s", audioFlags.isMyMicStreamConnected());
        try {
            TimberJ.d(TAG, "getVadParams: %s", getVadParams());
        } catch (InvalidStateException ise) {
            TimberJ.d(TAG, "getVadParams: %s", "N/A");
        }
        TimberJ.d(TAG, "Subscriber stream count: %s", getAllSubscriberAudioStreamInfo().size());
        try {
            TimberJ.d(TAG, "Batton holder: %s", getBatonHolderInSingleSpeakerMode());
        } catch (InvalidStateException ise) {
            TimberJ.d(TAG, "Batton holder: %s", "N/A");
        }
        try {
            TimberJ.d(TAG, "Dial-in details: %s", getDialInDetails());
        } catch (InvalidStateException ise) {
            TimberJ.d(TAG, "Dial-in details: %s", "N/A");
        }
        TimberJ.d(TAG, "publisher stream exists: %s", getPublisherVoipStream() != null);

    }

    /**
     * Every answer is computed on each call from room settings, the audio-mode shared object,
     * preferences and the live sub-managers; nothing is cached.
     */
    private class AudioStateFlags implements IAudioStateFlags {
        @Override
        public boolean isVoipEnabledInMeeting() {
            // Both the room setting and the shared object's "voip" value must be true; a missing
            // value counts as false.
            return roomSettingsMgr.getRoomSettings().isVoipEnabled() && soAudioMode.b("voip", false);
        }

        @Override
        public boolean isSingleSpeakerModeEnabled() {
            return voipManager != null && voipManager.isSingleSpeakerModeEnabled();
        }

        @Override
        public boolean isMyMicStreamMuted() {
            // With no VoIP manager, my mic counts as muted.
            return voipManager == null || voipManager.isUserMicStreamMuted(mgrContext.getMyUserId());
        }

        @Override
        public boolean isMyMicStreamConnected() {
            return voipManager != null && voipManager.isUserVoipConnected(mgrContext.getMyUserId());
        }

        @Override
        public boolean isTelephonyEnabledInMeeting() {
            return roomSettingsMgr.getRoomSettings().isTeleConferenceEnabled() && soAudioMode.b("phone", false);
        }

        @Override
        public boolean isUvEnabledInMeeting() {
            AudioConfPrefInfo audioInfo = (AudioConfPrefInfo) prefMgr.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_AUDIO_CONF);
            // UV shares the shared object's "phone" value with telephony. It also needs the room's
            // conference-broadcast setting and the audio-conference preference with broadcast
            // enabled.
            return roomSettingsMgr.getRoomSettings().sAudioConfBroadcast() && soAudioMode.b("phone", false) && audioInfo.isBroadcastEnabled();
        }

        /**
         * Not part of the interface; it also requires a UV manager that reports UV as on.
         */
        public boolean isUvStartedInMeeting() {
            return uvConferenceManager != null && uvConferenceManager.isUvOnInMeeting() && isUvEnabledInMeeting();
        }

        @Override
        public boolean isBreakoutSession() {
            return breakoutMgr.isBreakoutSession();
        }

        @Override
        public boolean amIInBreakoutRoom() {
            // The exact negation of being in the main room, as reported by the breakout manager.
            return !breakoutMgr.amIInMainRoom();
        }
    }

    /**
     * Keys into the base class's listener registry. Relayed sub-manager events and the
     * add*Listener registrations meet through these values.
     */
    protected enum EventType {
        AUDIO_MODE_UPDATING,
        AUDIO_MODE_UPDATED,
        AUDIO_STREAM_ADDED,
        AUDIO_DESCRIPTOR_UPDATED,
        AUDIO_STREAM_REMOVED,
        MY_MIC_STREAM_CONNECTED,
        MY_MIC_STREAM_DISCONNECTED,
        MY_MIC_MUTE_STATUS_CHANGED,
        MUTED_BY_HOST,
        UNMUTE_MIC_REQUEST,
        MY_MIC_RIGHTS_CHANGED,
        MY_MIC_ACCESS_REQUEST_CHANGED,
        AUDIO_CONF_PREF_CHANGED,
        TELE_DISCONNECTION_SUCCESS,
        DIAL_IN_SUCCESS,
        DIAL_OUT_SUCCESS,
        DIAL_OUT_FAILURE,
        DIAL_OUT_IN_PROGRESS,
        CONFERENCE_STOPPED,
        CONFERENCE_STARTED,
        SINGLE_SPEAKER_MODE_TOGGLED,
        BATON_HOLDER_CHANGED,
        VOIP_RIGHTS_CHANGED,
        DOWNSTREAM_CONNECTION_CHANGED,
        UPSTREAM_CONNECTION_CHANGED,
        AUDIO_PUBLISH_LEVEL,
        AUDIO_VIDEO_CONNECTION_CHANGED
    }
}
