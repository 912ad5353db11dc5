/*
 * Holds the settings a meeting client is launched with, as a mutable bean behind ILaunchParameters
 * that callers fill through setters and read through getters. Most accessors only store and return
 * one field. setWebRTC and setUseLivekit also copy their value into the AppConfig singleton, so
 * the global configuration matches this object. A few methods combine several fields to decide
 * whether the entry screen shows, whether camera and microphone are offered and whether the
 * meeting is open to this user, based on the role string and the compliance, preference and
 * telephony flags. The nested ProtoInfo pairs a protocol name with a port.
 */
package com.adobe.connect.manager.impl.core;

import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.manager.contract.ILaunchParameters;

public class LaunchParameters implements ILaunchParameters {

    private long accountId;
    private boolean easeOfUseEnabled;
    private String aiccUrl;
    private String basePath;
    /**
     * Both event fields start with defaults, so getEventId returns an empty string rather than
     * null until setEventId is called.
     */
    private boolean isEvent = false;
    private String eventId = "";

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
    private String appInstance;
    private String[] connectors;
    private String connectorProto;
    private IProtoInfo[] connectorProtos;
    private boolean debug;
    private boolean enhancedAudio;
    /**
     * Starts as an empty array, and setEdges turns null into an empty array, so getEdges never
     * returns null and callers can iterate it without a check.
     */
    private String[] edges = new String[0];
    private boolean fcsContent;
    private String internalTracking;

    private String lang;
    private boolean htmlView;
    private boolean launcher;
    /**
     * Defaults to an empty string, but setLogin stores whatever it is given, so a later call with
     * null makes getLogin return null.
     */
    private String login = "";
    private MeetingConstants.MeetingMode mode;
    private String[] origins;
    private String ott;
    private boolean pacProxyFlag;
    private String password;
    private String path;
    private IProtoInfo[] protos;
    private boolean useLivekit;
    private boolean proxy;
    private String room;
    private String scoId;
    private String ticket;
    private String tracking;
    private String transcriptId;
    private boolean proto;
    private String sessionId;
    private String campaignId;
    private boolean isWebRTC;
    private String zoneId;
    private String userRole;
    private boolean isRoomPublic;
    private boolean camEnabled;
    private boolean camDisabledFromCompliance;
    private boolean voipEnabled;
    private boolean voipEnabledFromPref;
    private boolean telephonyEnabled;
    private boolean voipDisabledFromCompliance;
    /**
     * Stays null until a caller sets it; ManagerContext.setCASClientUrl writes it through this
     * object's setter.
     */
    private String casClientApiUrl = null;
    private boolean isHtmlCustomPodEnabled;
    private boolean isMixedAudioInLaunchEnabled;

    public boolean isWebRTC() {
        return isWebRTC;
    }

    public void setWebRTC(boolean isWebRTC) {
        this.isWebRTC = isWebRTC;
        // Copies the flag into the process-wide AppConfig so code reading AppConfig sees the same
        // value; writing the field any other way would let the two disagree.
        AppConfig.getInstance().setWebRTCMeeting(isWebRTC);
    }

    public boolean useLivekit() {
        return useLivekit;
    }

    public void setUseLivekit(boolean useLivekit) {
        this.useLivekit = useLivekit;
        // Keeps AppConfig in step with this flag, the same way setWebRTC does.
        AppConfig.getInstance().setUseLivekit(useLivekit);
    }

    @Override
    public String getCasClientApiUrl() {
        return casClientApiUrl;
    }

    @Override
    public void setCasClientApiUrl(String casClientApiUrl) {
        this.casClientApiUrl = casClientApiUrl;
    }

    @Override
    public String getSessionID() {
        return sessionId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long id) {
        accountId = id;
    }

    public String getAiccUrl() {
        return aiccUrl;
    }

    public void setAiccUrl(String url) {
        aiccUrl = url;
    }

    public String getAppInstance() {
        return appInstance;
    }

    public void setAppInstance(String instance) {
        appInstance = instance;
    }

    public String getConnectorProto() {
        return connectorProto;
    }

    public void setConnectorProto(String proto) {
        connectorProto = proto;
    }

    public IProtoInfo[] getConnectorProtos() {
        return connectorProtos;
    }
    public void setConnectorProtos(IProtoInfo[] protos) {
        connectorProtos = protos;
    }

    public String[] getConnectors() {
        return connectors;
    }

    public void setConnectors(String[] connectorList) {
        connectors = connectorList;
    }

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public boolean getEnhancedAudio() {
        return enhancedAudio;
    }

    public void setEnhancedAudio(boolean value) {
        enhancedAudio = value;
    }

    public String[] getEdges() {
        return edges;
    }

    public void setEdges(String[] value) {
        // Null is replaced with an empty array here, which keeps the non-null guarantee of
        // getEdges.
        edges = (value == null ? new String[0] : value);
    }

    public boolean getFcsContent() {
        return fcsContent;
    }

    public void setFcsContent(boolean isFcsContent) {
        fcsContent = isFcsContent;
    }

    public String getInternalTracking() {
        return internalTracking;
    }

    public void setInternalTracking(String track) {
        internalTracking = track;
    }

    public String getTracking() {
        return tracking;
    }

    public void setTracking(String track) {
        tracking = track;
    }

    public boolean getIsHtmlCustomPodEnabled() {
        return isHtmlCustomPodEnabled;
    }

    public boolean getIsMixedAudioInLaunchEnabled() {
        return isMixedAudioInLaunchEnabled;
    }

    public void setIsHtmlCustomPodEnabled(boolean isEnabled) {
        isHtmlCustomPodEnabled = isEnabled;
    }

    /**
     * The setter name drops the "Is" that the getter uses, but both read and write the same field.
     */
    public void setMixedAudioInLaunchEnabled(boolean isEnabled) {
        this.isMixedAudioInLaunchEnabled = isEnabled;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String value) {
        lang = value;
    }

    public boolean getHtmlView() {
        return htmlView;
    }

    public void setHtmlView(boolean isHtmlView) {
        htmlView = isHtmlView;
    }

    public boolean getLauncher() {
        return launcher;
    }

    public void setLauncher(boolean isLauncher) {
        launcher = isLauncher;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String value) {
        login = value;
    }

    public MeetingConstants.MeetingMode getMode() {
        return mode;
    }

    public void setMode(MeetingConstants.MeetingMode value) {
        mode = value;
    }

    public String[] getOrigins() {
        return origins;
    }

    public void setOrigins(String[] list) {
        origins = list;
    }

    public String getOtt() {
        return ott;
    }

    public void setOtt(String value) {
        ott = value;
    }

    public boolean getPacProxyFlag() {
        return pacProxyFlag;
    }

    public void setPacProxyFlag(boolean flag) {
        pacProxyFlag = flag;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String pass) {
        password = pass;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        path = value;
    }

    public IProtoInfo[] getProtos() {
        return protos;
    }

    public void setProtos(IProtoInfo[] list) {
        protos = list;
    }

    public boolean getProxy() {
        return proxy;
    }

    public void setProxy(boolean isProxy) {
        proxy = isProxy;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String value) {
        room = value;
    }

    public String getScoId() {
        return scoId;
    }

    public void setScoId(String value) {
        scoId = value;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String value) {
        ticket = value;
    }

    public String getTranscriptId() {
        return transcriptId;
    }

    public void setTranscriptId(String value) {
        transcriptId = value;
    }

    public boolean isLiveMeeting() {
        // Compares by identity with the LIVE constant, so an unset (null) mode gives false rather
        // than throwing.
        return mode == MeetingConstants.MeetingMode.LIVE;
    }

    public boolean getProto() {
        return proto;
    }

    public void setProto(boolean isProto) {
        proto = isProto;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public boolean isEnhancedAudioMeeting() {
        // Returns the same flag as getEnhancedAudio.
        return getEnhancedAudio();
    }

    @Override
    public boolean isMixedAudioInBOREnabled() {
        // Reports the launch-time mixed-audio flag, so breakout rooms follow whatever was set
        // through setMixedAudioInLaunchEnabled.
        return getIsMixedAudioInLaunchEnabled();
    }

    /**
     * Protocol name and port pair, stored in the protos and connectorProtos arrays; both fields
     * default to null and 0.
     */
    public static class ProtoInfo implements IProtoInfo {
        private String proto;
        private int port;

        public String getProto() {
            return proto;
        }

        public void setProto(String value) {
            proto = value;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int value) {
            port = value;
        }
    }

    public void setSessionID(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isEaseOfUseEnabled() {
        return easeOfUseEnabled;
    }

    public void setEaseOfUseEnabled(boolean easeOfUseEnabled) {
        this.easeOfUseEnabled = easeOfUseEnabled;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public boolean isRoomPublic() {
        return isRoomPublic;
    }

    public void setRoomPublic(boolean roomPublic) {
        isRoomPublic = roomPublic;
    }

    public boolean isCamEnabled() {
        return camEnabled;
    }

    public void setCamEnabled(boolean camEnabled) {
        this.camEnabled = camEnabled;
    }

    public boolean isCamDisabledFromCompliance() {
        return camDisabledFromCompliance;
    }

    public void setCamDisabledFromCompliance(boolean camDisabledFromCompliance) {
        this.camDisabledFromCompliance = camDisabledFromCompliance;
    }

    public boolean isVoipEnabled() {
        return voipEnabled;
    }

    public void setVoipEnabled(boolean voipEnabled) {
        this.voipEnabled = voipEnabled;
    }

    public boolean isVoipEnabledFromPref() {
        return voipEnabledFromPref;
    }

    public void setVoipEnabledFromPref(boolean voipEnabledFromPref) {
        this.voipEnabledFromPref = voipEnabledFromPref;
    }

    public boolean isTelephonyEnabled() {
        return telephonyEnabled;
    }

    public void setTelephonyEnabled(boolean telephonyEnabled) {
        this.telephonyEnabled = telephonyEnabled;
    }

    public boolean isVoipDisabledFromCompliance() {
        return voipDisabledFromCompliance;
    }

    public void setVoipDisabledFromCompliance(boolean voipDisabledFromCompliance) {
        this.voipDisabledFromCompliance = voipDisabledFromCompliance;
    }

    @Override
    public Boolean showEntryScreen() {
        // True only when both flags are set; for example, WebRTC on with ease of use off gives
        // false.
        return isWebRTC() && isEaseOfUseEnabled();
    }

    @Override
    public Boolean isCameraAvailable() {
        // Owners and presenters (any letter case) or users with camEnabled get the camera, unless
        // compliance disables it. A null role falls back to camEnabled alone. Example: role
        // "presenter", camEnabled false and no compliance block gives true; the same with
        // camDisabledFromCompliance true gives false.
        return ((getUserRole() != null && (getUserRole().equalsIgnoreCase(Role.OWNER.toString()) || getUserRole().equalsIgnoreCase(Role.PRESENTER.toString())) || isCamEnabled())
                && !isCamDisabledFromCompliance());
    }

    @Override
    public Boolean isMicAvailable() {
        // Owners and presenters, or anyone with voipEnabled or voipEnabledFromPref, get the
        // microphone, but only when telephony is off and compliance does not disable VoIP.
        // Example: role "participant", voipEnabledFromPref true, telephony false gives true;
        // turning telephony on makes it false.
        return (((getUserRole() != null && (getUserRole().equalsIgnoreCase(Role.OWNER.toString()) || getUserRole().equalsIgnoreCase(Role.PRESENTER.toString()))) || isVoipEnabled() || isVoipEnabledFromPref())
                && !isTelephonyEnabled() && !isVoipDisabledFromCompliance());
    }

    @Override
    public String getEventId(){
        return eventId;
    }

    @Override
    public Boolean isMeetingOpen() {
        boolean isOwner = false,isParticipant = false;
        // Guards against a null role; both role flags then stay false, and only a public room can
        // open the meeting.
        if(getUserRole() != null){
            isOwner = getUserRole().equalsIgnoreCase(Role.OWNER.toString());
            isParticipant = getUserRole().equalsIgnoreCase(Role.PARTICIPANT.toString());
        }
        // A presenter role is not one of the roles checked, so a presenter in a non-public room
        // gets false, while an owner or participant gets true.
        return (isRoomPublic() || isOwner || isParticipant);
    }

    public boolean isEvent() {
        return isEvent;
    }

    /**
     * The setter name keeps the "Is" prefix, while the getter is named isEvent.
     */
    public void setIsEvent(boolean value) {
        isEvent = value;
    }
}
