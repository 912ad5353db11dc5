/*
 * Serves the meeting models from one process-wide factory. It creates each model on demand and
 * keeps many of them in a map keyed by model type. Every public getter and creator casts the
 * result of one synchronized resolveModel, whose switch picks a policy per type: reuse a cached
 * instance, replace it, or hand out a fresh uncached one. A new model is given the shared model
 * context; when setModelContext swaps that context, every cached model is re-pointed to it first,
 * and only then are registered observers called back. The Android context from setAppContext is
 * used only to build the common model, and clearCache disconnects and drops all cached models.
 */
package com.adobe.connect.android.model.impl.factory;

import android.content.Context;

import com.adobe.connect.android.model.impl.AppClientCommonModel;
import com.adobe.connect.android.model.impl.DockPanelModel;
import com.adobe.connect.android.model.impl.model.AudioModelRTMP;
import com.adobe.connect.android.model.impl.model.AudioModelWebRTC;
import com.adobe.connect.android.model.impl.model.BreakoutModel;
import com.adobe.connect.android.model.impl.model.ClosedCaptionModelRTMP;
import com.adobe.connect.android.model.impl.model.ClosedCaptionModelWebRTC;
import com.adobe.connect.android.model.impl.model.ConnectionStatusModel;
import com.adobe.connect.android.model.impl.model.DockChatPanelModel;
import com.adobe.connect.android.model.impl.model.EngagementTrackingModel;
import com.adobe.connect.android.model.impl.model.GreenRoomWebinarModel;
import com.adobe.connect.android.model.impl.model.GreenScreenModel;
import com.adobe.connect.android.model.impl.model.LinkPodModel;
import com.adobe.connect.android.model.impl.model.LoginModel;
import com.adobe.connect.android.model.impl.model.MediaContentModel;
import com.adobe.connect.android.model.impl.model.MeetingModel;
import com.adobe.connect.android.model.impl.model.NotesPodModel;
import com.adobe.connect.android.model.impl.model.NotificationModel;
import com.adobe.connect.android.model.impl.model.OverviewPodModel;
import com.adobe.connect.android.model.impl.model.RaiseHandStatusModelRTMP;
import com.adobe.connect.android.model.impl.model.RaiseHandStatusModelWebRTC;
import com.adobe.connect.android.model.impl.model.RateExperienceModel;
import com.adobe.connect.android.model.impl.model.RequestMicAccessModel;
import com.adobe.connect.android.model.impl.model.SettingModel;
import com.adobe.connect.android.model.impl.model.SimuliveModel;
import com.adobe.connect.android.model.impl.model.pod.AttendeePodModel;
import com.adobe.connect.android.model.impl.model.pod.ChatPodPodModel;
import com.adobe.connect.android.model.impl.model.pod.FilePodModel;
import com.adobe.connect.android.model.impl.model.pod.PollPodModel;
import com.adobe.connect.android.model.impl.model.pod.QuizPodModel;
import com.adobe.connect.android.model.impl.model.pod.ResourcePodModel;
import com.adobe.connect.android.model.impl.model.pod.SharePodModel;
import com.adobe.connect.android.model.impl.model.pod.SurveyPodModel;
import com.adobe.connect.android.model.impl.model.pod.UnSupportedPodModel;
import com.adobe.connect.android.model.impl.model.pod.VideoPodModel;
import com.adobe.connect.android.model.impl.model.pod.qna.QnAPodModel;
import com.adobe.connect.android.model.impl.model.tray.EntryTrayModel;
import com.adobe.connect.android.model.impl.model.tray.ITrayModelStateFactory;
import com.adobe.connect.android.model.impl.model.tray.TrayModelStateFactory;
import com.adobe.connect.android.model.interfaces.IAppClientCommonModel;
import com.adobe.connect.android.model.interfaces.IAudioModel;
import com.adobe.connect.android.model.interfaces.IBreakoutModel;
import com.adobe.connect.android.model.interfaces.IClosedCaptionModel;
import com.adobe.connect.android.model.interfaces.IConnectModel;
import com.adobe.connect.android.model.interfaces.IConnectionStatusModel;
import com.adobe.connect.android.model.interfaces.IDockPanelModel;
import com.adobe.connect.android.model.interfaces.IEngagementTrackingModel;
import com.adobe.connect.android.model.interfaces.IEntryTrayModel;
import com.adobe.connect.android.model.interfaces.IGreenRoomWebinarModel;
import com.adobe.connect.android.model.interfaces.IGreenScreenModel;
import com.adobe.connect.android.model.interfaces.ILinkPodModel;
import com.adobe.connect.android.model.interfaces.ILoginModel;
import com.adobe.connect.android.model.interfaces.IMediaContentModel;
import com.adobe.connect.android.model.interfaces.IMeetingModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.IModelFactory;
import com.adobe.connect.android.model.interfaces.INotesPodModel;
import com.adobe.connect.android.model.interfaces.INotificationModel;
import com.adobe.connect.android.model.interfaces.IRaiseHandStatusModel;
import com.adobe.connect.android.model.interfaces.IRateExperienceModel;
import com.adobe.connect.android.model.interfaces.IRequestMicAccessModel;
import com.adobe.connect.android.model.interfaces.ISettingModel;
import com.adobe.connect.android.model.interfaces.ISimuliveModel;
import com.adobe.connect.android.model.interfaces.pod.IAttendeePodModel;
import com.adobe.connect.android.model.interfaces.pod.IChatPodModel;
import com.adobe.connect.android.model.interfaces.pod.IFilePodModel;
import com.adobe.connect.android.model.interfaces.pod.IOverviewPodModel;
import com.adobe.connect.android.model.interfaces.pod.IPollPodModel;
import com.adobe.connect.android.model.interfaces.pod.IQnAPodModel;
import com.adobe.connect.android.model.interfaces.pod.IQuizPodModel;
import com.adobe.connect.android.model.interfaces.pod.IResourcePodModel;
import com.adobe.connect.android.model.interfaces.pod.ISharePodModel;
import com.adobe.connect.android.model.interfaces.pod.ISurveyPodModel;
import com.adobe.connect.android.model.interfaces.pod.IUnsupportedPodModel;
import com.adobe.connect.android.model.interfaces.pod.IVideoPodModel;
import com.adobe.connect.android.model.util.ModelDependencyFactory;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.mgr.ILoginManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

/**
 * Lazily created singleton: the constructor is private, so getInstance is the only way to obtain
 * it, and all callers share one model cache, one model context and one observer map.
 */
public class ModelFactory implements IModelFactory {

    private static final String TAG = ModelFactory.class.getSimpleName();
    /**
     * Pod id given to models resolved without one; for example, getDockPanelModel builds its
     * DockPanelModel with -1.
     */
    private static final int NO_ID = -1;
    /**
     * Null sentinels that let the shorter resolveModel overloads fill in the launch parameters and
     * pod type they do not take.
     */
    private static final ILaunchParameters NO_PARAMS = null;
    private static final PodType NO_POD_TYPE = null;

    /**
     * Written only inside the synchronized getInstance, so racing first calls still end up sharing
     * one factory.
     */
    private static IModelFactory instance = null;

    /**
     * Holds at most one model per Type. Reads such as getAppClientCommonModel bypass resolveModel
     * and see only what is already stored here.
     */
    private final ConcurrentMap<Type, IConnectModel> models;
    /**
     * Callbacks keyed by a caller-chosen id and run with a null argument after each
     * setModelContext; their return values are ignored.
     */
    private final Map<Object, Function<Void, Void>> contextObservers;
    /**
     * Null until setModelContext runs. Models resolved before that are built with null, and only
     * the cached ones are later re-pointed by refreshCache.
     */
    private IModelContext modelContext;
    /**
     * Read only when the common model is constructed.
     */
    private Context appContext;

    private ModelFactory() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Created model factory"));
        // The initial capacity equals the number of Type constants, since each type takes at most
        // one entry.
        this.models = new ConcurrentHashMap<>(Type.values().length);
        this.contextObservers = new ConcurrentHashMap<>();
    }

    /**
     * Synchronized on the class so that two threads on the first call cannot both see null and
     * build two factories.
     */
    public static synchronized IModelFactory getInstance() {
        if (instance == null) {
            instance = new ModelFactory();
        }
        return instance;
    }

    @Override
    public void addFactoryContextObserver(Object id, Function<Void, Void> observer) {
        // A second registration under an id already present is ignored with a warning and the
        // first observer stays; to replace an observer, remove it first.
        if (!contextObservers.containsKey(id)) {
            contextObservers.put(id, observer);
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, String.format("FactoryContextObserver %s already registered", id)));
        }

    }

    @Override
    public void removeFactoryContextObserver(Object id) {
        // Removing an id that was never registered does nothing.
        contextObservers.remove(id);
    }

    @Override
    public boolean isValid() {
        // Returns false both before setModelContext has run and when the stored context has no
        // manager reference.
        return modelContext != null && modelContext.getManagerRef() != null;
    }

    @Override
    public void setModelContext(IModelContext modelContext) {
        // The argument is dereferenced here for logging, so passing null throws a
        // NullPointerException before the field changes.
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "setModelContext called. Has manager ref = " + (modelContext.getManagerRef() != null)));
        this.modelContext = modelContext;
        // Cached models are re-pointed before observers are told, so a callback that resolves a
        // cached model gets one already wired to the new context. Models that were resolved but
        // never cached keep the context they were built with.
        refreshCache();
        onFactoryContextReady();
    }

    @Override
    public IModelContext getModelContext() {
        return this.modelContext;
    }

    @Override
    public void setAppContext(Context ctx) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "setAppContext called"));
        // Must precede createAppClientCommonModel, which hands this value straight to
        // AppClientCommonModel; changing it later does not affect a common model that is already
        // built.
        this.appContext = ctx;
    }

    @Override
    public ILoginModel getLoginModel() {
        // Created once from the login manager that ModelDependencyFactory supplies, so it does not
        // depend on modelContext.
        return (ILoginModel) resolveModel(Type.LOGIN_MODEL);
    }

    @Override
    public IAppClientCommonModel createAppClientCommonModel(ILaunchParameters params) {
        // Always builds a new common model with these parameters, synchronously disconnects any
        // cached one first, and caches the new one.
        return (IAppClientCommonModel) resolveModel(Type.COMMON_MODEL, params);
    }

    @Override
    public IAppClientCommonModel getAppClientCommonModel() {
        // Looks up the cache without creating anything, so it returns null before
        // createAppClientCommonModel has run and after clearCache.
        return (IAppClientCommonModel) models.get(Type.COMMON_MODEL);
    }

    @Override
    public IMeetingModel createMeetingModel() {
        return (IMeetingModel) resolveModel(Type.MEETING_MODEL);
    }

    @Override
    public IAudioModel getAudioModel() {
        // The WebRTC or RTMP implementation is picked from AppConfig only when the model is first
        // created. The cached variant is returned afterwards even if the config flag changes,
        // until clearCache.
        return (IAudioModel) resolveModel(Type.AUDIO_MODEL);
    }

    @Override
    public IVideoPodModel getVideoModel(int podId) {
        // The pod id matters only on the first call. Once a video model is cached, later calls
        // return it whatever id they pass: getVideoModel(3) followed by getVideoModel(7) yields
        // the model built for pod 3.
        return (IVideoPodModel) resolveModel(Type.VIDEO_MODEL, podId);
    }

    @Override
    public IVideoPodModel getVideoModel() {
        // Cache lookup only; returns null when no video model has been resolved or it was cleared.
        return (IVideoPodModel) models.get(Type.VIDEO_MODEL);
    }

    @Override
    public void clearVideoModel() {
        // Drops only the video entry and, unlike clearCache, does not call disconnect on it; the
        // next getVideoModel(podId) builds a new one for that pod.
        models.remove(Type.VIDEO_MODEL);
    }

    @Override
    public boolean isVideoModelCached() {
        return models.containsKey(Type.VIDEO_MODEL);
    }

    @Override
    public IChatPodModel createChatModel(int podId) {
        // Chat models are never cached, so each call yields a separate instance.
        return (IChatPodModel) resolveModel(Type.CHAT_MODEL, podId);
    }

    @Override
    public ISharePodModel createSharePodModel(int podId) {
        // A new share model replaces any cached one on every call. The replaced instance is not
        // disconnected here.
        return (ISharePodModel) resolveModel(Type.SHARE_MODEL, podId);
    }

    @Override
    public IPollPodModel createPollModel(int podId) {
        // Never cached: every call returns a new instance.
        return (IPollPodModel) resolveModel(Type.POLL_MODEL, podId);
    }

    @Override
    public IFilePodModel createFileModel(int podId) {
        // Replaces the cached files model on each call, so the cache holds the one for the most
        // recent pod id.
        return (IFilePodModel) resolveModel(Type.FILES_MODEL, podId);
    }

    @Override
    public IResourcePodModel createResourceModel(int podId) {
        return (IResourcePodModel) resolveModel(Type.RESOURCE_MODEL, podId);
    }

    @Override
    public IChatPodModel createDockPanelModel(int podId) {
        // Builds an uncached DockChatPanelModel for the given pod. getDockPanelChatModel resolves
        // the same type with pod id -1.
        return (IChatPodModel) resolveModel(Type.DOCK_PANEL_MODEL, podId);
    }

    @Override
    public IQuizPodModel createQuizModel(int podId) {
        // Rebuilt and re-cached on every call, like the survey and notes models.
        return (IQuizPodModel) resolveModel(Type.QUIZ_POD_MODEL, podId);
    }

    @Override
    public ISurveyPodModel createSurveyModel(int podId) {
        return (ISurveyPodModel) resolveModel(Type.SURVEY_POD_MODEL, podId);
    }

    @Override
    public IQnAPodModel createQnAModel(int podId) {
        // Rebuilt and re-cached on every call, so only the latest QnA model is refreshed when the
        // context changes.
        return (IQnAPodModel) resolveModel(Type.QNA_MODEL, podId);
    }

    @Override
    public ILinkPodModel createLinksPodModel(int podId) {
        // Never cached, so each links pod gets its own instance that refreshCache never reaches.
        return (ILinkPodModel) resolveModel(Type.LINKS_MODEL, podId);
    }

    @Override
    public IGreenScreenModel getGreenScreenModel() {
        // Built without the model context, yet still cached and therefore still passed the context
        // by refreshCache.
        return (IGreenScreenModel) resolveModel(Type.GREEN_SCREEN_MODEL);
    }

    @Override
    public IBreakoutModel getBreakoutModel() {
        return (IBreakoutModel) resolveModel(Type.BREAKOUT_MODEL);
    }

    @Override
    public ISettingModel getSettingModel() {
        return (ISettingModel) resolveModel(Type.SETTING_MODEL);
    }

    @Override
    public IDockPanelModel getDockPanelChatModel() {
        // Same type as createDockPanelModel but with pod id -1, giving a new uncached
        // DockChatPanelModel on each call.
        return (IDockPanelModel) resolveModel(Type.DOCK_PANEL_MODEL);
    }

    @Override
    public IDockPanelModel getDockPanelModel() {
        // Unlike most get methods here, this builds a new DockPanelModel with pod id -1 on every
        // call and overwrites the cached one.
        return (IDockPanelModel) resolveModel(Type.DOCK_MODEL);
    }

    @Override
    public INotificationModel getNotificationModel() {
        return (INotificationModel) resolveModel(Type.NOTIFICATION_MODEL);
    }

    @Override
    public IRequestMicAccessModel getMicRequestAccessModel() {
        return (IRequestMicAccessModel) resolveModel(Type.REQUEST_MIC_ACCESS_MODEL);
    }

    @Override
    public IRaiseHandStatusModel getRaiseHandStatusModel() {
        // The WebRTC or RTMP variant is fixed at first creation, as for the audio model.
        return (IRaiseHandStatusModel) resolveModel(Type.RISE_HAND_MODEL);
    }

    @Override
    public IGreenRoomWebinarModel getGreenRoomWebinarModel() {
        return (IGreenRoomWebinarModel) resolveModel(Type.GREEN_ROOM_WEBINAR);
    }

    @Override
    public IAttendeePodModel getAttendeePodModel(int podId) {
        // Cached on the first call like the video model, so the pod id passed on later calls is
        // ignored.
        return (IAttendeePodModel) resolveModel(Type.ATTENDEE_MODEL, podId);
    }

    @Override
    public IUnsupportedPodModel createUnsupportedPodModel(PodType podType, int podId) {
         // The only caller that supplies a pod type; the result is never cached.
         return (IUnsupportedPodModel) resolveModel(Type.UNSUPPORTED_MODEL, podType, podId);
    }

    @Override
    public IEngagementTrackingModel getEngagementTrackingModel() {
        // Obtained through EngagementTrackingModel's own getInstance and cached here on first use.
        return (IEngagementTrackingModel) resolveModel(Type.ENGAGEMENT_MODEL);
    }

    @Override
    public IConnectionStatusModel getConnectionStatusModel() {
        return (IConnectionStatusModel) resolveModel(Type.CONNECTION_STATUS_MODEL);
    }

    @Override
    public IEntryTrayModel getNotificationTrayModel() { return (IEntryTrayModel) resolveModel(Type.NOTIFICATION_TRAY_MODEL); }

    @Override
    public IMediaContentModel getMediaContentModel() {
        return (IMediaContentModel) resolveModel(Type.MEDIA_CONTENT_MODEL);
    }

    @Override
    public IRateExperienceModel getRateExperienceModel() {
        // Never cached, so each call starts from a new instance.
        return (IRateExperienceModel) resolveModel(Type.RATE_EXP_MODEL);
    }

    @Override
    public INotesPodModel createNotesModel(int podId) {
        return (INotesPodModel) resolveModel(Type.NOTES_POD_MODEL, podId);
    }

    @Override
    public IClosedCaptionModel createClosedCaptionsModel() {
        // The WebRTC or RTMP variant is fixed at first creation, as for the audio model.
        return (IClosedCaptionModel) resolveModel(Type.CLOSED_CAPTION_MODEL);
    }

    @Override
    public ISimuliveModel createSimuliveModel() {
        return (ISimuliveModel) resolveModel(Type.SIMULIVE_MODEL);
    }

    @Override
    public synchronized void clearCache() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Cache cleared"));
        // Each cached model is disconnected before the map is emptied, so any of them still held
        // by callers are disconnected too; the next resolve of any type builds fresh instances.
        this.models.forEach((key, value) -> value.disconnect());
        this.models.clear();
    }

    /**
     * Called only from setModelContext and synchronized with resolveModel, so no model is added or
     * replaced while the cache is being walked.
     */
    private synchronized void refreshCache() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Cache refreshed"));
        this.models.forEach((modelName, model) -> {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "refreshCache called for "+ model.getClass().getSimpleName()));
            // Passes the context that setModelContext has just stored.
            model.refreshReferences(this.modelContext);
        });
    }

    /**
     * this method is used to refresh the instance incase we
     * dont need to recreate it and only update its references
     */
    @Override
    public synchronized void refreshModel(IConnectModel model) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "refreshModel called for "+ model.getClass().getSimpleName()));
        // Works on any model, cached or not, and uses the current context, which is null if
        // setModelContext has not run.
        model.refreshReferences(this.modelContext);
    }

    @Override
    public IOverviewPodModel createOverviewPodModel() {
        return (IOverviewPodModel) resolveModel(Type.OVERVIEW_MODEL);
    }

    /**
     * The overloads fill absent arguments with the NO_ sentinels: -1 for the pod id and null for
     * the pod type and launch parameters.
     */
    private IConnectModel resolveModel(final Type type, final PodType podType, final int podId) {
        return resolveModel(type, podType, podId, NO_PARAMS);
    }

    private IConnectModel resolveModel(final Type type, final int podId) {
        return resolveModel(type, NO_POD_TYPE, podId, NO_PARAMS);
    }

    private IConnectModel resolveModel(final Type type) {
        return resolveModel(type, NO_POD_TYPE, NO_ID, NO_PARAMS);
    }

    private IConnectModel resolveModel(final Type type, ILaunchParameters launchParameters) {
        return resolveModel(type, NO_POD_TYPE, NO_ID, launchParameters);
    }

    /**
     * Synchronized on the factory, as are clearCache and refreshCache, so creating, replacing,
     * clearing and refreshing models never interleave.
     */
    private synchronized IConnectModel resolveModel(final Type type, final PodType podType, final int podId, ILaunchParameters commonParams) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("resolveModel called for type: %s, podType: %s, podID: %d, params: %s", type, podType, podId, commonParams)));
        // Both reads happen inside the lock; ConcurrentHashMap stores no null values, so model is
        // non-null exactly when hasModel is true.
        IConnectModel model = models.get(type);
        boolean hasModel = models.containsKey(type);
        // Set only on branches that create a model; branches that reuse the cached one leave it
        // false so the entry is not rewritten.
        boolean cacheNeeded = false;

        // Three policies apply. Reuse types build only when hasModel is false; replace types build
        // on every call and overwrite the entry; transient types build on every call and never
        // touch the cache. For example, SHARE_MODEL for pod 2 and then pod 5 leaves the pod 5
        // model cached.
        switch (type) {
            case MEETING_MODEL: {
                if (!hasModel) {
                    model = new MeetingModel(modelContext);
                    cacheNeeded = true;
                }
                break;
            }
            case DOCK_PANEL_MODEL: {
                // cacheNeeded stays false, so this instance is returned but never stored or
                // refreshed.
                model = new DockChatPanelModel(podId, modelContext);
                break;
            }
            case DOCK_MODEL: {
                model = new DockPanelModel(podId, modelContext);
                cacheNeeded = true;
                break;
            }
            case CHAT_MODEL: {
                model = new ChatPodPodModel(podId, modelContext, false);
                break;
            }
            case SHARE_MODEL: {
                model = new SharePodModel(podId, modelContext);
                cacheNeeded = true;
                break;
            }
            case POLL_MODEL: {
                model = new PollPodModel(podId, modelContext);
                break;
            }
            case QNA_MODEL: {
                model = new QnAPodModel(podId, modelContext);
                cacheNeeded = true;
                break;
            }
            case FILES_MODEL: {
                model = new FilePodModel(podId, modelContext);
                cacheNeeded = true;
                break;
            }
            case RESOURCE_MODEL:
            /*
            Unlike LINKS, RESOURCE is cached and kept as a single instance.
             */
            {
                model = new ResourcePodModel(podId, modelContext);
                cacheNeeded = true;
                break;
            }
            case LINKS_MODEL: {

                model = new LinkPodModel(podId, modelContext);
                break;
            }
            case UNSUPPORTED_MODEL: {
                // The only case that uses the pod type; every other type receives NO_POD_TYPE.
                model = new UnSupportedPodModel(podType, podId, modelContext);
                break;
            }
            case RATE_EXP_MODEL: {
                model = new RateExperienceModel(modelContext);
                break;
            }
            case ATTENDEE_MODEL: {
                if (!hasModel) {
                    model = new AttendeePodModel(podId, modelContext);
                    cacheNeeded = true;
                }
                break;
            }
            case CONNECTION_STATUS_MODEL: {
                if (!hasModel) {
                    model = new ConnectionStatusModel(modelContext);
                    cacheNeeded = true;
                }
                break;
            }
            case AUDIO_MODEL: {
                if (!hasModel) {
                    // Read from AppConfig only on this first creation.
                    if(AppConfig.getInstance().isWebRTCMeeting()){
                        model = new AudioModelWebRTC(modelContext);
                    }
                    else{
                        model = new AudioModelRTMP(modelContext);
                    }
                    cacheNeeded = true;
                }
                break;
            }
            case SETTING_MODEL: {
                if (!hasModel) {
                    model = new SettingModel(modelContext);
                    cacheNeeded = true;
                }
                break;
            }
            case NOTIFICATION_MODEL: {
                if (!hasModel) {
                    model = new NotificationModel(modelContext);
                    cacheNeeded = true;
                }
                break;
            }
            case GREEN_SCREEN_MODEL: {
                if (!hasModel) {
                    model = new GreenScreenModel();
                    cacheNeeded = true;
                }
                break;
            }
            case RISE_HAND_MODEL: {
                if (!hasModel) {
                    if(AppConfig.getInstance().isWebRTCMeeting()){
                        model = new RaiseHandStatusModelWebRTC(modelContext);
                    }
                    else{
                        model = new RaiseHandStatusModelRTMP(modelContext);
                    }
                    cacheNeeded = true;
                }
                break;
            }
            case REQUEST_MIC_ACCESS_MODEL: {
                if (!hasModel) {
                    model = new RequestMicAccessModel(modelContext);
                    cacheNeeded = true;
                }
                break;
            }
            case GREEN_ROOM_WEBINAR: {
                if (!hasModel) {
                    model = new GreenRoomWebinarModel(modelContext);
                    cacheNeeded = true;
                }
                break;
            }
            case VIDEO_MODEL: {
                if (!hasModel) {
                    model = new VideoPodModel(podId, modelContext);
                    cacheNeeded = true;
                }
                break;
            }
            case ENGAGEMENT_MODEL: {
                if (!hasModel) {
                    // Obtained from the class's own getInstance rather than constructed here, but
                    // the factory still caches what it returns.
                    model = EngagementTrackingModel.getInstance(modelContext);
                    cacheNeeded = true;
                }
                break;
            }
            case BREAKOUT_MODEL: {
                if (!hasModel) {
                    model = BreakoutModel.getInstance(modelContext);
                    cacheNeeded = true;
                }
                break;
            }
            case MEDIA_CONTENT_MODEL: {
                if (!hasModel) {
                    model = MediaContentModel.getInstance(modelContext);
                    cacheNeeded = true;
                }
                break;
            }
            case LOGIN_MODEL: {
                if (!hasModel) {
                    // Takes its dependency from the manager factory instead of modelContext.
                    ILoginManager manager = ModelDependencyFactory.getInstance().getManagerFactory().getLoginManager();
                    model = new LoginModel(manager);
                    cacheNeeded = true;
                }
                break;
            }
            case COMMON_MODEL: {
                // Disconnects the previous common model synchronously before its replacement is
                // built, so the old one is shut down before the new one exists.
                if(hasModel && model != null)
                    ((IAppClientCommonModel) model).disconnectSync();
                // appContext is still null here if setAppContext has not been called.
                model = new AppClientCommonModel(appContext, commonParams);
                cacheNeeded = true;
                break;
            }
            case NOTIFICATION_TRAY_MODEL: {
                if (!hasModel) {
                    ITrayModelStateFactory trayModelFactory = TrayModelStateFactory.getInstance();
                    model = new EntryTrayModel(modelContext, trayModelFactory);
                    cacheNeeded = true;
                }
                break;
            }
            case NOTES_POD_MODEL: {
                model = new NotesPodModel(podId, modelContext);
                cacheNeeded = true;
                break;
            }
            case QUIZ_POD_MODEL: {
                model = new QuizPodModel(podId, modelContext);
                cacheNeeded = true;
                break;
            }
            case SURVEY_POD_MODEL: {
                model = new SurveyPodModel(podId, modelContext);
                cacheNeeded = true;
                break;
            }
            case OVERVIEW_MODEL: {
                // Takes no pod id; rebuilt and re-cached on every call.
                model = new OverviewPodModel(modelContext);
                cacheNeeded = true;
                break;
            }
            case CLOSED_CAPTION_MODEL: {
                if (!hasModel) {
                    if(AppConfig.getInstance().isWebRTCMeeting()){
                        model = new ClosedCaptionModelWebRTC(modelContext);
                    }
                    else{
                        model = new ClosedCaptionModelRTMP(modelContext);
                    }
                    cacheNeeded = true;
                }
                break;
            }
            case SIMULIVE_MODEL: {
                if (!hasModel) {
                    model = new SimuliveModel(modelContext);
                    cacheNeeded = true;
                }
                break;
            }
            default: {
                // Reached only by a Type constant that has no case above.
                throw new IllegalStateException("Unsupported model type: " + type);
            }
        }
        // put overwrites any earlier instance of the same type without disconnecting it.
        if (cacheNeeded) {
            models.put(type, model);
        }
        return model;
    }

    private void onFactoryContextReady() {
        // Callbacks run on the thread that called setModelContext, each given null; one that
        // throws stops the remaining ones and propagates out of setModelContext.
        this.contextObservers.forEach((id, callback) -> callback.apply(null));
    }
}
