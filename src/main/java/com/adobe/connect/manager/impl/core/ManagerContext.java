/*
 * A per-meeting context that extends ManagerReferences with the objects managers share: launch
 * parameters, server connector, network profile, room settings, user id, tokens and the media
 * managers. The constructor sets the session, pod manager factory, connector, parameters and
 * profile, and setters fill in the rest later. Until then the getters return null, an empty string
 * for tokens or 0 for the user id. setCASClientUrl writes straight into the launch parameters.
 * deInitManagers clears the manager references held here and the inherited ones.
 */
package com.adobe.connect.manager.impl.core;

import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.ISession;
import com.adobe.connect.manager.contract.descriptor.RoomSettingsInfo;
import com.adobe.connect.manager.contract.mgr.pod.IConnectVideoManager;
import com.adobe.connect.manager.contract.mgr.pod.IPodManagerBase;
import com.adobe.connect.manager.impl.mgr.pods.ConnectVideoManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.template.IMeetingServerConnector;
import com.adobe.connect.manager.template.IStreamManagerBase;
import com.adobe.connect.manager.template.ITeleConferenceManagerBase;
import com.adobe.connect.manager.template.IUvConferenceManagerBase;
import com.adobe.connect.manager.template.IVoipManagerBase;
import com.adobe.connect.rtmp.wrapper.factory.IRtmpFactory;

import java.util.Map;

public class ManagerContext extends ManagerReferences implements IManagerContext {

    private int myUserId;
    /**
     * The three tokens start as empty strings, so their getters return "" rather than null before
     * the setters run.
     */
    private String meetingTokenCookie = "";
    private String statsToken = "";
    private String engagementToken = "";
    private ILaunchParameters launchParameters;
    /**
     * Final and set only by the constructor, so the network profile cannot change for the life of
     * this context.
     */
    private final MeetingConstants.NetworkProfile networkProfile;
    private IMeetingServerConnector serverConnector;
    private RoomSettingsInfo roomSettings;
    private IStreamManagerBase streamManager;
    private IVoipManagerBase voipManager;
    private ITeleConferenceManagerBase telephonyManager;
    private IUvConferenceManagerBase uvManager;
    private IRtmpFactory rtmpFactory;
    private IConnectVideoManager videoManager;

    /**
     * The session and pod manager map go to ManagerReferences. The launch parameters object is
     * kept by reference, so changes made through it, such as setCASClientUrl, are seen by every
     * holder of that object.
     */
    public ManagerContext(ISession session, IMeetingServerConnector meetingConnector, ILaunchParameters meetingPrams, MeetingConstants.NetworkProfile profile, Map<Integer, IPodManagerBase> podManagerFactory) {
        super(session, podManagerFactory);
        serverConnector = meetingConnector;
        launchParameters = meetingPrams;
        networkProfile = profile;
    }

    public IRtmpFactory getRtmpFactory() {
        return rtmpFactory;
    }

    public void setRtmpFactory(IRtmpFactory rtmpFactory) {
        this.rtmpFactory = rtmpFactory;
    }

    public IMeetingServerConnector getMeetingServerConnector() {
        return serverConnector;
    }

    public ILaunchParameters getLaunchParameters() {
        return launchParameters;
    }

    public MeetingConstants.NetworkProfile getCurrentNetworkProfile() {
        return networkProfile;
    }

    public RoomSettingsInfo getRoomSettings() {
        return roomSettings;
    }

    public void setRoomSettings(RoomSettingsInfo roomSettings) {
        this.roomSettings = roomSettings;
    }

    public int getMyUserId() {
        return myUserId;
    }

    public String getStatsToken() {
        return statsToken;
    }

    /**
     * The getter name is spelled as shown and returns the value stored by setEngagementToken.
     */
    public String getEnagagementToken() {
        return engagementToken;
    }

    public IStreamManagerBase getStreamManager() {
        return streamManager;
    }

    public void setMeetingTokenCookie(String cookie) {
        meetingTokenCookie = cookie;
    }

    public String getMeetingTokenCookie() {
        return meetingTokenCookie;
    }

    public void setStreamManager(IStreamManagerBase streamManager) {
        this.streamManager = streamManager;
    }

    public IVoipManagerBase getVoipManager() {
        return voipManager;
    }

    public void setVoipManager(IVoipManagerBase voipManager) {
        this.voipManager = voipManager;
    }

    public void setMyUserId(int myUserId) {
        this.myUserId = myUserId;
    }

    public void setStatsToken(String statsToken) {
        this.statsToken = statsToken;
    }

    public void setEngagementToken(String engagementToken) {
        this.engagementToken = engagementToken;
    }

    /**
     * Takes the concrete ConnectVideoManager but stores it in a field typed by the
     * IConnectVideoManager interface.
     */
    public void setVideoManager(ConnectVideoManager videoManager) {
        this.videoManager = videoManager;
    }

    public ITeleConferenceManagerBase getTeleConferenceManager() {
        return telephonyManager;
    }

    public void setTeleConferenceManager(ITeleConferenceManagerBase teleConferenceManager) {
        telephonyManager = teleConferenceManager;
    }
    public IUvConferenceManagerBase getUvConferenceManager() {
        return uvManager;
    }

    public void setUvConferenceManager(IUvConferenceManagerBase uvConferenceManager) {
        uvManager = uvConferenceManager;
    }

    @Override
    public void setCASClientUrl(String netSecureUrl) {
        // Delegates to the launch parameters, so it throws a NullPointerException if the context
        // was built with null parameters.
        launchParameters.setCasClientApiUrl(netSecureUrl);
    }

    /**
     * Clears only manager references; launch parameters, room settings, the RTMP factory, tokens
     * and the user id are kept. After this call, getters such as getStreamManager and
     * getMeetingServerConnector return null, so callers must not use them.
     */
    public void deInitManagers() {
        uvManager = null;
        voipManager = null;
        streamManager = null;
        telephonyManager = null;
        webRTCManager = null;
        serverConnector = null;
        breakoutManager = null;
        podManager = null;
        recorderManager = null;
        podTypeManager = null;
        localizationManager = null;
        dockPanelManager = null;
        connectionStatusManager = null;
        casManager = null;
        videoManager = null;
    }
}
