package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.constants.ActivityCenter;
import com.adobe.connect.common.util.UsersUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Model for RH automation logic in RTMP meeting
 */
public class RaiseHandStatusModelRTMP extends BaseRaiseHandStatusModel {
    public RaiseHandStatusModelRTMP(IModelContext context) {
        super(context);
    }

    /**
     * If we tap on the same previous status, then it toggers RH for that bit
     *
     * @param rhBit      denotes Rh for which user took action
     * @param rhStatus denotes if user want RH to be on or off
     */
    @Override
    public void changeStatus(int rhBit, int rhStatus) {
        // Digits of myStatus: units = RH, tens = audio/video, hundreds = rhBit 2. No modulo is
        // taken, so myStatus 51 gives 5 for rhBit 1 but 51 for rhBit 0.
        int shiftedStatus = myStatus / (int) Math.pow(10, rhBit);
        int newStatus = 0;

        //Trigger sile remove logic if only RH bit is ON and tapped/Audio-Video is in previous state
        if(( rhStatus == shiftedStatus) || (rhBit == 0 && myStatus % 10 == 1)) {
            rhStatus = 0;
        }

        // 0 means RH, 1 audio video, depending on RH bit this bits are only considered as valid
        if (rhBit == 2) {
            if (rhStatus == 1) {
                newStatus = 100;
            } else {
                newStatus = 0;
            }
            cancelTimer();

        } else if (rhBit == 1) {

            int rhBits = (myStatus) % 100;
            // Keeps the RH digit and replaces the tens digit: myStatus 31 with rhStatus 5 gives
            // 51.
            newStatus = (rhStatus * 10) + (rhBits % 10);

            cancelTimer();

            // These statuses revert on their own: after 5 seconds the timer repeats the same
            // request, which now equals shiftedStatus and is toggled to 0.
            if (rhStatus == 1 || rhStatus == 2 || rhStatus == 5 || rhStatus == 6 || rhStatus == 7 || rhStatus == 8) {
                currentBit = rhBit;
                currentBitStatus = rhStatus;
                startTimer();
            }
        } else if (rhBit == 0) {

            //IF RH in OFF mode does not create toast for audio, video
            if(rhStatus == 1) {
                userManager.createRaiseHandToast(true);
                if(userManager.amIaViewer()) userManager.raiseHandQueueRequest(true);

            }

            // Drops the hundreds digit, keeps the tens digit and sets the units: myStatus 130 with
            // rhStatus 1 gives 31.
            newStatus = (((myStatus) % 100) / 10) * 10 + rhStatus;
        }

        // && binds tighter than ||: a toast follows turning RH off, or an rhBit 2 action while the
        // status is exactly 1.
        if (rhBit == 0 && rhStatus == 0 || rhBit == 2 && myStatus == 1) {
            userManager.createRaiseHandToast(true);
        }

        myStatus = newStatus;
        userManager.setUserStatusAt(userManager.getMyUserId(), myStatus);
        emitStatusEvent();

        eventAnalyticsTracker.trackAttendeePodAttendeeStatus(UsersUtil.getUserStatusMessage(myStatus));
        dataPlatformTracker.flushReactionEngagement(UsersUtil.getUserStatusMessage(myStatus));
        if(dashboardManager.isMeetingDashboardManagerEnabled()){
            dashboardManager.logUserActivity(ActivityCenter.ACTIVITY.STATUS_UPDATE_ACTIVITY);
        }
    }

    private void startTimer() {

        cancelTimer();

        // The task runs on the Timer thread, so changeStatus is then called off the caller's
        // thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                changeStatus(currentBit, currentBitStatus);
                timer.cancel();
            }
        }, 5 * 1000);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

}
