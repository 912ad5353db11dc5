package com.adobe.connect.manager.template;

import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.RoomSettingsInfo;
import com.adobe.connect.rtmp.wrapper.factory.IRtmpFactory;

/**
 * What the managers of a session share beyond the manager references: the server connection,
 * launch parameters, room settings, tokens and the media managers that are not in the phase lists.
 */
public interface IManagerContext extends IManagerReferences {
    IMeetingServerConnector getMeetingServerConnector();
    ILaunchParameters getLaunchParameters();
    RoomSettingsInfo getRoomSettings();
    int getMyUserId();
    String getStatsToken();
    String getEnagagementToken();
    String getMeetingTokenCookie();
    void setMeetingTokenCookie(String cookie);
    IStreamManagerBase getStreamManager();
    IVoipManagerBase getVoipManager();
    ITeleConferenceManagerBase getTeleConferenceManager();
    IUvConferenceManagerBase getUvConferenceManager();
    IRtmpFactory getRtmpFactory();
    void setCASClientUrl(String netSecureUrl);
}
