/*
 * Keeps the local user's raise-hand status code and the room's raise-hand and reactions switches
 * in step with the meeting managers, and republishes changes to subscribers as StatusEvent
 * notifications. The constructor pulls the managers from the context and reads both room settings;
 * connect then registers manager callbacks, and disconnect removes them. Manager callbacks update
 * myStatus or the cached flags, and then emitStatusEvent or fire notifies listeners. Each status
 * change is also reported to the event, data-platform, internal and dashboard trackers.
 * refreshReferences swaps in a new context by running disconnect, deInitConnectModelManagers,
 * initConnectModelManagers and connect in that order.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractConnectMeetingModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.IRaiseHandStatusModel;
import com.adobe.connect.common.analytics.event.DataPlatformTracker;
import com.adobe.connect.common.analytics.event.EventAnalyticsTracker;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.constants.ActivityCenter;
import com.adobe.connect.common.constants.RaiseHand;
import com.adobe.connect.common.constants.ReactionsConstants;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.UsersUtil;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.event.ReactionTriggerEvent;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.IMeetingDashboardManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Function;

public abstract class BaseRaiseHandStatusModel extends AbstractConnectMeetingModel implements IRaiseHandStatusModel {
    /**
     * Delay in milliseconds before the one-shot timer task in startTimer runs.
     */
    protected static final long TIME_INTERVAL = 5000;

    protected IRoomSettingsManager roomSettingsManager;
    protected IMeetingDashboardManager dashboardManager;
    protected IUserManager userManager;

    protected Timer timer;
    /**
     * The local user's status code, with 0 meaning no status. It is zeroed by resetStatus and by
     * onUserStatusChanged, and read through getRaiseHandStatus.
     */
    protected int myStatus;
    /**
     * Bit and status that the timer task passes to changeStatus. They are read when the task runs,
     * not when it is scheduled.
     */
    protected int currentBit;
    protected int currentBitStatus;
    protected boolean isRaiseHandDisabled;
    protected boolean isReactionsDisabled;

    protected EventAnalyticsTracker eventAnalyticsTracker;
    protected DataPlatformTracker dataPlatformTracker;
    protected InternalAnalyticsTrackerInsideMeeting internalAnalyticsTrackerInsideMeeting;
    protected IBreakoutManager breakoutManager;

    public enum StatusEvent {
        RAISE_HAND_STATUS_CHANGED,
        REACTIONS_SETTING_CHANGED,
        MY_REACTION_CHANGED_FROM_CP,
        REACTION_QUEUED
    }

    /**
     * The room settings are read right after initConnectModelManagers, so roomSettingsManager must
     * be set by that call or the constructor fails.
     */
    public BaseRaiseHandStatusModel(IModelContext context) {
        super(context);
        initConnectModelManagers();
        myStatus = 0;
        currentBit = 0;
        currentBitStatus = 0;
        isRaiseHandDisabled = roomSettingsManager.isRaiseHandDisabled();
        isReactionsDisabled = roomSettingsManager.isReactionsDisabled();
    }

    /**
     * Listeners are removed while the old managers are still set, and the managers are nulled only
     * after that. Reversing these steps would skip the removal, because disconnect null-checks
     * each manager.
     */
    @Override
    public synchronized void refreshReferences(IModelContext modelContext) {
        this.context = modelContext;
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        connect();
    }

    public void initManagers() {
        IManagerReferences managersRef = context.getManagerRef();
        userManager = managersRef.getUserManager();
        dashboardManager = managersRef.getMeetingDashboardManager();
        roomSettingsManager = managersRef.getRoomSettingsManager();
        eventAnalyticsTracker = EventAnalyticsTracker.getInstance();
        internalAnalyticsTrackerInsideMeeting = InternalAnalyticsTrackerInsideMeeting.getInstance();
        dataPlatformTracker = DataPlatformTracker.getInstance();
        breakoutManager = managersRef.getBreakoutManager();
    }

    @Override
    public void connect() {
        // Each registration uses this model as the subscriber key, which is what
        // removeAllEventListeners(this) in disconnect relies on.
        userManager.addOnUserStatusChanged(this, this::onUserStatusChanged);
        roomSettingsManager.addOnRaiseHandSettingsChange(this, this::onRaiseHandSettingsChanged);
        roomSettingsManager.addOnReactionsSettingsChange(this, this::onReactionsSettingsChanged);
        roomSettingsManager.addOnReactionsTriggeredListener(this, this::onReactionTriggered);
        // Any hand still raised when listeners are attached is lowered, so every connect starts
        // without a raised hand.
        resetRaiseHandStatusIfAlreadySet();
    }

    private void resetRaiseHandStatusIfAlreadySet() {
        if (isRaiseHandSet()) {
            resetStatus(RaiseHand.HAND.getBit(), RaiseHand.HAND.getStatus());
        }
    }

    // Compares the status scaled down by the hand bit's decimal position with the hand status value.
    private boolean isRaiseHandSet() {
        // Double division, so only an exact multiple matches. For example, with a bit of 2 and a
        // status of 1, a status of 100 gives 1.0 and matches, while 150 gives 1.5 and does not.
        return myStatus / Math.pow(10, RaiseHand.HAND.getBit()) == RaiseHand.HAND.getStatus();
    }

    @Override
    public void disconnect() {
        // The managers are null-checked because deInitConnectModelManagers may already have
        // cleared them; the trackers are never cleared.
        if (null != roomSettingsManager) {
            roomSettingsManager.removeAllEventListeners(this);
            roomSettingsManager.disconnect();
        }
        if (null != dashboardManager) {
            dashboardManager.removeAllEventListeners(this);
        }
        eventAnalyticsTracker.disconnect();

        if (null != userManager) {
            userManager.removeAllEventListeners(this);
            userManager.disconnect();
        }
    }

    @Override
    public void addOnRaiseHandStatusChanged(Object subscriber, Function<Pair<Integer, Boolean>, Void> callbackFunction) {
        super.addEventListener(StatusEvent.RAISE_HAND_STATUS_CHANGED, subscriber, callbackFunction);
    }

    @Override
    public void addOnReactionsSettingsChanged(Object subscriber, Function<Boolean, Void> callback) {
        super.addEventListener(StatusEvent.REACTIONS_SETTING_CHANGED, subscriber, callback);
    }

    @Override
    public void addOnReactionQueued(Object subscriber, Function<ReactionTriggerEvent, Void> callback) {
        super.addEventListener(StatusEvent.REACTION_QUEUED, subscriber, callback);
    }

    @Override
    public void updateMyReactionsWhenTriggeredFromCustomPod(String reactionClicked) {
        fire(StatusEvent.MY_REACTION_CHANGED_FROM_CP, reactionClicked);
    }

    @Override
    public void addonMyReactionsSetFromCustomPod(Object subscriber, Function<String, Void> listener) {
        super.addEventListener(StatusEvent.MY_REACTION_CHANGED_FROM_CP, subscriber, listener);
    }

    /**
     * The userId argument is ignored; the handler always re-reads the local user's own status from
     * the user manager.
     */
    private Void onUserStatusChanged(Integer userId) {

        Integer newStatus = userManager.getExtendedUserDescAt(userManager.getMyUserId()).getStatus();

        // Only a change from some status to none is mirrored. A status set or changed elsewhere
        // does not update myStatus here.
        if ((myStatus != 0) && (newStatus == 0)) {
            myStatus = newStatus;
            // The cleared status is written back, a lowered-hand toast is requested, listeners are
            // notified, and the change is logged.
            userManager.setUserStatusAt(userManager.getMyUserId(), myStatus);
            userManager.createRaiseHandToast(false);
            emitStatusEvent();
            eventAnalyticsTracker.trackAttendeePodAttendeeStatus(UsersUtil.getUserStatusMessage(myStatus));

            if (dashboardManager.isMeetingDashboardManagerEnabled()) {
                dashboardManager.logUserActivity(ActivityCenter.ACTIVITY.STATUS_UPDATE_ACTIVITY);
            }
        }
        return null;
    }

    private Void onRaiseHandSettingsChanged(Boolean rhDisableStatus) {
        // The event argument is ignored; the flag is re-read from the settings manager so the
        // cached value matches it.
        isRaiseHandDisabled = roomSettingsManager.isRaiseHandDisabled();
        emitStatusEvent();
        return null;
    }

    private Void onReactionsSettingsChanged(Void param) {
        isReactionsDisabled = roomSettingsManager.isReactionsDisabled();
        fire(StatusEvent.REACTIONS_SETTING_CHANGED, isReactionsDisabled);
        return null;
    }

    private Void onReactionTriggered(ReactionTriggerEvent reaction) {
        // A reaction with an empty id is dropped and never queued.
        if (!reaction.getReactionId().isEmpty()) {
            fire(StatusEvent.REACTION_QUEUED, reaction);
        }
        return null;
    }

    @Override
    public boolean isRaiseHandSupported() {
        return !isRaiseHandDisabled;
    }

    @Override
    public boolean isReactionsSupported() {
        return !isReactionsDisabled;
    }

    @Override
    public boolean shouldQueueReactionOfUser(int userId) {
        // Only reactions from other users in the same breakout room are queued; the local user's
        // own reactions never are.
        return userId != userManager.getMyUserId() && breakoutManager.isUserInMyRoom(userId);
    }

    @Override
    public int getRaiseHandStatus() {
        return myStatus;
    }

    @Override
    public void resetStatus(int bit, int userStatus) {

        // Only when bit is 0 and the user is a viewer is the queued raise-hand request withdrawn.
        // The status is then cleared whatever bit is given.
        if (bit == 0 && userManager.amIaViewer()) {
            userManager.raiseHandQueueRequest(false);
        }

        myStatus = 0;

        userManager.setUserStatusAt(userManager.getMyUserId(), myStatus);

        emitStatusEvent();
        eventAnalyticsTracker.trackAttendeePodAttendeeStatus(UsersUtil.getUserStatusMessage(myStatus));
        dataPlatformTracker.flushReactionEngagement(UsersUtil.getUserStatusMessage(myStatus));
        if (dashboardManager.isMeetingDashboardManagerEnabled()) {
            dashboardManager.logUserActivity(ActivityCenter.ACTIVITY.STATUS_UPDATE_ACTIVITY);
        }
    }

    /**
     * Any earlier timer is cancelled first, so at most one pending status change exists.
     */
    private void startTimer() {
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                changeStatus(currentBit, currentBitStatus);
                // Cancelling from inside the task ends the timer's background thread once the
                // single run is done.
                timer.cancel();
            }
        }, TIME_INTERVAL);
    }

    private void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * Checks run in a fixed order (agree, disagree, step away, then hand), and only the first
     * match is reported.
     */
    protected void trackActionsForInternalAnalytics() {
        if (myStatus / Math.pow(10, RaiseHand.AGREE.getBit()) == RaiseHand.AGREE.getStatus()) {
            sendReactionToInternalAnalytics("Agree");
        } else if (myStatus / Math.pow(10, RaiseHand.DISAGREE.getBit()) == RaiseHand.DISAGREE.getStatus()) {
            sendReactionToInternalAnalytics("Disagree");
        } else if (myStatus / Math.pow(10, RaiseHand.STEP_AWAY.getBit()) == RaiseHand.STEP_AWAY.getStatus()) {
            sendReactionToInternalAnalytics("StepAway");
        } else if (isRaiseHandSet()) {
            sendRaiseHandToInternalAnalytics("Raise hand", "");
        }
    }

    @Override
    public void setUserReaction(String reactionClicked){
        userManager.setUserReactionAt(userManager.getMyUserId(), reactionClicked);
        if (reactionClicked != null && !reactionClicked.isEmpty()) {
            String status = UsersUtil.getReactionStatusMessage(reactionClicked);
            // A reaction without a status message is skipped by the event and data-platform
            // trackers but still reaches the dashboard and internal analytics.
            if (status != null) {
                eventAnalyticsTracker.trackAttendeePodAttendeeStatus(status);
                dataPlatformTracker.flushReactionEngagement(status);
            }
            if (dashboardManager.isMeetingDashboardManagerEnabled()) {
                dashboardManager.logUserActivity(ActivityCenter.ACTIVITY.STATUS_UPDATE_ACTIVITY);
            }
            sendReactionToInternalAnalytics(reactionClicked);
        }
    }

    private void sendReactionToInternalAnalytics(String status) {
        // The reaction name is mapped through REACTION_ANALYTICS_MAP. A name with no entry is sent
        // with a null value.
        internalAnalyticsTrackerInsideMeeting.trackEvent(InternalAnalyticsFields.EVENT_USER_REACTION, new Pair<>(InternalAnalyticsFields.TRACK_USER_REACTION, ReactionsConstants.REACTION_ANALYTICS_MAP.get(status)));
    }

    @Override
    public void sendRaiseHandToInternalAnalytics(String action, String pod) {
        internalAnalyticsTrackerInsideMeeting.trackEvent(InternalAnalyticsFields.EVENT_USER_RAISE_HAND,
                new Pair<>(InternalAnalyticsFields.TRACK_RAISE_OR_LOWER_HAND, action),
                new Pair<>(InternalAnalyticsFields.TRACK_RAISE_OR_LOWER_HAND_SOURCE, pod));
    }

    protected void emitStatusEvent() {
        // Subscribers get the current status code together with whether raise hand is allowed in
        // the room.
        Pair<Integer, Boolean> statusPair = new Pair<>(getRaiseHandStatus(), isRaiseHandSupported());
        // Each emit queues either a show or a remove toast request, depending on whether raise
        // hand is allowed.
        if (isRaiseHandSupported()) {
            EventAccumulator.getInstance().addToEventQueue("showRaiseHandToast");
        } else {
            EventAccumulator.getInstance().addToEventQueue("removeRaiseHandToast");
        }
        fire(StatusEvent.RAISE_HAND_STATUS_CHANGED, statusPair);
    }

    @Override
    public void initConnectModelManagers() {
        initManagers();
    }

    @Override
    public void deInitConnectModelManagers() {
        // Only these three managers are cleared. The trackers and breakoutManager keep their
        // references until initManagers replaces them.
        roomSettingsManager = null;
        dashboardManager = null;
        userManager = null;
    }
}
