/*
 * Acts as the single lookup point through which code reaches the managers of one meeting session.
 * Singleton-style managers are injected one at a time through setters, and the matching getters
 * return them unchanged, so each getter yields null until its setter has run. Per-pod managers are
 * not stored in fields. Each call looks them up in the map handed to the constructor, keyed by pod
 * id, and narrows the result to the requested interface. The session and that map are fixed at
 * construction, while every other reference can be replaced at any time by calling its setter
 * again.
 */
package com.adobe.connect.manager.impl.core;

import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.ISession;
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
import com.adobe.connect.manager.contract.mgr.pod.IDockChatPanelManager;
import com.adobe.connect.manager.contract.mgr.pod.IDockPanelManager;
import com.adobe.connect.manager.contract.mgr.pod.IFilePodManager;
import com.adobe.connect.manager.contract.mgr.pod.ILinkPodManager;
import com.adobe.connect.manager.contract.mgr.pod.INotesPodManager;
import com.adobe.connect.manager.contract.mgr.pod.IPodManagerBase;
import com.adobe.connect.manager.contract.mgr.pod.IPollPodManager;
import com.adobe.connect.manager.contract.mgr.pod.IQnAPodManager;
import com.adobe.connect.manager.contract.mgr.pod.IQuizPodManager;
import com.adobe.connect.manager.contract.mgr.pod.IResourcePodManager;
import com.adobe.connect.manager.contract.mgr.pod.ISharePodManager;
import com.adobe.connect.manager.contract.mgr.pod.ISurveyPodManager;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCAudioVideoManager;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCStreamManager;
import com.adobe.connect.manager.contract.publisherLimit.IRoomPublisherLimit;

import java.util.Map;

/**
 * Fields are protected, so a subclass can assign managers directly without going through the
 * setters. Nothing here checks that a manager was set before it is read.
 */
public class ManagerReferences implements IManagerReferences {

    /**
     * Each injected manager reference starts as null and is filled only by its setter or by a
     * subclass. Getters hand back the field as it stands, including null.
     */
    protected IUserManager userManager;
    protected IPodManager podManager;
    protected IPreferenceManager preferenceManager;
    protected IConnectAudioManager audioManager;
    protected ILayoutManager layoutManager;
    protected IBreakoutManager breakoutManager;
    protected IRecorderManager recorderManager;
    protected IMeetingDashboardManager meetingDashboardManager;
    protected IMeetingRoomManager meetingRoomManager;
    protected IPodTypeManager podTypeManager;
    protected IRoomSettingsManager roomSettingsManager;
    protected IDockPanelManager dockPanelManager;
    protected ISeminarSessionInfoManager seminarSessionInfoManager;
    protected IContentManager contentManager;
    protected ILocalizationManager localizationManager;
    protected IClosedCaptionManager closedCaptionManager;
    protected IDockChatPanelManager dockChatPanelManager;
    protected ISimuliveManager simuliveManager;
    protected IRoomPublisherLimit myRoomPublisherLimit;
    protected IConnectionStatusManager connectionStatusManager;
    protected ICASManager casManager;
    protected IWebRTCStreamManager webRTCManager;
    protected IWebRTCAudioVideoManager webRTCAudioVideoManager;
    /**
     * This is the caller's own map reference, not a copy. Pod managers the owner adds to or
     * removes from that map after construction are seen by every lookup below.
     */
    private final Map<Integer, IPodManagerBase> podManagersMap;
    /**
     * This is the session these managers belong to. It is returned by getSession and never
     * reassigned.
     */
    private final ISession session;

    /**
     * Neither argument is checked. A null map makes every pod lookup below throw a
     * NullPointerException when it calls get or values.
     */
    public ManagerReferences(ISession session, Map<Integer, IPodManagerBase> podManagersMap) {
        this.podManagersMap = podManagersMap;
        this.session = session;
    }

    @Override
    public IUserManager getUserManager() {
        return userManager;
    }

    public void setUserManager(IUserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public IPodManager getPodManager() {
        return podManager;
    }

    public void setPodManager(IPodManager podManager) {
        this.podManager = podManager;
    }

    @Override
    public IPreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public void setPreferenceManager(IPreferenceManager preferenceManager) {
        this.preferenceManager = preferenceManager;
    }

    @Override
    public IConnectAudioManager getAudioManager() {
        return audioManager;
    }

    public void setAudioManager(IConnectAudioManager audioManager) {
        this.audioManager = audioManager;
    }

    /**
     * This writes only the webRTCAudioVideoManager field, despite the parameter name.
     * getAudioManager keeps returning whatever setAudioManager stored.
     */
    public void setWebRTCAudioVideoManager(IWebRTCAudioVideoManager audioManager) {
        this.webRTCAudioVideoManager = audioManager;
    }

    /**
     * podId is boxed to an Integer key for the map lookup. The instanceof test covers two cases at
     * once. A missing id gives null, which fails instanceof. An id mapped to a different kind of
     * pod manager also fails. Both cases return null rather than throwing.
     */
    @Override
    public IConnectVideoManager getVideoManager(int podId) {
        IPodManagerBase p = podManagersMap.get(podId);
        if (p instanceof IConnectVideoManager) {
            return (IConnectVideoManager) p;
        } else {
            return null;
        }
    }

    /**
     * Scans all pod managers and returns the first one that is a video manager, or null if there
     * is none. When several video pods exist, which one wins depends on the iteration order of the
     * caller's map. Callers that need a specific pod should use the podId overload.
     */
    @Override
    public IConnectVideoManager getVideoManager() {
        for (IPodManagerBase p : podManagersMap.values()) {
            if (p instanceof IConnectVideoManager) {
                return (IConnectVideoManager) p;
            }
        }
        return null;
    }

    @Override
    public ILayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(ILayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public IBreakoutManager getBreakoutManager() {
        return breakoutManager;
    }

    @Override
    public IRoomSettingsManager getRoomSettingsManager() {
        return roomSettingsManager;
    }

    public void setRoomSettingsManager(IRoomSettingsManager roomSettingsManager) {
        this.roomSettingsManager = roomSettingsManager;
    }

    public void setBreakoutManager(IBreakoutManager breakoutManager) {
        this.breakoutManager = breakoutManager;
    }

    @Override
    public IRecorderManager getRecorderManager() {
        return recorderManager;
    }

    public void setRecorderManager(IRecorderManager recorderManager) {
        this.recorderManager = recorderManager;
    }

    @Override
    public IMeetingDashboardManager getMeetingDashboardManager() {
        return meetingDashboardManager;
    }

    public void setMeetingDashboardManager(IMeetingDashboardManager meetingDashboardManager) {
        this.meetingDashboardManager = meetingDashboardManager;
    }

    @Override
    public IMeetingRoomManager getMeetingRoomManager() {
        return meetingRoomManager;
    }

    public void setMeetingRoomManager(IMeetingRoomManager meetingRoomManager) {
        this.meetingRoomManager = meetingRoomManager;
    }

    @Override
    public IPodTypeManager getPodTypeManager() {
        return podTypeManager;
    }

    public void setPodTypeManager(IPodTypeManager podTypeManager) {
        this.podTypeManager = podTypeManager;
    }

    public void setDockPanelManager(IDockPanelManager dockPanelManager) {
        this.dockPanelManager = dockPanelManager;
    }

    public void setSeminarSessionInfoManager(ISeminarSessionInfoManager seminarSessionInfoManager) {
        this.seminarSessionInfoManager = seminarSessionInfoManager;
    }

    @Override
    public IContentManager getContentManager() {
        return contentManager;
    }

    public void setContentManager(IContentManager contentManager) {
        this.contentManager = contentManager;
    }

    @Override
    public ILocalizationManager getLocalizationManager() {
        return localizationManager;
    }

    @Override
    public IDockPanelManager getDockPanalManager() {
        return dockPanelManager;
    }

    @Override
    public ISeminarSessionInfoManager getSeminarSessionInfoManager() {
        return seminarSessionInfoManager;
    }

    public void setLocalizationManager(ILocalizationManager localizationManager) {
        this.localizationManager = localizationManager;
    }

    @Override
    public IClosedCaptionManager getClosedCaptionManager() {
        return closedCaptionManager;
    }

    public void setClosedCaptionManager(IClosedCaptionManager closedCaptionManager) {
        this.closedCaptionManager = closedCaptionManager;
    }

    @Override
    public ISimuliveManager getSimuliveManager() {
        return simuliveManager;
    }

    public void setSimuliveManager(ISimuliveManager simuliveManager) {
        this.simuliveManager = simuliveManager;
    }

    /**
     * Uses the same lookup as getVideoManager(int). It returns null both for an unknown pod id and
     * for a pod whose manager is of another type. For example, asking for the share manager of a
     * chat pod's id yields null.
     */
    @Override
    public ISharePodManager getSharePodManager(int podId) {
        IPodManagerBase p = podManagersMap.get(podId);
        if (p instanceof ISharePodManager) {
            return (ISharePodManager) p;
        } else {
            return null;
        }
    }

    @Override
    public IChatPodManager getChatPodManager(int podId) {
        IPodManagerBase p = podManagersMap.get(podId);
        if (p instanceof IChatPodManager) {
            return (IChatPodManager) p;
        } else {
            return null;
        }
    }

    @Override
    public IPollPodManager getPollPodManager(int podId) {
        IPodManagerBase p = podManagersMap.get(podId);
        if (p instanceof IPollPodManager) {
            return (IPollPodManager) p;
        } else {
            return null;
        }
    }

    /**
     * Returns the notes pod manager for the given pod, following the same null-on-mismatch rule as
     * the other per-pod lookups.
     */
    @Override
    public INotesPodManager getNotesManager(int podId) {
        IPodManagerBase p = podManagersMap.get(podId);
        if (p instanceof INotesPodManager) {
            return (INotesPodManager) p;
        } else {
            return null;
        }
    }

    /**
     * Unlike most lookups here, a miss is logged at info level before returning null. Only the
     * QnA, quiz and survey lookups log; the video, share, chat, poll, notes, file, resource and
     * link lookups return null silently.
     */
    @Override
    public IQnAPodManager getQnAPodManager(int podId) {
        IPodManagerBase p = podManagersMap.get(podId);
        if (p instanceof IQnAPodManager) {
            return (IQnAPodManager) p;
        } else {
            TimberJ.i("QNAPodManager", "No QnA Pod Manager Found for Pod id " + podId + ".Returning NUll");
            return null;
        }
    }

    @Override
    public IFilePodManager getFilePodManager(int podId) {
        IPodManagerBase p = podManagersMap.get(podId);
        if (p instanceof IFilePodManager) {
            return (IFilePodManager) p;
        } else {
            return null;
        }
    }

    @Override
    public IResourcePodManager getResourcePodManager(int podId) {
        IPodManagerBase p = podManagersMap.get(podId);
        if (p instanceof IResourcePodManager) {
            return (IResourcePodManager) p;
        } else {
            return null;
        }
    }

    /**
     * Follows the same pattern as the QnA lookup: the cast happens only when the stored manager
     * really is a quiz manager, and anything else is logged and answered with null.
     */
    @Override
    public IQuizPodManager getQuizPodManager(int podId) {
        IPodManagerBase p = podManagersMap.get(podId);
        if (p instanceof IQuizPodManager) {
            return (IQuizPodManager) p;
        } else {
            TimberJ.i("QuizPodManager", "No Quiz Pod Manager Found for Pod id " + podId + ".Returning NUll");
            return null;
        }
    }

    /**
     * A survey pod id that maps to, say, a poll manager fails the instanceof test. It is logged
     * exactly like an id with no entry at all.
     */
    @Override
    public ISurveyPodManager getSurveyPodManager(int podId) {
        IPodManagerBase p = podManagersMap.get(podId);
        if (p instanceof ISurveyPodManager) {
            return (ISurveyPodManager) p;
        } else {
            TimberJ.i("SurveyPodManager", "No Survey Pod Manager Found for Pod id " + podId + ".Returning NUll");
            return null;
        }
    }

    @Override
    public ILinkPodManager getLinkPodManager(int podId) {
        IPodManagerBase p = podManagersMap.get(podId);
        if (p instanceof ILinkPodManager) {
            return (ILinkPodManager) p;
        } else {
            return null;
        }
    }

    @Override
    public IConnectionStatusManager getConnectionStatusManager() {
        return connectionStatusManager;
    }

    public void setConnectionStatusManager(IConnectionStatusManager connectionStatusManager) {
        this.connectionStatusManager = connectionStatusManager;
    }

    public void setCasManager(ICASManager casManager) {
        this.casManager = casManager;
    }

    /**
     * Stores into the field webRTCManager, which is what getWebRTCStreamManager returns.
     */
    public void setWebRTCStreamManager(IWebRTCStreamManager webRTCManager) {
        this.webRTCManager = webRTCManager;
    }

    @Override
    public ICASManager getCasManager() {
        return casManager;
    }

    @Override
    public IWebRTCStreamManager getWebRTCStreamManager() {
        return webRTCManager;
    }

    @Override
    public IWebRTCAudioVideoManager getWebRTCAudioVideoManager() {
        return webRTCAudioVideoManager;
    }

    /**
     * Returns the session passed to the constructor. Unlike the managers, it has no setter.
     */
    @Override
    public ISession getSession() {
        return session;
    }

    /**
     * Backed by the field myRoomPublisherLimit, which is filled by setRoomPublisherLimit and is
     * null until then.
     */
    @Override
    public IRoomPublisherLimit getRoomPublisherLimit() {
        return myRoomPublisherLimit;
    }

    public void setRoomPublisherLimit(IRoomPublisherLimit roomPublisherLimit) {
        this.myRoomPublisherLimit = roomPublisherLimit;
    }
}
