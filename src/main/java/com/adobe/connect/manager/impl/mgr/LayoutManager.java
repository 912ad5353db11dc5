/*
 * Keeps the client's view of meeting layouts in step with the server and turns server layout
 * messages into typed events for listeners. connectMgr opens four shared objects, attaches a sink
 * that routes server dispatches to dispatchEvent, and asks the server for the room layout ID. A
 * bit set records three startup signals: first layouts sync, first room-size sync and the room
 * layout ID reply. The manager-ready event goes out once all three are set. Incoming layout events
 * are held until a shared counter reaches their sequence number, then sent to listeners by type.
 * The query methods read pod geometry from the layouts shared object for the current layout.
 */
package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.PerClientProperties;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.descriptor.PodDimension;
import com.adobe.connect.manager.contract.descriptor.PodIndexInfo;
import com.adobe.connect.manager.contract.descriptor.UserInfo;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.template.IMeetingServerConnector;
import com.adobe.connect.manager.util.LayoutUtil;
import com.adobe.connect.rtmp.wrapper.IResponder;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutManager extends AbstractMeetingManager implements ILayoutManager {
    private final String LAYOUTMANAGERTAG = "LayoutManager";

    private final String LAYOUT_SO = "presenters/all/FtLayout_layouts";
    private final String ROOMSIZE_SO = "presenters/all/RoomSize";
    private final String EVENTQUEUE_SO = "presenters/all/Layout_eventQueue";
    private final String SAVEDSTATE_SO = "presenters/all/FtLayout_savedState";
    private final String ROOMLAYOUTIDCALL = "getMyRoomLayoutID";
    private final String LAYOUTMANAGERCALL = "layoutMgrCall";
    /**
     * Number of readiness signals. Bit 0 is the first layouts sync, bit 1 the first room-size sync
     * and bit 2 the room layout ID reply; the saved-state sync sets no bit.
     */
    private final int MANAGER_READINESS_COUNT = 3;
    private final BitSet mgrSyncState = new BitSet(MANAGER_READINESS_COUNT);

    /**
     * Events whose sequence number is ahead of mEventCount, held in arrival order until the
     * counter shared object catches up.
     */
    private LinkedList<EventQueue> mEventQueue;
    /**
     * Room layout ID from the server reply, replaced by every userLayoutChanged or
     * roomLayoutChanged event.
     */
    private String mRoomLayoutID;
    /**
     * Last value read from the counter shared object. Any event numbered at or below it is
     * dispatched at once.
     */
    private int mEventCount = 0;
    private ISharedObject mSavedStateSharedObject;
    private ISharedObject mLayoutsSharedObject;
    private ISharedObject mEventQueueCounterSharedObject;
    private ISharedObject mRoomSizeSharedObject;

    public LayoutManager(final IManagerContext managerContext) {
        super(managerContext);
    }

    @Override
    public void connectMgr() {
        // The queue is created before the counter shared object connects, so the first counter
        // sync finds a list to drain.
        mEventQueue = new LinkedList<>();

        mLayoutsSharedObject = connectSo(LAYOUT_SO, true, event -> onLayoutSOSync());
        mRoomSizeSharedObject = connectSo(ROOMSIZE_SO, true, event -> onRoomSizeSOSync());
        mEventQueueCounterSharedObject = connectSo(EVENTQUEUE_SO, false, this::onEventQueueCounterSOSync);
        mSavedStateSharedObject = connectSo(SAVEDSTATE_SO, true, event -> onSavedStateSOSync());

        // The sink becomes the client of the layouts shared object, so server messages sent
        // through it reach dispatchEvent.
        ISharedObjectSink sink = getContext().getRtmpFactory().createSharedObjectSink();
        sink.addEventListener(ISharedObjectSink.EventType.DISPATCH_EVENT, this, this::dispatchEvent);
        mLayoutsSharedObject.setClient(sink);

        IMeetingServerConnector layoutMeetingServerConnector = getContext().getMeetingServerConnector();
        IResponder responder = getContext().getRtmpFactory().createResponder();
        responder.setOnResultListener(o -> onRoomLayoutResultListener((JSONArray) o));
        JSONArray meetingServerData = new JSONArray();
        meetingServerData.put(ROOMLAYOUTIDCALL);
        // Asks the meeting server for this room's layout ID. The reply goes to
        // onRoomLayoutResultListener, which sets readiness bit 2.
        layoutMeetingServerConnector.call(LAYOUTMANAGERCALL, responder, meetingServerData);
    }

    /**
     * A null or empty reply leaves mRoomLayoutID as it was but still counts as the third readiness
     * signal. Only the first reply sets the bit and checks readiness.
     */
    public Void onRoomLayoutResultListener(final JSONArray obj) {
        if (obj != null && obj.length() > 0) {
            mRoomLayoutID = obj.opt(0).toString();
        }

        if (!mgrSyncState.get(2)) {
            mgrSyncState.set(2);
            checkForManagerReadiness();
        }

        return null;
    }

    /**
     * Reads the event's sequence number from arg_1, with 0 when it is absent. A number of 0 is
     * never above a counter read with its own default of 0, so such events go straight to
     * dispatch.
     */
    public Void dispatchEvent(final IRtmpEvent evtObj) {
        int count = evtObj.getIntOrDefault("arg_1", 0);
        handleServerEvent(evtObj, count);
        return null;
    }

    private Void onLayoutSOSync() {
        if (!mgrSyncState.get(0)) {
            mgrSyncState.set(0);
            checkForManagerReadiness();
        }
        return null;
    }

    /**
     * The first sync is a readiness signal. Every later sync means the room size changed and is
     * passed to listeners as ROOM_SIZE_CHANGED.
     */
    private Void onRoomSizeSOSync() {
        if (!mgrSyncState.get(1)) {
            mgrSyncState.set(1);
            checkForManagerReadiness();
        } else {
            fire(LayoutManagerEvent.ROOM_SIZE_CHANGED);
        }

        return null;
    }

    private Void onSavedStateSOSync() {
        return null;
    }

    /**
     * Drains from the head only, and stops at the first held event numbered above the counter.
     * Example: counter 5, events 7 then 6 arrive and are queued as [7, 6]. When the counter
     * becomes 6, head 7 stops the loop, so 6 is released only when the counter reaches 7, and then
     * both go out in the order 7, 6.
     */
    private Void onEventQueueCounterSOSync(final IRtmpEvent evtObj) {
        // A sync that comes before connectMgr has created the queue is ignored, and the counter is
        // left unread.
        if (mEventQueue == null) {
            return null;
        }

        mEventCount = mEventQueueCounterSharedObject.getIntOrDefault("counter", 0);

        while (mEventQueue.size() > 0) {
            if (mEventQueue.get(0).count <= mEventCount) {
                dispatchManagerEvent(mEventQueue.pop().evtObj);
            } else {
                break;
            }
        }

        return null;
    }

    /**
     * Example: with mEventCount 4, an event numbered 4 is dispatched now, while one numbered 5
     * waits in mEventQueue for the next counter sync.
     */
    private void handleServerEvent(final IRtmpEvent evtObj, final int count) {
        if (count <= mEventCount) {
            dispatchManagerEvent(evtObj);
        } else {
            // Hold events that arrive ahead of the shared counter until it catches up
            if (mEventQueue == null) {
                mEventQueue = new LinkedList<>();
            }
            mEventQueue.addLast(new EventQueue(evtObj, count));
        }
    }

    /**
     * Maps the type field of arg_0 to one LayoutManagerEvent. The payload is the pod ID as an int,
     * a layout ID string, or an (origID, newID) pair for switches; some events carry no payload.
     * Missing int fields become 0.
     */
    private void dispatchManagerEvent(final IRtmpEvent evtObj) {
        JSONObject argObj = evtObj.getEventDetail().optJSONObject("arg_0");
        if (argObj == null) {
            TimberJ.d(LAYOUTMANAGERTAG, " Null Object received in dispatchEvent ");
            return;
        }

        // optString gives an empty string when type is absent, which falls to the default branch
        // and is only logged.
        String command = argObj.optString("type");
        switch (command) {
            // Listeners are notified first, then the pod-opened analytics event is sent for the
            // same pod ID.
            case "podAdded":
                fire(LayoutManagerEvent.POD_ADDED, argObj.optInt("podID"));
                sendEventPodOpened(argObj.optInt("podID"));
                break;
            case "podMoved":
                fire(LayoutManagerEvent.POD_MOVED, argObj.optInt("podID"));
                break;
            case "podRemoved":
                fire(LayoutManagerEvent.POD_REMOVED, argObj.optInt("podID"));
                break;
            case "podSized":
                fire(LayoutManagerEvent.POD_SIZED, argObj.optInt("podID"));
                break;
            case "podMaximized":
                fire(LayoutManagerEvent.POD_MAXIMIZED, argObj.optInt("podID"));
                break;
            case "podDepthChanged":
                fire(LayoutManagerEvent.POD_DEPTH_CHANGED, argObj.optInt("podID"));
                break;
            case "podSwitched":
                fire(LayoutManagerEvent.POD_SWITCHED, new Pair<>(argObj.optInt("origID"), argObj.optInt("newID")));
                break;
            case "layoutAdded":
                fire(LayoutManagerEvent.LAYOUT_ADDED, argObj.optString("layoutID"));
                break;
            case "layoutMoved":
                fire(LayoutManagerEvent.LAYOUT_MOVED, argObj.optString("layoutID"));
                break;
            case "layoutRenamed":
                fire(LayoutManagerEvent.LAYOUT_RENAMED);
                break;
            case "layoutRemoved":
                fire(LayoutManagerEvent.LAYOUT_REMOVED);
                break;
            // mRoomLayoutID is updated before firing, so listeners that call getCurrentLayoutID
            // see the new ID. They see it only if the user descriptor names no current layout of
            // its own.
            case "userLayoutChanged":
                mRoomLayoutID = argObj.optString("layoutID");
                fire(LayoutManagerEvent.USER_LAYOUT_CHANGED);
                break;
            case "roomLayoutChanged":
                mRoomLayoutID = argObj.optString("layoutID");
                fire(LayoutManagerEvent.ROOM_LAYOUT_CHANGED);
                break;
            case "layoutsReset":
                fire(LayoutManagerEvent.LAYOUT_RESET);
                break;
            case "layoutsResetFailed":
                fire(LayoutManagerEvent.LAYOUT_RESET_FAILED);
                break;
            case "podMovedAcrossLayouts":
                fire(LayoutManagerEvent.POD_MOVED_ACROSS_LAYOUTS, argObj.optInt("podID"));
                break;
            default:
                TimberJ.i(LAYOUTMANAGERTAG, "Event received " + command);
                break;
        }

        // Logged for every command, including unknown types that were only logged in the default
        // branch.
        TimberJ.i(LAYOUTMANAGERTAG, "Layout Manager event fired " + command);
    }

    /**
     * Ready only when all three bits are set. The order in which they arrive does not matter.
     */
    private void checkForManagerReadiness() {
        if (mgrSyncState.cardinality() == MANAGER_READINESS_COUNT) {
            dispatchManagerReadyEvent();
        }
    }

    /**
     * Clearing the bits means a later connectMgr must collect all three readiness signals again
     * before ready fires. The event queue is replaced by the next connectMgr.
     */
    @Override
    public void disconnectMgr() {
        if (mLayoutsSharedObject != null) {
            mLayoutsSharedObject.close();
        }

        if (mRoomSizeSharedObject != null) {
            mRoomSizeSharedObject.close();
        }

        if (mEventQueueCounterSharedObject != null) {
            mEventQueueCounterSharedObject.close();
        }

        if (mSavedStateSharedObject != null) {
            mSavedStateSharedObject.close();
        }

        mgrSyncState.clear();
    }

    private String getMyRoomLayoutID() {
        return mRoomLayoutID;
    }

    @Override
    public JSONObject getLayoutFromLayoutId(final String layoutId) {
        JSONObject layoutObject;

        try {
            layoutObject = mLayoutsSharedObject.getData().optJSONObject(layoutId);
        } catch (final Exception e) {
            TimberJ.i(LAYOUTMANAGERTAG, "Error getting layout for Id " + layoutId + " Exception " + e);

            layoutObject = null;
        }

        return layoutObject;
    }

    @Override
    public String getCurrentLayoutID() {
        String currentLayoutId = getMyRoomLayoutID();
        UserInfo myDescriptor = getContext().getUserManager().getMyBasicDescriptor();

        if (myDescriptor != null) {
            if (myDescriptor.getCurrentLayout() != null) {
                currentLayoutId = myDescriptor.getCurrentLayout();
            }
        }

        return currentLayoutId;
    }

    @Override
    public boolean isLayoutSameAsCurrent(final String layoutId) {
        // A null current ID never matches. layoutId must be non-null, because String.compareTo throws on null.
        final String currentLayoutId = getCurrentLayoutID();
        return (currentLayoutId != null && currentLayoutId.compareTo(layoutId) == 0);
    }

    @Override
    public boolean isPodInCurrentLayout(final int podId) {
        List<Pod> pods = getAllPodsInCurrentLayout();

        if (pods != null) {
            for (Pod pod : pods) {
                if (pod.getId() == podId) { return true; }
            }
        }

        return false;
    }

    @Override
    public Map<PodType, List<Pod>> getPodsInCurrentLayoutByType() {
        final Map<PodType, List<Pod>> listMap = new HashMap<>();

        List<Pod> layoutPods = getAllPodsInCurrentLayout();
        if (layoutPods != null) {
            layoutPods.forEach(pod -> {
                List<Pod> podList = listMap.get(pod.getType());
                if (podList == null) {
                    podList = new ArrayList<>();
                }
                podList.add(pod);
                listMap.put(pod.getType(), podList);
            });
        }

        return listMap;
    }

    /**
     * Copies layout geometry into the pod, with 0 or false for missing keys. depth is read twice:
     * as a long for the pod and as a double for the dimension. Restore data is set to the very
     * dimension just assigned. Client properties and index info are set only when their
     * sub-objects exist.
     */
    private void fillLayoutDetails(final Pod modulePod, final JSONObject module) {
        modulePod.setMaximized(module.optBoolean("maximized", false));
        modulePod.setDepth(module.optLong("depth", 0));
        modulePod.setDimension(new PodDimension(
                module.optDouble("w", 0),
                module.optDouble("h", 0),
                module.optDouble("x", 0),
                module.optDouble("y", 0),
                module.optDouble("depth", 0)
                ));
        modulePod.setRestoreData(modulePod.getDimension());

        if (module.optJSONObject("perClientProperties") != null) {
            modulePod.setClientProps(new PerClientProperties(module.optJSONObject("perClientProperties").optJSONObject("clientsTable"),
                    module.optJSONObject("perClientProperties").optJSONObject("currentValues")));
        }
        if (module.optJSONObject("indexInfo") != null) {
            modulePod.setIndexInfo(new PodIndexInfo(module.optJSONObject("indexInfo").optString("fileName"),
                    module.optJSONObject("indexInfo").optString("type")));
        }
    }

    @Override
    public List<Pod> getPodsInLayoutOfType(final PodType podType) {
        List<Pod> podList = null;
        final Map<PodType, List<Pod>> listMap = getPodsInCurrentLayoutByType();

        if (listMap != null && !listMap.isEmpty()) {
            podList = listMap.get(podType);
        }

        return podList;
    }

    @Override
    public List<Pod> getAllPodsInCurrentLayout() {
        Pod conditionalPod = null;
        List<Pod> pods = new ArrayList<>();
        String layoutId = getCurrentLayoutID();
        boolean layoutAccessed = false;
        IPodManager podManager = getContext().getPodManager();

        if (mLayoutsSharedObject != null) {
            JSONObject layout = mLayoutsSharedObject.getData().optJSONObject(layoutId);
            if (layout != null) {
                JSONObject modules = layout.optJSONObject("modules");
                if (modules != null)
                {
                    // Module keys are pod IDs. Integer.parseInt throws NumberFormatException for a
                    // key that is not a decimal integer. Entries whose value is not a JSON object
                    // are skipped, and so are IDs the pod manager does not know.
                    Iterator<String> moduleKeys = modules.keys();
                    while (moduleKeys.hasNext()) {
                        final String strModule = moduleKeys.next();
                        if (modules.opt(strModule) instanceof JSONObject) {
                            JSONObject module = modules.optJSONObject(strModule);
                            Pod modulePod = podManager.getPodFromPodId(Integer.parseInt(strModule));

                            if (modulePod != null && module != null) {
                                fillLayoutDetails(modulePod, module);
                                pods.add(modulePod);
                                if (modulePod.getType().equals(PodType.VIDEO_POD)) {
                                    layoutAccessed = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // When no video pod came from the layout modules, the meeting's video pod, if the pod
        // manager has one, is added without layout geometry being filled in.
        if (!layoutAccessed) {
            if (podManager != null) { conditionalPod = podManager.getVideoPodInMeeting(); }
            if (conditionalPod != null) {
                pods.add(conditionalPod);
            }
        }

        TimberJ.d(LAYOUTMANAGERTAG, "No of pods " + pods.size());

        return pods;
    }

    @Override
    public Pod getHighestPercentVisiblePodDetailsofType(final PodType podType) {
        Pod pod;
        final List<Pod> podsOfType = getPodsInLayoutOfType(podType);
        List<Pod> pods = getAllPodsInCurrentLayout();

        if (pods != null && podsOfType != null) {
            LayoutUtil layoutUtil = new LayoutUtil(pods, podsOfType);
            pod = layoutUtil.getHighestPercentAreaPodFromLayoutObjects();
        } else {
            pod = null;
        }

        return pod;
    }

    @Override
    public void addOnRoomSizeChanged(final Object owner, final Function<Void, Void> callback) {
        super.addEventListener(LayoutManagerEvent.ROOM_SIZE_CHANGED, owner, callback);
    }

    @Override
    public void addOnRoomLayoutChanged(final Object owner, final Function<Void, Void> callback) {
        super.addEventListener(LayoutManagerEvent.ROOM_LAYOUT_CHANGED, owner, callback);
    }

    @Override
    public void addOnUserLayoutChanged(final Object owner, final Function<Void, Void> callback) {
        super.addEventListener(LayoutManagerEvent.USER_LAYOUT_CHANGED, owner, callback);
    }

    @Override
    public void addOnLayoutRenamed(final Object owner, final Function<Void, Void> callback) {
        super.addEventListener(LayoutManagerEvent.LAYOUT_RENAMED, owner, callback);
    }

    @Override
    public void addOnLayoutRemoved(final Object owner, final Function<Void, Void> callback) {
        super.addEventListener(LayoutManagerEvent.LAYOUT_REMOVED, owner, callback);
    }

    @Override
    public void addOnLayoutReset(final Object owner, final Function<Void, Void> callback) {
        super.addEventListener(LayoutManagerEvent.LAYOUT_RESET, owner, callback);
    }

    @Override
    public void addOnLayoutResetFailed(final Object owner, final Function<Void, Void> callback) {
        super.addEventListener(LayoutManagerEvent.LAYOUT_RESET_FAILED, owner, callback);
    }

    @Override
    public void addOnLayoutAdded(final Object owner, final Function<String, Void> callback) {
        super.addEventListener(LayoutManagerEvent.LAYOUT_ADDED, owner, callback);
    }

    @Override
    public void addOnLayoutMoved(final Object owner, final Function<String, Void> callback) {
        super.addEventListener(LayoutManagerEvent.LAYOUT_MOVED, owner, callback);
    }

    @Override
    public void addOnPodAdded(final Object owner, final Function<Integer, Void> callback) {
        super.addEventListener(LayoutManagerEvent.POD_ADDED, owner, callback);
    }

    @Override
    public void addOnPodRemoved(final Object owner, final Function<Integer, Void> callback) {
        super.addEventListener(LayoutManagerEvent.POD_REMOVED, owner, callback);
    }

    @Override
    public void addOnPodSwitched(final Object owner, final Function<Pair<Integer, Integer>, Void> callback) {
        super.addEventListener(LayoutManagerEvent.POD_SWITCHED, owner, callback);
    }

    @Override
    public void addOnPodMoved(final Object owner, final Function<Integer, Void> callback) {
        super.addEventListener(LayoutManagerEvent.POD_MOVED, owner, callback);
    }

    @Override
    public void addOnPodSized(final Object owner, final Function<Integer, Void> callback) {
        super.addEventListener(LayoutManagerEvent.POD_SIZED, owner, callback);
    }

    @Override
    public void addOnPodMaximized(final Object owner, final Function<Integer, Void> callback) {
        super.addEventListener(LayoutManagerEvent.POD_MAXIMIZED, owner, callback);
    }

    @Override
    public void addOnPodDepthChanged(final Object owner, final Function<Integer, Void> callback) {
        super.addEventListener(LayoutManagerEvent.POD_DEPTH_CHANGED, owner, callback);
    }

    @Override
    public void addOnPodMovedAcrossLayout(final Object owner, final Function<Integer, Void> callback) {
        super.addEventListener(LayoutManagerEvent.POD_MOVED_ACROSS_LAYOUTS, owner, callback);
    }

    @Override
    public void sendEventPodOpened(final int podId) {
        if (!getContext().getUserManager().amIHostWithMinID()) { return; }

        int podHeight = 0, podWidth = 0, podArea = 0;
        String podType = "";

        // mLayoutsSharedObject is used without a null check, so this assumes connectMgr has run.
        JSONObject currentLayoutObject = mLayoutsSharedObject.getData().optJSONObject(getCurrentLayoutID());

        if (currentLayoutObject != null) {
            JSONObject layoutModulesObject = currentLayoutObject.optJSONObject("modules");
            if (layoutModulesObject != null) {
                IPodManager podManager = getContext().getPodManager();
                String podIdStr = String.valueOf(podId);
                if (layoutModulesObject.opt(podIdStr) instanceof JSONObject) {
                    JSONObject moduleJSON = layoutModulesObject.optJSONObject(podIdStr);
                    Pod openedPod = podManager.getPodFromPodId(podId);
                    podType = openedPod != null ? openedPod.getType().toString() : "";
                    // Width and height are truncated to int before multiplying. Example: w 320.7
                    // and h 240.2 give 320, 240 and an area of 76800.
                    podWidth = (int) moduleJSON.optDouble("w", 0);
                    podHeight = (int) moduleJSON.optDouble("h", 0);
                    podArea = podHeight * podWidth;
                }
            }
        }

        InternalAnalyticsTrackerInsideMeeting.getInstance().trackEvent(
            InternalAnalyticsFields.EVENT_POD_OPENED,
            new Pair<>(InternalAnalyticsFields.TRACK_POD_TYPE, podType),
            new Pair<>(InternalAnalyticsFields.TRACK_POD_WIDTH, String.valueOf(podWidth)),
            new Pair<>(InternalAnalyticsFields.TRACK_POD_HEIGHT, String.valueOf(podHeight)),
            new Pair<>(InternalAnalyticsFields.TRACK_POD_AREA, String.valueOf(podArea))
        );
    }

    /**
     * One value for each listener hook. The server type strings map to these values in
     * dispatchManagerEvent; ROOM_SIZE_CHANGED is fired from room-size syncs instead.
     */
    public enum LayoutManagerEvent {
        USER_LAYOUT_CHANGED, ROOM_SIZE_CHANGED, ROOM_LAYOUT_CHANGED, LAYOUT_RENAMED, LAYOUT_REMOVED,
        LAYOUT_RESET, LAYOUT_RESET_FAILED, LAYOUT_ADDED, LAYOUT_MOVED, POD_ADDED, POD_REMOVED,
        POD_SWITCHED, POD_MOVED, POD_SIZED, POD_MAXIMIZED, POD_DEPTH_CHANGED, POD_MOVED_ACROSS_LAYOUTS
    }

    /**
     * One held server event together with the sequence number that the counter must reach before
     * it is dispatched.
     */
    private static class EventQueue {
        IRtmpEvent evtObj;
        int count;

        EventQueue(final IRtmpEvent obj, final int poductCount) {
            evtObj = obj;
            count = poductCount;
        }
    }
}
