package com.adobe.connect.manager.impl;

import android.content.Context;
import android.webkit.CookieManager;

import com.adobe.connect.android.webrtcImpl.LocalMediaHandler;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.ISession;
import com.adobe.connect.manager.contract.descriptor.RoomSettingsInfo;
import com.adobe.connect.manager.contract.event.LoginEvent;
import com.adobe.connect.manager.contract.mgr.IConnectMeetingManager;
import com.adobe.connect.manager.contract.mgr.pod.IPodManagerBase;
import com.adobe.connect.manager.impl.connector.MeetingServerConnector;
import com.adobe.connect.manager.impl.core.ConnectPodManagerLifeCycleHelper;
import com.adobe.connect.manager.impl.core.ManagerContext;
import com.adobe.connect.manager.impl.core.Session;
import com.adobe.connect.manager.impl.mgr.BreakoutManager;
import com.adobe.connect.manager.impl.mgr.CASManager;
import com.adobe.connect.manager.impl.mgr.ClosedCaptionManager;
import com.adobe.connect.manager.impl.mgr.ContentManager;
import com.adobe.connect.manager.impl.mgr.LayoutManager;
import com.adobe.connect.manager.impl.mgr.LocalizationManager;
import com.adobe.connect.manager.impl.mgr.MeetingDashboardManager;
import com.adobe.connect.manager.impl.mgr.MeetingRoomManager;
import com.adobe.connect.manager.impl.mgr.PodManager;
import com.adobe.connect.manager.impl.mgr.PodTypeManager;
import com.adobe.connect.manager.impl.mgr.PreferenceManager;
import com.adobe.connect.manager.impl.mgr.RecorderManager;
import com.adobe.connect.manager.impl.mgr.RoomSettingsManager;
import com.adobe.connect.manager.impl.mgr.SeminarSessionInfoManager;
import com.adobe.connect.manager.impl.mgr.SimuliveManager;
import com.adobe.connect.manager.impl.mgr.UserManager;
import com.adobe.connect.manager.impl.mgr.audio.ConnectAudioManager;
import com.adobe.connect.manager.impl.mgr.audio.ConnectAudioManagerWebRTC;
import com.adobe.connect.manager.impl.mgr.audio.TelephonyConferenceManager;
import com.adobe.connect.manager.impl.mgr.audio.UvConferenceManagerRTMP;
import com.adobe.connect.manager.impl.mgr.audio.UvConferenceManagerWebRTC;
import com.adobe.connect.manager.impl.mgr.audio.VoipManager;
import com.adobe.connect.manager.impl.mgr.audio.VoipManagerWebRTC;
import com.adobe.connect.manager.impl.mgr.pods.DockPanelManager;
import com.adobe.connect.manager.impl.mgr.status.RtmpConnectionStatusManager;
import com.adobe.connect.manager.impl.mgr.status.WebRtcConnectionStatusManager;
import com.adobe.connect.manager.impl.mgr.streamManager.rtmp.StreamManagerRTMP;
import com.adobe.connect.manager.impl.mgr.streamManager.webRTC.StreamManagerWebRTC;
import com.adobe.connect.manager.impl.mgr.webrtc.WebRTCAudioVideoManager;
import com.adobe.connect.manager.impl.mgr.webrtc.WebRTCLivekitStreamManager;
import com.adobe.connect.manager.impl.mgr.webrtc.WebRTCStreamManager;
import com.adobe.connect.manager.impl.publisherLimit.My3kRoomPublisherLimit;
import com.adobe.connect.manager.template.IConnectMeetingManagerT;
import com.adobe.connect.manager.template.IMainMeetingFacadeT;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.template.IMeetingServerConnector;
import com.adobe.connect.manager.template.ISessionT;
import com.adobe.connect.manager.util.ServiceLocator;
import com.adobe.connect.manager.util.networking.MeetingTokenValidationService;
import com.adobe.connect.manager.util.networking.RetrofitClientFactory;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainMeetingFacade extends EventDispatcher implements IMainMeetingFacadeT {
    private static final String TAG = "MainMeetingFacade";
    private boolean isDockPanelEnabledByAdmin = false;
    private ISessionT session;
    private ILaunchParameters launchParameters;
    private List<IConnectMeetingManagerT> allManagers;
    private List<IConnectMeetingManagerT> phase1Managers;
    private List<IConnectMeetingManagerT> phase2Managers;
    private IMeetingServerConnector serverConnector;
    private boolean initialized = false;
    private boolean phase2MgrConnectionStarted;
    private boolean initializationInProgress = false;
    private ConnectPodManagerLifeCycleHelper podMgrLifeCycleHelper;
    private Context appContext;
    private ManagerContext mgrContext;
    private final Map<Integer, IPodManagerBase> podManagersMap = new HashMap<>();
    private RoomSettingsInfo roomSettings;

    private static final int VALIDATE_MTOKEN_RETRY_DELAY_MS = 1000;
    private static final int VALIDATE_MTOKEN_MAX_RETRY_COUNT = 3;
    private static final String VALIDATE_M_TOKEN_URL = "/pcontent/mtoken/validate?m_token=";

    /*package*/ MainMeetingFacade() {
        //empty constructor
    }

    /**
     * The manager context is created right away, so getManagerRef is non-null before connect.
     */
    public MainMeetingFacade(final ILaunchParameters launchParameters, Context appContext) {
        this.launchParameters = launchParameters;
        this.appContext = appContext;
        serverConnector = new MeetingServerConnector(launchParameters);
        session = new Session(launchParameters, serverConnector);
        initializeMgrContext();
    }

    /**
     * The function is used to connect the client to the backend on the basis of launch parameters provided
     */
    @Override
    public void connect() {
        TimberJ.i(TAG, "connect");
        // initializationInProgress is cleared only when all managers are ready or on disconnect,
        // so a connect that never completes blocks later connect calls until disconnect.
        if(initializationInProgress) {
            //Stopping the connect call if a connect call is already in progress
            TimberJ.w(TAG, "Connecting already in progress. Ignoring new 'connect' call");
            return;
        }

        // A second connect after a completed one tears everything down first, including the
        // session.
        if(initialized) {
            disconnect();
        }
        initializationInProgress = true;
        initialized = false;
        phase2MgrConnectionStarted = false;
        // Listeners are registered before session.connect() so that events raised during
        // connecting are received.
        addEventListeners();
        session.connect();
    }

    /**
     * Disconnects all managers and the session
     */
    @Override
    public void disconnect() {
        TimberJ.i(TAG, "disconnect");
        disconnectEverything();
        // Listeners are removed before session.disconnect(), so a disconnect event it raises no
        // longer reaches onSessionDisconnect.
        session.removeAllEventListeners(this);
        session.disconnect();
        if (mgrContext.getRoomPublisherLimit() != null) {
            mgrContext.getRoomPublisherLimit().disconnect();
        }
    }

    private void addEventListeners() {
        session.addOnSessionLoginHandlerListener(this, this::onSessionLoginHandler);
        session.addOnSessionConnectedListener(this, this::onSessionConnected);
        session.addOnSessionDisconnectListener(this, v -> onSessionDisconnect());
        session.addOnSessionErrorEventListener(this, this::onSessionError);
        session.addOnUserEjectedListener(this, v -> onUserEjected());
    }

    /**
     * Teardown happens before the green screen is shown, so listeners see a disconnected facade.
     */
    private Void onUserEjected() {
        TimberJ.i(TAG, "onUserEjected");
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setCommand("Ejected");
        disconnect();
        dispatchShowGreenScreen(loginEvent);
        return null;
    }

    /**
     * The order matters here. The dock panel flag must be set before createManagers, because
     * createManagers and createManagerGroups read it. initializeRoomSettings needs the preference
     * manager that createManagers sets. The lifecycle helper is built after the managers exist.
     */
    private Void onSessionConnected(LoginEvent event) {
        TimberJ.i(TAG, "onSessionConnected");

        // Docking panel is used only when Dock Chat is enabled by Admin and it is a WebRTC meeting.
        isDockPanelEnabledByAdmin = event.getRegisterMeetingValues().isDockChatEnabledByAdmin() && getLaunchParameters().isWebRTC();

        mgrContext.setStatsToken(event.getStatsToken());
        mgrContext.setEngagementToken(event.getEngagementToken());
        createManagers(mgrContext);
        podMgrLifeCycleHelper = new ConnectPodManagerLifeCycleHelper(podManagersMap, mgrContext);
        initializeRoomSettings(event);
        this.roomSettings = mgrContext.getRoomSettings();

        // The seminar manager is appended after createManagerGroups has built phase2Managers, so
        // it must be added before phase 2 starts in onManagerReady.
        if (roomSettings != null && roomSettings.isSeminar()) {
            mgrContext.setSeminarSessionInfoManager(new SeminarSessionInfoManager(mgrContext));
            phase2Managers.add((IConnectMeetingManagerT) mgrContext.getSeminarSessionInfoManager());
        }

        // Outside internal test builds, the user id is used as the user name for logs
        if(!AppConfig.getInstance().isInternalTestBuild()) {
            // In test builds the user name for logs is left unchanged.
            AppConfig.getInstance().setUserNameForLogs(String.valueOf(mgrContext.getMyUserId()));
        }

        return null;
    }

    /**
     * Requires createManagers to have run, because it calls the preference manager. ACCEPTED calls
     * it again when register values are present, overwriting the settings.
     */
    private Void initializeRoomSettings(LoginEvent event) {
        mgrContext.setRoomSettings(event.getRegisterMeetingValues());
        mgrContext.getPreferenceManager().setRoomSettings(mgrContext.getRoomSettings());
        mgrContext.getRoomSettings().setConferenceToken(event.getToken());
        mgrContext.setMyUserId(event.getUserId());
        return null;
    }

    /**
     * Handler for login commands received from the session
     */
    /*package*/ Void onSessionLoginHandler(final LoginEvent loginEvent) {
        TimberJ.i(TAG, "onSessionLoginHandler: %s", loginEvent.getCommand().getText());
        // ACCEPTED relies on onSessionConnected having already built the manager groups. Room
        // settings are set before initializeManagers because is3KSeminar reads them.
        switch (loginEvent.getCommand()) {
            case ACCEPTED:
                if(loginEvent.getRegisterMeetingValues() != null) {
                    initializeRoomSettings(loginEvent);
                }
                EventAccumulator.getInstance().addToEventQueue("loginEvent");
                setSessionIdCookie();
                // The stats token reaches CAS only in WebRTC meetings, and only if a CAS manager
                // exists.
                if(AppConfig.getInstance().isWebRTCMeeting()) {
                    setCasStatsToken(loginEvent.getStatsToken());
                }
                String meetingToken = loginEvent.getMeetingToken();
                if (meetingToken != null && !meetingToken.trim().isEmpty()) {
                    setMeetingProxyCookie(meetingToken);
                }
                initializeManagers();
                InternalAnalyticsTrackerInsideMeeting.getInstance().trackEvent(InternalAnalyticsFields.EVENT_FMS_CONNNECTION_SUCCESS, new Pair<>(InternalAnalyticsFields.TRACK_OS_DETAILS, "android"));
                break;
            case SERVER_REMOTING_ERROR:
            case GRACEFUL_SHUTDOWN:
            case ENDED:
            case VALIDATE_USER_ERROR:
            case MEETING_DELETED:
            case CONNECTION_TIMEDOUT:
            case DENIED:
            case GUESTS_NOLONGER_ALLOWED:
            case EJECTED:
                // No break, so these commands record "Ejected" and then also fall through to the
                // ERROR handling: full disconnect plus green screen.
                EventAccumulator.getInstance().addToEventQueue("Ejected");
            case ERROR:
                disconnect();
                dispatchShowGreenScreen(loginEvent);
                break;
            // These commands only show the green screen; the session and managers stay connected.
            case FORCED_ADDIN_UPGRADE:
            case EDIT_DENIED:
            case NO_ADDIN:
            case NO_ADDIN_HTMLCONTENT:
            case BLOCKED:
            case WAIT:
            case NAMED_ORGANIZER_VIEWER:
            case ONHOLD:
                dispatchShowGreenScreen(loginEvent);
                break;
        }

        // ONHOLD after all managers were ready tears down the managers but, unlike disconnect,
        // keeps the session and its listeners.
        if(loginEvent.getCommand().equals(LoginEvent.Command.ONHOLD) && initialized) {
            onSessionDisconnect();
        }
        return null;
    }

    /**
     * <p>Disconnects all the managers and removes them from the 'allManagers' list.</p>
     * <p>This function is 'synchronized'.</p>
     */
    private synchronized void disconnectAllManagers() {
        TimberJ.i(TAG, "disconnectAllManagers");
        if (allManagers != null) {
            for (final IConnectMeetingManager mgr : allManagers) {
                mgr.removeAllEventListeners(this); // remove this object's listeners on manager instances
                mgr.disconnect();
            }
            allManagers.clear();
        }
    }

    /**
     * Function to dispatch Green screen state change event
     *
     * @param loginEvent The event which contains the details of the message
     */
    private Void dispatchShowGreenScreen(LoginEvent loginEvent) {
        TimberJ.i(TAG, "dispatchShowGreenScreen");
        fire(EventType.SHOW_GREEN_SCREEN, loginEvent);
        return null;
    }

    /**
     * <p>Fires ALL_MANAGER_READY the first time all managers are ready.</p>
     */
    private void dispatchManagerReadyEvent() {
        // initialized becomes true and initializationInProgress false on every call.
        // ALL_MANAGER_READY fires only once per cycle, until disconnectEverything resets
        // initialized.
        boolean isInitializedPreviously = initialized;
        initialized = true;
        initializationInProgress = false;
        if(!isInitializedPreviously) {
            TimberJ.i(TAG, "dispatchManagerReadyEvent");
            fire(EventType.ALL_MANAGER_READY);
        } else {
            TimberJ.w(TAG, "One or more manager classes are dispatching ManagerReadyEvent multiple times");
        }
    }

    @Override
    public void switchProfile(MeetingConstants.NetworkProfile profile) {
    }

    @Override
    public void saveState(long id) {
    }

    @Override
    public void loadState(long id) {
    }

    @Override
    protected void removeAllP2PEventListeners(Object handler) {
    }

    /** Handler for disconnect event from the session */
    private Void onSessionDisconnect() {
        TimberJ.i(TAG, "onSessionDisconnectEvent");
        disconnectEverything();
        return null;
    }

    /**
     * Disconnects meeting resources and disconnects all managers.
     */
    private void disconnectEverything() {
        // Resetting the three flags lets the next connect run again and lets ALL_MANAGER_READY
        // fire again.
        initialized = false;
        initializationInProgress = false;
        phase2MgrConnectionStarted = false;
        if(podMgrLifeCycleHelper != null) {
            podMgrLifeCycleHelper.disconnect();
        }
        podManagersMap.clear();
        // The CAS manager is never in the phase lists, so disconnectAllManagers does not reach it
        // and it is disconnected separately.
        if(AppConfig.getInstance().isWebRTCMeeting() && mgrContext != null && mgrContext.getCasManager() != null) {
            mgrContext.getCasManager().disconnect();
        }
        disconnectAllManagers();
    }

    private Void onSessionError(final IRtmpEvent event) {
        // Only error events carrying an errorMsg show the green screen; others are ignored. The
        // session is not disconnected here.
        if (event != null && event.s("errorMsg") != null) {
            TimberJ.w(TAG, "Some error occurred when trying to establish connection with server with event" + event.getEventDetail().toString());
            LoginEvent loginEvent = new LoginEvent(event.getEventDetail());
            fire(EventType.SHOW_GREEN_SCREEN, loginEvent);
        }
        return null;
    }

    /**
     * Function to get the instance of the Session Object
     *
     * @return The Session object
     */
    @Override
    public ISession getSession() {
        return session;
    }

    /**
     * Function to get the launch params passed by the UI layer
     *
     * @return The set launch params
     */
    @Override
    public ILaunchParameters getLaunchParameters() {
        return launchParameters;
    }

    /**
     * Function to get the ManagerReferences Object
     *
     * @return The Manager References Object
     */
    @Override
    public IManagerReferences getManagerRef() {
        return mgrContext;
    }

    /**
     * Connects the phase 1 managers when the user logs in
     */
    @Override
    public void initializeManagers() {
        TimberJ.i(TAG, "initializeManagers");
        initializeManagers(phase1Managers);
        // The publisher limit is created only for a WebRTC 3K seminar. It needs room settings
        // already set, because is3KSeminar dereferences them.
        if (AppConfig.getInstance().isWebRTCMeeting() && is3KSeminar()) {
            mgrContext.setRoomPublisherLimit(My3kRoomPublisherLimit.getInstance(mgrContext));
        }
    }

    /**
     * Connects the given managers and listens for them to become ready
     * @param managers The managers to connect
     */
    private void initializeManagers(List<IConnectMeetingManagerT> managers) {
        // The ready listener is added before connect(), so a manager that becomes ready during
        // connect() is still counted.
        managers.forEach(mgr -> {
            //Listen to the ready events from the meeting managers
            mgr.addOnManagerReadyListener(this, this::onManagerReady);
            mgr.connect();
        });
    }

    /**
     * <p>Called when a manager is ready.</p>
     * <p>Once all phase 1 managers are initialized, the phase 2 managers are connected.
     * Once the phase 2 managers are initialized too, ALL_MANAGER_READY is dispatched.</p>
     *
     * @param mgr Object of the manager
     */
    private Void onManagerReady(IConnectMeetingManager mgr) {
        // Runs on every ready event from any manager. The first time all phase 1 managers report
        // ready, phase 2 is started exactly once; every later ready event takes the else branch.
        // Phase 2 managers are connected only after phase 1 is complete, so their ready events
        // always arrive here with phase 1 done.
        TimberJ.i(TAG, "onManagerReady: %s",  mgr.getClass().getSimpleName());
        if (areManagerInitialized(phase1Managers)) {
            if(!phase2MgrConnectionStarted) {
                // The flag is set before phase 2 managers connect, because a phase 2 manager that
                // signals ready inside connect() re-enters this method and must land in the else
                // branch.
                phase2MgrConnectionStarted = true;
                if (areManagerInitialized(phase1Managers)) {
                    // Phase 2 managers join allManagers only now, so disconnectAllManagers covers
                    // them only once phase 2 has started.
                    allManagers.addAll(phase2Managers);
                }

                if (mgrContext.getRoomPublisherLimit() != null) {
                    mgrContext.getRoomPublisherLimit().reset();
                }
                TimberJ.i(TAG, "Phase 1 managers initialized. Initialization of phase 2 managers has begin");
                initializeManagers(phase2Managers);
                if (mgrContext.getRoomPublisherLimit() != null) {
                    mgrContext.getRoomPublisherLimit().connect();
                }
                // Connect pod manager lifecycle helper when phase 2 manager connection begins
                if(podMgrLifeCycleHelper != null) {
                    podMgrLifeCycleHelper.connect();
                }
            } else {
                // This runs for each ready event after phase 2 began, so CAS connect can be called
                // more than once per connection cycle.
                if(AppConfig.getInstance().isWebRTCMeeting() && mgrContext.getCasManager() != null) {
                    mgrContext.getCasManager().connect();
                }
                if(mgrContext.getCasManager() == null) {
                    ErrorHandler.reportException("CasManager is null");
                }
                if (areManagerInitialized(phase2Managers)) {
                    TimberJ.i(TAG, "Phase 2 managers have initialized. All managers are ready now");
                    dispatchManagerReadyEvent();
                }
            }
        }
        return null;
    }

    /**
     * An empty list counts as initialized. The loop stops at the first manager that is not ready
     * and logs only that one.
     */
    boolean areManagerInitialized(List<IConnectMeetingManagerT> managers) {
        boolean initialized = true;
        for (IConnectMeetingManagerT manager: managers) {
            if (!manager.isInitialized()) {
                initialized = false;
                TimberJ.i(TAG, "Manager %s is not initialized yet", manager.getClass().getSimpleName());
                break;
            }
        }
        return initialized;
    }

    /**
     * Initialize the MgrContext object
     */
    public void initializeMgrContext() {
        // Created once. It is rebuilt only after deInitManagers has set it to null.
        if (mgrContext == null) {
            mgrContext = new ManagerContext(session, serverConnector, launchParameters, MeetingConstants.NetworkProfile.GOOD, podManagersMap);
            mgrContext.setRtmpFactory(ServiceLocator.getInstance().getRtmpFactory());
        }
    }

    /**
     * Creates all the manager classes and groups them into connection phases
     *
     * @param mgrContext Holds all manager references
     */
    private void createManagers(IManagerContext mgrContext) {
        // Create the user manager
        this.mgrContext.setUserManager(new UserManager(mgrContext));

        //create Breakout Session meeting Manager
        this.mgrContext.setBreakoutManager(new BreakoutManager(mgrContext));
        // Create the pod Manager
        this.mgrContext.setPodManager(new PodManager(mgrContext));
        // Create the room settings Manager
        this.mgrContext.setRoomSettingsManager(new RoomSettingsManager(mgrContext));
        // Create the preference Manager
        this.mgrContext.setPreferenceManager(new PreferenceManager(mgrContext));
        //Create recording manager
        this.mgrContext.setRecorderManager(new RecorderManager(mgrContext));
        //Create CAS manager
        if(AppConfig.getInstance().isWebRTCMeeting()) {
            this.mgrContext.setCasManager(new CASManager((mgrContext)));
        }
        //Create meeting dashboard manager
        this.mgrContext.setMeetingDashboardManager(new MeetingDashboardManager(mgrContext));
        //Create Meeting room manager
        this.mgrContext.setMeetingRoomManager(new MeetingRoomManager(mgrContext));
        //Create Pod Types manager
        this.mgrContext.setPodTypeManager(new PodTypeManager(mgrContext));
        //Add Content Manager
        this.mgrContext.setContentManager(new ContentManager(mgrContext));
        //Add layoutManager
        this.mgrContext.setLayoutManager(new LayoutManager(mgrContext));
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            //Add closed caption manager
            this.mgrContext.setClosedCaptionManager(new ClosedCaptionManager(mgrContext));
            //Add a webRTC StreamManager
            this.mgrContext.setStreamManager(new StreamManagerWebRTC(mgrContext));
            this.mgrContext.setAudioManager(new ConnectAudioManagerWebRTC(mgrContext));
            this.mgrContext.setWebRTCAudioVideoManager(new WebRTCAudioVideoManager(this.mgrContext));
            this.mgrContext.setSimuliveManager(new SimuliveManager(mgrContext));
            // The LiveKit flag picks the stream manager written for LiveKit; the connector follows the
            // same flag in WebRTCFactory.
            this.mgrContext.setWebRTCStreamManager(AppConfig.getInstance().useLivekit()
                    ? new WebRTCLivekitStreamManager(appContext, mgrContext)
                    : new WebRTCStreamManager(appContext, mgrContext));
        } else {
            //Add an audio manager and a StreamManager
            this.mgrContext.setAudioManager(new ConnectAudioManager(mgrContext));
            this.mgrContext.setStreamManager(new StreamManagerRTMP(mgrContext));
        }
        //Add localization manager
        this.mgrContext.setLocalizationManager(new LocalizationManager(mgrContext, appContext));
        //Add DockPanel manager
        if(isDockPanelEnabledByAdmin){
            this.mgrContext.setDockPanelManager(new DockPanelManager(mgrContext,this.mgrContext));
        }
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            this.mgrContext.setVoipManager(new VoipManagerWebRTC(this.mgrContext));
            this.mgrContext.setConnectionStatusManager(new WebRtcConnectionStatusManager(mgrContext));
        } else {
            this.mgrContext.setVoipManager(new VoipManager(mgrContext));
            this.mgrContext.setConnectionStatusManager(new RtmpConnectionStatusManager(mgrContext));
        }
        //Add Telephony conference manager
        this.mgrContext.setTeleConferenceManager(new TelephonyConferenceManager(mgrContext));
        //Add the UV conference manager
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            this.mgrContext.setUvConferenceManager(new UvConferenceManagerWebRTC(mgrContext));
        } else {
            this.mgrContext.setUvConferenceManager(new UvConferenceManagerRTMP(mgrContext));
        }

        createManagerGroups();
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void addOnManagerReadyListener(Object handler, Function<IConnectMeetingManager, Void> callback) {
        super.addEventListener(EventType.ALL_MANAGER_READY, handler, callback);
    }

    @Override
    public void addOnGreenScreenStateChangedListener(Object handler, Function<LoginEvent, Void> callback) {
        super.addEventListener(EventType.SHOW_GREEN_SCREEN, handler, callback);
    }

    @Override
    public void addOnManagerConnectFailedListener(Object handler, Function<Pair<IConnectMeetingManager, Object>, Void> callback) {
        super.addEventListener(EventType.MANAGER_CONNECT_FAILED, handler, callback);
    }

    @Override
    public void requestToEnter() {
        TimberJ.i(TAG, "requestToEnter");

        // Sends roomMgrCall with the single argument "requestEntry".
        JSONArray roomMgrClientCallParm = new JSONArray();
        roomMgrClientCallParm.put("requestEntry");
        serverConnector.call("roomMgrCall", roomMgrClientCallParm);
    }

    @Override
    public void deInitManagers() {
        TimberJ.i(TAG, "Manager Context set to null");
        // After this, disconnect and the session handlers dereference mgrContext, so
        // initializeMgrContext must run before they are used again.
        mgrContext = null;  // Clean up instance
    }

    @Override
    public void disconnectLocalAudioVideoMedia() {
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            TimberJ.i(TAG, "Disconnecting local audio video media");
            LocalMediaHandler.getInstance().shutdownLocalMedia();
        }
    }

    /**
     * Phase 1 managers connect on login. Phase 2 managers connect only after every phase 1 manager
     * is ready.
     */
    private void createManagerGroups() {
        phase1Managers = getManagerList(mgrContext.getUserManager(), mgrContext.getStreamManager(), mgrContext.getRoomSettingsManager(),
                mgrContext.getPreferenceManager(), mgrContext.getPodManager(), mgrContext.getContentManager(),
                mgrContext.getBreakoutManager(), mgrContext.getLayoutManager());
        phase2Managers = getManagerList(mgrContext.getAudioManager(), mgrContext.getRecorderManager(), mgrContext.getMeetingDashboardManager(),
                mgrContext.getMeetingRoomManager(), mgrContext.getPodTypeManager(), mgrContext.getLocalizationManager(), mgrContext.getConnectionStatusManager());

        // Add all the manager specific to WebRTC
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            phase2Managers.add((IConnectMeetingManagerT) mgrContext.getClosedCaptionManager());
            phase2Managers.add((IConnectMeetingManagerT) mgrContext.getWebRTCStreamManager());
            phase2Managers.add((IConnectMeetingManagerT) mgrContext.getSimuliveManager());
        }

        // If admin enables the dock pane, make sure that dock pane manager is in phase 2.
        if (isDockPanelEnabledByAdmin) {
            phase2Managers.add((IConnectMeetingManagerT) mgrContext.getDockPanalManager());
        }

        // A copy is made, so adding phase 2 managers to allManagers leaves phase1Managers
        // unchanged.
        allManagers = new ArrayList<>(phase1Managers);
    }

    /**
     * Every argument must implement IConnectMeetingManagerT, otherwise the cast throws
     * ClassCastException.
     */
    private List<IConnectMeetingManagerT> getManagerList(IConnectMeetingManager... args) {
        List<IConnectMeetingManagerT> managers = new ArrayList<>();
        Arrays.stream(args).forEach(arg -> managers.add((IConnectMeetingManagerT) arg));
        return managers;
    }

    private void setCasStatsToken(String statsToken) {
        if (mgrContext.getCasManager() != null) {
            mgrContext.getCasManager().setStatsToken(statsToken);
        }
    }

    private void setSessionIdCookie() {
        String serverUrlVal;

        // Session cookies from an earlier meeting are removed before the new session cookie is
        // set.
        CookieManager.getInstance().removeSessionCookies(null);
        try {
            URL url = new URL(AppConfig.getInstance().getMeetingUrl());
            serverUrlVal = url.getProtocol() + "://" + url.getHost() + (url.getPort() == -1 ? "" : (":" + url.getPort()));
        } catch (Exception e) {
            TimberJ.e(TAG, "error setting sessionid");
            ErrorHandler.reportException(e, e.getMessage());
            // With a malformed meeting URL no session cookie is set, and login handling continues.
            return;
        }

        CookieManager.getInstance().setAcceptCookie(true);
        String cookie = "BREEZESESSION=" + mgrContext.getLaunchParameters().getSessionID()
                + ";" + serverUrlVal + "; Path=/; Secure; HttpOnly; SameSite=Lax";
        CookieManager.getInstance().setCookie(serverUrlVal, cookie);
        TimberJ.i(TAG, "set the sessionid cookie");
    }

    /*
        Following functions are defined for adding meeting proxy cookie to communicate
        with content server.
    */

    /**
     * sends an HTTP request to validate the token. Also statefull cookies are added to the cookie
     * manager if any are returned by the server.
     *
     * @param meetingToken - token that is used to validate the meeting
     */
    private void setMeetingProxyCookie(String meetingToken) {
        String validationUrl = ""; // url to validate the token
        String meetingUrl = ""; // url of the meeting

        // Same guard as the caller, so direct calls with a null or blank token send no request.
        if (meetingToken == null || meetingToken.trim().isEmpty()) {
            return;
        }

        try {
            URL url = new URL(AppConfig.getInstance().getMeetingUrl());
            validationUrl = url.getProtocol() + "://" + url.getHost() + (url.getPort() == -1 ? "" : (":" + url.getPort())) + VALIDATE_M_TOKEN_URL + meetingToken;
            meetingUrl = url.getProtocol() + "://" + url.getHost() + (url.getPort() == -1 ? "" : (":" + url.getPort()));
        } catch (final Exception e) {
            // An invalid meeting url leaves both urls empty
        }

        final MeetingTokenValidationService mTokenValidationService = RetrofitClientFactory.prepareClientForMeetingTokenValidation();
        fetchRetryOrExit(0, mTokenValidationService, validationUrl, meetingUrl, mgrContext);
    }

    /**
     * <p>
     * sends an HTTP GET request, retrying after a delay on failure until
     * VALIDATE_MTOKEN_MAX_RETRY_COUNT attempts were made.</p> <p>On success the cookies received
     * in the response header are set for the meeting url and passed to the manager context.</p>
     *
     * @param currentRetryCount   - used to stop recursive retries after VALIDATE_MTOKEN_MAX_RETRY_COUNT failed attempts
     * @param mTokenValidationService - service to communicate with server
     * @param validationUrl - url of the server to validate the token
     * @param meetingUrl - url of the server
     */
    private static void fetchRetryOrExit(int currentRetryCount, MeetingTokenValidationService mTokenValidationService, String validationUrl, String meetingUrl, IManagerContext mgrContext) {
        // Attempts run for counts 0, 1 and 2, so at most 3 requests are sent. After the third
        // failure, retryWithDelay still sleeps 1000 ms and then stops silently, with no cookie
        // set: 3 s of sleeping in total.
        if (currentRetryCount < VALIDATE_MTOKEN_MAX_RETRY_COUNT) {
            mTokenValidationService.validateToken(validationUrl).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        List<String> cookies = response.headers().values("Set-Cookie");
                        if (cookies.size() > 0) {
                            CookieManager.getInstance().setAcceptCookie(true);
                        }
                        // Each cookie is set on its own, and the cookies are joined in header order
                        // with "; " for the context. With no Set-Cookie header, the empty string is
                        // still stored in the context.
                        String aggregatedCookieString = "";
                        for (String cookie : cookies) {
                            CookieManager.getInstance().setCookie(meetingUrl, cookie);
                            aggregatedCookieString = aggregatedCookieString.isEmpty() ? cookie : aggregatedCookieString + "; " + cookie;
                        }
                        mgrContext.setMeetingTokenCookie(aggregatedCookieString);
                        TimberJ.i(TAG, "meeting validation successful!");
                    } else {
                        retryWithDelay(currentRetryCount, mTokenValidationService, validationUrl, meetingUrl, mgrContext);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    retryWithDelay(currentRetryCount, mTokenValidationService, validationUrl, meetingUrl, mgrContext);
                }
            });
        }
    }

    /**
     * Retry method with delay
     *
     * @param currentRetryCount - used to stop recursive retries after VALIDATE_MTOKEN_MAX_RETRY_COUNT failed attempts
     * @param mTokenValidationService - service to communicate with server
     * @param validationUrl - url of the server to validate the token
     * @param meetingUrl - url of the server
     */
    private static void retryWithDelay(int currentRetryCount, MeetingTokenValidationService mTokenValidationService, String validationUrl, String meetingUrl, IManagerContext mgrContext) {
        // The sleep blocks the thread that delivered the callback for 1000 ms. On interrupt, the
        // flag is restored and the retry still goes ahead.
        try {
            Thread.sleep(VALIDATE_MTOKEN_RETRY_DELAY_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        int nextRetryCount = currentRetryCount + 1;
        fetchRetryOrExit(nextRetryCount, mTokenValidationService, validationUrl, meetingUrl, mgrContext);
    }

    private boolean is3KSeminar() {
        return mgrContext.getRoomSettings().is3KSeminar();
    }

    /**
     * Events fired out of this class
     */
    public enum EventType {
        ALL_MANAGER_READY,  // all managers are ready
        MANAGER_CONNECT_FAILED,
        SHOW_GREEN_SCREEN,
        AUDIO_VIDEO_CONNECTION_LOST
    }
}
