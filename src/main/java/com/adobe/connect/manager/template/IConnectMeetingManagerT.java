package com.adobe.connect.manager.template;

import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.manager.contract.mgr.IConnectMeetingManager;

/**
 * Meeting manager contract with network profile switching and access to its manager context.
 */
public interface IConnectMeetingManagerT extends IConnectMeetingManager {
    void switchProfile(MeetingConstants.NetworkProfile profile);

    IManagerContext getContext();

    /**
     * called when the connection goes down and comes back again
     */
    public void onSessionReconnecting();
}
