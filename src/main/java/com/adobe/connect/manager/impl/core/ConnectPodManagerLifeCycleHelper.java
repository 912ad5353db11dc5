/*
 * Keeps one pod manager per pod in the current layout and one video manager per meeting. It
 * creates and disconnects these managers as layout, user and pod events arrive. connect registers
 * callbacks keyed on this object and builds managers for the pods already in the layout. Layout
 * changes are reconciled against the shared pod-id map: managers for pods that left are
 * disconnected and managers for new pods are created. The video manager is tracked apart from the
 * others, survives layout removals, and is replaced or dropped only on pod creation or
 * destruction. disconnect undoes the registrations and disconnects the managers.
 */
package com.adobe.connect.manager.impl.core;

import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IConnectVideoManager;
import com.adobe.connect.manager.contract.mgr.pod.IPodManagerBase;
import com.adobe.connect.manager.impl.mgr.pods.ChatPodManager;
import com.adobe.connect.manager.impl.mgr.pods.ConnectVideoManager;
import com.adobe.connect.manager.impl.mgr.pods.ConnectVideoManagerWebRTC;
import com.adobe.connect.manager.impl.mgr.pods.FilePodManager;
import com.adobe.connect.manager.impl.mgr.pods.LinkPodManager;
import com.adobe.connect.manager.impl.mgr.pods.NotesPodManager;
import com.adobe.connect.manager.impl.mgr.pods.PollPodManager;
import com.adobe.connect.manager.impl.mgr.pods.QnAPodManager;
import com.adobe.connect.manager.impl.mgr.pods.QuizPodManager;
import com.adobe.connect.manager.impl.mgr.pods.ResourcePodManager;
import com.adobe.connect.manager.impl.mgr.pods.SharePodManager;
import com.adobe.connect.manager.impl.mgr.pods.SurveyPodManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class' purpose is basically to route the initialization and disposal functions of the Manager
 */

public class ConnectPodManagerLifeCycleHelper {
    private static final String TAG = "ConnectPodManagerLifeCycleHelper";
    /**
     * Keyed by pod id, with at most one manager per id. The map passed in is stored by reference,
     * so every put and remove here changes the caller's map too.
     */
    private final Map<Integer, IPodManagerBase> podManagersMap;
    private final ILayoutManager layoutManager;
    private IUserManager userManager;
    /**
     * This field and podDetailManager are both filled from mgrContext.getPodManager(). This one
     * carries the pod created/destroyed callbacks and video pod state, while podDetailManager
     * serves only pod lookups by id.
     */
    private IPodManager podManager;
    private ManagerContext mgrContext;
    private IPodManager podDetailManager;
    /**
     * Null until the meeting has a video pod. The same manager is also stored in podManagersMap
     * under its pod id.
     */
    private IConnectVideoManager connectVideoManager = null;

    public ConnectPodManagerLifeCycleHelper(Map<Integer, IPodManagerBase> podManagersMap, ManagerContext mgrContext) {
        TimberJ.i(TAG, "Initializing ConnectPod Manager Lifecycle Helper");
        this.mgrContext = mgrContext;
        this.podDetailManager = mgrContext.getPodManager();
        this.layoutManager = mgrContext.getLayoutManager();
        this.userManager = mgrContext.getUserManager();
        this.podManager = mgrContext.getPodManager();
        this.podManagersMap = podManagersMap;
    }

    /**
     * Every listener is registered with this object as owner, which is what lets disconnect remove
     * them all with removeAllEventListeners(this). The moved-across-layout callback is added only
     * when both the user manager and the layout manager exist. A video pod that already exists
     * gets its manager here, because onPodCreated fires only for pods created afterwards.
     */
    public void connect() {
        TimberJ.i(TAG, "Initializing ConnectPod Manager connect managers");
        if (layoutManager != null) {
            layoutManager.addOnPodAdded(this, this::onPodAdded);
            layoutManager.addOnPodRemoved(this, this::onPodRemoved);
            layoutManager.addOnPodSwitched(this, this::onPodSwitch);
            layoutManager.addOnRoomLayoutChanged(this, this::onRoomLayoutChanged);
        } else {
            TimberJ.i(TAG, "layout manager is null while connecting ConnectPodManagerHelper");
        }
        if (userManager != null) {
            userManager.addOnUserLayoutChangedChanged(this, this::onUserLayoutChangedChanged);
            if (layoutManager != null) {
                layoutManager.addOnPodMovedAcrossLayout(this, this::onPodMovedAcrossLayout);
            }
        } else {
            TimberJ.i(TAG, "user manager is null while connecting ConnectPodManagerHelper");
        }
        initInitialPodsInLayout();
        podManager.addOnPodDestroyed(this,this::onPodDestroyed);
        podManager.addOnPodCreated(this, this::onPodCreated);
        Pod pod = podManager.getVideoPodInMeeting();
        if(pod != null){
            createNewConnectVideoManager(pod);
        }
        else{
            TimberJ.i(TAG, "video manager is not present in the meeting");
        }

    }

    /**
     * Reacts only when the newly created pod is the meeting's video pod. For example, if the video
     * pod has id 7, creating pod 7 builds a new video manager and creating pod 8 does nothing.
     */
    private Void onPodCreated(Integer integer) {
        TimberJ.i(TAG,"Connect Video Manager made and connected");
        Pod pod = podManager.getVideoPodInMeeting();
        if(pod == null ){
            return null;
        }
        if(pod.getId() == integer){
            createNewConnectVideoManager(pod);
        }
        return null;
    }

    /**
     * Any previous video manager is first taken out of the map and disconnected, so two never run
     * at once. The WebRTC or standard implementation is chosen from the app configuration. The new
     * manager is put in the map and the pod is marked ready before connect is called on it.
     */
    private void createNewConnectVideoManager(Pod pod){
        if(connectVideoManager != null){
            podManagersMap.remove(connectVideoManager.getVideoPodId());
            connectVideoManager.disconnect();
        }
        if(AppConfig.getInstance().isWebRTCMeeting()){
            connectVideoManager = new ConnectVideoManagerWebRTC(mgrContext, pod.getId());
        }
        else{
            connectVideoManager = new ConnectVideoManager(mgrContext, pod.getId());
        }
        podManagersMap.put(pod.getId(), connectVideoManager);
        podManager.setVideoPodCreatedAndReadyToUse();
        TimberJ.i(TAG,"Connect Video Manager made and connected");
        connectVideoManager.connect();

    }

    /**
     * Only a video pod destruction is handled. Clearing the field afterwards lets onPodRemoved
     * treat that pod id like any other, and stops a later replacement from disconnecting this
     * manager a second time.
     */
    private Void onPodDestroyed(Pod pod) {
        if(pod.getType().equals(PodType.VIDEO_POD) && connectVideoManager != null){
            TimberJ.i(TAG,"Video pod is destroyed");
            podManagersMap.remove(connectVideoManager.getVideoPodId());
            podManager.setVideoPodManagerDestroyedInMeeting();
            connectVideoManager.disconnect();
            connectVideoManager = null;
        }
        return null;
    }


    /**
     * Room and user layout changes both lead to a full re-sync of managers against the current
     * layout.
     */
    private Void onRoomLayoutChanged(Void v) {
        TimberJ.i(TAG, "Layout Manager event -> onRoomLayoutChanged");
        initInitialPodsInLayout();
        return null;
    }

    private Void onUserLayoutChangedChanged(Void v) {
        TimberJ.i(TAG, "Layout Manager event -> onUserLayoutChangedChanged");
        initInitialPodsInLayout();
        return null;
    }

    /**
     * If the layout manager is not ready yet, the sync is deferred to its ready callback. Each
     * call made before it is ready adds one more such callback.
     */
    private void initInitialPodsInLayout() {
        TimberJ.i(TAG, "Layout Manager event -> initInitialPodsInLayout");
        if (layoutManager == null) {
            TimberJ.i(TAG, "layout manager is null while initializing Pods");
            return;
        }
        if (layoutManager.isInitialized()) {
            syncPodManagersWithCurrentLayout();
        } else {
            layoutManager.addOnManagerReadyListener(this, v -> {
                syncPodManagersWithCurrentLayout();
                return null;
            });
        }
    }

    /**
     * Removals are collected into a list first because onPodRemoved takes entries out of
     * podManagersMap, and doing that while iterating its key set would disturb the iteration. For
     * example, with map {1,2,5} and layout {2,3}: pods 1 and 5 are removed (the video pod is
     * skipped inside onPodRemoved), then onPodAdded creates a manager for 3 and leaves 2 alone. A
     * pod-opened event is still sent for both 2 and 3.
     */
    private void syncPodManagersWithCurrentLayout() {
        TimberJ.i(TAG, "Layout Manager event -> Pods in Layout 2 initialization START");
        Set<Integer> currentPodsinLayout = new HashSet<>();
        for (Pod pod : layoutManager.getAllPodsInCurrentLayout()) {
            currentPodsinLayout.add(pod.getId());
        }
        List<Integer> podsToBeRemoved = new ArrayList<>();
        for (Integer podId : podManagersMap.keySet()) {
            if (!currentPodsinLayout.contains(podId)) {
                podsToBeRemoved.add(podId);
            }
        }
        for (Integer podId : podsToBeRemoved) {
            onPodRemoved(podId);
        }
        for (Pod pod : layoutManager.getAllPodsInCurrentLayout()) {
            onPodAdded(pod.getId());
            layoutManager.sendEventPodOpened(pod.getId());
        }
        TimberJ.i(TAG, "Layout Manager event -> Pods in Layout 2 initialization END");
    }


    /**
     * Tears down in this order: pod managers of the current layout, then listeners, then the video
     * manager, which onPodRemoved deliberately skips.
     */
    public void disconnect() {
        // Without a layout manager, or when the layout has no pod list, this returns before any
        // listener is removed or the video manager is disconnected.
        if (layoutManager == null || layoutManager.getAllPodsInCurrentLayout() == null)
            return;
        TimberJ.i(TAG, "Layout Manager event -> disconnect");
        for (Pod pod : layoutManager.getAllPodsInCurrentLayout()) {
            onPodRemoved(pod.getId());
        }
        if(userManager != null){
            userManager.removeAllEventListeners(this);
        }
        layoutManager.removeAllEventListeners(this);
        podManager.removeAllEventListeners(this);
        if(connectVideoManager != null){
            podManagersMap.remove(connectVideoManager.getVideoPodId());
            connectVideoManager.disconnect();
        }
    }

    /**
     * Returns early when a manager already exists for the id, so repeated syncs and events never
     * create duplicates. A pod whose type is null gets no manager.
     */
    private Void onPodAdded(Integer podId) {
        TimberJ.i(TAG, "Layout Manager event -> onPodAdded");
        IPodManagerBase manager = podManagersMap.get(podId);
        if (manager != null) {
            TimberJ.i(TAG, "Layout Manager event -> onPodAdded: Manager already present, returning");
            return null;
        }
        Pod pod = podDetailManager.getPodFromPodId(podId);
        IPodManagerBase
            connectPodManager = null;
        if(pod.getType() == null){
            return null;
        }
        // Video pods and other unlisted types fall to the default branch and get no entry here;
        // the video pod is handled by createNewConnectVideoManager.
        switch (pod.getType()) {
            case CHAT_POD:
                connectPodManager = new ChatPodManager(mgrContext, podId, false);
                break;
            case SHARE_POD:
                connectPodManager = new SharePodManager(mgrContext, podId);
                break;
            case QUIZ_POD:
                connectPodManager = new QuizPodManager(mgrContext, podId);
                break;
            case SURVEY_POD:
                connectPodManager = new SurveyPodManager(mgrContext, podId);
                break;
            case POLL_POD:
                connectPodManager = new PollPodManager(mgrContext, podId);
                break;
            case QNA_POD:
                connectPodManager = new QnAPodManager(mgrContext, podId);
                break;
            case NOTES_POD:
                connectPodManager = new NotesPodManager(mgrContext, podId);
                break;
            case FILES_POD:
                connectPodManager = new FilePodManager(mgrContext, podId);
                break;
            case LINKS_POD:
                connectPodManager = new LinkPodManager(mgrContext, podId);
                break;
            case RESOURCE_POD:
                connectPodManager = new ResourcePodManager(mgrContext, podId);
                break;
            default:
                TimberJ.d(TAG, "'%s' pod type not supported yet ", pod.getType());
                break;
        }
        // The manager is connected before it is put in the map.
        if (connectPodManager != null) {
            connectPodManager.connect();
            podManagersMap.put(podId, connectPodManager);
            TimberJ.i(TAG, "Layout Manager event -> onPodAdded: " + connectPodManager.getClass().getSimpleName() + " with podID " + podId + " called connect");
        }
        return null;
    }


    private Void onPodRemoved(Integer podId) {
        TimberJ.i(TAG, "Layout Manager event -> onPodRemoved");
        // the video pod manager outlives layout changes and is only torn down when the pod is destroyed
        if(connectVideoManager != null && connectVideoManager.getPodId() == podId){
            TimberJ.i(TAG, "on Pod Removed called for Video Pod with PodId"+podId +"but pod is not removed");
            return null;
        }
        // remove both takes the entry out and returns it, so a missing id simply does nothing.
        IPodManagerBase manager = podManagersMap.remove(podId);
        if (manager != null) {
            manager.disconnect();
            TimberJ.i(TAG, "Layout Manager event -> onPodRemoved: " + manager.getClass().getSimpleName() + " with podId " + podId + " removed from manager map and disconnected");
        }
        return null;
    }


    /**
     * Value1 is the old pod id and value2 the new one. A switch (4, 9) disconnects pod 4's manager
     * and then creates one for pod 9.
     */
    private Void onPodSwitch(Pair<Integer, Integer> oldNewPod) {
        TimberJ.i(TAG, "Layout Manager event -> onPodSwitched" +
            " \n old podId: " + oldNewPod.getValue1().toString() +
            " \n new podId: " + oldNewPod.getValue2().toString());
        onPodRemoved(oldNewPod.getValue1());
        onPodAdded(oldNewPod.getValue2());
        return null;
    }

    /**
     * Whether the pod is still in the current layout decides if its manager is torn down or
     * created.
     */
    private Void onPodMovedAcrossLayout(Integer podId) {
        TimberJ.i(TAG, "Layout Manager event -> onPodMovedAcrossLayout");
        if (!layoutManager.isPodInCurrentLayout(podId)) {
            onPodRemoved(podId);
        } else {
            onPodAdded(podId);
        }
        return null;
    }


}
