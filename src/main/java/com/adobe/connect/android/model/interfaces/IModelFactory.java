/*
 * Contract for the object that hands out the meeting models. Create methods build a model, most of
 * them for a pod id. Get methods return a model the factory provides without a pod id, apart from
 * the pod-scoped video and attendee models. The factory is given a model context and an Android
 * context. Observers registered with addFactoryContextObserver are keyed by an id, and the same id
 * removes them. Type names the kinds of model the factory can hold; clearCache and refreshModel
 * act on the models already built.
 */
package com.adobe.connect.android.model.interfaces;

import android.content.Context;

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
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.manager.contract.ILaunchParameters;

import java.util.function.Function;

/**
 * Builds and caches the models of the meeting; Type names the kind of model the factory holds.
 */
public interface IModelFactory {

    /**
     * Names a kind of model, separate from PodType, which createUnsupportedPodModel takes.
     */
    enum Type {
        MEETING_MODEL, DOCK_PANEL_MODEL, DOCK_MODEL, CHAT_MODEL, SHARE_MODEL, POLL_MODEL, QNA_MODEL, FILES_MODEL,
        RESOURCE_MODEL, LINKS_MODEL, UNSUPPORTED_MODEL, RATE_EXP_MODEL, ATTENDEE_MODEL, CONNECTION_STATUS_MODEL,
        AUDIO_MODEL, SETTING_MODEL, NOTIFICATION_MODEL, GREEN_SCREEN_MODEL, RISE_HAND_MODEL, REQUEST_MIC_ACCESS_MODEL,
        GREEN_ROOM_WEBINAR, VIDEO_MODEL, ENGAGEMENT_MODEL, BREAKOUT_MODEL, MEDIA_CONTENT_MODEL, LOGIN_MODEL,
        COMMON_MODEL, NOTIFICATION_TRAY_MODEL, NOTES_POD_MODEL, QUIZ_POD_MODEL, SURVEY_POD_MODEL, OVERVIEW_MODEL,
        CLOSED_CAPTION_MODEL, SIMULIVE_MODEL
    }

    /**
     * The observer takes and returns Void, so it receives no data. The id given here is the one
     * removeFactoryContextObserver takes.
     */
    void addFactoryContextObserver(Object id, Function<Void, Void> observer);
    void removeFactoryContextObserver(Object id);
    boolean isValid();
    /**
     * setModelContext and getModelContext form a pair; setAppContext takes the Android Context
     * instead.
     */
    void setModelContext(IModelContext modelContext);
    IModelContext getModelContext();
    void setAppContext(Context ctx);

    ILoginModel getLoginModel();
    /**
     * The create form takes the launch parameters; the get form takes none.
     */
    IAppClientCommonModel createAppClientCommonModel(ILaunchParameters params);
    IAppClientCommonModel getAppClientCommonModel();
    IMeetingModel createMeetingModel();
    IAudioModel getAudioModel();
    /**
     * Two forms: one for a given pod id and one without. clearVideoModel and isVideoModelCached
     * work on the video model the factory caches.
     */
    IVideoPodModel getVideoModel(int podId);
    IVideoPodModel getVideoModel();
    void clearVideoModel();
    boolean isVideoModelCached();
    IChatPodModel createChatModel(int podId);
    ISharePodModel createSharePodModel(int podId);
    IPollPodModel createPollModel(int podId);
    IFilePodModel createFileModel(int podId);
    IResourcePodModel createResourceModel(int podId);
    /**
     * Returns an IChatPodModel for a pod id. By contrast, getDockPanelModel and
     * getDockPanelChatModel return IDockPanelModel and take no id.
     */
    IChatPodModel createDockPanelModel(int podId);
    IQuizPodModel createQuizModel(int podId);
    ISurveyPodModel createSurveyModel(int podId);
    IQnAPodModel createQnAModel(int podId);
    ILinkPodModel createLinksPodModel(int podId);
    IGreenScreenModel getGreenScreenModel();
    IBreakoutModel getBreakoutModel();
    ISettingModel getSettingModel();
    IDockPanelModel getDockPanelChatModel();
    IDockPanelModel getDockPanelModel();
    INotificationModel getNotificationModel();
    IRequestMicAccessModel getMicRequestAccessModel();
    IRaiseHandStatusModel getRaiseHandStatusModel();
    IGreenRoomWebinarModel getGreenRoomWebinarModel();
    IAttendeePodModel getAttendeePodModel(int podId);
    /**
     * The only create method that takes a PodType as well as a pod id.
     */
    IUnsupportedPodModel createUnsupportedPodModel(PodType podType, int podId);
    IEngagementTrackingModel getEngagementTrackingModel();
    IConnectionStatusModel getConnectionStatusModel();
    IEntryTrayModel getNotificationTrayModel();
    IMediaContentModel getMediaContentModel();
    IRateExperienceModel getRateExperienceModel();
    INotesPodModel createNotesModel(int podId);
    IClosedCaptionModel createClosedCaptionsModel();
    ISimuliveModel createSimuliveModel();
    IOverviewPodModel createOverviewPodModel();
    void clearCache();
    /**
     * Takes any IConnectModel, so one method serves every model kind.
     */
    void refreshModel(IConnectModel model);
}
