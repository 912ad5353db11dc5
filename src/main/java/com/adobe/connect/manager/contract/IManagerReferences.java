/*
 * Gathers every manager of one meeting session behind a single interface, so a manager or view
 * holding this reference reaches any other one through a getter instead of keeping references of
 * its own. Session-wide managers, together with the connection status, CAS, WebRTC and publisher
 * limit objects and the session itself, come from getters without arguments, while pod managers
 * take the id of one pod. Because null is a normal answer from both kinds of getter, each caller
 * has to check the result before use rather than assume that the session or the pod is complete.
 */
package com.adobe.connect.manager.contract;

import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.ICASManager;
import com.adobe.connect.manager.contract.mgr.IClosedCaptionManager;
import com.adobe.connect.manager.contract.mgr.IConnectAudioManager;
import com.adobe.connect.manager.contract.mgr.IConnectionStatusManager;
import com.adobe.connect.manager.contract.mgr.IContentManager;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.ILocalizationManager;
import com.adobe.connect.manager.contract.mgr.IMeetingDashboardManager;
import com.adobe.connect.manager.contract.mgr.IMeetingRoomManager;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.IPodTypeManager;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.contract.mgr.IRecorderManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.ISeminarSessionInfoManager;
import com.adobe.connect.manager.contract.mgr.ISimuliveManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IChatPodManager;
import com.adobe.connect.manager.contract.mgr.pod.IConnectVideoManager;
import com.adobe.connect.manager.contract.mgr.pod.IDockPanelManager;
import com.adobe.connect.manager.contract.mgr.pod.IFilePodManager;
import com.adobe.connect.manager.contract.mgr.pod.ILinkPodManager;
import com.adobe.connect.manager.contract.mgr.pod.INotesPodManager;
import com.adobe.connect.manager.contract.mgr.pod.IPollPodManager;
import com.adobe.connect.manager.contract.mgr.pod.IQnAPodManager;
import com.adobe.connect.manager.contract.mgr.pod.IQuizPodManager;
import com.adobe.connect.manager.contract.mgr.pod.IResourcePodManager;
import com.adobe.connect.manager.contract.mgr.pod.ISharePodManager;
import com.adobe.connect.manager.contract.mgr.pod.ISurveyPodManager;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCAudioVideoManager;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCStreamManager;
import com.adobe.connect.manager.contract.publisherLimit.IRoomPublisherLimit;

/**
 * The managers of one meeting session. Plain getters return null until the manager is created;
 * the per-pod getters return null when the pod is missing or of another kind.
 */
public interface IManagerReferences {
    IUserManager getUserManager();
    IPodManager getPodManager();
    IPreferenceManager getPreferenceManager();
    IConnectAudioManager getAudioManager();
    /**
     * Takes a pod id and so answers for one pod, like the per-pod getters further down; the
     * overload below it takes no pod id.
     */
    IConnectVideoManager getVideoManager(int podId);
    IConnectVideoManager getVideoManager();
    ILayoutManager getLayoutManager();
    IBreakoutManager getBreakoutManager();
    IRoomSettingsManager getRoomSettingsManager();
    IRecorderManager getRecorderManager();
    IMeetingDashboardManager getMeetingDashboardManager();
    IMeetingRoomManager getMeetingRoomManager();
    IPodTypeManager getPodTypeManager();
    IContentManager getContentManager();
    ILocalizationManager getLocalizationManager();
    IDockPanelManager getDockPanalManager();
    ISeminarSessionInfoManager getSeminarSessionInfoManager();
    IClosedCaptionManager getClosedCaptionManager();
    ISimuliveManager getSimuliveManager();
    /**
     * Each getter from here takes the id of one pod and returns that pod's manager typed to the
     * kind it names, so passing a chat pod's id to getPollPodManager is a case that returns null
     * rather than a manager of the wrong type.
     */
    ISharePodManager getSharePodManager(int podId);
    IChatPodManager getChatPodManager(int podId);
    IPollPodManager getPollPodManager(int podId);
    INotesPodManager getNotesManager(int podId);
    IQnAPodManager getQnAPodManager(int podId);
    IFilePodManager getFilePodManager(int podId);
    IResourcePodManager getResourcePodManager(int podId);
    IQuizPodManager getQuizPodManager(int podId);
    ISurveyPodManager getSurveyPodManager(int podId);
    ILinkPodManager getLinkPodManager(int podId);
    /**
     * The getters below take no pod id again and serve the whole session.
     */
    IConnectionStatusManager getConnectionStatusManager();
    ICASManager getCasManager();
    IWebRTCStreamManager getWebRTCStreamManager();
    IWebRTCAudioVideoManager getWebRTCAudioVideoManager();
    ISession getSession();
    IRoomPublisherLimit getRoomPublisherLimit();
}
