/*
 * Adapts the meeting's live managers into a single event source for the UI layer. connect
 * subscribes to layout, user, room-settings, pod, video and publisher-limit callbacks, and each
 * handler re-fires the change as a MeetingModelEvent through the inherited fire. Consumers
 * register with the addOn* methods, and the query methods read the same manager fields and wrap
 * pods in PodDelegate. When the context changes, refreshReferences tears down, re-fetches and
 * re-subscribes in a fixed order. The video manager reference can come and go during a meeting, so
 * it is tracked through pod-manager events and null checks.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractConnectMeetingModel;
import com.adobe.connect.android.model.impl.descriptor.delegate.PodDelegate;
import com.adobe.connect.android.model.interfaces.IMeetingModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.contract.IPod;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.descriptor.UserInfo;
import com.adobe.connect.manager.contract.mgr.IConnectAudioManager;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IConnectVideoManager;
import com.adobe.connect.manager.contract.mgr.pod.ISharePodManager;
import com.adobe.connect.manager.contract.publisherLimit.IRoomPublisherLimit;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import static com.adobe.connect.android.model.impl.model.MeetingModel.MeetingModelEvent.*;
import static com.adobe.kmpconnect.shared.core.logging.api.LogCategory.MEETING;

public class MeetingModel extends AbstractConnectMeetingModel implements IMeetingModel {

    /**
     * Log tag used by every KMPLogger call in this class.
     */
    private static final String TAG = MeetingModel.class.getSimpleName();

    /**
     * Manager references fetched from context.getManagerRef() by initManagers; connect
     * dereferences layoutManager, userManager, roomSettingsManager and podManager without null
     * checks, so they must be set before it runs.
     */
    private ILayoutManager layoutManager;
    private IUserManager userManager;
    private IConnectAudioManager audioManager;
    private IRoomPublisherLimit roomPublisherLimit;
    private IRoomSettingsManager roomSettingsManager;
    private IPodManager podManager;
    /**
     * The only reference that also changes outside initManagers: it is set when the pod manager
     * reports a ready video manager and cleared on destroy or disconnect.
     */
    private IConnectVideoManager videoManager;
    private IPreferenceManager preferenceManager;

    /**
     * Only fetches the managers; no listeners are attached until connect is called.
     */
    public MeetingModel(final IModelContext context) {
        super(context);
        initConnectModelManagers();
    }

    @Override
    synchronized public void refreshReferences(final IModelContext modelContext) {
        this.context = modelContext;
        // Disconnect all the event handlers before dereferencing objects
        disconnect();

        // Mandate that all references be dereferenced before any of them are reinitialized
        deInitConnectModelManagers();

        // Update all references
        initConnectModelManagers();

        // We have new live core references, now reconnect to them
        connect();
    }

    /**
     * Copies every manager out of the current context's references; any of them may come back
     * null, which the guarded methods below tolerate.
     */
    private void initManagers() {
        final IManagerReferences managerRef = context.getManagerRef();

        layoutManager = managerRef.getLayoutManager();
        userManager = managerRef.getUserManager();
        roomPublisherLimit = managerRef.getRoomPublisherLimit();
        audioManager = managerRef.getAudioManager();
        roomSettingsManager = managerRef.getRoomSettingsManager();
        podManager = managerRef.getPodManager();
        videoManager = managerRef.getVideoManager();
        preferenceManager = managerRef.getPreferenceManager();

    }

    @Override
    public void connect() {
        layoutManager.addOnPodAdded(this, this::onPodAdded);
        layoutManager.addOnPodRemoved(this, this::onPodRemoved);
        layoutManager.addOnPodSwitched(this, this::onPodSwitch);
        layoutManager.addOnPodMoved(this, this::onPodMoved);
        layoutManager.addOnPodSized(this, this::onPodSized);
        layoutManager.addOnPodDepthChanged(this, this::onPodDepthChanged);
        layoutManager.addOnRoomLayoutChanged(this, this::onRoomLayoutChanged);
        layoutManager.addOnPodMovedAcrossLayout(this, this::onPodMovedAcrossLayout);

        userManager.addOnUserLayoutChangedChanged(this, this::onUserLayoutChangedChanged);
        userManager.addOnUserDeleted(this, this::onUserDeleted);
        userManager.addOnUserDetailsChanged(this, this::onUserDetailsChanged);
        roomSettingsManager.addOnGreenRoomSettingChanged(this, this::onGreemRoomBroadCastStatusChanged);

        // When no video manager exists yet, its listener is attached later by
        // onVideoManagerCreatedAndReadyToUse through the pod manager events registered just below.
        if(this.videoManager != null){
            KMPLogger.INSTANCE.i(LogMessage.instance(MEETING,TAG,"Connecting to video manager on connect"));
            addVideoManagerListeners();
        }
        podManager.addOnVideoPodManagerCreatedAndReadyToUse(this,this::onVideoManagerCreatedAndReadyToUse);
        podManager.addOnVideoPodManagerDestroyed(this, this::onVideoPodManagerDestroyed);

        // The current limit state is pushed to listeners before subscribing, so consumers start
        // with a value even if the limit never changes. Example: already reached, so
        // PUBLISHER_LIMIT_REACHED fires with true during connect.
        if (roomPublisherLimit != null) {
            onLimitReachedUpdate(roomPublisherLimit.isLimitReached());
            roomPublisherLimit.addOnPublisherLimitReached(this, this::onLimitReachedUpdate);
        }

        if(roomSettingsManager != null){
            // getBroadCastState must not return null here, since equals is called on it. In the
            // "live" or "disabled" state a POD_ADDED is fired with id -1 instead of a real pod id.
            final String broadCastState = roomSettingsManager.getBroadCastState();
            if(broadCastState.equals("live") || broadCastState.equals("disabled")) {
                onPodAdded(-1);
            }
        }
    }

    /**
     * Public handler that re-fires a user-details change under USER_DETAILS_CHANGED with the same
     * user id.
     */
    public Void onUserDetailsChanged(int userId) {
        fire(USER_DETAILS_CHANGED, userId);
        return null;
    }

    /**
     * Re-fires a user deletion as USER_LEFT, passing the user id through unchanged.
     */
    public Void onUserDeleted(int userId) {
        fire(USER_LEFT, userId);
        return null;
    }

    /**
     * This function is for video manager is destroyed/removed
     */
    private Void onVideoPodManagerDestroyed(Void aVoid) {
        // The guard makes a repeated destroy event a no-op. Listeners are removed before the field
        // is cleared, because removal needs the live reference. POD_REMOVED is fired with -1, not
        // a real pod id.
        if(videoManager != null){
            videoManager.removeAllEventListeners(this);
            fire(POD_REMOVED, -1);
            videoManager = null;
        }
        return null;
    }

    /**
     * This function is for when video manager is created and ready to use in meeting
     */
    private Void onVideoManagerCreatedAndReadyToUse(Void aVoid) {
        // Fetches the manager only if none is held, so a duplicate ready event adds no second
        // listener. If the context still has none, the problem is reported instead of subscribing.
        if(this.videoManager == null){//only if we are missing reference to video manager
            KMPLogger.INSTANCE.i(LogMessage.instance(MEETING,TAG,"connecting to video manager when video manager is created and ready"));
            this.videoManager  = context.getManagerRef().getVideoManager();
            if(this.videoManager != null){
                addVideoManagerListeners();
            }else{
                String errorMessage = "Video manager cannot be null in meetingmodel";
                ErrorHandler.reportException(errorMessage);
            }
        }
        return null;
    }

    private void addVideoManagerListeners(){
        // The featured-stream-removed callback is the only video listener; onFeatureStreamRemoved
        // handles it.
        videoManager.addOnVideoFeaturedStreamRemovedListener(this,this::onFeatureStreamRemoved);
    }

    private Void onGreemRoomBroadCastStatusChanged(final String wat) {
        // The callback argument is ignored; the broadcast state is read again from
        // roomSettingsManager. The rule is the same as in connect: "live" or "disabled" fires
        // POD_ADDED with -1.
        final String broadCastState = roomSettingsManager.getBroadCastState();
        if (broadCastState.equals("live") || broadCastState.equals("disabled")) {
            onPodAdded(-1);
        }
        return null;
    }

    /**
     * The removed stream's pod id is not used. A POD_REMOVED is fired for the first pod titled
     * with the "videoDummy" suffix, and only when no featured videos remain. Example: pods 4 and 9
     * (dummy), zero featured videos, so POD_REMOVED fires with 9. With a null video manager
     * nothing fires.
     */
    private Void onFeatureStreamRemoved(int podId) {
        List<Pod> allPods = layoutManager.getAllPodsInCurrentLayout();

        if(allPods.stream().anyMatch(p -> "videoDummy".equals(p.getTitleSuffix()))) {
            if (this.videoManager != null && this.videoManager.getFeaturedVideos().size() == 0) {
                allPods.stream().filter(p -> "videoDummy".equals(p.getTitleSuffix())).findFirst().ifPresent(p -> {
                    fire(POD_REMOVED, p.getId());
                });
            }
        }

        return null;
    }

    @Override
    public void disconnect() {
        if (layoutManager != null) {
            layoutManager.removeAllEventListeners(this);
        }
        if (userManager != null) {
            userManager.removeAllEventListeners(this);
        }

        if (roomPublisherLimit != null) {
            roomPublisherLimit.removeAllEventListeners(this);
        }

        if (roomSettingsManager != null) {
            roomSettingsManager.removeAllEventListeners(this);
        }

        if(podManager != null) {
            podManager.removeAllEventListeners(this);
        }

        if(videoManager != null){
            videoManager.removeAllEventListeners(this);
            videoManager = null;
        }
    }

    /**
     * Keys for the inherited event dispatch. Payloads match the addOn* signatures: Integer ids for
     * pod and user events, a Pair for POD_SWITCH, Void for layout changes and Boolean for the
     * publisher limit.
     */
    public enum MeetingModelEvent {
        POD_ADDED,
        POD_REMOVED,
        POD_SWITCH,
        POD_MOVED,
        POD_RESIZED,
        POD_DEPTH_CHANGED,
        ROOM_LAYOUT_CHANGED,
        USER_LAYOUT_CHANGED,
        POD_MOVED_ACROSS_LAYOUTS,
        PUBLISHER_LIMIT_REACHED,
        USER_LEFT,
        USER_DETAILS_CHANGED
    }

    @Override
    public List<IPod> getAllPods() {
        // The "videoDummy" pod is dropped when the video manager has zero featured videos. Without
        // a video manager it is kept and an error is logged. Example: pods [2, 5 dummy] with no
        // featured videos gives two pods before and one after; removeIf changes the list obtained
        // from the layout manager.
        List<Pod> allPods = layoutManager.getAllPodsInCurrentLayout();
        if(allPods.stream().anyMatch(p -> "videoDummy".equals(p.getTitleSuffix()))) {
            if(videoManager != null) {
                if (videoManager.getFeaturedVideos().size() == 0) {
                    allPods.removeIf(p -> "videoDummy".equals(p.getTitleSuffix()));
                }
            }else {
                KMPLogger.INSTANCE.e(LogMessage.instance(MEETING,TAG,"Video Manager is null while getting all pods data, therefore no feature videos count checked"));
            }
        }
        return allPods.stream()
                .map(PodDelegate::new)
                .collect(Collectors.toList());
    }

    @Override
    public List<IPod> getPods(PodType podType) {
        // Unlike getAllPods, no "videoDummy" filtering is applied here; each pod of the type is
        // simply wrapped in a PodDelegate.
        return layoutManager.getPodsInLayoutOfType(podType)
                .stream()
                .map(PodDelegate::new)
                .collect(Collectors.toList());
    }

    @Override
    public Integer getChatPanelPodId() {
        // Resolves the dock panel manager through getContext() on every call rather than caching
        // it in a field.
        return getContext().getManagerRef().getDockPanalManager().getPodID();

    }

    @Override
    public boolean checkIfPodContainsScreenSharing(int podId) {
        // Returns false when there are no manager references or no share pod manager for the id.
        // Writing "screen".equals also yields false, not an exception, when the share type is
        // null.
        final IManagerReferences managerRef = context.getManagerRef();
        if(managerRef == null){
            return false;
        }
        ISharePodManager sharePodManager = managerRef.getSharePodManager(podId);
        if(sharePodManager == null){
            return false;
        }
        return "screen".equals(sharePodManager.getShareType());
    }

    @Override
    public boolean getTurnOffDisplayRunningNotification() {
        // preferenceManager has no null check, unlike audioManager.
        return preferenceManager.getTurnOffDisplayRunningNotification();
    }

    @Override
    public boolean showActiveSpeakers() {
        return preferenceManager.showActiveSpeakers();
    }

    @Override
    public void addOnUserLeft(Object ignored, Function<Integer, Void> listener) {
        super.addEventListener(USER_LEFT, ignored, listener);
    }

    @Override
    public void addOnUserDetailsChanged(Object ignored, Function<Integer, Void> listener) {
        super.addEventListener(USER_DETAILS_CHANGED, ignored, listener);
    }

    @Override
    public void setAudioDevice(int device) {
        // This is a silent no-op when no audio manager is available.
        if (audioManager != null) {
            audioManager.setAudioDevice(device);
        }
    }

    @Override
    public Map<PodType, List<IPod>> getAllPodsByType() {
        // Builds a new map sized to the source and converts each type's pod list into PodDelegate
        // wrappers.
        Map<PodType,List<Pod>> pods = layoutManager.getPodsInCurrentLayoutByType();
        Map<PodType, List<IPod>> podIPodMap = new HashMap<>(pods.size());

        for(Map.Entry<PodType,List<Pod>> entry : pods.entrySet()) {
            podIPodMap.put(entry.getKey(),entry.getValue().stream()
                    .map(PodDelegate::new)
                    .collect(Collectors.toList()));
        }

        return podIPodMap;
    }

    @Override
    public String getCurrentLayoutID() {
        return layoutManager.getCurrentLayoutID();
    }

    @Override
    public int getUserId(final String userName) {
        return userManager.getUserIDFromUserFullName(userName);
    }

    @Override
    public String getUserName(final int userId) {
        return userManager.getFullNameAt(userId);
    }

    @Override
    public String getUserSubtitle(int userId) {
        return userManager.getSubtitleAt(userId);
    }

    @Override
    public boolean isRegisteredUser(final int userId) {
        // An unknown user id is logged as a warning and treated as not registered, rather than
        // failing.
        UserInfo userDesc = userManager.getBasicUserDescAt(userId);
        if (userDesc == null) {
        	KMPLogger.INSTANCE.w(LogMessage.instance(MEETING,TAG,"isRegisteredUser: UserDesc is null for userId: " + userId));
            return false;
        }
        return userDesc.isRegisteredUser();
    }

    @Override
    public int getMyUserId() {
        return userManager.getMyUserId();
    }

    @Override
    public boolean isLayoutSameAsCurrent(final String layoutId) {
        // Returns false when the layout manager has been cleared, for example after
        // deInitConnectModelManagers.
        if(layoutManager == null){
            return false;
        }
        return layoutManager.isLayoutSameAsCurrent(layoutId);
    }


    @Override
    public void addOnPodRemoved(Object ignored, Function<Integer, Void> listener) {
        super.addEventListener(POD_REMOVED, ignored, listener);
    }

    @Override
    public void addOnPodMoved(Object ignored, Function<Integer, Void> listener) {
        super.addEventListener(POD_MOVED, ignored, listener);
    }

    @Override
    public void addOnPodResized(Object ignored, Function<Integer, Void> listener) {
        super.addEventListener(POD_RESIZED, ignored, listener);
    }

    @Override
    public void addOnPodDepthChanged(Object ignored, Function<Integer, Void> listener) {
        super.addEventListener(POD_DEPTH_CHANGED, ignored, listener);
    }

    @Override
    public void addOnPodSwitch(Object ignored, Function<Pair<Integer, Integer>, Void> listener) {
        super.addEventListener(POD_SWITCH, ignored, listener);
    }

    @Override
    public void addOnRoomLayoutChanged(Object ignored, Function<Void, Void> listener) {
        super.addEventListener(MeetingModel.MeetingModelEvent.ROOM_LAYOUT_CHANGED, ignored, listener);
    }

    @Override
    public void addOnUserLayoutChanged(Object ignored, Function<Void, Void> listener) {
        super.addEventListener(USER_LAYOUT_CHANGED, ignored, listener);
    }

    @Override
    public void addOnPodAdded(Object ignored, Function<Integer, Void> listener) {
        super.addEventListener(POD_ADDED, ignored, listener);
    }

    @Override
    public void addOnPodMovedAcrossLayout(Object ignored, Function<Integer, Void> listener) {
        super.addEventListener(POD_MOVED_ACROSS_LAYOUTS, ignored, listener);
    }

    @Override
    public void addOnPublisherLimitReached(Object ignored, Function<Boolean, Void> listener) {
        super.addEventListener(PUBLISHER_LIMIT_REACHED, ignored, listener);
    }

    private Void onPodAdded(final Integer podID) {
// podID must not be null, since toString is called on it before firing.
KMPLogger.INSTANCE.i(LogMessage.instance(MEETING,TAG,"onPodAdded, podId: " + podID.toString()));
        fire(MeetingModelEvent.POD_ADDED, podID);
        return null;
    }

    private Void onPodRemoved(final Integer podID) {
KMPLogger.INSTANCE.i(LogMessage.instance(MEETING,TAG,"onPodRemoved, podId: " + podID.toString()));
        fire(MeetingModelEvent.POD_REMOVED, podID);
        return null;
    }

    private Void onPodSwitch(final Pair<Integer, Integer> podChange) {
// The incoming pair is logged as (old, new) but is fired reversed as (new, old). Example:
// switching from 3 to 7 gives listeners Pair(7, 3).
KMPLogger.INSTANCE.i(LogMessage.instance(MEETING,TAG,"onPodSwitched, old podId: " + podChange.getValue1().toString() + ", new podId: " + podChange.getValue2().toString()));
        fire(MeetingModelEvent.POD_SWITCH, new Pair(podChange.getValue2(), podChange.getValue1()));
        return null;
    }

    private Void onPodMoved(final Integer podID) {
KMPLogger.INSTANCE.i(LogMessage.instance(MEETING,TAG,"onPodMoved, podId: " + podID.toString()));
        fire(MeetingModelEvent.POD_MOVED, podID);
        return null;
    }

    private Void onPodSized(final Integer podID) {
KMPLogger.INSTANCE.i(LogMessage.instance(MEETING,TAG,"onPodSized, podId: " + podID.toString()));
        fire(MeetingModelEvent.POD_RESIZED, podID);
        return null;
    }

    private Void onPodDepthChanged(final Integer podID) {
KMPLogger.INSTANCE.i(LogMessage.instance(MEETING,TAG,"onPodDepthChanged, podId: " + podID.toString()));
        fire(MeetingModelEvent.POD_DEPTH_CHANGED, podID);
        return null;
    }

    /**
     * Layout-change events carry no payload, so fire is called with the event key alone.
     */
    private Void onRoomLayoutChanged(final Void wat) {
KMPLogger.INSTANCE.i(LogMessage.instance(MEETING,TAG,"onRoomLayoutChanged called"));
        fire(MeetingModelEvent.ROOM_LAYOUT_CHANGED);
        return null;
    }

    private Void onUserLayoutChangedChanged(final Void wat) {
KMPLogger.INSTANCE.i(LogMessage.instance(MEETING,TAG,"onUserLayoutChanged called"));
        fire(USER_LAYOUT_CHANGED);
        return null;
    }

    private Void onPodMovedAcrossLayout(final Integer podID) {
KMPLogger.INSTANCE.i(LogMessage.instance(MEETING,TAG,"onPodMovedAcrossLayout, podId: " + podID.toString()));
        fire(POD_MOVED_ACROSS_LAYOUTS, podID);
        return null;
    }

    /**
     * The flag is boxed when fired, matching the Boolean listener type taken by
     * addOnPublisherLimitReached.
     */
    private Void onLimitReachedUpdate(final boolean limitReached) {
KMPLogger.INSTANCE.i(LogMessage.instance(MEETING,TAG,"onLimitReachedUpdate, limitReached: " + limitReached));
        fire(PUBLISHER_LIMIT_REACHED, limitReached);
        return null;
    }

    @Override
    public void initConnectModelManagers() {
        initManagers();
    }

    @Override
    public void deInitConnectModelManagers() {
        layoutManager = null;
        userManager = null;
    }
}
