/*
 * Takes every meeting model from the ModelFactory singleton at construction and registers itself
 * as a listener on each of them. It then turns their callbacks into LiveData and SharedFlow values
 * for the meeting fragments. Most audio, hand and video callbacks funnel into postUiState, which
 * wraps a UiSource and its data into the single uiState stream. Pod and layout events funnel into
 * requestPods, which re-reads the pod list, rebinds the video pod model and emits the layout id
 * with the pods. UI actions such as mute, camera, hand, tray and breakout calls go the other way
 * and are forwarded to the matching model. If the factory is not valid at construction, nothing is
 * registered and the lateinit models stay unset, and onCleared checks for this before
 * unregistering.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel

import android.Manifest
import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.base.AppStateEvent
import com.adobe.connect.android.mobile.base.ConnectViewModel
import com.adobe.connect.android.mobile.util.camera.CameraProvider
import com.adobe.connect.android.mobile.util.concurrency.UiDispatcher
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.isServerVersionBelow_12_9
import com.adobe.connect.android.mobile.util.reactions.ReactionUtils
import com.adobe.connect.android.mobile.util.set
import com.adobe.connect.android.mobile.view.component.pod.link.mapper.LinkMapper
import com.adobe.connect.android.mobile.view.component.pod.share.ContentViewCache
import com.adobe.connect.android.mobile.view.meeting.MicState
import com.adobe.connect.android.mobile.view.meeting.PictureInPictureManager
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.android.mobile.view.meeting.fragment.video.VideoViewModelContract.PauseTarget
import com.adobe.connect.android.mobile.view.meeting.viewmodel.contract.MeetingContract
import com.adobe.connect.android.mobile.view.meeting.viewmodel.data.PodTransition
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.AuxStates
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.BreakoutTimerState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.BreakoutTimerType
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.GreenRoomTimerState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.GreenRoomTimerType
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.MeetingRoomTimerState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.ModeState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.SimuliveMeetingState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.SimuliveTimerState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.SimuliveTimerType
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.UiState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.UiState.UiSource
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.impl.model.tray.EntryTrayModel
import com.adobe.connect.android.model.interfaces.IAudioModel
import com.adobe.connect.android.model.interfaces.IBreakoutModel
import com.adobe.connect.android.model.interfaces.IDockPanelModel
import com.adobe.connect.android.model.interfaces.IEngagementTrackingModel
import com.adobe.connect.android.model.interfaces.IEntryTrayModel
import com.adobe.connect.android.model.interfaces.IGreenRoomWebinarModel
import com.adobe.connect.android.model.interfaces.IMediaContentModel
import com.adobe.connect.android.model.interfaces.IMeetingModel
import com.adobe.connect.android.model.interfaces.INotificationModel
import com.adobe.connect.android.model.interfaces.IRaiseHandStatusModel
import com.adobe.connect.android.model.interfaces.IRequestMicAccessModel
import com.adobe.connect.android.model.interfaces.ISimuliveModel
import com.adobe.connect.android.model.interfaces.pod.IVideoPodModel
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import com.adobe.connect.android.platform.media.contentmedia.ContentMediaCore
import com.adobe.connect.android.platform.receiver.NetworkStatusLiveData
import com.adobe.connect.common.breakout.BreakoutBroadCastMessageInfo
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.constants.RaiseHand
import com.adobe.connect.common.constants.Role
import com.adobe.connect.common.contentType.descriptor.BreakoutDescriptor
import com.adobe.connect.common.data.JResult
import com.adobe.connect.common.data.contract.IDialInInfo
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.notification_tray.ITrayItem
import com.adobe.connect.common.data.notification_tray.TrayItemType
import com.adobe.connect.common.data.notification_tray.guest.IUser
import com.adobe.connect.common.data.notification_tray.guest.IUserEntry
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant
import com.adobe.connect.common.media.interfaces.IStream
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.connect.common.util.TimberJ
import com.adobe.connect.manager.contract.event.BreakoutTimer
import com.adobe.connect.manager.contract.event.BreakoutTransitionType
import com.adobe.connect.manager.contract.mgr.ISimuliveManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * The meeting screen's view model: it wraps the meeting models handed out by ModelFactory and
 * serves every pod fragment through MeetingContract. The transport (RTMP or WebRTC) decides how
 * the microphone is published, so that part is left to the two subclasses.
 */
abstract class MeetingViewModel : ConnectViewModel(), MeetingContract {
    /**
     * Uses the runtime class's simple name, so log lines name the concrete subclass rather than
     * this base class.
     */
    private val TAG = javaClass.simpleName

    /**
     * Recording state of the room, taken from the recording notifications.
     */
    enum class State {
        IDLE,
        RECORDING_IN_PROGRESS,
        RECORDING_PAUSED
    }

    /**
     * Assigned only by initViewModel. onCleared treats its isInitialized as the sign that all the
     * lateinit model fields were set.
     */
    protected lateinit var audioModel: IAudioModel
    /**
     * Null until requestPods first finds a video pod, so every use goes through a safe call. It is
     * replaced by refreshVideoPublish whenever the first video pod maps to a different model.
     */
    protected var videoPodModel: IVideoPodModel? = null
    private lateinit var meetingModel: IMeetingModel
    private lateinit var breakoutModel: IBreakoutModel
    private lateinit var raiseHandModel: IRaiseHandStatusModel
    private lateinit var requestMicAccessModel: IRequestMicAccessModel
    private lateinit var greenRoomWebinarModel: IGreenRoomWebinarModel
    private lateinit var dockPanelModel: IDockPanelModel
    private lateinit var entryTrayModel: IEntryTrayModel
    private lateinit var engagementModel: IEngagementTrackingModel
    private lateinit var simuliveModel: ISimuliveModel
    private lateinit var notificationModel: INotificationModel
    private lateinit var mediaContentModel: IMediaContentModel

    /**
     * Permission check installed through setPermissions. While it is unset, requestCamera skips
     * the check and goes straight to binding.
     */
    private var permissions: ((Array<String>) -> Boolean)? = null
    private var storage: LocalStorageRepository? = null
    private var contentViewCache: ContentViewCache? = null
    private var cameraProvider: CameraProvider? = null
    private var meetingUrl: String? = null
    /**
     * Guards initBreakout so its listeners are registered and the breakout model is connected only
     * once.
     */
    private var breakoutInitialized = false
    /**
     * Last value from the mic rights callback, read by canUseMic. It stays false until the first
     * callback arrives.
     */
    private var micRights = false
    private var publisherLimitReached = false
    /**
     * True between the video model's publish-stream-added and publish-stream-removed events. It
     * backs both isCameraEnabled and, negated, isVideoMuted.
     */
    private var cameraPublishing = false
    /**
     * Set only by pauseLocalPublishVideo and cleared by unmuteVideoPublish; muting the video
     * leaves it unchanged.
     */
    private var publishVideoPaused = false
    private var isPlacedOnHold = false
    /**
     * Records the user's last speaker choice, so that initAudioOption does not unmute speakers
     * that the user muted when audio is joined again.
     */
    private var speakersMutedByUser = false
    /**
     * Snapshot from the last requestPods, read by podDelegates and requestActiveSharePodId.
     * deletePods empties it.
     */
    private var pods: Collection<IPod> = emptyList()

    //region state kept across activity recreation
    val auxStates = AuxStates()
    var entryScreenMicToggleHandled = false
    var entryScreenSpeakerToggleHandled = false
    var entryScreenCameraToggleHandled = false
    var entryScreenDeviceSelectionHandled = false
    var isRequestMicEnabled = true
    /**
     * Mic requests left. It starts at MIC_REQUEST_LIMIT, and the decline handler re-enables the
     * request button only while it is above zero.
     */
    var counterForMicRequest = MIC_REQUEST_LIMIT
    /**
     * Written only through updateMeetingRoomTimerCurrentState.
     */
    var meetingRoomTimerState: MeetingRoomTimerState? = null
        private set
    /**
     * Last green room webinar state string, null until the first such event. The hold methods and
     * isBroadcastLive read it.
     */
    var broadcastState: String? = null
        private set
    /**
     * Derived only in onRecordingNotification, and starts as IDLE.
     */
    var currentState: State = State.IDLE
        private set
    //endregion

    //region LiveData and flows
    protected val _uiState = MutableLiveData<UiState>()
    /**
     * The one stream for many kinds of change: each value comes from UiState.change with a
     * UiSource and optional data, so observers switch on the source.
     */
    val uiState: LiveData<UiState> = _uiState

    private val _audioOption = MutableLiveData<AudioOption>()
    val audioOption: LiveData<AudioOption> = _audioOption

    private val _podData = MutableLiveData<Event<Pair<String, Collection<IPod>>>>()
    /**
     * Each emission pairs the current layout id with the full pod collection, wrapped in a new
     * Event.
     */
    override val podData: LiveData<Event<Pair<String, Collection<IPod>>>> = _podData

    private val _notificationData = MutableLiveData<Pair<NotificationEvent, INotification>>()
    override val notificationData: LiveData<Pair<NotificationEvent, INotification>> = _notificationData

    private val _shouldChangeContent = MutableLiveData<Pair<Class<*>, Any?>?>()
    override val shouldChangeContent: LiveData<Pair<Class<*>, Any?>?> = _shouldChangeContent

    private val _shouldRefreshContent = MutableLiveData<Pair<Class<*>, Any?>?>()
    override val shouldRefreshContent: LiveData<Pair<Class<*>, Any?>?> = _shouldRefreshContent

    private val _podDestinationChange = MutableLiveData<Event<Pair<PodFragmentId, Any?>>>()
    override val podDestinationChange: LiveData<Event<Pair<PodFragmentId, Any?>>> = _podDestinationChange

    private val _podOverviewDestinationChange = MutableLiveData<Event<Pair<PodFragmentId, Any?>>>()
    override val podOverviewDestinationChange: LiveData<Event<Pair<PodFragmentId, Any?>>> =
        _podOverviewDestinationChange

    private val _podTransition = MutableLiveData<PodTransition>()
    override val podTransition: LiveData<PodTransition> = _podTransition

    /**
     * Starts as not full screen; emitFullScreenState changes it and isFullScreen reads it.
     */
    private val _fullScreenState = MutableLiveData(false)
    override val fullScreenState: LiveData<Boolean> = _fullScreenState

    private val _pagerInputState = MutableLiveData<Event<Boolean>>()
    override val pagerInputState: LiveData<Event<Boolean>> = _pagerInputState

    /**
     * Starts in the foreground. The phone-disconnect handler reads it to decide between posting
     * now and storing the drop in auxStates.
     */
    private val _appLifeCycleState = MutableLiveData(AppStateEvent.FOREGROUND)
    override val appLifeCycleState: LiveData<AppStateEvent> = _appLifeCycleState

    /**
     * Maps the process-wide network LiveData into Events. As a map transformation, it observes the
     * source only while it has active observers itself.
     */
    private val networkAvailable: LiveData<Event<Boolean>> = NetworkStatusLiveData.map { Event(it) }

    private val _breakoutChangedEvent = MutableLiveData<BreakoutDescriptor>()
    val breakoutChangedEvent: LiveData<BreakoutDescriptor> = _breakoutChangedEvent

    private val _userRoleChanged = MutableLiveData<Boolean>()
    val userRoleChanged: LiveData<Boolean> = _userRoleChanged

    private val _dockstateChanged = MutableLiveData<Boolean>()
    val dockstateChanged: LiveData<Boolean> = _dockstateChanged

    private val _dockConnectionChanged = MutableLiveData<Boolean>()
    val dockConnectionChanged: LiveData<Boolean> = _dockConnectionChanged

    private val _dockBreakoutChanged = MutableLiveData<Boolean>()
    val dockBreakoutChanged: LiveData<Boolean> = _dockBreakoutChanged

    private val _unreadDockChat = MutableLiveData<Int>()
    val unreadDockChat: LiveData<Int> = _unreadDockChat

    private val _greenRoomWebinarStateChanged = MutableLiveData<String>()
    val greenRoomWebinarStateChanged: LiveData<String> = _greenRoomWebinarStateChanged

    /**
     * placeOnHold and removeFromHold both post the same value, the broadcast state or "disabled",
     * so the direction of the change is only available from isOnHold.
     */
    private val _holdunholdforgreenRoom = MutableLiveData<String>()
    val holdunholdforgreenRoom: LiveData<String> = _holdunholdforgreenRoom

    private val _unmutedByHost = MutableLiveData<Boolean>()
    val unmutedByHost: LiveData<Boolean> = _unmutedByHost

    private val _requestMicAccessChanged = MutableLiveData<Boolean>()
    val requestMicAccessChanged: LiveData<Boolean> = _requestMicAccessChanged

    private val _micRequestResponse = MutableLiveData<Boolean>()
    val micRequestResponse: LiveData<Boolean> = _micRequestResponse

    private val _notificationTrayEntries = MutableLiveData<JResult<Map<TrayItemType, ITrayItem>>>()
    val notificationTrayEntries: LiveData<JResult<Map<TrayItemType, ITrayItem>>> = _notificationTrayEntries

    /**
     * Fed from the same tray callback as notificationTrayEntries, but each map is wrapped in a new
     * Event.
     */
    private val _notificationTrayEntriesTimed = MutableLiveData<Event<JResult<Map<TrayItemType, ITrayItem>>>>()
    val notificationTrayEntriesTimed: LiveData<Event<JResult<Map<TrayItemType, ITrayItem>>>> =
        _notificationTrayEntriesTimed

    private val _entriesViewed = MutableLiveData<Unit>()
    val entriesViewed: LiveData<Unit> = _entriesViewed

    /**
     * The waiting users' entry of the host's tray, or null when nobody waits.
     */
    val userEntry: LiveData<IUserEntry?> = _notificationTrayEntries.map {
        (it as? JResult.Data)?.data?.get(TrayItemType.USER_ENTRY) as? IUserEntry
    }

    /**
     * Starts as Invisible until updateMicStateInPIP sets it.
     */
    private val _micStateInPIP = MutableLiveData<MicState>(MicState.Invisible)
    val micStateInPIP: LiveData<MicState> = _micStateInPIP

    private val _reactionsEnabled = MutableLiveData<Boolean>()
    val reactionsEnabled: LiveData<Boolean> = _reactionsEnabled

    private val _myreactionsChangedFromCP = MutableLiveData<Event<String>>()
    val myreactionsChangedFromCP: LiveData<Event<String>> = _myreactionsChangedFromCP

    private val _meetingTitle = MutableLiveData<String>()
    val meetingTitle: LiveData<String> = _meetingTitle

    private val _modeMeeting = MutableLiveData(ModeState(ModeState.MeetingMode.STANDARD_MODE))
    val modeMeeting: LiveData<ModeState> = _modeMeeting

    private val _simuliveMeetingState = MutableLiveData<SimuliveMeetingState?>()
    val simuliveMeetingState: LiveData<SimuliveMeetingState?> = _simuliveMeetingState

    private val _retryDownload = MutableLiveData<ArrayList<Long>>()
    override val retryDownload: LiveData<ArrayList<Long>> = _retryDownload

    /**
     * Starts as no target and not paused; resetPauseVideoTargetValue returns it to that value.
     */
    private val _pauseVideoTarget = MutableLiveData(PauseTarget.NONE to false)
    override val pauseVideoTarget: LiveData<Pair<PauseTarget, Boolean>> = _pauseVideoTarget

    private val _attendeeCount = MutableLiveData<Int>()
    override val attendeeCount: LiveData<Int> = _attendeeCount

    /**
     * One LiveData backs all four unread counts, so any set reaches the chat, link, note and
     * survey observers alike. Each request just re-posts the current value, or 0.
     */
    private val unreadCounts = MutableLiveData(0)
    override val unreadChat: LiveData<Int> = unreadCounts
    override val unreadLinks: LiveData<Int> = unreadCounts
    override val unreadNote: LiveData<Int> = unreadCounts
    override val unreadSurvey: LiveData<Int> = unreadCounts

    /**
     * No replay and one extra buffer slot, so tryEmit does not suspend. A value emitted while
     * nobody collects is dropped, and later collectors never see it. The other timer flows below
     * work the same way.
     */
    private val _simuliveTimerEvent = MutableSharedFlow<SimuliveTimerState>(extraBufferCapacity = 1)
    val simuliveTimerEvent: Flow<SimuliveTimerState> = _simuliveTimerEvent

    private val _greenRoomWebinarTimerStartedState = MutableSharedFlow<GreenRoomTimerState>(extraBufferCapacity = 1)
    val greenRoomWebinarTimerStartedState: Flow<GreenRoomTimerState> = _greenRoomWebinarTimerStartedState

    private val _breakoutRoomTimerEvent = MutableSharedFlow<BreakoutTimerState>(extraBufferCapacity = 1)
    val breakoutRoomTimerEvent: Flow<BreakoutTimerState> = _breakoutRoomTimerEvent

    private val _userBreakoutDetailsChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val userBreakoutDetailsChanged: Flow<Unit> = _userBreakoutDetailsChanged

    /**
     * Eight extra slots hold bursts of reaction drawable ids while collectors are slow. When the
     * buffer is full, an emit suspends inside its own launched coroutine rather than in the
     * listener.
     */
    internal val _reactions = MutableSharedFlow<Int>(extraBufferCapacity = 8)
    val reactions: SharedFlow<Int> = _reactions

    /**
     * Starts false. It is refreshed after the meeting model connects and on each general
     * preferences change, and as a StateFlow it does not re-emit an unchanged value.
     */
    private val _anonymousModeForPIP = MutableStateFlow(false)

    /**
     * Emits whenever the room starts or stops naming its active speakers; PiP then hides or shows
     * the speaker's name.
     */
    val anonymousModeForPIP: Flow<Boolean> = _anonymousModeForPIP
    //endregion

    // Declared before init, which already registers it.
    private val forceLinkObserver = Observer<String> { postUiState(UiSource.FORCE_LINK_OPEN, it) }

    /**
     * Runs during construction, before any subclass property initialisers. Overrides such as
     * initAudioModel, and the abstract hooks they call, therefore must not rely on subclass
     * fields.
     */
    init {
        if (readyToInit()) {
            initViewModel()
        } else {
            TimberJ.w(TAG, "Application process or activity got killed and activity was recreated!")
        }
    }

    override fun readyToInit(): Boolean = ModelFactory.getInstance().isValid

    /**
     * Every model field is assigned before any init call, because listeners set up by one model
     * reach into others; for example, the speaking listener reads meetingModel.
     */
    override fun initViewModel() {
        val factory = ModelFactory.getInstance()
        audioModel = factory.audioModel
        meetingModel = factory.createMeetingModel()
        breakoutModel = factory.breakoutModel
        raiseHandModel = factory.raiseHandStatusModel
        requestMicAccessModel = factory.micRequestAccessModel
        greenRoomWebinarModel = factory.greenRoomWebinarModel
        dockPanelModel = factory.dockPanelModel
        entryTrayModel = factory.notificationTrayModel
        engagementModel = factory.engagementTrackingModel
        simuliveModel = factory.createSimuliveModel()
        notificationModel = factory.notificationModel
        mediaContentModel = factory.mediaContentModel
        initAudioModel()
        initMeetingModel()
        initRaiseHandModel()
        initRequestMicAccessModel()
        initGreenRoomWebinarModel()
        initDockPanelModel()
        initEntryTrayModel()
        initSimuliveModel()
        // A host's "force open" of a web link opens it on this client too.
        LinkMapper.forceLinkObservable.observeForever(forceLinkObserver)
        initNotificationModel()
        // The share pods' media players are made, updated and released from the content's media events.
        mediaContentModel.addOnShowMediaContentListener(this) {
            // Each media event is dispatched through UiDispatcher to ContentMediaCore; if
            // getInstance returns null, the event is dropped.
            UiDispatcher().dispatch { ContentMediaCore.getInstance()?.eventFromMediaManager(it) }
            null
        }
        // A new factory context re-reads the pods. onCleared removes this observer.
        factory.addFactoryContextObserver(this) {
            requestPods()
            null
        }
        // Emits the first podData once all models are connected.
        requestPods()
    }

    //region Abstract transport-specific parts

    protected abstract fun connectAudioToMic()

    /**
     * Called by muteMic only while VoIP is the joined audio. Subclasses can build it from
     * muteVoipMicAudio and muteVoipMicStream.
     */
    protected abstract fun muteVoipMic(mute: Boolean)

    /**
     * Nothing? lets the override serve directly as the publish-stream listener, which then always
     * returns null.
     */
    protected abstract fun onPublishStreamStatusChange(status: IStream.Status): Nothing?

    //endregion

    //region Models

    protected open fun initAudioModel() {
        audioModel.addOnPublishStreamChange(this) { onPublishStreamStatusChange(it) }
        audioModel.addOnMuteStatusChanged(this) { postUiState(UiSource.MIC_STATE, it) }
        audioModel.addOnMicRightsChange(this) {
            micRights = it
            postUiState(UiSource.MIC_RIGHTS, it)
        }
        audioModel.addOnAudioModeUpdate(this) { postUiState(UiSource.AUDIO_MODE_CHANGED) }
        audioModel.addOnAudioModeUpdating(this) { postUiState(UiSource.AUDIO_MODE_PROGRESS) }
        audioModel.addOnMutedByHostListener(this) { postUiState(UiSource.MIC_BY_HOST, it) }
        audioModel.addOnUnmuteMicRequestedByHostListener(this) {
            _unmutedByHost.set(it)
            null
        }
        audioModel.addOnUserPhoneStatusChangeListener(this) { postUiState(UiSource.PHONE_STATE, it) }
        audioModel.addOnSingleSpeakerModeChange(this) { postUiState(UiSource.SINGLE_SPEAKER, it) }
        audioModel.addOnBatonHolderChange(this) { postUiState(UiSource.BATON_HOLDER, it.value1) }
        audioModel.addOnConferenceStartListener(this) { postUiState(UiSource.CONFERENCE) }
        audioModel.addOnConferenceStopListener(this) { postUiState(UiSource.CONFERENCE) }
        audioModel.addOnMicDescriptorUpdate(this) { postUiState(UiSource.STREAM_DESCRIPTOR, it) }
        audioModel.addOnModelReconnectedListener(this) { postUiState(UiSource.RECONNECTED) }
        audioModel.addOnPhoneDisconnectedListener(this) {
            // In the background the screen misses live states, so the drop is kept for its
            // next resume instead.
            if (appLifeCycleState.value == AppStateEvent.BACKGROUND) {
                auxStates.phoneDisconnect.set(true)
                null
            } else {
                postUiState(UiSource.PHONE_DISCONNECTED)
            }
        }
        // Listeners are registered before connect and refreshMicRights, so any state those calls
        // produce reaches micRights and uiState.
        audioModel.connect()
        audioModel.refreshMicRights()
    }

    private fun initMeetingModel() {
        // One shared handler for seven pod and layout events: any of them re-reads every pod
        // rather than applying the single change.
        val refresh: (Any?) -> Void? = {
            requestPods()
            null
        }
        meetingModel.addOnPodAdded(this, refresh)
        meetingModel.addOnPodRemoved(this, refresh)
        meetingModel.addOnPodMoved(this, refresh)
        meetingModel.addOnPodMovedAcrossLayout(this, refresh)
        meetingModel.addOnPodSwitch(this, refresh)
        meetingModel.addOnRoomLayoutChanged(this, refresh)
        meetingModel.addOnUserLayoutChanged(this, refresh)
        meetingModel.addOnPublisherLimitReached(this) {
            publisherLimitReached = it
            null
        }
        // A user who leaves is dropped from the picture-in-picture speaker list.
        meetingModel.addOnUserLeft(this) {
            PictureInPictureManager.removePipSpeakerList(it)
            null
        }
        meetingModel.addOnUserDetailsChanged(this) {
            // A missing name or subtitle is passed as an empty string.
            PictureInPictureManager.updateUserNameAndSubtitle(
                it, meetingModel.getUserName(it) ?: "", meetingModel.getUserSubtitle(it) ?: ""
            )
            null
        }
        meetingModel.connect()
        // Read only after connect, so it reflects the room's speaker setting.
        _anonymousModeForPIP.value = isAnonymousModeForPIP
    }

    private fun initRaiseHandModel() {
        raiseHandModel.addOnRaiseHandStatusChanged(this) {
            // Same shape as requestRaiseHandState: the event's two values are posted as a pair
            // under HAND_STATE.
            postUiState(UiSource.HAND_STATE, it.value1 to it.value2)
        }
        raiseHandModel.addOnReactionsSettingsChanged(this) {
            // Re-reads support from the model instead of using the event's value.
            _reactionsEnabled.set(isReactionsSupported)
            null
        }
        // Only reactions the model chooses to queue for that user are shown, and a reaction id
        // without a drawable is dropped.
        raiseHandModel.addOnReactionQueued(this) { event ->
            if (raiseHandModel.shouldQueueReactionOfUser(event.userId)) {
                ReactionUtils.getReactionDrawable(event.reactionId)?.let {
                    viewModelScope.launch { emitReaction(it) }
                }
            }
            null
        }
        raiseHandModel.addonMyReactionsSetFromCustomPod(this) {
            _myreactionsChangedFromCP.set(Event(it))
            null
        }
        raiseHandModel.connect()
    }

    private fun initRequestMicAccessModel() {
        requestMicAccessModel.addOnMicRequestAccessChangedListener(this) {
            _requestMicAccessChanged.set(it)
            null
        }
        requestMicAccessModel.addOnMicAccessRequestAccepted(this) {
            _micRequestResponse.set(true)
            null
        }
        requestMicAccessModel.addOnMicAccessRequestDeclined(this) {
            // A declined request may be asked again while requests are left.
            isRequestMicEnabled = counterForMicRequest > 0
            _micRequestResponse.set(false)
            null
        }
        requestMicAccessModel.connect()
    }

    private fun initGreenRoomWebinarModel() {
        greenRoomWebinarModel.addOnGreenRoomWebinarChanged(this) {
            // Stored before posting, so observers that call getStateOfBroadCast see the new value.
            broadcastState = it
            _greenRoomWebinarStateChanged.set(it)
            null
        }
        greenRoomWebinarModel.addOnGreenRoomWebinarTimerStarted(this) {
            // Always starts a MEETING_ROOM_TIMER_SECONDS countdown; the event's own value is
            // ignored.
            _greenRoomWebinarTimerStartedState.tryEmit(
                GreenRoomTimerState(GreenRoomTimerType.GREENROOM_STARTING, MEETING_ROOM_TIMER_SECONDS)
            )
            null
        }
        greenRoomWebinarModel.connect()
    }

    private fun initDockPanelModel() {
        dockPanelModel.addOnDockPrefChangeListener(this) {
            _dockstateChanged.set(it)
            null
        }
        dockPanelModel.addOnBreakoutChangeListener(this) {
            _dockBreakoutChanged.set(it)
            null
        }
        dockPanelModel.addOnReconnectionListener(this) {
            _dockConnectionChanged.set(it)
            null
        }
        // The dock model is started with initConnect rather than connect.
        dockPanelModel.initConnect()
    }

    private fun initEntryTrayModel() {
        entryTrayModel.addOnNotificationTrayItemReceived(this) {
            _notificationTrayEntries.set(it)
            _notificationTrayEntriesTimed.set(Event(it))
            null
        }
        entryTrayModel.addOnUserRoleChanged(this) {
            _userRoleChanged.set(it)
            null
        }
        entryTrayModel.connect()
        // Fired after connect with listeners already in place, so the owner role and the initial
        // tray contents arrive through the callbacks above.
        entryTrayModel.fireIsUserAnOwner()
        entryTrayModel.fireInitialState()
    }

    private fun initSimuliveModel() {
        // All five simulive events share one handler, which rebuilds the whole state from fresh
        // reads of the model.
        val update: (Any?) -> Void? = {
            updateSimuliveState()
            null
        }
        simuliveModel.addOnSimuliveModeChanged(this, update)
        simuliveModel.addOnSimuliveRoomLayoutChanged(this, update)
        simuliveModel.addOnSimuliveSessionStartDelayChanged(this, update)
        simuliveModel.addOnSimuliveSessionEndDelayChanged(this, update)
        simuliveModel.addOnSimuliveStreamStateChanged(this, update)
        simuliveModel.connect()
        // Publishes the initial state right after connecting.
        updateSimuliveState()
    }

    private fun updateSimuliveState() {
        // In a room that is not simulive nothing is emitted, and simuliveMeetingState stays null.
        if (!simuliveModel.isSimuliveRoom()) return
        _simuliveMeetingState.set(
            SimuliveMeetingState(
                mode = simuliveModel.getCurrentMode(),
                isPaused = simuliveModel.getCurrentStreamState(),
                startDelay = simuliveModel.getCurrentSessionStartDelay(),
                endDelay = simuliveModel.getCurrentSessionEndDelay(),
                layoutType = simuliveModel.getCurrentLayoutType()
            )
        )
    }

    private fun initNotificationModel() {
        notificationModel.addOnShowNotificationListener(this) {
            // The recording state is updated before the notification is posted, so its observers
            // read a matching currentState.
            onRecordingNotification(it)
            _notificationData.set(NotificationEvent.SHOW_NOTIFICATION to it)
            null
        }
        notificationModel.addOnHideNotificationListener(this) {
            _notificationData.set(NotificationEvent.HIDE_NOTIFICATION to it)
            null
        }
        // Each speaker's name, subtitle and registration are pushed to picture in picture. An
        // empty list hides the speaking animation, and any speaker starts it.
        notificationModel.addOnUserSpeakingStatusChanged(this) { speakers ->
            notificationModel.createUserSpeakingNotification(speakers)
            speakers.forEach {
                PictureInPictureManager.updatePipSpeakerList(
                    it, meetingModel.getUserName(it), meetingModel.getUserSubtitle(it),
                    meetingModel.isRegisteredUser(it)
                )
            }
            if (speakers.isEmpty()) PictureInPictureManager.hideCustomPipViewAnimation()
            else PictureInPictureManager.startCustomPipViewSpeakingAnimation()
            null
        }
        notificationModel.addOnUserCountChange(this) {
            _attendeeCount.set(it)
            null
        }
        notificationModel.onGeneralPreferencesChanged(this) {
            _anonymousModeForPIP.value = isAnonymousModeForPIP
            null
        }
        notificationModel.connect()
    }

    private fun onRecordingNotification(notification: INotification) {
        if (notification.notificationType != NotificationType.RECORDING) return
        // Example: RECORDING_PAUSED maps to RECORDING_PAUSED and RECORDING_STOPPED maps to IDLE.
        // Any other subtype keeps the current state.
        currentState = when (notification.notificationSubType) {
            NotificationSubType.RECORDING_ON, NotificationSubType.RECORDING_IN_PROGRESS -> State.RECORDING_IN_PROGRESS
            NotificationSubType.BACKEND_RECORDING_PAUSED, NotificationSubType.RECORDING_PAUSED -> State.RECORDING_PAUSED
            NotificationSubType.RECORDING_OFF, NotificationSubType.RECORDING_STOPPED -> State.IDLE
            else -> currentState
        }
    }

    /**
     * Returns a null Void?, so a listener lambda can end with this call as its result. data
     * defaults to null for sources that carry none.
     */
    private fun postUiState(source: UiSource, data: Any? = null): Void? {
        _uiState.set(UiState.change(source, data))
        return null
    }

    /**
     * The factory and link observers are removed before the init check, because the LiveData
     * removeObserver is a no-op for an observer it never had.
     */
    override fun onCleared() {
        super.onCleared()
        ModelFactory.getInstance().removeFactoryContextObserver(this)
        LinkMapper.forceLinkObservable.removeObserver(forceLinkObserver)
        // When construction skipped init, the lateinit models were never assigned, and reading
        // them would throw UninitializedPropertyAccessException.
        if (!::audioModel.isInitialized) return
        listOf(
            audioModel, meetingModel, breakoutModel, raiseHandModel, requestMicAccessModel,
            greenRoomWebinarModel, dockPanelModel, entryTrayModel, simuliveModel, notificationModel, mediaContentModel
        ).forEach { it.removeAllEventListeners(this) }
        // Handled separately because the video model is optional and may have been replaced since
        // init.
        videoPodModel?.removeAllEventListeners(this)
        releaseCamera()
    }

    //endregion

    //region Meeting

    override fun setPermissions(delegate: (Array<String>) -> Boolean) {
        permissions = delegate
    }

    override fun setStorage(storage: LocalStorageRepository) {
        this.storage = storage
    }

    override fun storeMeetingUrl(meetingRoomLink: String) {
        meetingUrl = meetingRoomLink
    }

    fun injectCacheObject(cache: ContentViewCache) {
        contentViewCache = cache
    }

    override fun isLayoutInSync(layoutID: String): Boolean = meetingModel.isLayoutSameAsCurrent(layoutID)

    /**
     * The video model is rebound before the pods are posted. Example: with layout id null and
     * three pods, podData gets "" paired with those three pods.
     */
    override fun requestPods() {
        pods = meetingModel.allPods
        refreshVideoPublish(pods.toList())
        _podData.set(Event(meetingModel.currentLayoutID.orEmpty() to pods))
    }

    override fun refreshPods() = requestPods()

    override fun podDelegates(): Collection<IPod> = pods

    /**
     * Drops the cached share views of the room, when the meeting is left.
     */
    fun deletePods() {
        // Each share pod's web view and CWV entries are dropped; nothing is cleared if no cache
        // was injected.
        pods.filter { it.type == PodType.SHARE_POD }.forEach {
            contentViewCache?.clearWebView(it.id)
            contentViewCache?.clearCWV(it.id)
        }
        pods = emptyList()
    }

    override fun logEngagement(activity: Enum<*>) = engagementModel.logUserActivity(activity)

    override fun setMeetingMode(modeState: ModeState.MeetingMode) = _modeMeeting.set(ModeState(modeState))

    override fun notifyConnectionChange(connected: Boolean) {
        // The dock chat has to start over once the network comes back.
        if (connected) _dockConnectionChanged.set(true)
    }

    override fun setAudioDevice(device: Int) = meetingModel.setAudioDevice(device)

    /**
     * Example: with no webinar state received yet, "disabled" is posted.
     */
    override fun placeOnHold() {
        isPlacedOnHold = true
        _holdunholdforgreenRoom.set(broadcastState ?: BROADCAST_DISABLED)
    }

    override fun removeFromHold() {
        isPlacedOnHold = false
        _holdunholdforgreenRoom.set(broadcastState ?: BROADCAST_DISABLED)
    }

    fun isOnHold(): Boolean = isPlacedOnHold

    fun updateMeetingTitle(title: String) = _meetingTitle.set(title)

    fun isHost(): Boolean = audioModel.amIHost()

    /**
     * True for the OWNER or PRESENTER breakout role only.
     */
    fun isHostOrPresenter(): Boolean = breakoutModel.role.let { it == Role.OWNER || it == Role.PRESENTER }

    /**
     * True when the server version is unknown, or when isServerVersionBelow_12_9 reports false.
     */
    fun isVersionSupportedForStepAway(): Boolean =
        AppConfig.getInstance().serverVersion?.isServerVersionBelow_12_9()?.not() ?: true

    fun isFullScreen(): Boolean? = fullScreenState.value

    fun isRegisteredUser(userId: Int): Boolean? = meetingModel.isRegisteredUser(userId)

    fun getUserName(userId: Int): String? = meetingModel.getUserName(userId)

    fun getUserSubtitle(userId: Int): String? = meetingModel.getUserSubtitle(userId)

    fun isPublisherLimitReached(): Boolean = publisherLimitReached

    fun notifyPublisherLimitReached() = notificationModel.notifyPublisherLimitReached()

    fun onRetryDownload(ids: ArrayList<Long>) = _retryDownload.set(ids)

    /**
     * NONE is ignored. BACKGROUND passes true, and any other event passes false.
     */
    fun handlePublishedStreamState(event: AppStateEvent) {
        if (event != AppStateEvent.NONE) {
            videoPodModel?.handlePublishStreamInAppState(event == AppStateEvent.BACKGROUND)
        }
    }

    fun setAppLiveCycleState(event: AppStateEvent) = _appLifeCycleState.set(event)

    fun updateMeetingRoomTimerCurrentState(newMeetingRoomTimerState: MeetingRoomTimerState?) {
        meetingRoomTimerState = newMeetingRoomTimerState
    }

    fun updateMicStateInPIP(state: MicState) = _micStateInPIP.set(state)

    /**
     * PiP leaves out the speaker's name while the room does not name its active speakers.
     */
    val isAnonymousModeForPIP: Boolean
        get() = !meetingModel.showActiveSpeakers()

    /**
     * Example: "started", "paused" and "ended" count as not live, while "disabled" counts as live.
     */
    fun isBroadcastLive(): Boolean = broadcastState !in BROADCAST_NOT_LIVE

    fun getStateOfBroadCast(): String? = broadcastState

    fun sendSpeakerStateToSharePod(muted: Boolean) = ContentMediaCore.getInstance().changeSpeakerState(muted)

    //endregion

    //region Simulive

    fun getSimulivePlaybackEndTime(): Long? = simuliveModel.getPlaybackEndTime()

    fun showMicIconForSimulive(): Boolean = !simuliveModel.shouldHideMicIcon()

    /**
     * Lobby countdowns run from the session's start delay; the outro countdown runs until the
     * playback end plus its end delay. Any other state stops a running countdown.
     */
    fun checkAndTriggerSimuliveTimer(state: SimuliveMeetingState) {
        // Example: not live with startDelay 30 emits LOBBY_STARTING 30. Live in OUTRO with
        // endDelay 10, four seconds after playback end, gives endMillis = end + 10000 and left =
        // 6, so OUTRO_STARTING 6 is emitted.
        val live = state.mode == ISimuliveManager.Mode.LIVE.modeValue
        val startDelay = state.startDelay ?: 0
        val endDelay = state.endDelay ?: 0
        val timerState = when {
            !live && startDelay > 0 -> SimuliveTimerState(SimuliveTimerType.LOBBY_STARTING, startDelay)
            live && state.layoutType == ISimuliveManager.LayoutType.OUTRO && endDelay > 0 -> {
                val endMillis = (getSimulivePlaybackEndTime() ?: 0L) + endDelay * 1000L
                // Integer division truncates, so 5900 ms left becomes 5 seconds, and anything
                // under one second cancels the timer. A missing end time counts as 0, which makes
                // left negative.
                val left = ((endMillis - System.currentTimeMillis()) / 1000L).toInt()
                if (left > 0) SimuliveTimerState(SimuliveTimerType.OUTRO_STARTING, left)
                else SimuliveTimerState(SimuliveTimerType.CANCEL_RUNNING_TIMER, 0)
            }
            else -> SimuliveTimerState(SimuliveTimerType.CANCEL_RUNNING_TIMER, 0)
        }
        _simuliveTimerEvent.tryEmit(timerState)
    }

    //endregion

    //region Microphone

    fun canUseMic(): Boolean = micRights

    /**
     * The mic shows only with mic rights and when simulive does not hide the icon.
     */
    fun isMicVisible(): Boolean = canUseMic() && showMicIconForSimulive()

    val micStreamStatus: IStream.Status
        get() = audioModel.audioPublisherStatus

    val isSingleSpeakerMode: Boolean
        get() = audioModel.isSingleSpeakerModeEnabled

    fun isVoipConnected(): Boolean = audioModel.isUserVoipConnected

    fun isPhoneConnected(): Boolean = audioModel.isUserPhoneConnected

    fun isBatonFree(): Boolean = audioModel.isBatonFree

    fun isBatonHolder(): Boolean = audioModel.isBatonHolder

    fun batonHolderName(): String = audioModel.batonHolderName

    /**
     * With no audio option set, or NONE, the mic counts as muted.
     */
    open fun isMicMuted(): Boolean = when (audioOption.value) {
        AudioOption.VoIP -> audioModel.isMicStreamMuted
        AudioOption.DIAL_IN, AudioOption.DIAL_OUT -> audioModel.isUserPhoneMuted
        else -> true
    }

    /**
     * Mutes or unmutes the microphone of the joined audio: the VoIP stream or the phone line.
     */
    fun muteMic(mute: Boolean) {
        // The app's own change: the audio manager counts its echo as the user's, not the host's.
        if (audioOption.value.let { it != null && it != AudioOption.NONE }) audioModel.requestMicMuteChangeByUser()
        when (audioOption.value) {
            AudioOption.VoIP -> muteVoipMic(mute)
            AudioOption.DIAL_IN, AudioOption.DIAL_OUT -> audioModel.muteMeOnConference(mute)
            else -> TimberJ.w(TAG, "No audio joined, mic mute $mute ignored")
        }
    }

    /**
     * Returns Unit, typed as Any.
     */
    override fun muteMicPublish(): Any = muteMic(true)

    override fun unmuteMicPublish(): Any = muteMic(false)

    /**
     * Mutes the mic audio itself, while muteVoipMicStream mutes its publish stream; subclasses
     * pick one per transport.
     */
    protected fun muteVoipMicAudio(mute: Boolean) {
        if (mute) audioModel.muteMic() else audioModel.unmuteMic()
    }

    protected fun muteVoipMicStream(mute: Boolean) {
        if (mute) audioModel.muteMicStream() else audioModel.unmuteMicStream()
    }

    /**
     * Connects the microphone; in single speaker mode connecting the stream asks for the baton.
     */
    override fun requestMic() {
        connectAudioToMic()
        if (isSingleSpeakerMode) audioModel.connectMicStream()
    }

    override fun releaseMic() {
        audioModel.disconnectMicStream()
    }

    fun disconnectAudioFromMic() = audioModel.disconnectMicAudio()

    fun onRequestToAccessMicButtonCLicked() = audioModel.requestForMicAccess()

    /**
     * Clears the host's pending unmute request once it was shown.
     */
    fun resetState() = _unmutedByHost.set(false)

    //endregion

    //region Speakers

    override val isSpeakerMuted: Boolean
        get() = audioModel.isSpeakerMuted

    /**
     * The flag is set before muting, so a later initAudioOption keeps the speakers off.
     * postUiState's null turns the return value into Unit.
     */
    override fun muteSpeakerPublish(): Any {
        speakersMutedByUser = true
        audioModel.muteSpeakers()
        return postUiState(UiSource.SPEAKER_STATE) ?: Unit
    }

    override fun unmuteSpeakerPublish(): Any {
        speakersMutedByUser = false
        audioModel.unmuteSpeakers()
        return postUiState(UiSource.SPEAKER_STATE) ?: Unit
    }

    //endregion

    //region Audio joining

    override fun initAudioOption(option: AudioOption) {
        // Stored first, so isMicMuted and muteMic see the new option. Joining by phone only stores
        // it.
        _audioOption.set(option)
        // Computer audio and no audio still play the room through the speakers.
        if (option == AudioOption.VoIP || option == AudioOption.NONE) {
            audioModel.connectAudioSubscriber()
            audioModel.connectExistingStreams()
            // The speakers play from the start, with or without streams: a reconnection keeps
            // them on only if they played.
            if (!speakersMutedByUser) audioModel.unmuteSpeakers()
        }
    }

    /**
     * The explicit speaker call after initAudioOption decides the final state and also records the
     * user's choice.
     */
    override fun updateAudioOption(option: AudioOption, muteSpeaker: Boolean) {
        initAudioOption(option)
        if (muteSpeaker) muteSpeakerPublish() else unmuteSpeakerPublish()
    }

    override val dialinDetails: IDialInInfo?
        get() = audioModel.dialInDetails

    override fun requestCall(number: String, region: String): Boolean =
        audioModel.requestDialOutCall(number, region)

    //endregion

    //region Video

    override fun initCameraProvider(context: Context, owner: LifecycleOwner) {
        cameraProvider = CameraProvider(context, owner)
    }

    /**
     * Returns false when the permission check says no or no provider exists; otherwise it returns
     * bindCamera's result.
     */
    override fun requestCamera(): Boolean {
        if (permissions?.invoke(arrayOf(Manifest.permission.CAMERA)) == false) return false
        return cameraProvider?.bindCamera() ?: false
    }

    override fun releaseCamera() {
        // Only a bound camera has anything to release (CameraX is not set up before the first bind).
        cameraProvider?.takeIf { it.isCameraBound }?.unbindCamera()
    }

    /**
     * Marks the camera as not publishing, unbinds it and posts VIDEO_STATE without data.
     */
    fun reconnectionReleaseCamera() {
        cameraPublishing = false
        releaseCamera()
        postUiState(UiSource.VIDEO_STATE)
    }

    /**
     * Any value other than LENS_FACING_BACK maps to the front lens. Without a video model, nothing
     * is stored.
     */
    override fun preInitializeCameraLensState(selectedLensState: Int) {
        // The entry screen stores CameraX's lens facing value.
        videoPodModel?.preInitializeLensState(
            if (selectedLensState == CameraSelector.LENS_FACING_BACK) CameraPreferenceConstant.BACK_LENS
            else CameraPreferenceConstant.FRONT_LENS
        )
    }

    /**
     * Only the first video pod counts. Without one, the current model is kept; if the factory
     * returns the same instance, nothing is re-registered, so listeners are never doubled.
     */
    override fun refreshVideoPublish(pods: List<IPod>) {
        val videoPod = pods.firstOrNull { it.type == PodType.VIDEO_POD } ?: return
        val model = ModelFactory.getInstance().getVideoModel(videoPod.id)
        if (model === videoPodModel) return
        // The old model's listeners are removed before the swap, so a replaced pod no longer
        // drives the camera state.
        videoPodModel?.removeAllEventListeners(this)
        videoPodModel = model
        model.addOnUserRoleChangedListener(this) { postUiState(UiSource.VIDEO_RIGHTS, it) }
        model.addOnVideoPreferenceChanged(this) {
            // "Start my camera" in the video pod asks for the camera through the preferences.
            if (it.cameraStart) connectVideoPublish()
            postUiState(UiSource.VIDEO_PREFERENCE, it)
        }
        model.addOnPublishStreamAdded(this) {
            cameraPublishing = true
            requestCamera()
            postUiState(UiSource.VIDEO_STATE, it)
        }
        model.addOnPublishStreamRemovedListener(this) {
            cameraPublishing = false
            releaseCamera()
            postUiState(UiSource.VIDEO_STATE, it)
        }
        // Posts the new model's rights at once, without waiting for a role change.
        postUiState(UiSource.VIDEO_RIGHTS, model.hasRights())
    }

    override fun connectVideoPublish() {
        videoPodModel?.connectMyVideo()
    }

    override fun disconnectVideoPublish() {
        videoPodModel?.disconnectMyVideo()
    }

    override fun releaseVideoPublish() {
        disconnectVideoPublish()
        releaseCamera()
    }

    /**
     * Muting stops and unbinds the camera without marking the video as paused.
     */
    override fun muteVideoPublish(): Any = releaseVideoPublish()

    override fun unmuteVideoPublish(): Any {
        publishVideoPaused = false
        return connectVideoPublish()
    }

    override val isCameraEnabled: Boolean
        get() = cameraPublishing

    override val isVideoMuted: Boolean
        get() = !cameraPublishing

    override val isVideoPaused: Boolean
        get() = publishVideoPaused

    override val isVideoVisible: Boolean
        get() = videoPodModel?.hasRights() ?: false

    override fun pauseLocalIncomingVideos(pause: Boolean) = _pauseVideoTarget.set(PauseTarget.INCOMING to pause)

    override fun pauseLocalPublishVideo(pause: Boolean) {
        publishVideoPaused = pause
        _pauseVideoTarget.set(PauseTarget.PUBLISH to pause)
        postUiState(UiSource.VIDEO_STATE)
    }

    override fun pauseRemotePublishVideo(pause: Boolean) = audioModel.pauseRemotePublishVideo(pause)

    override fun pauseRemoteIncomingVideos(pause: Boolean) = audioModel.pauseRemoteIncomingVideos(pause)

    fun resetPauseVideoTargetValue() = _pauseVideoTarget.set(PauseTarget.NONE to false)

    //endregion

    //region Breakout

    override fun initBreakout() {
        if (breakoutInitialized) return
        breakoutInitialized = true
        breakoutModel.addOnTriggerBreakOutEvent(this) {
            _breakoutChangedEvent.set(it)
            null
        }
        breakoutModel.addOnBreakoutUserDetailsChanged(this) {
            _userBreakoutDetailsChanged.tryEmit(Unit)
            null
        }
        breakoutModel.addBreakoutTimerModelEventListener(this) { event ->
            val type = when {
                event.timer == BreakoutTimer.ENDED -> BreakoutTimerType.CANCEL_RUNNING_TIMER
                event.transitionType == BreakoutTransitionType.ENTRY -> BreakoutTimerType.BREAKOUT_STARTING
                else -> BreakoutTimerType.BREAKOUT_ENDING
            }
            _breakoutRoomTimerEvent.tryEmit(BreakoutTimerState(type, MEETING_ROOM_TIMER_SECONDS))
            null
        }
        breakoutModel.connect()
    }

    override val breakoutMessages: List<BreakoutBroadCastMessageInfo>
        get() = breakoutModel.breakoutMsgLists

    override fun sendBreakoutMessage(msg: String): Any = breakoutModel.sendMessageToHost(msg)

    fun getMyBreakoutRoomName(context: Context): String = breakoutModel.myBreakoutGroupName

    fun isInSameRoom(userId: Int): Boolean = breakoutModel.isInSameRoom(userId)

    //endregion

    //region Raise hand and reactions

    override fun requestRaiseHandState() {
        postUiState(UiSource.HAND_STATE, raiseHandStatus to isHandSupported)
    }

    override fun requestReactionsState() = _reactionsEnabled.set(isReactionsSupported)

    override val isHandSupported: Boolean
        get() = raiseHandModel.isRaiseHandSupported

    override val isReactionsSupported: Boolean
        get() = raiseHandModel.isReactionsSupported

    override fun setUserReaction(reaction: String) = raiseHandModel.setUserReaction(reaction)

    /**
     * An empty reaction string clears the user's reaction.
     */
    fun clearUserReaction() = raiseHandModel.setUserReaction("")

    override val raiseHandStatus: Int
        get() = raiseHandModel.raiseHandStatus

    /**
     * The hand's bit and status are passed to the model separately.
     */
    override fun changeRaiseHandStatus(hand: RaiseHand) = raiseHandModel.changeStatus(hand.bit, hand.status)

    override fun resetHandIconStatus(hand: RaiseHand) = raiseHandModel.resetStatus(hand.bit, hand.status)

    fun trackLowerHandForInternalAnalytics(emoji: String, toolbarType: String) =
        raiseHandModel.sendRaiseHandToInternalAnalytics(emoji, toolbarType)

    //endregion

    //region Host's entry tray

    fun userEntryBulkReply(action: EntryTrayModel.Action) = entryTrayModel.userEntryBulkReply(action)

    fun allowUserAccess(user: IUser) = entryTrayModel.allowUserAccess(user)

    fun denyUserAccess(user: IUser) = entryTrayModel.denyUserAccess(user)

    fun setUserEntryViewed() {
        // The tray model is marked first, then observers get a Unit signal.
        entryTrayModel.setEntriesAsViewed()
        _entriesViewed.set(Unit)
    }

    //endregion

    //region Pods

    override fun isNetworkAvailable(): LiveData<Event<Boolean>> = networkAvailable

    override fun emitPodDestinationChange(data: Pair<PodFragmentId, Any?>) = _podDestinationChange.set(Event(data))

    override fun emitPodOverviewDestinationChange(data: Pair<PodFragmentId, Any?>) =
        _podOverviewDestinationChange.set(Event(data))

    override fun emitPodTransition(data: PodTransition) = _podTransition.set(data)

    override fun emitContentChange(wrapper: Pair<Class<*>, Any?>?) = _shouldChangeContent.set(wrapper)

    /**
     * A pod asks for its data again: the pods of the room are sent anew.
     */
    override fun emitContentRefresh(wrapper: Pair<Class<*>, Any?>?) {
        _shouldRefreshContent.set(wrapper)
        requestPods()
    }

    override fun emitFullScreenState(enter: Boolean) = _fullScreenState.set(enter)

    override fun emitPagerInputState(enter: Boolean) = _pagerInputState.set(Event(enter))

    override fun updateAttendeeCount() = _attendeeCount.set(notificationModel.userCount)

    /**
     * Re-posts the current count, or 0 when none is set, so a new observer gets a value.
     */
    override fun requestUnreadChats() = unreadCounts.set(unreadCounts.value ?: 0)

    override fun requestUnreadLinks() = requestUnreadChats()

    override fun requestUnreadNotes() = requestUnreadChats()

    override fun requestUnreadSurveys() = requestUnreadChats()

    /**
     * The poll count travels with the pods, so all pods are re-read.
     */
    fun emitPendingPollCount() = requestPods()

    /**
     * Returns the first share pod that the meeting model reports as holding a screen share, or
     * null if there is none.
     */
    override fun requestActiveSharePodId(): Int? =
        pods.firstOrNull { it.type == PodType.SHARE_POD && meetingModel.checkIfPodContainsScreenSharing(it.id) }?.id

    override fun onScreenSharingStopped(activeSharePodId: Int) = requestPods()

    //endregion

    companion object {
        /**
         * Seconds counted down by the breakout and green room timers.
         */
        const val MEETING_ROOM_TIMER_SECONDS = 5
        // Starting value of counterForMicRequest.
        const val MIC_REQUEST_LIMIT = 3
        // Posted by the hold methods while no webinar state has arrived.
        private const val BROADCAST_DISABLED = "disabled"
        // States for which isBroadcastLive returns false.
        private val BROADCAST_NOT_LIVE = listOf("started", "paused", "ended")
    }
}
