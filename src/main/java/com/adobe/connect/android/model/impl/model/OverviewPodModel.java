/*
 * Relays layout, user, pod-manager and video-manager events as this model's own events, so a view
 * can listen to one object for every pod change, and builds the list of pods in the current layout
 * plus featured video pods. The constructor reads the manager references, connect() subscribes to
 * them, and disconnect() drops every subscription keyed by this instance. refreshReferences()
 * repeats that cycle against a new context. The video manager can be absent, created later or
 * destroyed during the meeting, so its listeners are attached and removed as the pod manager
 * reports those changes, and each use of it checks for null.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractConnectMeetingModel;
import com.adobe.connect.android.model.impl.descriptor.delegate.PodDelegate;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.pod.IOverviewPodModel;
import com.adobe.connect.common.data.contract.IPod;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IConnectVideoManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class OverviewPodModel extends AbstractConnectMeetingModel implements IOverviewPodModel {
    private static final String TAG = OverviewPodModel.class.getSimpleName();

    private IConnectVideoManager videoManager;
    private ILayoutManager layoutManager;
    private IUserManager userManager;
    private IPodManager podManager;

    public OverviewPodModel(IModelContext context) {
        super(context);
        initConnectModelManagers();
    }

    @Override
    public void connect() {
        // Every registration passes this as owner, which lets disconnect() remove them all with
        // one removeAllEventListeners(this) call per manager.
        layoutManager.addOnPodAdded(this, this::onPodAdded);
        layoutManager.addOnPodRemoved(this, this::onPodRemoved);
        layoutManager.addOnPodSwitched(this, this::onPodSwitch);
        layoutManager.addOnPodMoved(this, this::onPodMoved);
        layoutManager.addOnPodSized(this, this::onPodSized);
        layoutManager.addOnPodDepthChanged(this, this::onPodDepthChanged);
        layoutManager.addOnRoomLayoutChanged(this, this::onRoomLayoutChanged);
        layoutManager.addOnPodMovedAcrossLayout(this, this::onPodMovedAcrossLayout);
        userManager.addOnUserLayoutChangedChanged(this, this::onUserLayoutChangedChanged);
        // When no video manager exists yet, its listeners are attached later by
        // onVideoPodManagerCreatedAndReadyToUse.
        if (videoManager != null) addVideoManagerListeners();
        podManager.addOnVideoPodManagerCreatedAndReadyToUse(this, this::onVideoPodManagerCreatedAndReadyToUse);
        podManager.addOnVideoPodManagerDestroyed(this, this::onVideoPodManagerDestroyed);
    }

    /**
     * Listeners are removed before the field is cleared, and the null afterwards makes
     * getAllPods() and disconnect() skip the video manager until a new one is reported.
     */
    private Void onVideoPodManagerDestroyed(Void unused) {
        if (videoManager != null) {
            videoManager.removeAllEventListeners(this);
            videoManager = null;
        }
        return null;
    }

    private Void onVideoPodManagerCreatedAndReadyToUse(Void unused) {
        // Only acts while no manager is held, so a repeated ready event cannot register the
        // featured-stream listeners twice.
        if (videoManager == null) {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "Video manager is created for first time"));
            videoManager = context.getManagerRef().getVideoManager();
            if (videoManager != null)
                addVideoManagerListeners();
            else
                ErrorHandler.reportException("Video manager cannot be null in the meeting");
        }
        return null;
    }

    private void addVideoManagerListeners() {
        videoManager.addOnVideoFeaturedStreamAddedListener(this, this::onFeaturedStreamAdded);
        videoManager.addOnVideoFeaturedStreamRemovedListener(this, this::onFeatureStreamRemoved);
        videoManager.addOnFeaturedSubscribedStreamsChangedListener(this, this::onFeaturedSubscribedStreamChanged);
    }

    /**
     * Featured-stream removal is fired as POD_REMOVED with the same id, so listeners handle
     * featured videos like layout pods; onFeaturedStreamAdded mirrors this with POD_ADDED.
     */
    private Void onFeatureStreamRemoved(int podId) {
        fire(MeetingModel.MeetingModelEvent.POD_REMOVED, podId);
        return null;
    }

    /**
     * The user id is ignored and the event carries a null payload, so callbacks added through
     * addOnSubscribedStreamsChangedListener receive null.
     */
    private Void onFeaturedSubscribedStreamChanged(String userId) {
        fire(EventType.SUBSCRIBED_VIDEO_STREAMS_UPDATED_FEATURED, null);
        return null;
    }

    private Void onFeaturedStreamAdded(int podID) {
        fire(MeetingModel.MeetingModelEvent.POD_ADDED, podID);
        return null;
    }

    private Void onPodAdded(Integer podID) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.OVERVIEW_POD,TAG,"onPodAdded called" + podID.toString()));
        fire(MeetingModel.MeetingModelEvent.POD_ADDED, podID);
        return null;
    }

    private Void onPodRemoved(Integer podID) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.OVERVIEW_POD,TAG, "onPodRemoved called" + podID.toString()));
        fire(MeetingModel.MeetingModelEvent.POD_REMOVED, podID);
        return null;
    }

    /**
     * The incoming pair is (old, new), as the log line shows, and it is fired reversed as (new,
     * old). For example, a switch from pod 3 to pod 7 fires Pair(7, 3).
     */
    private Void onPodSwitch(Pair<Integer, Integer> podChange) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.OVERVIEW_POD, TAG , "onPodSwitched called, old pod: " + podChange.getValue1().toString() + " new pod: " + podChange.getValue2().toString()));
        fire(MeetingModel.MeetingModelEvent.POD_SWITCH, new Pair<>(podChange.getValue2(), podChange.getValue1()));
        return null;
    }

    private Void onPodMoved(Integer podID) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.OVERVIEW_POD, TAG ,"onPodMoved called, podId: " + podID.toString()));
        fire(MeetingModel.MeetingModelEvent.POD_MOVED, podID);
        return null;
    }

    private Void onPodSized(Integer podID) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.OVERVIEW_POD, TAG, "onPodSized called, podId: " + podID.toString()));
        fire(MeetingModel.MeetingModelEvent.POD_RESIZED, podID);
        return null;
    }

    private Void onPodDepthChanged(Integer podID) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.OVERVIEW_POD,TAG,"onPodDepthChanged called, podId: " + podID.toString()));
        fire(MeetingModel.MeetingModelEvent.POD_DEPTH_CHANGED, podID);
        return null;
    }

    private Void onRoomLayoutChanged(Void aVoid) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.OVERVIEW_POD,TAG,"onRoomLayoutChanged"));
        fire(MeetingModel.MeetingModelEvent.ROOM_LAYOUT_CHANGED);
        return null;
    }

    private Void onUserLayoutChangedChanged(Void aVoid) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.OVERVIEW_POD,TAG, "onUserLayoutChangedChanged"));
        fire(MeetingModel.MeetingModelEvent.USER_LAYOUT_CHANGED);
        return null;
    }

    private Void onPodMovedAcrossLayout(Integer podID) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.OVERVIEW_POD, TAG,"onPodMovedAcrossLayout called, podId: " + podID.toString()));
        fire(MeetingModel.MeetingModelEvent.POD_MOVED_ACROSS_LAYOUTS, podID);
        return null;
    }

    @Override
    public int getPodId() {
        return -1;
    }

    /**
     * Takes the current layout's pods, removes those whose title suffix is "videoDummy", and
     * appends the featured video pods. Each result is wrapped in a PodDelegate. For example, a
     * layout of A, dummy, B with featured pod F gives [A, B, F].
     */
    @Override
    public List<IPod> getAllPods() {
        List<Pod> featuredPods = new ArrayList<>();
        List<Pod> allPods = layoutManager.getAllPodsInCurrentLayout();
        // The anyMatch check only skips removeIf when no placeholder is present. removeIf alone
        // would yield the same list, but it changes the list returned by
        // getAllPodsInCurrentLayout.
        if(allPods.stream().anyMatch(pod -> "videoDummy".equals(pod.getTitleSuffix())))
            allPods.removeIf(pod -> "videoDummy".equals(pod.getTitleSuffix()));
        // Without a video manager, the empty list from the start is kept and only layout pods are
        // returned.
        if(videoManager != null) featuredPods = videoManager.getAllFeaturedVideosLayoutDetails();
        List<Pod> updatedAllPods = new ArrayList<>();
        updatedAllPods.addAll(allPods);
        if(featuredPods.size() > 0)
            updatedAllPods.addAll(featuredPods);
        return updatedAllPods.stream().map(PodDelegate::new).collect(Collectors.toList());
    }

    @Override
    public void disconnect() {
        // This also removes the pod manager's create and destroy listeners, so after disconnect()
        // a newly created video manager is not picked up until connect() runs again.
        layoutManager.removeAllEventListeners(this);
        userManager.removeAllEventListeners(this);
        podManager.removeAllEventListeners(this);
        if (videoManager != null) videoManager.removeAllEventListeners(this);
    }

    @Override
    public void initConnectModelManagers() {
        initManagers();
    }

    /**
     * All four references are overwritten from the current context. The video manager may come
     * back null when none exists yet.
     */
    private void initManagers() {
        IManagerReferences refs = context.getManagerRef();
        layoutManager = refs.getLayoutManager();
        userManager = refs.getUserManager();
        videoManager = refs.getVideoManager();
        podManager = refs.getPodManager();
    }

    /**
     * Does nothing, so the old references stay in the fields until initManagers() replaces them.
     */
    @Override
    public void deInitConnectModelManagers() {
        return;
    }

    /**
     * Each addOn* method registers on this model's own listener list under the matching event,
     * keyed by the given owner. These lists are separate from the manager subscriptions that
     * disconnect() removes.
     */
    @Override
    public void addOnPodRemoved(Object enclosingObject, Function<Integer, Void> listener) {
        super.addEventListener(MeetingModel.MeetingModelEvent.POD_REMOVED, enclosingObject, listener);
    }

    @Override
    public void addOnPodMoved(Object enclosingObject, Function<Integer, Void> listener) {
        super.addEventListener(MeetingModel.MeetingModelEvent.POD_MOVED, enclosingObject, listener);
    }

    @Override
    public void addOnPodResized(Object enclosingObject, Function<Integer, Void> listener) {
        super.addEventListener(MeetingModel.MeetingModelEvent.POD_RESIZED, enclosingObject, listener);
    }

    @Override
    public void addOnPodDepthChanged(Object enclosingObject, Function<Integer, Void> listener) {
        super.addEventListener(MeetingModel.MeetingModelEvent.POD_DEPTH_CHANGED, enclosingObject, listener);
    }

    @Override
    public void addOnPodSwitch(Object enclosingObject, Function<Pair<Integer, Integer>, Void> listener) {
        super.addEventListener(MeetingModel.MeetingModelEvent.POD_SWITCH, enclosingObject, listener);
    }

    @Override
    public void addOnRoomLayoutChanged(Object enclosingObject, Function<Void, Void> listener) {
        super.addEventListener(MeetingModel.MeetingModelEvent.ROOM_LAYOUT_CHANGED, enclosingObject, listener);
    }

    @Override
    public void addOnUserLayoutChanged(Object enclosingObject, Function<Void, Void> listener) {
        super.addEventListener(MeetingModel.MeetingModelEvent.USER_LAYOUT_CHANGED, enclosingObject, listener);
    }

    @Override
    public void addOnPodAdded(Object enclosingObject, Function<Integer, Void> listener) {
        super.addEventListener(MeetingModel.MeetingModelEvent.POD_ADDED, enclosingObject, listener);
    }

    @Override
    public void addOnPodMovedAcrossLayout(Object enclosingObject, Function<Integer, Void> listener) {
        super.addEventListener(MeetingModel.MeetingModelEvent.POD_MOVED_ACROSS_LAYOUTS, enclosingObject, listener);
    }

    /**
     * Callbacks are typed for stream info, but the only firing of this event passes null.
     */
    @Override
    public void addOnSubscribedStreamsChangedListener(Object subscriber, Function<IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor>, Void> callback) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.OVERVIEW_POD, TAG, "addOnSubscribedStreamsChangedListener called"));
        addEventListener(EventType.SUBSCRIBED_VIDEO_STREAMS_UPDATED_FEATURED, subscriber, callback);
    }


    /**
     * The order matters. disconnect() must run while the fields still hold the old managers,
     * otherwise their listeners pointing at this could not be removed. Then the new references are
     * read, listeners are reattached, and ROOM_LAYOUT_CHANGED prompts listeners to rebuild from
     * the new layout. synchronized keeps two refreshes from interleaving these steps.
     */
    @Override
    public synchronized void refreshReferences(IModelContext modelContext) {
        this.context = modelContext;
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        connect();
        fire(MeetingModel.MeetingModelEvent.ROOM_LAYOUT_CHANGED);
    }

    /**
     * Kept separate from MeetingModel.MeetingModelEvent and used only for featured-stream
     * subscription updates.
     */
    enum EventType {
        SUBSCRIBED_VIDEO_STREAMS_UPDATED_FEATURED
    }
}
