package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.common.analytics.event.DataPlatformTracker;
import com.adobe.connect.common.constants.ActivityCenter;
import com.adobe.connect.common.constants.ActivityCenter.ACTIVITY;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.mgr.IMeetingDashboardManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.template.IManagerContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class MeetingDashboardManager extends AbstractMeetingManager implements
        IMeetingDashboardManager {

    private static final String TAG = MeetingDashboardManager.class.getSimpleName();

    /**
     * One attentiveness window is 60,000 ms, which is one minute.
     */
    private final int USER_ATTENTIVENESS_UPDATE_TIMER = 60 * 1000 ;

    // Matrix representing Attentiveness index decay rates over multiple time window for various activities.
    private final double[][] mDecayRate = {{100,  0,  0,  0,  0},
                                           {100, 80, 60, 40, 20}};

    // Zero Attentiveness index for unknown or not set activities.
    private final double[] emptyDecayMetric = {0, 0, 0, 0, 0};

    // Boolean representing whether MeetingDashboard related functionalities are supported or not.
    private boolean isMeetingDashboardMgrEnabled = true;

    // UserAttentiveness for each window of USER_ATTENTIVENESS_UPDATE_TIMER size.
    private double mUserAttentiveness = 0;

    // Attentiveness value sent to server over last window of USER_ATTENTIVENESS_UPDATE_TIMER size.
    private double mAttOnServer = -2;

    // An array/bucket of attentiveness generated due to various activities.
    // Size of bucket represents number of time windows needed for the fade-off of a particular activity.
    private List<Double> mAttentivenessBucket = null;

    // Denotes whether this is the first start of App or a clean-cut update.
    private boolean mFirstStart = true;

    // Represents the current window state of the activity center verticle.
    private final Enum mCurrWindowState = ActivityCenter.ACTIVITY.HAS_BROWSER_FOCUS;

    private Timer mTimer = null;
    private TimerTask task = null;

    // false, when user opts out of sending usage data.
    private boolean sendUsageInfoOptinValue = false;

    List<AttentivenessIndex> mAttentivenessIndex;

    IRoomSettingsManager roomSettingsManager;
    IUserManager userMgr;

    public MeetingDashboardManager(IManagerContext mgrContext) {
        // The index list must be filled before the decay metrics are derived from it.
        super(mgrContext);
        mAttentivenessIndex = new ArrayList<>();
        initializeAttentivenessIndex();
        initializeActivityDecayMetric();
        roomSettingsManager = getContext().getRoomSettingsManager();
        userMgr =  getContext().getUserManager();
    }

    @Override
    protected void connectMgr() {
        // Only live meetings consult the Dashboard pod setting. When the pod is off, the manager
        // reports ready without starting a timer or adding listeners.
        if(getContext().getSession().isLiveMeeting()){
            isMeetingDashboardMgrEnabled = roomSettingsManager.getRoomSettings().getPodTypes().optBoolean("Dashboard",
                    false);
            if(!isMeetingDashboardMgrEnabled) {
                dispatchManagerReadyEvent();
                return;
            }
        }
        // Cancels any earlier timer so a reconnect never leaves two running. A cancelled TimerTask
        // cannot be scheduled again, so a new one is built.
        if (task != null) task.cancel();
        if (mTimer != null) mTimer.cancel();
        mTimer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                updateUserAttentiveness();
            }
        };
        // Only the first connect reports a full score of 100 right away; reconnects wait for the
        // timer.
        if (mFirstStart) {
            mUserAttentiveness = 100;
            updateAttentivenessOnServer();
            mFirstStart = false;
        }
        // The bucket is reset on every connect. Until this runs, logUserActivity ignores
        // activities because the bucket is null.
        initBucket();
        userMgr.addOnUserPhoneStatusChanged(this, msg -> userPhoneStatusChanged());
        dispatchManagerReadyEvent();
        // The first window closes after 1 s, then every 60 s.
        mTimer.schedule(task, 1 * 1000, USER_ATTENTIVENESS_UPDATE_TIMER);
    }

    @Override
    protected void disconnectMgr() {
        // When disabled, no listener or timer was ever created, so there is nothing to undo.
        if (!isMeetingDashboardMgrEnabled) return;
        if (userMgr != null) userMgr.removeAllEventListeners(this);
        if (task != null) task.cancel();
        if (mTimer != null) mTimer.cancel();
    }

    @Override
    public boolean isMeetingDashboardManagerEnabled() {
        return isMeetingDashboardMgrEnabled;
    }

    // Get an array of attentiveness index for each window corresponding to an activity.
    private double[] getActivityDecayMetric(Enum activity) {
        AttentivenessIndex index = mAttentivenessIndex.stream()
                .filter(activityIdx -> activity.equals(activityIdx.getActivity()))
                .findAny()
                .orElse(null);
        return index != null ? index.getActivityDecayMetric() : emptyDecayMetric;
    }

    // Initialize attentiveness index for all activities.
    private void initializeAttentivenessIndex() {
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.HAS_BROWSER_FOCUS, 70, 0));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.NO_BROWSER_FOCUS, 20, 0));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.HAS_ADDIN_FOCUS, 70, 0));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.NO_ADDIN_FOCUS, 20, 0));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.ADDIN_MAXIMIZED, 90, 0));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.ADDIN_MINIMIZED, 10, 0));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.MOUSE_CLICK, 80, 1));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.SHARING_SCREEN, 100, 1));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.MIC_ACTIVITY, 100, 1));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.PHONE_ACTIVITY, 100, 1));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.CHAT_ACTIVITY, 100, 1));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.SURVEY_ACTIVITY, 100, 1));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.POLL_ACTIVITY, 100, 1));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.QNA_ACTIVITY, 100, 1));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.NOTES_ACTIVITY, 100, 1));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.FILE_DOWNLOAD_ACTIVITY, 100, 1));
        mAttentivenessIndex.add(new AttentivenessIndex(ACTIVITY.STATUS_UPDATE_ACTIVITY, 100, 1));
    }

    /* Initialize attentiveness index decay metric for all activities.
     * A activity decay metric array represents the attentiveness index for a particular activity over multiple time windows.
     * Attentiveness index in a time window = (decay/100)*weight
     */
    private void initializeActivityDecayMetric() {
        // Worked example: MOUSE_CLICK has weight 80 and decay row 1, giving {80, 64, 48, 32, 16}.
        // HAS_BROWSER_FOCUS has weight 70 and row 0, giving {70, 0, 0, 0, 0}. The decay value must
        // be 0 or 1, the row indices of mDecayRate.
        mAttentivenessIndex.forEach(item -> {
            int weight = item.getWeight();
            double[] decay = mDecayRate[item.getDecay()];
            double[] activityMetric = new double[decay.length];
            for(int i = 0; i < decay.length; i++) {
                activityMetric[i] = Math.ceil((decay[i]/100)*weight);
            }
            item.setActivityDecayMetric(activityMetric);
        });
    }

    // Initialize AttentivenessBucket with 5 time window attentiveness values, all initialized to 0.
    private void initBucket() {
        // Five slots, matching the five columns of the decay rows, one per upcoming window.
        mAttentivenessBucket = new ArrayList<>();
        for(int i = 0; i < 5; i++) {
            mAttentivenessBucket.add(0.0);
        }
    }

    /* Called every window of size USER_ATTENTIVENESS_UPDATE_TIMER time duration.
     * Dispatch the peak attentiveness value generated in the last window to the server
     * and adapts to the new attentiveness bucket.
     */
    private synchronized void updateUserAttentiveness() {
        // mCurrWindowState is fixed at HAS_BROWSER_FOCUS, so every window reports at least 70.
        double[] activityDecayMetric = getActivityDecayMetric(mCurrWindowState);
        if (activityDecayMetric[0] > mAttentivenessBucket.get(0)) {
            mAttentivenessBucket.set(0, activityDecayMetric[0]);
        }
        mUserAttentiveness = mAttentivenessBucket.get(0);
        updateAttentivenessOnServer();
        //Adapt to the new bucket
        mAttentivenessBucket.remove(0);
        mAttentivenessBucket.add(0.0);
    }


    public Void userPhoneStatusChanged() {
        // Only phone status changes while this user is speaking count as activity.
        if(getContext().getUserManager().isUserSpeaking(getContext().getMyUserId())){
            logUserActivity(ActivityCenter.ACTIVITY.PHONE_ACTIVITY);
        }
        return null;
    }

    @Override
    public synchronized void logUserActivity(Enum activity) {

        try{
            double [] activityDecayMetric;
            if (mAttentivenessBucket == null) return;
            activityDecayMetric = getActivityDecayMetric(activity);
            // Min guards against a metric and a bucket of different lengths.
            int size = Math.min(activityDecayMetric.length, mAttentivenessBucket.size());
            for (int i = 0; i < size; i++) {
                double att = mAttentivenessBucket.get(i);
                // Keeps the maximum per window rather than summing, so repeated activities never
                // push a slot past 100.
                if (att < activityDecayMetric[i]) {
                    //Update AttentivenessBucket
                    mAttentivenessBucket.set(i, activityDecayMetric[i]);
                }
            }
        }catch (Exception e){
            ErrorHandler.reportException(e, "Error occurred while sending user activity to server");
        }
    }

    private void updateAttentivenessOnServer() {
        // Opting out overrides the computed score with -1.
        if (!sendUsageInfoOptinValue) {
            mUserAttentiveness = -1;
        }
        // The initial -2 guarantees that the first value, even -1, is sent. After that only
        // changes go to the server, while the platform tracker receives every value.
        if (mAttOnServer != mUserAttentiveness) {
            sendUserAttentivenessToServer(mUserAttentiveness);
            mAttOnServer = mUserAttentiveness;
        }
        DataPlatformTracker.getInstance().flushEngagementScoreOnPlatform(mUserAttentiveness);
    }

    @Override
    public void setSendUsageInfoOptInValue(boolean value) {
        sendUsageInfoOptinValue = value;
    }

    /*
     * Call server API to dispatch new user attentiveness value.
     */
    private void sendUserAttentivenessToServer(Double attentiveness) {
        TimberJ.d(TAG, "dashboardMgrCall: updateUserAttentiveness: " + attentiveness);
        callDashboardMgrCall("updateUserAttentiveness", attentiveness);
    }

    private void resetTimer() {
        callDashboardMgrCall("resetSessionTimer");
    }

    private void updateDashboardData(String propertyName, double value) {
        callDashboardMgrCall("updateDashboardData", propertyName, value);
    }

    /*
     * Provide methodName and corresponding method parameters in a single array object.
     * Call the server's dashboardMgrCall command.
     */
    private void callDashboardMgrCall(String methodName, Object...values){
        // Params take the shape [methodName, [values...]], for example ["updateUserAttentiveness",
        // [70.0]]. A call with no varargs passes an empty array, not null, so it sends an empty
        // inner array.
        JSONArray params = new JSONArray();
        params.put(methodName);
        if(values != null){
            JSONArray methodValues = new JSONArray();
            params.put(methodValues);
            for(Object value : values){
                methodValues.put(value);
            }
        }

        getMeetingServerConnector().call("dashboardMgrCall", params);
    }

    /*
     * Object representing an attentiveness index of an activity.
     */
    private static class AttentivenessIndex {

        /**
         * decay is a row index into mDecayRate. activityDecayMetric stays null until
         * initializeActivityDecayMetric sets it.
         */
        private final Enum activity;
        private final int weight;
        private final int decay;
        private double[] activityDecayMetric;

        public AttentivenessIndex(Enum activity, int weight, int decay) {
            this.activity = activity;
            this.weight = weight;
            this.decay = decay;
        }

        public Enum getActivity() {
            return activity;
        }

        public int getWeight() {
            return weight;
        }

        public int getDecay() {
            return decay;
        }

        public double[] getActivityDecayMetric() {
            return activityDecayMetric;
        }

        public void setActivityDecayMetric(double[] activityDecayMetric) {
            this.activityDecayMetric = activityDecayMetric;
        }
    }
}
