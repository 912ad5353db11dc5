package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.constants.ActivityCenter;
import com.adobe.connect.common.util.UsersUtil;

/**
 * WebRTC RH model for handling modeling this cases
 * a] whether to send queue request
 * b] handling analytics tracking
 * c] Calling emit view update to u/v
 */
public class RaiseHandStatusModelWebRTC extends BaseRaiseHandStatusModel {

    public RaiseHandStatusModelWebRTC(IModelContext context) {
        super(context);
    }

    /**
     * @param rhBit      denotes Rh for which user took action
     * @param rhStatusRequest denotes if user want RH to be on or off
     */
    @Override
    public void changeStatus(int rhBit, int rhStatusRequest) {

        // 0 means RH, 1 audio video, depending on RH bit this bits are only considered as valid
        int newStatus;
        // Each request replaces the whole status with one digit set: rhBit 1 with 3 gives 30, and
        // an unknown bit gives 0.
        if (rhBit == 2) {
            if (rhStatusRequest == 1) {
                newStatus = 100;
            } else {
                newStatus = 0;
            }
        } else if (rhBit == 0) {
            newStatus = rhStatusRequest;
        } else if (rhBit == 1) {
            newStatus = rhStatusRequest * 10;
        } else {
            newStatus = 0;
        }

        //Senc queue request only if user is a viewer
        if (rhBit == 0 && rhStatusRequest == 1 && userManager.amIaViewer()) {
            userManager.raiseHandQueueRequest(true);
        }

        if (rhBit == 0 && rhStatusRequest == 0 && userManager.amIaViewer()) {
            userManager.raiseHandQueueRequest(false);
        }

        //Case where RH bit in ON so send queue request false and server queue request off
        if (myStatus == 1 && newStatus != rhStatusRequest && userManager.amIaViewer()) {
            userManager.raiseHandQueueRequest(false);
        }

        myStatus = newStatus;
        userManager.setUserStatusAt(userManager.getMyUserId(), myStatus);
        emitStatusEvent();
        eventAnalyticsTracker.trackAttendeePodAttendeeStatus(UsersUtil.getUserStatusMessage(myStatus));
        dataPlatformTracker.flushReactionEngagement(UsersUtil.getUserStatusMessage(myStatus));
        if(dashboardManager.isMeetingDashboardManagerEnabled()){
            dashboardManager.logUserActivity(ActivityCenter.ACTIVITY.STATUS_UPDATE_ACTIVITY);
        }
        trackActionsForInternalAnalytics();
    }
}
