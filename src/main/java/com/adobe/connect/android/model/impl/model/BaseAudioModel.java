/*
 * Turns audio manager callbacks into model-level events and offers synchronous queries and
 * commands for the microphone, telephone and single-speaker audio. The constructor fetches the
 * managers from the model context. connect() then subscribes private handlers on the audio and
 * user managers. Each handler logs, sometimes records a usage event, and fires a matching
 * AudioModelEvent to listeners added through the addOn methods. Commands and queries delegate to
 * the audio manager and turn an InvalidStateException into a logged false, null or baton-free
 * result instead of letting it propagate. Subclasses supply the stream publish, subscribe and
 * descriptor handlers, and disconnect() removes every subscription registered with this instance
 * as the closure.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractConnectMeetingModel;
import com.adobe.connect.android.model.impl.descriptor.delegate.CountryCodesDelegate;
import com.adobe.connect.android.model.impl.descriptor.delegate.DialInInfoDelegate;
import com.adobe.connect.android.model.interfaces.IAudioModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.constants.ActivityCenter;
import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.data.contract.ICountryCodes;
import com.adobe.connect.common.data.contract.IDialInInfo;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.descriptor.StreamStatusChangeEvent;
import com.adobe.connect.common.media.interfaces.IAudioDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioPublishStream;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.AudioDescriptor;
import com.adobe.connect.manager.contract.descriptor.ConnectionStates;
import com.adobe.connect.manager.contract.exception.InvalidStateException;
import com.adobe.connect.manager.contract.mgr.IConnectAudioManager;
import com.adobe.connect.manager.contract.mgr.ILocalizationManager;
import com.adobe.connect.manager.contract.mgr.IMeetingDashboardManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Base audio model that forwards audio manager events to model listeners.
 */
public abstract class BaseAudioModel extends AbstractConnectMeetingModel implements IAudioModel {

    private static final String TAG = BaseAudioModel.class.getSimpleName();

    /**
     * Keys for the listener registry inherited from the base model. Each addOn method stores its
     * callback under one constant, and a handler fires that same constant, so renaming or reusing
     * a constant moves callbacks between events.
     */
    enum AudioModelEvent {
        MIC_RIGHTS_UPDATE,
        MUTE_STATUS_UPDATE,
        PUBLISH_STREAM_UPDATE,
        SUBSCRIBE_STREAM_ADDED,
        PUBLISH_DESCRIPTOR_UPDATE,
        AUDIO_MODE_UPDATE,
        AUDIO_MODE_UPDATING,
        AUDIO_DESCRIPTOR_UPDATE,
        SINGLE_SPEAKER_UPDATED,
        BATON_HOLDER_UPDATED,
        CONFERENCE_STARTED,
        CONFERENCE_STOPPED,
        TELEPHONY_DIALIN_SUCCESS,
        TELEPHONY_DIALOUT_SUCCESS,
        TELEPHONY_DIALOUT_PROGRESS,
        TELEPHONY_DIALOUT_FAIL,
        TELEPHONY_DISCONNECTED,
        USER_PHONE_STATUS_UPDATE,
        MODEL_RECONNECTED,
        AUDIO_VIDEO_CONNECTION_CHANGED,
        AMS_CONNECTED,
        MUTED_BY_HOST,
        UNMUTE_MIC_REQUEST,
        MIC_ACCESS_REQUEST,
        MIC_REQUEST_ACCEPTED,
        MIC_REQUEST_DECLINED,
    }

    /**
     * Sentinel meaning nobody holds the single-speaker baton. getBatonHolderInSingleSpeakerMode
     * also returns it when the query throws, so a failed query reads as a free baton.
     */
    private final static int BATON_FREE = -1;

    /**
     * Stops the manager listeners from being registered twice. It is set at the end of connect()
     * and cleared only in disconnectManagers().
     */
    private boolean isConnected;
    /**
     * True once initManagers received a non-null context. deInitConnectModelManagers clears it so
     * the next connect() fetches the managers again.
     */
    private boolean isInitialized;

    /**
     * These references come from the context's manager references. userManager, dashboardManager
     * and localizationManager become null after deInitConnectModelManagers, so methods that use
     * them without a null check need connect() or initManagers to run first.
     */
    protected IUserManager userManager;
    protected IConnectAudioManager audioManager;
    protected IMeetingDashboardManager dashboardManager;
    protected ILocalizationManager localizationManager;
    /**
     * Last status reported by the publish stream, starting at DISCONNECTED.
     * onPublishStreamStatusChange writes it and getAudioPublisherStatus reads it; the
     * AtomicReference lets a read on another thread see the latest write.
     */
    protected final AtomicReference<IStream.Status> publishStatus = new AtomicReference<>(IStream.DISCONNECTED);

    /**
     * Initializes a new instance of the {@link BaseAudioModel} class with the specified {@link IModelContext}.
     * @param context The model context.
     */
    protected BaseAudioModel(IModelContext context) {
        // Resolving the managers here lets the queries work before connect(). A null context
        // leaves them unset and isInitialized false.
        super(context);
        this.initConnectModelManagers();
    }

    /**
     * Enables the required listeners for audio model events.
     */
    @Override
    public synchronized void connect() {
        // A second call only logs a warning. Without this guard, each call would add another copy
        // of every listener below and every event would fire once per copy.
        if (!isConnected) {
            // Re-fetches the managers after deInitConnectModelManagers cleared them, because the
            // registrations below dereference audioManager and userManager.
            if (!isInitialized) {
                this.initConnectModelManagers();
            }

            // Each registration passes this as the closure. That is the key
            // removeAllEventListeners(this) uses in disconnectManagers to drop them all in one
            // call.
            audioManager.addConferenceStartedListener(this, this::onConferenceStarted);
            audioManager.addConferenceStoppedListener(this, this::onConferenceStopped);
            audioManager.addSingleSpeakerModeToggledListener(this, this::onSingleSpeakerModeUpdate);
            audioManager.addOnBatonHolderChangeListener(this, this::onBatonHolderUpdate);
            audioManager.addOnMyMicStreamConnected(this, this::onPublishAudioStream);
            audioManager.addOnMyMicStreamDisconnected(this, this::onUnPublishAudioStream);
            audioManager.addOnMyMicMuteStatusChanged(this, this::onMuteStateChanged);
            audioManager.addOnMutedByHostListener(this, this::onMuteStateChangedByHost);
            audioManager.addOnUnmuteMicRequestListener(this, this::onUnmuteMicRequestByHost);
            audioManager.addOnMyMicRightsChangeListener(this, this::onMicRightsChanged);
            audioManager.addOnAudioStreamAddedListener(this, this::onSubscribeAudioStream);
            audioManager.addOnAudioStreamRemovedListener(this, this::onUnsubscribeAudioStream);
            audioManager.addOnAudioModeUpdatedListener(this, this::onAudioModeUpdate);
            audioManager.addOnAudioModeUpdatingListener(this, this::onAudioModeUpdating);
            audioManager.addOnAudioDescriptorUpdatedListener(this, this::onAudioDescriptorUpdate);
            audioManager.addDialinSuccessListener(this, this::onDialinSuccess);
            audioManager.addDialoutSuccessListener(this, this::onDialoutSuccess);
            audioManager.addDialoutInProgressListener(this, this::onDialoutProgress);
            audioManager.addDialoutFailureListener(this, this::onDialoutFail);
            audioManager.addDisconnectionSuccessListener(this, this::onPhoneDisconnected);
            audioManager.addOnUpstreamConnectionChanged(this, this::onUpstreamConnectionChanged);
            // Phone status changes come from the user manager, not the audio manager, which is why
            // disconnectManagers clears listeners on both.
            userManager.addOnUserPhoneStatusChanged(this, this::onUserPhoneStatusChanged);

            // Set only after every registration above has run.
            this.isConnected = true;
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, "Trying to connect audio model when it is already connected!"));
        }
    }

    /**
     * Disconnects audio and removes the event listeners for audio model events.
     */
    @Override
    public synchronized void disconnect() {
        // Does nothing when not connected, so a second call has no effect. disconnectAudio runs
        // before the listeners are removed.
        if (isConnected) {
            disconnectAudio();
            disconnectManagers();
        }
    }

    /**
     * Initializes the managers required by the audio model.
     */
    @Override
    public void initConnectModelManagers() {
        // Public and overridable. It is called from the constructor, and from connect() whenever
        // isInitialized is false.
        this.initManagers(context);
    }

    /**
     * Deinitializes managers.
     */
    @Override
    public void deInitConnectModelManagers() {
        // audioManager is not cleared here. isInitialized is reset so connect() looks the managers
        // up again.
        this.isInitialized = false;
        this.userManager = null;
        this.dashboardManager = null;
        this.localizationManager = null;
    }

    /**
     * Gets the status of the publish stream.
     * @return The status of the publish stream.
     */
    @Override
    public IStream.Status getAudioPublisherStatus() {
        // An open upstream connection overrides the stored status. For example, publishStatus
        // DISCONNECTED with the upstream open still yields CONNECTED.
        if (this.audioManager.isUpstreamConnectionOpen()) {
            return IStream.CONNECTED;
        }

        return this.publishStatus.get();
    }

    /**
     * Connects the mic stream.
     */
    @Override
    public boolean connectMicStream() {
        // true only means connectMyMicStream did not throw InvalidStateException. false means it
        // did, and the exception was logged.
        try {
            this.audioManager.connectMyMicStream();
            return true;
        } catch (InvalidStateException ex) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Unable to connect mic stream", ex));
            return false;
        }
    }

    /**
     * Disconnects the mic stream.
     */
    @Override
    public boolean disconnectMicStream() {
        try {
            this.audioManager.disconnectMyMicStream();
            return true;
        } catch (InvalidStateException ex) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Unable to disconnect mic stream", ex));
            return false;
        }
    }


    /**
     * Like the other query wrappers, this maps InvalidStateException to false, so false means
     * either "not muted" or "the state could not be read".
     */
    @Override
    public boolean isUserPhoneMuted() {
        try {
        return this.audioManager.isUserPhoneMuted();
    } catch (InvalidStateException ex) {
        KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Unable to check if user phone is muted", ex));
         return false;
    }
    }

    /**
     * false covers both "not on hold" and a failed query.
     */
    @Override
    public boolean isOnHold() {
        try {
            return this.audioManager.isOnHold();
        } catch (InvalidStateException ex) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Unable to check if user phone is on hold", ex));
            return false;
        }
    }

    /**
     * Requires userManager, which deInitConnectModelManagers sets to null.
     */
    @Override
    public boolean amIHost() {
        return this.userManager.amIanOwner();
    }

    /**
     * Hands the callback to the inherited registry under PUBLISH_STREAM_UPDATE.
     * onPublishStreamStatusChange fires it with the new status.
     */
    @Override
    public void addOnPublishStreamChange(Object closure, Function<IStream.Status, Void> callback) {
        super.addEventListener(AudioModelEvent.PUBLISH_STREAM_UPDATE, closure, callback);
    }

    /**
     * Nothing in this class fires SUBSCRIBE_STREAM_ADDED.
     */
    @Override
    public void addOnSubscribeStreamAdded(Object closure, Function<String, Void> callback) {
        super.addEventListener(AudioModelEvent.SUBSCRIBE_STREAM_ADDED, closure, callback);
    }

    /**
     * onMicRightsChanged fires this with true when rights are granted and false when they are
     * dismissed.
     */
    @Override
    public void addOnMicRightsChange(Object closure, Function<Boolean, Void> callback) {
        super.addEventListener(AudioModelEvent.MIC_RIGHTS_UPDATE, closure, callback);
    }

    @Override
    public void addOnMuteStatusChanged(Object closure, Function<Boolean, Void> callback) {
        super.addEventListener(AudioModelEvent.MUTE_STATUS_UPDATE, closure, callback);
    }

    /**
     * Separate from addOnMuteStatusChanged: this event fires only through
     * onMuteStateChangedByHost, from the audio manager's muted-by-host listener.
     */
    @Override
    public void addOnMutedByHostListener(Object closure, Function<Boolean, Void> callback) {
        super.addEventListener(AudioModelEvent.MUTED_BY_HOST, closure, callback);
    }

    @Override
    public void addOnUnmuteMicRequestedByHostListener(Object closure, Function<Boolean, Void> callback) {
        super.addEventListener(AudioModelEvent.UNMUTE_MIC_REQUEST, closure, callback);
    }

    /**
     * Not wrapped in a try block, unlike the mute wrappers, so whatever the manager throws reaches
     * the caller.
     */
    @Override
    public void requestMicMuteChangeByUser() {
        audioManager.requestMicMuteChangeByUser();
    }


    /**
     * API to refresh the current mic rights
     */
    @Override
    public void refreshMicRights() {
       // Skips silently when audioManager was never set, for example after construction with a
       // null context.
       if(audioManager != null){
           audioManager.refreshMicRights();
       }
    }

    /**
     * Listeners with a Void payload receive null as their argument.
     */
    @Override
    public void addOnAudioModeUpdate(Object closure, Function<Void, Void> callback) {
        super.addEventListener(AudioModelEvent.AUDIO_MODE_UPDATE, closure, callback);
    }

    @Override
    public void addOnAudioModeUpdating(Object closure, Function<Void, Void> callback) {
        super.addEventListener(AudioModelEvent.AUDIO_MODE_UPDATING, closure, callback);
    }

    @Override
    public void addOnAudioDescriptorUpdate(Object closure, Function<IAudioDescriptor, Void> callback) {
        super.addEventListener(AudioModelEvent.AUDIO_DESCRIPTOR_UPDATE, closure, callback);
    }

    @Override
    public void addOnMicDescriptorUpdate(Object closure, Function<IAudioDescriptor, Void> callback) {
        super.addEventListener(AudioModelEvent.PUBLISH_DESCRIPTOR_UPDATE, closure, callback);
    }

    @Override
    public void addOnSingleSpeakerModeChange(Object closure, Function<Boolean, Void> callback) {
        super.addEventListener(AudioModelEvent.SINGLE_SPEAKER_UPDATED, closure, callback);
    }

    /**
     * The payload pair is (the baton holder's display name, whether the holder is this user),
     * built in onBatonHolderUpdate. The name is empty when the baton is free.
     */
    @Override
    public void addOnBatonHolderChange(Object closure, Function<Pair<String, Boolean>, Void> callback) {
        super.addEventListener(AudioModelEvent.BATON_HOLDER_UPDATED, closure, callback);
    }

    @Override
    public void addOnConferenceStartListener(Object closure, Function<Void, Void> callback) {
        super.addEventListener(AudioModelEvent.CONFERENCE_STARTED, closure, callback);
    }

    @Override
    public void addOnConferenceStopListener(Object closure, Function<Void, Void> callback) {
        super.addEventListener(AudioModelEvent.CONFERENCE_STOPPED, closure, callback);
    }

    @Override
    public void addOnDialinSuccessListener(Object closure, Function<Void, Void> callback) {
        super.addEventListener(AudioModelEvent.TELEPHONY_DIALIN_SUCCESS, closure, callback);
    }

    @Override
    public void addOnDialoutSuccessListener(Object closure, Function<Void, Void> callback) {
        super.addEventListener(AudioModelEvent.TELEPHONY_DIALOUT_SUCCESS, closure, callback);
    }

    @Override
    public void addOnDialoutProgressListener(Object closure, Function<Void, Void> callback) {
        super.addEventListener(AudioModelEvent.TELEPHONY_DIALOUT_PROGRESS, closure, callback);
    }

    @Override
    public void addOnDialoutFailListener(Object closure, Function<Void, Void> callback) {
        super.addEventListener(AudioModelEvent.TELEPHONY_DIALOUT_FAIL, closure, callback);
    }

    @Override
    public void addOnPhoneDisconnectedListener(Object closure, Function<Void, Void> callback) {
        super.addEventListener(AudioModelEvent.TELEPHONY_DISCONNECTED, closure, callback);
    }

    /**
     * Nothing in this class fires AMS_CONNECTED.
     */
    @Override
    public void addOnAmsConnected(Object closure, Function<Pair<WebRTCConnnectionError, Boolean>, Void> callback) {
        super.addEventListener(AudioModelEvent.AMS_CONNECTED, closure, callback);
    }

    @Override
    public void addOnUserPhoneStatusChangeListener(Object closure, Function<Integer, Void> callback) {
        super.addEventListener(AudioModelEvent.USER_PHONE_STATUS_UPDATE, closure, callback);
    }

    /**
     * Nothing in this class fires MODEL_RECONNECTED.
     */
    @Override
    public void addOnModelReconnectedListener(Object closure, Function<Void, Void> callback) {
        super.addEventListener(AudioModelEvent.MODEL_RECONNECTED, closure, callback);
    }

    /**
     * Allows to listen to the connection changes of both audio and video.
     * @param closure The closure.
     * @param callback The callback.
     */
    @Override
    public void addOnAudioVideoConnectionChanged(Object closure, Function<Pair<WebRTCConnnectionError, Boolean>, Void> callback) {
        // Nothing in this class fires AUDIO_VIDEO_CONNECTION_CHANGED.
        super.addEventListener(AudioModelEvent.AUDIO_VIDEO_CONNECTION_CHANGED, closure, callback);
    }

    /**
     * Checks server-side VoIP state for this user's id. It has no null guard, so both audioManager
     * and userManager must be set.
     */
    @Override
    public boolean isUserVoipConnected() {
        return audioManager.isUserVoipConnectedOnServer(userManager.getMyUserId());
    }

    @Override
    public boolean isUserPhoneConnected() {
        // This check and the capability checks below return false instead of throwing when
        // audioManager was never fetched.
        return audioManager != null && audioManager.isUserPhoneConnected();
    }

    @Override
    public boolean isVoipSupported() {
        return audioManager != null && audioManager.canIConnectViaMic();
    }

    @Override
    public boolean isDialOutSupported() {
        return audioManager != null && audioManager.canIDialOut();
    }

    @Override
    public boolean isDialInSupported() {
        return audioManager != null && audioManager.canIDialIn();
    }

    /**
     * phoneNumber and countryCode are passed on unchanged. The call's outcome is not in the return
     * value; it arrives through the dial-out success, progress and fail events.
     */
    @Override
    public boolean requestDialOutCall(String phoneNumber, String countryCode) {
        try {
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "requestDialOutCall called with "));
            audioManager.dialOutMe(phoneNumber, countryCode);
            return true;
        } catch (InvalidStateException ex) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Unable to dial out", ex));
            return false;
        }
    }

    @Override
    public boolean isLectureModeEnabled() {
        return (audioManager.isLectureModeEnabled());
    }

    /**
     * Runs the same manager check as isUserPhoneMuted, and also records a hardwareMuted usage
     * event when the user is muted. The manager is queried twice: once to decide on the event and
     * once for the return value.
     */
    @Override
    public boolean isUserMuted() {
        try {
            if(audioManager.isUserPhoneMuted())
            {
              EventAccumulator.addEvent("hardwareMuted", EventAccumulator.EventType.LEGACY);
            }
            return audioManager.isUserPhoneMuted();
        } catch (InvalidStateException ex) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Unable to check if user phone is muted", ex));
            return false;
        }
    }

    /**
     * Returns null when the manager throws, so callers must handle a missing result. Otherwise the
     * manager's data is wrapped in a DialInInfoDelegate.
     */
    @Override
    public IDialInInfo getDialInDetails() {
        DialInInfoDelegate dialInInfoDelegate = null;

        try {
            dialInInfoDelegate = new DialInInfoDelegate(audioManager.getDialInDetails());
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "getDialInDetails: " + dialInInfoDelegate));
        } catch (InvalidStateException e) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Unable to get dial in details", e));
        }

        return dialInInfoDelegate;
    }

    /**
     * Wraps each country code entry in a CountryCodesDelegate and collects them into a new list;
     * an empty source gives an empty list. Requires localizationManager to be set.
     */
    @Override
    public List<ICountryCodes> getAvailableCountryCodes() {
        return localizationManager.getCountryCodesInfo().getCountryCodesList().stream()
            .map(CountryCodesDelegate::new)
            .collect(Collectors.toList());
    }

    /**
     * The usage event is recorded before the manager call, so it is logged even when muting fails.
     */
    @Override
    public boolean muteMicStream() {
        try {
            EventAccumulator.addEvent("muteMyMic", EventAccumulator.EventType.LEGACY);
            audioManager.muteMyMicStream();
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Called muteMicStream"));
            return true;
        } catch (InvalidStateException ex) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Unable to mute mic stream", ex));
            return false;
        }
    }

    /**
     * As with muting, the unmuteMyMic event is recorded whether or not the manager call succeeds.
     */
    @Override
    public boolean unmuteMicStream() {
        try {
            EventAccumulator.addEvent("unmuteMyMic", EventAccumulator.EventType.LEGACY);
            audioManager.unmuteMyMicStream();
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Called unmuteMicStream"));
            return true;
        } catch (InvalidStateException ex) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Unable to unmute mic stream", ex));
            return false;
        }
    }

    /**
     * Queries mute state by this user's id. A failure reads as unmuted, and that value also feeds
     * the muted flag built in onAudioLevelChange.
     */
    @Override
    public boolean isMicStreamMuted() {
        try {
            return audioManager.isUserMicStreamMuted(userManager.getMyUserId());
        } catch (InvalidStateException ex) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Unable to check if mic stream is muted", ex));
            return false;
        }
    }

    /**
     * true only means hangUpMe did not throw. TELEPHONY_DISCONNECTED fires separately, through
     * onPhoneDisconnected.
     */
    @Override
    public boolean hangUp() {
        try {
            audioManager.hangUpMe();
            return true;
        } catch (InvalidStateException ex) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Unable to hang up", ex));
            return false;
        }
    }

    /**
     * mute true mutes this user on the conference and false unmutes. The usage event is recorded
     * whatever the outcome.
     */
    @Override
    public boolean muteMeOnConference(boolean mute) {
        try {
            EventAccumulator.addEvent("audioConferenceUpdated", EventAccumulator.EventType.LEGACY);
            audioManager.muteMeOnConference(mute);
            return true;
        } catch (InvalidStateException ex) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Unable to mute me on conference", ex));
            return false;
        }
    }

    /**
     * Returns the holder's user id, or BATON_FREE when the query throws.
     */
    @Override
    public int getBatonHolderInSingleSpeakerMode() {
        try {
            return audioManager.getBatonHolderInSingleSpeakerMode();
        } catch (InvalidStateException ex) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Unable to get single speaker baton", ex));
            return BATON_FREE;
        }
    }

    /**
     * True both when no one holds the baton and when the query failed.
     */
    @Override
    public boolean isBatonFree() {
        return getBatonHolderInSingleSpeakerMode() == BATON_FREE;
    }

    /**
     * Queries the manager on every call and compares the holder id with this user's id.
     */
    @Override
    public boolean isBatonHolder() {
        return getBatonHolderInSingleSpeakerMode() == userManager.getMyUserId();
    }

    @Override
    public boolean isSingleSpeakerModeEnabled() {
        return (audioManager.getAudioStateFlags().isSingleSpeakerModeEnabled());
    }

    /**
     * For example, holder id 12 with a name lookup that returns null yields "", the same result as
     * a free baton, so callers cannot tell the two apart.
     */
    @Override
    public String getBatonHolderName() {
        int batonHolderId = getBatonHolderInSingleSpeakerMode();

        if (batonHolderId == BATON_FREE) {
            return "";
        }

        String batonHolderName = userManager.getUserNameFromUserId(batonHolderId);

        return batonHolderName != null ? batonHolderName : "";
    }

    @Override
    public void requestForMicAccess() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "requestForMicAccess called"));

        this.userManager.raiseMicQueueRequest(true);
    }

    /**
     * Fetches all four managers from one IManagerReferences and replaces any earlier references.
     */
    protected void initManagers(IModelContext context) {
        if (context != null) {
            IManagerReferences mgrRef = context.getManagerRef();

            this.localizationManager = mgrRef.getLocalizationManager();
            this.dashboardManager = mgrRef.getMeetingDashboardManager();
            this.userManager = mgrRef.getUserManager();
            this.audioManager = mgrRef.getAudioManager();

            isInitialized = true;
        } else {
            // Leaves the previous manager references untouched and changes only the flag, so the
            // next connect() tries again.
            isInitialized = false;
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, "Trying to initialize audio model without valid model context!"));
        }
    }

    /**
     * Clears every listener keyed by this instance on all four managers, skipping any that are
     * null. It then marks the model disconnected so connect() can register again.
     */
    private void disconnectManagers() {
        if (this.audioManager != null) {
            this.audioManager.removeAllEventListeners(this);
        }

        if (this.dashboardManager != null) {
            this.dashboardManager.removeAllEventListeners(this);
        }

        if (this.userManager != null) {
            this.userManager.removeAllEventListeners(this);
        }

        if (this.localizationManager != null) {
            this.localizationManager.removeAllEventListeners(this);
        }

        this.isConnected = false;
    }

    /**
     * Forwards local mic mute changes from the audio manager unchanged, as MUTE_STATUS_UPDATE.
     */
    protected Void onMuteStateChanged(boolean isMicMuted) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onMuteStateChanged: " + isMicMuted));
        EventAccumulator.addEvent("micsilenceLevelChanged", EventAccumulator.EventType.LEGACY);
        fire(AudioModelEvent.MUTE_STATUS_UPDATE, isMicMuted);

        return null;
    }

    /**
     * Records myMicMuted or myMicUnmuted depending on the flag, then forwards the flag as
     * MUTED_BY_HOST, separately from MUTE_STATUS_UPDATE.
     */
    protected Void onMuteStateChangedByHost(boolean isMicMuted) {

        if(isMicMuted)
        {
            EventAccumulator.addEvent("myMicMuted", EventAccumulator.EventType.LEGACY);
        }
        else{
            EventAccumulator.addEvent("myMicUnmuted", EventAccumulator.EventType.LEGACY);
        }
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onMuteStateChangedByHost: " + isMicMuted));
        fire(AudioModelEvent.MUTED_BY_HOST, isMicMuted);
        return null;
    }

    /**
     * Forwards the host's unmute request as-is, with no log entry or usage event.
     */
    protected Void onUnmuteMicRequestByHost(boolean isRequested) {
        fire(AudioModelEvent.UNMUTE_MIC_REQUEST, isRequested);
        return null;
    }

    /**
     * Protected handlers like this one can be overridden. An override must still fire
     * MIC_RIGHTS_UPDATE, or addOnMicRightsChange listeners never hear of the change.
     */
    protected Void onMicRightsChanged(boolean hasMicRights) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onMicRightsChanged: " + hasMicRights));
        if(!hasMicRights){
            EventAccumulator.addEvent("micRightsDismissed", EventAccumulator.EventType.LEGACY);
        }
        else{
            EventAccumulator.addEvent("micRightsGranted", EventAccumulator.EventType.LEGACY);
        }
        fire(AudioModelEvent.MIC_RIGHTS_UPDATE, hasMicRights);
        return null;
    }

    /**
     * The Void payload is null and is forwarded as it is.
     */
    private Void onAudioModeUpdate(Void voidValue) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onAudioModeUpdate: " + voidValue));
        fire(AudioModelEvent.AUDIO_MODE_UPDATE, voidValue);
        return null;
    }

    private Void onAudioModeUpdating(Void voidValue) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onAudioModeUpdating: " + voidValue));
        fire(AudioModelEvent.AUDIO_MODE_UPDATING, voidValue);
        return null;
    }

    /**
     * Subclass hook that connect() registers for this user's mic stream connecting.
     * onUnPublishAudioStream receives the stream id when it disconnects.
     */
    protected abstract Void onPublishAudioStream(IStreamInfo<IAudioPublishStream, AudioStreamDescriptor> streamInfo);

    /**
     * Remote audio streams: added with their stream info, removed by stream id.
     */
    protected abstract Void onSubscribeAudioStream(IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> streamInfo);

    protected abstract Void onUnsubscribeAudioStream(String streamId);

    protected abstract Void onUnPublishAudioStream(String streamId);

    /**
     * Receives descriptor updates from the audio manager. Nothing in this class fires
     * AUDIO_DESCRIPTOR_UPDATE, so that is left to the override.
     */
    protected abstract Void onAudioDescriptorUpdate(IAudioDescriptor audioDescriptor);

    /**
     * Builds a new descriptor for this user on each level change, reports the speaking state and
     * level to the audio manager, and fires PUBLISH_DESCRIPTOR_UPDATE. It then logs mic activity
     * to the dashboard when enabled. Nothing in this class registers this handler.
     */
    protected Void onAudioLevelChange(Integer activityLevel) {
        IAudioDescriptor audioDescriptor = new AudioDescriptor(userManager.getMyUserId());
        audioDescriptor.setUserName(userManager.getUserNameFromUserId(userManager.getMyUserId()));
        audioDescriptor.setActivityLevel(activityLevel);
        // Speaking means a level strictly above 3: level 4 marks speaking, level 3 does not.
        audioDescriptor.setSpeaking(activityLevel > 3);
        // isMicStreamMuted returns false on failure, so in that case the descriptor shows unmuted.
        audioDescriptor.setMuted(this.isMicStreamMuted());
        try {
            // A failed update is only logged. The event below still fires with the descriptor
            // built here.
            audioManager.updateActivityLevel(audioDescriptor.isSpeaking(), audioDescriptor.getActivityLevel());
        } catch (InvalidStateException e) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Failed to update activity level", e));
        }
        EventAccumulator.addEvent("micVolumeLevelChanged", EventAccumulator.EventType.LEGACY);
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onAudioLevelChange: " + audioDescriptor));
        fire(AudioModelEvent.PUBLISH_DESCRIPTOR_UPDATE, audioDescriptor);

        // Runs after the event is fired, and only when the dashboard manager reports itself
        // enabled.
        if (dashboardManager.isMeetingDashboardManagerEnabled()) {
            dashboardManager.logUserActivity(ActivityCenter.ACTIVITY.MIC_ACTIVITY);
        }

        return null;
    }

    /**
     * The phone status integer is passed to listeners unchanged.
     */
    private Void onUserPhoneStatusChanged(Integer phoneStatus) {
        EventAccumulator.addEvent("userPhoneStatusChanged", EventAccumulator.EventType.LEGACY);
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onUserPhoneStatusChanged: " + phoneStatus));
        fire(AudioModelEvent.USER_PHONE_STATUS_UPDATE, phoneStatus);
        return null;
    }

    /**
     * Stores the new status before firing, so a listener that calls getAudioPublisherStatus during
     * the event sees the new value, unless the upstream connection is open. Nothing in this class
     * subscribes this handler to a stream.
     */
    protected Void onPublishStreamStatusChange(StreamStatusChangeEvent event) {
        publishStatus.set(event.getNewStatus());
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("onPublishStreamStatusChange: %s -> %s", event.getOldStatus(), event.getNewStatus())));
        fire(AudioModelEvent.PUBLISH_STREAM_UPDATE, event.getNewStatus());

        return null;
    }

    /**
     * Records enableSingleSpeakerMode for both enabling and disabling; only the forwarded flag
     * tells them apart.
     */
    private Void onSingleSpeakerModeUpdate(Boolean isEnabled) {
        EventAccumulator.addEvent("enableSingleSpeakerMode", EventAccumulator.EventType.LEGACY);
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "onSingleSpeakerModeUpdate: " + isEnabled));
        fire(AudioModelEvent.SINGLE_SPEAKER_UPDATED, isEnabled);
        return null;
    }

    private Void onBatonHolderUpdate(Integer batonHolderId) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onBatonHolderUpdate: " + batonHolderId));

        // The name comes from a fresh manager query through getBatonHolderName, not from
        // batonHolderId. The flag below uses the event's id.
        String batonHolderName = getBatonHolderName();

        // The Integer is unboxed to compare with this user's id. For event id 7 and own id 7, the
        // flag is true.
        boolean isUserBatonHolder = batonHolderId == userManager.getMyUserId();

        Pair<String, Boolean> batonHolderUpdate = new Pair<>(batonHolderName, isUserBatonHolder);

        fire(AudioModelEvent.BATON_HOLDER_UPDATED, batonHolderUpdate);

        return null;
    }

    /**
     * CONFERENCE_STARTED fires without a payload, unlike the handlers that forward their argument.
     */
    private Void onConferenceStarted(Void voidValue) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onConferenceStarted"));
        fire(AudioModelEvent.CONFERENCE_STARTED);
        return null;
    }

    private Void onConferenceStopped(Void voidValue) {
        EventAccumulator.addEvent("conferenceStopped", EventAccumulator.EventType.LEGACY);
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onConferenceStopped"));
        fire(AudioModelEvent.CONFERENCE_STOPPED);
        return null;
    }

    private Void onDialinSuccess(Void voidValue) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onDialinSuccess"));
        fire(AudioModelEvent.TELEPHONY_DIALIN_SUCCESS);
        return null;
    }

    private Void onDialoutSuccess(Void voidValue) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onDialoutSuccess"));
        fire(AudioModelEvent.TELEPHONY_DIALOUT_SUCCESS);
        return null;
    }

    private Void onDialoutProgress(Void voidValue) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onDialoutProgress"));
        fire(AudioModelEvent.TELEPHONY_DIALOUT_PROGRESS);
        return null;
    }

    /**
     * The error code is logged but not forwarded, so TELEPHONY_DIALOUT_FAIL listeners get no
     * payload that would tell failures apart.
     */
    private Void onDialoutFail(String errorCode) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onDialoutFail. Error code: " + errorCode));
        fire(AudioModelEvent.TELEPHONY_DIALOUT_FAIL);
        return null;
    }

    private Void onPhoneDisconnected(Void voidValue) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onPhoneDisconnected"));
        fire(AudioModelEvent.TELEPHONY_DISCONNECTED);
        return null;
    }

    /**
     * The base version only logs. getAudioPublisherStatus reads the upstream state directly from
     * the manager, not from this callback.
     */
    protected Void onUpstreamConnectionChanged(final Pair<ConnectionStates, ConnectionStates.ConnectionSource> status) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onUpstreamConnectionChanged: " + status));
        return null;
    }
}
