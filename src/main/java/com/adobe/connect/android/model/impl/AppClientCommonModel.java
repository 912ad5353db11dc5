/*
 * Manages one meeting connection for the app's model layer. connect() builds the main meeting
 * module on a background job dispatcher and waits for its manager-ready callback. That callback
 * creates the shared model context, seeds settings, analytics and client info, then fires a
 * model-ready event. A second callback reacts to login outcomes: terminal commands tear down the
 * module, analytics and listeners before the event is passed on to green-screen listeners. The
 * status field orders these steps, so a new connect waits for a running disconnect and a repeated
 * connect is dropped. Launch parameters are cleared on teardown, so the query methods then return
 * defaults.
 */
package com.adobe.connect.android.model.impl;

import static com.adobe.connect.common.analytics.internal.InternalAnalyticsFields.EVENT_MEETING_SWF_LOADED;
import static com.adobe.connect.common.analytics.internal.InternalAnalyticsFields.EVENT_SESSION_SETTINGS;
import static com.adobe.connect.common.analytics.internal.InternalAnalyticsFields.TRACK_MEETING_CLIENT;
import static com.adobe.connect.common.analytics.internal.InternalAnalyticsFields.TRACK_MEETING_LANGUAGE;
import static com.adobe.connect.common.analytics.internal.InternalAnalyticsFields.TRACK_MEETING_MODE;
import static com.adobe.connect.common.analytics.internal.InternalAnalyticsFields.TRACK_OS_BIT;
import static com.adobe.connect.common.analytics.internal.InternalAnalyticsFields.TRACK_OS_DETAILS;
import static com.adobe.connect.common.analytics.internal.InternalAnalyticsFields.TRACK_SESSION_AUDIO_STATE_HOST;
import static com.adobe.connect.common.analytics.internal.InternalAnalyticsFields.TRACK_SESSION_CAPTIONS_STATE;
import static com.adobe.connect.common.analytics.internal.InternalAnalyticsFields.TRACK_SESSION_MICROPHONE_STATE_PARTICIPANT;
import static com.adobe.connect.common.analytics.internal.InternalAnalyticsFields.TRACK_SESSION_ROOM_TYPE;
import static com.adobe.connect.common.analytics.internal.InternalAnalyticsFields.TRACK_SESSION_VIDEO_QUALITY;
import static com.adobe.connect.common.analytics.internal.InternalAnalyticsFields.TRACK_SESSION_WEBCAM_STATE_PARTICIPANT;
import static com.adobe.connect.manager.contract.event.LoginEvent.Command.CONNECTION_TIMEDOUT;
import static com.adobe.connect.manager.contract.event.LoginEvent.Command.DENIED;
import static com.adobe.connect.manager.contract.event.LoginEvent.Command.EJECTED;
import static com.adobe.connect.manager.contract.event.LoginEvent.Command.ENDED;
import static com.adobe.connect.manager.contract.event.LoginEvent.Command.ERROR;
import static com.adobe.connect.manager.contract.event.LoginEvent.Command.GRACEFUL_SHUTDOWN;
import static com.adobe.connect.manager.contract.event.LoginEvent.Command.GUESTS_NOLONGER_ALLOWED;
import static com.adobe.connect.manager.contract.event.LoginEvent.Command.MEETING_DELETED;
import static com.adobe.connect.manager.contract.event.LoginEvent.Command.SERVER_REMOTING_ERROR;
import static com.adobe.connect.manager.contract.event.LoginEvent.Command.VALIDATE_USER_ERROR;
import static com.adobe.kmpconnect.shared.core.logging.api.LogCategory.MEETING;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.adobe.connect.android.model.MeetingFieldsRepository;
import com.adobe.connect.android.model.impl.descriptor.ModelContext;
import com.adobe.connect.android.model.impl.factory.ModelFactory;
import com.adobe.connect.android.model.interfaces.IAppClientCommonModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.ISettingModel;
import com.adobe.connect.android.model.util.ModelDependencyFactory;
import com.adobe.connect.android.platform.ComputePressureMonitor;
import com.adobe.connect.android.platform.PlatformCore;
import com.adobe.connect.android.platform.database.ConnectDatabase;
import com.adobe.connect.android.platform.model.MeetingFields;
import com.adobe.connect.common.analytics.IAnalyticsDataSender;
import com.adobe.connect.common.analytics.Qos.data.QoSLogAccount;
import com.adobe.connect.common.analytics.Qos.data.UserQoSData;
import com.adobe.connect.common.analytics.event.DataPlatformTracker;
import com.adobe.connect.common.analytics.event.EventAnalyticsTracker;
import com.adobe.connect.common.analytics.EVar;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackingDetails;
import com.adobe.connect.common.concurrency.PerformanceManager;
import com.adobe.connect.common.data.SendCrashReportItems;
import com.adobe.connect.common.data.contract.IRoomSettingsInfo;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.descriptor.AudioCodec;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.IMainMeetingFacade;
import com.adobe.connect.manager.contract.descriptor.RoomSettingsInfo;
import com.adobe.connect.manager.contract.descriptor.UserInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.AudioConfPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.CCPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceTypeEnum;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.SharePrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.VideoPrefInfo;
import com.adobe.connect.manager.contract.event.LoginEvent;
import com.adobe.connect.manager.contract.mgr.IConnectAudioManager;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IConnectVideoManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Function;

/**
 * Listeners registered through the addOn methods are kept by the inherited dispatcher, keyed by
 * the private EventType and a caller reference. Both teardown paths call removeAllEventListeners
 * with this instance.
 */
public class AppClientCommonModel extends EventDispatcher implements IAppClientCommonModel {
    private static final String TAG = "AppClientCommonModel";
    private static final String MEETING_CLIENT = "Android";
    private static final String MEETING_MODE = "liveMeeting";
    private static final String MEETING_START_INTENT = "com.adobe.meeting.started";
    /**
     * Process-wide tracker from getInstance(). Both the green-screen teardown and the usage opt-in
     * listener act on this shared object.
     */
    private final InternalAnalyticsTrackerInsideMeeting analytics = InternalAnalyticsTrackerInsideMeeting.getInstance();
    private final Context applicationContext;
    private final MeetingFieldsRepository repository;
    /**
     * Job executor shared through PerformanceManager. The connect job, queued disconnects and the
     * loading of stored preferences all run on it.
     */
    private final ExecutorService dispatcher;
    /**
     * Set to true only in the manager-ready callback, and reset to false by either teardown path.
     */
    private boolean isInitialized = false;
    /**
     * Stops a second login analytics event for this instance. Neither teardown path resets it, so
     * a reconnect on the same instance does not send the event again.
     */
    private boolean isLoginEventAlreadyTracked = false;
    private IMainMeetingFacade mainMeetingModule;
    /**
     * Set in the constructor and set to null on teardown. Every accessor below checks it for null
     * before reading from it.
     */
    private ILaunchParameters currentLaunchParameters;
    private ISettingModel settingModel;
    private ModelContext modelContext;
    /**
     * Moves CREATED, then CONNECTING, then CONNECTED, then DISCONNECTING, and ends at DISCONNECTED
     * or DISCONNECTED_WITHOUT_CLEARING_CACHES. Only the check-and-set inside the connect job runs
     * under the lock.
     */
    private STATUS status;

    /**
     * Only prepares local storage, the meeting-fields repository and the audio codec, and sets
     * status to CREATED. Nothing talks to the meeting until connect() is called.
     */
    public AppClientCommonModel(Context appContext, ILaunchParameters launchParams) {
        KMPLogger.INSTANCE.i(LogMessage.instance(MEETING, TAG, "App Client Common model is initialized"));
        ConnectDatabase connectDatabase = PlatformCore.createStorage();
        currentLaunchParameters = launchParams;
        applicationContext = appContext;
        status = STATUS.CREATED;
        repository = new MeetingFieldsRepository(connectDatabase.daoMeetingFields());
        dispatcher = PerformanceManager.getInstance().getJobDispatcher();
        // The codec goes into the global AppConfig, so it affects every later reader, not only
        // this model. The default codec is replaced by OPUS only when the launch parameters flag
        // an enhanced-audio meeting.
        AudioCodec audioCodec = AudioCodec.NELLY_MOSER;
        if (currentLaunchParameters.isEnhancedAudioMeeting()) {
            audioCodec = AudioCodec.OPUS;
        }
        AppConfig.getInstance().setAudioCodec(audioCodec);
    }

    /**
     * Returns null until the manager-ready callback in connect() has built the context.
     */
    @Override
    public IModelContext getContext() {
        return modelContext;
    }

    @Override
    public void initConnectModelManagers() {

    }

    @Override
    public void deInitConnectModelManagers() {

    }

    /**
     * The listener is called with no payload once setup in the manager-ready callback has finished
     * and status is CONNECTED.
     */
    @Override
    public void addOnModelReadyListener(Object callerRef, Function<Void, Void> listener) {
        super.addEventListener(EventType.MODEL_READY, callerRef, listener);
    }

    /**
     * The listener gets each LoginEvent from the main module, after any teardown this class
     * performs for that event.
     */
    @Override
    public void addOnGreenScreenStateChangedListener(Object callerRef, Function<LoginEvent, Void> listener) {
        super.addEventListener(EventType.SHOW_GREEN_SCREEN, callerRef, listener);
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    protected void removeAllP2PEventListeners(Object callerRef) {
    }

    /**
     * The outer status check is an unlocked quick exit. The real guard is the locked recheck
     * inside the job. For example, two connect() calls made while CREATED both queue a job. The
     * first job sets CONNECTING under the lock, and the second sees CONNECTING and returns.
     */
    @Override
    public void connect() {
        if (status != STATUS.CONNECTING && status != STATUS.CONNECTED) {
            dispatcher.submit(() -> {
                KMPLogger.INSTANCE.i(LogMessage.instance(MEETING, TAG, "Connecting to Meeting"));
                // wait for a running disconnect to finish
                while (this.status == STATUS.DISCONNECTING) {
                    try {
                        // Polls once per second until teardown leaves DISCONNECTING. An interrupt
                        // is reported and the loop keeps waiting.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        ErrorHandler.reportException(e, e.getMessage());
                    }
                }
                synchronized (this) {
                    if (this.status == STATUS.CONNECTING || this.status == STATUS.CONNECTED) {
                        return;
                    }
                    this.status = STATUS.CONNECTING;
                }
                // Both callbacks are registered before mainMeetingModule.connect() at the end of
                // the job, so they are in place before the module starts connecting.
                mainMeetingModule = ModelDependencyFactory.getInstance().getManagerFactory().getMainMeetingModule(currentLaunchParameters, applicationContext);
                mainMeetingModule.addOnManagerReadyListener(this, v -> {
                    // The context must exist and be handed to ModelFactory first. The preference,
                    // analytics, QoS and client-info steps below all read it, either directly or
                    // through the factory.
                    modelContext = new ModelContext();
                    modelContext.setManagerRef(mainMeetingModule.getManagerRef());
                    modelContext.setSession(mainMeetingModule.getSession());
                    ModelFactory.getInstance().setModelContext(modelContext);
                    isInitialized = true;
                    setSettingPreferences();
                    initializeAnalytics();
                    initializeQosTracker();
                    // The login analytics event is only sent for live meetings. The null check
                    // matters because teardown can clear the launch parameters.
                    if (this.currentLaunchParameters != null && this.currentLaunchParameters.isLiveMeeting()) {
                        sendLoginEventAnalytics();
                    }
                    sendSessionSettingsAnalytics();
                    sendClientInfo();

                    ComputePressureMonitor.startMonitoring(this.applicationContext);
                    // Status becomes CONNECTED before MODEL_READY fires, so a listener that calls
                    // connect() again is ignored.
                    status = STATUS.CONNECTED;
                    fire(EventType.MODEL_READY);
                    // Runs after listeners have been notified. It only broadcasts when the app is
                    // in the background.
                    notifyMeetingStart();
                    return null;
                });
                mainMeetingModule.addOnGreenScreenStateChangedListener(this, event -> {
                    KMPLogger.INSTANCE.i(LogMessage.instance(MEETING, TAG, "GreenScreenStateChangedListener called"));
                    // Every login event, terminal or not, first marks the model CONNECTED.
                    // Commands outside the list below leave it in that state and are only
                    // forwarded.
                    status = STATUS.CONNECTED;
                    boolean removeModel = true;
                    LoginEvent.Command eventStatus = event.getCommand();
                    // Because && binds tighter than ||, the error-message check applies only to
                    // SERVER_REMOTING_ERROR, which counts as terminal only with one of the two
                    // exact messages. For example, ERROR with any message tears down.
                    // SERVER_REMOTING_ERROR with some other message is only forwarded.
                    if (eventStatus == GRACEFUL_SHUTDOWN ||
                            eventStatus == DENIED ||
                            eventStatus == GUESTS_NOLONGER_ALLOWED ||
                            eventStatus == VALIDATE_USER_ERROR ||
                            eventStatus == MEETING_DELETED ||
                            eventStatus == CONNECTION_TIMEDOUT ||
                            eventStatus == ERROR ||
                            eventStatus == ENDED ||
                            eventStatus == EJECTED ||
                            eventStatus == SERVER_REMOTING_ERROR && (event.getErrorMessage().equals("ValidateUserError.no-access.ticket-expired") || event.getErrorMessage().equals("Error.TicketInUse")
                            )) {
                        // For WebRTC meetings that did not simply end, the factory cache is
                        // cleared and analytics are disconnected here. removeModel is read before
                        // the cache is cleared, so the module is only torn down below if the
                        // factory already had no common model.
                        if (AppConfig.getInstance().isWebRTCMeeting() && eventStatus != ENDED) {
                            removeModel = ModelFactory.getInstance().getAppClientCommonModel() == null;
                            ModelFactory.getInstance().clearCache();
                            analytics.disconnect();
                        }
                        // DISCONNECTING makes any connect job queued meanwhile spin in its wait
                        // loop until this teardown sets a final status.
                        this.status = STATUS.DISCONNECTING;
                        KMPLogger.INSTANCE.w(LogMessage.instance(MEETING, TAG, "Disconnecting to Meeting. Entry not permitted or some error happened Command: Error Message: " + event.getErrorMessage()));
                        // stop capturing and monitoring for compute pressure
                        ComputePressureMonitor.stopMonitoring();

                        // reset mic and audio tracking
                        PlatformCore.resetAudioDeviceTracking();

                        // Analytics keep running while a post-meeting rating is still required.
                        // They stop only when the factory is valid and no rating is pending.
                        if (ModelFactory.getInstance().isValid() && !ModelFactory.getInstance().getRateExperienceModel().isRatingRequired()) {
                            EventAccumulator.stopAnalytics();
                        }
                        if (ModelFactory.getInstance().isValid() && !ModelFactory.getInstance().getRateExperienceModel().isRatingRequired()) {
                            analytics.disconnect();
                        }

                        // reset model variable
                        currentLaunchParameters = null;
                        isInitialized = false;
                        DevInfo.getInstance().removeLatencyRelatedInfo();
                        ModelDependencyFactory.getInstance().disconnect();

                        // Disconnects and deinitialises the module, then drops the reference so
                        // the next connect builds a fresh one.
                        if (removeModel) {
                            if (mainMeetingModule != null) {
                                mainMeetingModule.disconnect();
                                mainMeetingModule.deInitManagers();
                                mainMeetingModule = null;
                            }
                        }
                        settingModel = null;
                        removeAllEventListeners(this);

                        // The final status records whether the factory cache was cleared. Neither
                        // final value is DISCONNECTING or DISCONNECTED, so a later
                        // handleDisconnect still runs its full teardown. Neither is CONNECTING or
                        // CONNECTED, so connect() may start again.
                        if (AppConfig.getInstance().isWebRTCMeeting() && eventStatus != ENDED) {
                            status = STATUS.DISCONNECTED;
                        } else {
                            status = STATUS.DISCONNECTED_WITHOUT_CLEARING_CACHES;
                        }
                    }
                    // Forwarded for every command, after teardown has finished for terminal ones.
                    fire(EventType.SHOW_GREEN_SCREEN, event);
                    return null;
                });
                mainMeetingModule.connect();
            });
        }
    }

    /**
     * Does nothing in the foreground. In the background it broadcasts the meeting-started action
     * carrying the green-screen model's notification text.
     */
    private void notifyMeetingStart() {
        final boolean isAppBackgrounded = ModelFactory.getInstance().getGreenScreenModel().isAppBackground();
        if (!isAppBackgrounded) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(MEETING_START_INTENT);
        intent.putExtra("meeting-start-notification", ModelFactory.getInstance().getGreenScreenModel().getMeetingStartNotification());
        applicationContext.sendBroadcast(intent);
    }

    /**
     * Builds QoS descriptors from room settings and launch parameters. Configuration is accepted
     * only when frequency, granularity and account id are all non-zero and the server key is
     * non-null. For example, a log frequency of 0 logs a warning and returns at once.
     */
    private void initializeQosTracker() {
        IRoomSettingsInfo roomSettingInfo = modelContext.getManagerRef().getRoomSettingsManager().getRoomSettings();
        // Minimal Check to be performed for enabling Qos tracking
        if (roomSettingInfo.getQosLogFrequency() == 0 || roomSettingInfo.getQosLogGranularity() == 0 || roomSettingInfo.getQosServerAccountId() == 0 || roomSettingInfo.getQosServerKey() == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(MEETING, TAG, "Qos Configurations are not defined for this meeting, please verify configs qosLogFrequency, qosLogGranularity, qosServerAccountId, qosServerKey"));
            return;
        }
        try {
            String connectorPath = "";
            ILaunchParameters.IProtoInfo[] connectorProtos = currentLaunchParameters.getConnectorProtos();
            // Uses the first connector protocol as the connector path, and an empty string when
            // there are none.
            if (connectorProtos != null && connectorProtos.length > 0) {
                connectorPath = connectorProtos[0].getProto();
            }
            UserQoSData userQosData = new UserQoSData(MEETING_CLIENT, "", modelContext.getManagerRef().getUserManager().getMyUserId(), roomSettingInfo.getRoomScoID(), roomSettingInfo.getAccountId(), roomSettingInfo.getAdminHost(), connectorPath);
            SharePrefInfo sharePrefInfo = (SharePrefInfo) modelContext.getManagerRef().getPreferenceManager().getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_SHARE);
            VideoPrefInfo videoPrefInfo = (VideoPrefInfo) modelContext.getManagerRef().getPreferenceManager().getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_VIDEO);
            QoSLogAccount qosLogAccount = new QoSLogAccount(roomSettingInfo.getQosServerAccountId(), roomSettingInfo.getQosServerKey(), roomSettingInfo.getQosLogGranularity(), roomSettingInfo.getQosLogFrequency());
        } catch (Exception e) {
            KMPLogger.INSTANCE.e(LogMessage.instance(MEETING, TAG, "Error occurred while initializing Qos tracker ", e));
        }
    }

    /**
     * Runs internal analytics first, then event analytics. It then pushes the current usage opt-in
     * to the dashboard manager and subscribes so the internal tracker, event tracker and dashboard
     * all follow later toggles.
     */
    private void initializeAnalytics() {
        KMPLogger.INSTANCE.i(LogMessage.instance(MEETING, TAG, "Initializing analytics"));

        initializeInternalAnalytics();
        initializeEventAnalytics();

        // Checked after the two init calls because the dashboard step dereferences the context
        // directly. initializeEventAnalytics has its own copy of this check.
        if (modelContext == null || modelContext.getManagerRef() == null) {
            KMPLogger.INSTANCE.e(LogMessage.instance(MEETING, TAG, "Error occurred while initializing model context and managers properly"));
            return;
        }

        modelContext.getManagerRef().getMeetingDashboardManager().setSendUsageInfoOptInValue(ModelFactory.getInstance().getSettingModel().isSendUsageInfoEnable());
        ModelFactory.getInstance().getSettingModel().addOnSendUsageInfoChanged(this, responseValue -> {
            analytics.setUserOptInValue(responseValue);
            EventAnalyticsTracker.getInstance().setSendUsageInfoValue(responseValue);
            modelContext.getManagerRef().getMeetingDashboardManager().setSendUsageInfoOptInValue(responseValue);
            return null;
        });
    }

    /**
     * Collects the app version and display resolution, reads the data sender and tracking details,
     * then starts the shared tracker and sends the meeting-loaded event. It reads the main module
     * directly, so it must run after the manager-ready callback has fired.
     */
    private void initializeInternalAnalytics() {
        KMPLogger.INSTANCE.d(LogMessage.instance(MEETING, TAG, "Initializing internal analytics"));
        try {
            ISettingModel settingModel = ModelFactory.getInstance().getSettingModel();
            Map<EVar, String> appInfo = new HashMap<>();

            final String appVersion;
            appVersion = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
            appInfo.put(InternalAnalyticsFields.APP_VERSION, appVersion);

            DisplayMetrics metrics = applicationContext.getResources().getDisplayMetrics();
            // Orders the sides so width is always the longer one, whatever the rotation. For
            // example, a portrait screen of 1080 by 2400 is reported as "2400x1080".
            int height = Math.min(metrics.heightPixels, metrics.widthPixels);
            int width = Math.max(metrics.heightPixels, metrics.widthPixels);
            appInfo.put(InternalAnalyticsFields.DISPLAY_RESOLUTION, width + "x" + height);

            IUserManager userManager = mainMeetingModule.getManagerRef().getUserManager();
            // Asks for the sender with false, where event analytics asks with true.
            IAnalyticsDataSender dataSender = ModelDependencyFactory.getInstance().getManagerFactory().getAnalyticsDataSender(false);
            InternalAnalyticsTrackingDetails trackingDetails = getInternalTrackingDetails(currentLaunchParameters.getInternalTracking());
            analytics.init(dataSender, settingModel.isSendUsageInfoEnable(), trackingDetails, mainMeetingModule.getSession().isLiveMeeting(), appInfo, userManager.getMyRole(), currentLaunchParameters.getPath(), width, height, AppConfig.getInstance().isWebRTCMeeting());

            // Only role changes for the local user's id update the tracked role. Changes for other
            // users are ignored.
            userManager.addOnUserRoleChanged(this, result -> {
                if (result == userManager.getMyUserId()) {
                    analytics.setUserRole(userManager.getMyRole());
                }
                return null;
            });

            // Reports the OS release, the first supported ABI (the device's preferred one), the
            // default locale's display language, and the fixed client and mode labels.
            analytics.trackEvent(EVENT_MEETING_SWF_LOADED, new Pair<>(TRACK_OS_DETAILS, Build.VERSION.RELEASE), new Pair<>(TRACK_OS_BIT, Build.SUPPORTED_ABIS[0]), new Pair<>(TRACK_MEETING_LANGUAGE, Locale.getDefault().getDisplayLanguage()), new Pair<>(TRACK_MEETING_CLIENT, MEETING_CLIENT), new Pair<>(TRACK_MEETING_MODE, MEETING_MODE));
        } catch (Exception e) {
            // Any failure, including an unknown package name, is reported, and setup carries on
            // without the internal tracker.
            ErrorHandler.reportException(e, "Error occurred while initializing internal analytics");
        }
    }

    /**
     * Accepts only a comma-separated string that splits into exactly 12 parts. Any other count, or
     * null input, gives null. Index 0 is parsed with Boolean.parseBoolean, so only "true" in any
     * case gives true. The other indices go to the constructor in the order 1, 5, 6, then null,
     * then 2, 3, 0, 4, 7 to 11. String.split drops trailing empty strings, so input ending in
     * empty fields yields fewer than 12 parts and returns null.
     */
    private InternalAnalyticsTrackingDetails getInternalTrackingDetails(String internalTracking) {
        String[] internalTrackingDetails = internalTracking != null ? internalTracking.split(",") : new String[0];
        if (internalTrackingDetails.length == 12) {
            return new InternalAnalyticsTrackingDetails(internalTrackingDetails[1], internalTrackingDetails[5], internalTrackingDetails[6], null, internalTrackingDetails[2], internalTrackingDetails[3], Boolean.parseBoolean(internalTrackingDetails[0]), internalTrackingDetails[4], internalTrackingDetails[7], internalTrackingDetails[8], internalTrackingDetails[9], internalTrackingDetails[10], internalTrackingDetails[11]);
        }
        return null;
    }

    /**
     * Starts the event and data-platform trackers from room settings, localized strings, campaign
     * id, path and screen size. It uses the same longer-side-as-width rule as internal analytics.
     */
    private void initializeEventAnalytics() {
        if (modelContext == null || modelContext.getManagerRef() == null) {
            KMPLogger.INSTANCE.e(LogMessage.instance(MEETING, TAG, "Error occurred while initializing model context and managers properly"));
            return;
        }

        RoomSettingsInfo roomInfo = this.modelContext.getManagerRef().getRoomSettingsManager().getRoomSettings();
        ISettingModel settings = ModelFactory.getInstance().getSettingModel();
        boolean isLiveMeeting = this.modelContext.getSession().isLiveMeeting();

        try {
            Map<String, String> analyticsLocalizedStrings = this.modelContext.getManagerRef().getLocalizationManager().getAnalyticsLocalizedStrings();
            IAnalyticsDataSender dataSender = ModelDependencyFactory.getInstance().getManagerFactory().getAnalyticsDataSender(true);

            DisplayMetrics metrics = applicationContext.getResources().getDisplayMetrics();
            int height = Math.min(metrics.heightPixels, metrics.widthPixels);
            int width = Math.max(metrics.heightPixels, metrics.widthPixels);
            boolean isSendUsageInfoEnable = settings.isSendUsageInfoEnable();
            String campaignId = currentLaunchParameters.getCampaignId();

            // Failures in either tracker init are reported and not rethrown.
            EventAnalyticsTracker.getInstance().init(dataSender, isLiveMeeting, isSendUsageInfoEnable, roomInfo, analyticsLocalizedStrings, campaignId, currentLaunchParameters.getPath(), width, height);
            DataPlatformTracker.getInstance().init(roomInfo);
        } catch (Exception e) {
            ErrorHandler.reportException(e, "Error occurred while initializing event analytics");
        }
    }

    /**
     * Runs teardown on the calling thread while holding this object's lock, then logs how many
     * milliseconds it took.
     */
    @Override
    public synchronized void disconnectSync() {
        long disconnectTime = System.currentTimeMillis();
        handleDisconnect();
        KMPLogger.INSTANCE.i(LogMessage.instance(MEETING, TAG, "disconnectSync time = " + (System.currentTimeMillis() - disconnectTime)));
    }

    /**
     * Only the submission holds the lock. handleDisconnect itself runs later on the dispatcher
     * without it.
     */
    @Override
    public synchronized void disconnect() {
        dispatcher.submit(this::handleDisconnect);
    }

    /**
     * Skips when already DISCONNECTED or DISCONNECTING, so it runs from CREATED, CONNECTING,
     * CONNECTED or DISCONNECTED_WITHOUT_CLEARING_CACHES. Unlike the login-event path, it always
     * clears the factory cache and also disconnects local audio and video media.
     */
    private void handleDisconnect() {
        if (!status.equals(STATUS.DISCONNECTED) && !status.equals(STATUS.DISCONNECTING)) {
            this.status = STATUS.DISCONNECTING;
            // stop capturing and monitoring for compute pressure
            ComputePressureMonitor.stopMonitoring();

            if (ModelFactory.getInstance().isValid() && !ModelFactory.getInstance().getRateExperienceModel().isRatingRequired()) {
                EventAccumulator.stopAnalytics();
            }

            currentLaunchParameters = null;
            // Cleared before the module is shut down. Models that the factory built earlier are
            // dropped first.
            ModelFactory.getInstance().clearCache();
            if (mainMeetingModule != null) {
                mainMeetingModule.disconnect();
                mainMeetingModule.deInitManagers();
                mainMeetingModule.disconnectLocalAudioVideoMedia();
            }
            ModelDependencyFactory.getInstance().disconnect();
            DevInfo.getInstance().removeLatencyRelatedInfo();
            mainMeetingModule = null;
            settingModel = null;

            removeAllEventListeners(this);
            isInitialized = false;
            PlatformCore.resetAudioDeviceTracking();
            status = STATUS.DISCONNECTED;
        }
    }

    /**
     * Needs the module built by connect(). It is null before connecting and after teardown.
     */
    @Override
    public void requestToEnter() {
        mainMeetingModule.requestToEnter();
    }

    /**
     * Needs the context set by the manager-ready callback.
     */
    @Override
    public void tryReconnectingAgain() {
        modelContext.getSession().tryReconnectingAgain();
    }

    /**
     * This and the following accessors read launch parameters. They return false, "" or null once
     * teardown has cleared them.
     */
    @Override
    public boolean isShowEntryScreen() {
        return currentLaunchParameters != null ? currentLaunchParameters.showEntryScreen() : false;
    }

    @Override
    public boolean isHost() {
        // True only when the launch role string equals "owner" exactly.
        return currentLaunchParameters != null && currentLaunchParameters.getUserRole() != null && currentLaunchParameters.getUserRole().equals("owner");
    }

    @Override
    public boolean isEvent() {
        return currentLaunchParameters != null ? currentLaunchParameters.isEvent() : false;
    }

    @Override
    public String eventId() {
        // Returns an empty string when no parameters are present, while sessionToken returns null
        // in the same case.
        return currentLaunchParameters != null ? currentLaunchParameters.getEventId() : "";
    }

    @Override
    public String sessionToken() {
        return currentLaunchParameters != null ? currentLaunchParameters.getSessionID() : null;
    }

    @Override
    public boolean isRoomPublic() {
        return currentLaunchParameters != null ? currentLaunchParameters.isMeetingOpen() : false;
    }

    @Override
    public boolean isCameraAvailable() {
        return currentLaunchParameters != null ? currentLaunchParameters.isCameraAvailable() : false;
    }

    @Override
    public boolean isMicAvailable() {
        return currentLaunchParameters != null ? currentLaunchParameters.isMicAvailable() : false;
    }

    /**
     * Needs the module from connect(), and retries through its WebRTC stream manager.
     */
    @Override
    public void tryLiveSwitchReconnectingAgain() {
        mainMeetingModule.getManagerRef().getWebRTCStreamManager().retryConnection(true);
    }

    /**
     * Sends the login event at most once per instance, and only when user info exists for the
     * local user. If that info is null, the flag stays false so a later call can still send it.
     */
    private void sendLoginEventAnalytics() {
        if (isLoginEventAlreadyTracked) {
            return;
        }

        IUserManager userManager = modelContext.getManagerRef().getUserManager();
        UserInfo userInfo = userManager.getBasicUserDescAt(userManager.getMyUserId());
        if (userInfo != null) {
            EventAnalyticsTracker.getInstance().trackEventLogin(userInfo.getPid());
            isLoginEventAlreadyTracked = true;
        }
    }

    /**
     * The setting model is stored right away, but the stored values are read and applied on the
     * dispatcher. Analytics setup may therefore read the model before those values arrive. The
     * usage value then reaches the trackers through the change listener registered in
     * initializeAnalytics. Stored crash values must match a SendCrashReportItems constant name, or
     * valueOf throws and the remaining fields are skipped.
     */
    private void setSettingPreferences() {
        settingModel = ModelFactory.getInstance().getSettingModel();
        dispatcher.submit(() -> {
            List<MeetingFields> meetingFieldsList = repository.getMeetingFields(-1, -1);
            if (!meetingFieldsList.isEmpty()) {
                for (int index = 0; index < meetingFieldsList.size(); index++) {
                    // field 4: crash report setting, field 3: send usage info setting
                    if (meetingFieldsList.get(index).getFieldID() == 4) {
                        String crashValue = meetingFieldsList.get(index).getValue();
                        settingModel.setSendCrashReportValue(SendCrashReportItems.valueOf(crashValue));
                    } else if (meetingFieldsList.get(index).getFieldID() == 3) {
                        boolean oldValue = Boolean.parseBoolean(meetingFieldsList.get(index).getValue());
                        settingModel.setSendUsageInfo(oldValue);
                    }
                }
            }
        });
    }

    /**
     * Only the host with the lowest id sends the session-settings event, so one report is made per
     * session. It combines audio, webcam, video-quality and caption preferences.
     */
    private void sendSessionSettingsAnalytics() {
        if (!mainMeetingModule.getManagerRef().getUserManager().amIHostWithMinID()) {
            return;
        }
        IConnectAudioManager connectAudioManager = mainMeetingModule.getManagerRef().getAudioManager();
        boolean canConnectUsingMic = connectAudioManager.canIConnectViaMic();
        boolean canIDialIn = connectAudioManager.canIDialIn();
        boolean canIDialOut = connectAudioManager.canIDialOut();
        boolean canConnectUsingTelephony = canIDialIn || canIDialOut;
        String audioSettingHost;
        // For example, mic allowed with dial-out only gives "Mic and Phone". Mic allowed with no
        // dialing gives "Mic Only". No mic always gives "Phone Only", even if no dialing is
        // allowed either.
        if (canConnectUsingMic && canConnectUsingTelephony) {
            audioSettingHost = "Mic and Phone";
        } else if (canConnectUsingMic && !canConnectUsingTelephony) {
            audioSettingHost = "Mic Only";
        } else {
            audioSettingHost = "Phone Only";
        }

        //check webcam preference for participant
        IConnectVideoManager connectVideoManager = mainMeetingModule.getManagerRef().getVideoManager();
        // Reported as not allowed when there is no video manager.
        boolean isWebCamAllowed = connectVideoManager != null ? connectVideoManager.isWebCamEnabledForParticipant() : false;
        IPreferenceManager preferenceManager = mainMeetingModule.getManagerRef().getPreferenceManager();
        AudioConfPrefInfo audioConfPrefInfo = (AudioConfPrefInfo) preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_AUDIO_CONF);
        boolean isParticipantMicEnabled = audioConfPrefInfo.isVoipEnabledForParticipants();

        // Video Quality
        String qualityValue = "";
        VideoPrefInfo videoPrefInfo = (VideoPrefInfo) preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_VIDEO);
        String cameraQualityDescription = videoPrefInfo.getCameraQualityDescription();
        // The first listed token found in the description wins, and no match leaves the value
        // empty. For example, "High (720p)" gives "720p".
        final String[] qualityValues = {"128p", "190p", "192p", "240p", "360p", "480p", "720p", "1080p"};
        if (cameraQualityDescription != null) {
            for (String quality : qualityValues) {
                if (cameraQualityDescription.contains(quality)) {
                    qualityValue = quality;
                    break;
                }
            }
        }

        // Caption Setting
        CCPrefInfo ccInfo = (CCPrefInfo) preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_CC);
        String captionSettings = ccInfo.getCaptionType();
        // The room type label depends only on the global WebRTC flag in AppConfig.
        analytics.trackEvent(EVENT_SESSION_SETTINGS, new Pair<>(TRACK_SESSION_ROOM_TYPE, AppConfig.getInstance().isWebRTCMeeting() ? "webrtc" : "standard"), new Pair<>(TRACK_SESSION_AUDIO_STATE_HOST, audioSettingHost), new Pair<>(TRACK_SESSION_MICROPHONE_STATE_PARTICIPANT, isParticipantMicEnabled ? "enabled" : "disabled"), new Pair<>(TRACK_SESSION_VIDEO_QUALITY, qualityValue), new Pair<>(TRACK_SESSION_WEBCAM_STATE_PARTICIPANT, isWebCamAllowed ? "true" : "false"), new Pair<>(TRACK_SESSION_CAPTIONS_STATE, captionSettings));
    }

    /**
     * Submits client info through the connection-status manager, then flushes version, OS release,
     * screen size, role and breakout room to the data platform. If the package name lookup fails,
     * the role and room flushes are skipped because they sit in the same try block. Missing user
     * info is reported and not thrown.
     */
    private void sendClientInfo() {
        modelContext.getManagerRef().getConnectionStatusManager().submitClientInfo();
        DisplayMetrics metrics = applicationContext.getResources().getDisplayMetrics();

        IUserManager userManager = modelContext.getManagerRef().getUserManager();

        int height = Math.min(metrics.heightPixels, metrics.widthPixels);
        int width = Math.max(metrics.heightPixels, metrics.widthPixels);

        try {
            DataPlatformTracker.getInstance().flushClientInfo(applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName, Build.VERSION.RELEASE, width, height);
            DataPlatformTracker.getInstance().flushUserRole(userManager.getMyRole().toString());
            UserInfo info = userManager.getBasicUserDescAt(userManager.getMyUserId());
            if (info != null) {
                DataPlatformTracker.getInstance().flushUserRoomDetails(String.valueOf(info.getBreakoutRoom()));
            } else {
                ErrorHandler.reportException("UserInfo is null while sending user room details to the Data Platform");
            }
        } catch (PackageManager.NameNotFoundException e) {
            KMPLogger.INSTANCE.e(LogMessage.instance(MEETING, TAG, "Package name not found while sending client info to the Data Platform", e));
            e.printStackTrace();
        }
    }

    /**
     * Keys for the two listener groups kept in the inherited dispatcher.
     */
    private enum EventType {
        MODEL_READY,
        SHOW_GREEN_SCREEN
    }

    /**
     * Lifecycle states read by connect, handleDisconnect and the login-event callback.
     */
    private enum STATUS {
        DISCONNECTING, DISCONNECTED, CONNECTED, DISCONNECTED_WITHOUT_CLEARING_CACHES, CONNECTING, CREATED
    }
}
