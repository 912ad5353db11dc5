/*
 * Tracks the pods of a meeting through two RTMP shared objects and turns server events into typed
 * listener callbacks. connectMgr opens the pods object, which holds one JSON entry per pod keyed
 * by its id, and the event-queue object, whose counter says how far events may be delivered.
 * Events that reach the pods object's sink carry their own counter in arg_1. Those at or below the
 * last known counter are dispatched at once, and later ones wait in mEventQueue until an
 * event-queue sync raises the counter. Lookups read the pods object's current data to build Pod
 * descriptors, and the first pods sync signals that the manager is ready.
 */
package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.util.JsonUtil;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.descriptor.PodDimension;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;

import org.json.JSONObject;

/**
 * Manages pod in meeting
 */
public class PodManager extends AbstractMeetingManager implements IPodManager {
    private static final String PODMGREVENTQUEUE_SO = "presenters/all/PodMgr_eventQueue";
    private static final String PODS_SO = "presenters/all/gShell_objects";

    /**
     * Set on the first pods sync so the ready event is dispatched once per connection; connectMgr
     * resets it.
     */
    boolean podsSOSync = false;
    /**
     * connectMgr sets this to true, so the first pods sync alone triggers the ready event.
     */
    boolean contentSubTypesSynced = false;
    private ISharedObject mPodsSharedObject;
    private ISharedObject mPodMgrEventQueue;
    /**
     * Holds events whose counter is ahead of mEventCount, in arrival order, until an event-queue
     * sync drains them from the head.
     */
    private LinkedList<EventQueue> mEventQueue;
    /**
     * Last counter read from the event-queue shared object; it starts at 0, so before the first
     * sync only events with arg_1 of 0 or less go out directly.
     */
    private int mEventCount = 0;

    public PodManager(IManagerContext context) {
        super(context);
    }

    @Override
    public void connectMgr() {
        // A fresh queue on each connect drops events held back from an earlier connection.
        mEventQueue = new LinkedList<EventQueue>();

        podsSOSync = false;
        contentSubTypesSynced = true;
        mPodsSharedObject = connectSo(PODS_SO, true, this::onPodsSoSync);

        //Create an RTMP Sink to listen for TEvents
        ISharedObjectSink sink = getContext().getRtmpFactory().createSharedObjectSink();//Create a Shared Object Sink
        sink.addEventListener(ISharedObjectSink.EventType.DISPATCH_EVENT, this, this::dispatchEvent);//Add Listener for the dispatch event method
        // The sink becomes the pods object's client, so server dispatchEvent calls on that object
        // arrive at dispatchEvent here.
        mPodsSharedObject.setClient(sink);

        // Syncs of this object supply the counter that gates delivery of events coming through the
        // sink.
        mPodMgrEventQueue = connectSo(PODMGREVENTQUEUE_SO, false, this::onPodMgrEventQueueSOSync);
    }

    /**
     * Event handler for event thrown by PodManager
     */
    public Void dispatchEvent(IRtmpEvent data) {
        // arg_1 carries the event's sequence counter, and a missing value counts as 0. Example:
        // with mEventCount 5, an event with counter 5 fires now, while one with 7 is queued until
        // a sync reports a counter of at least 7.
        int counter = data.i("arg_1", 0);
        if (counter <= mEventCount) {
            // dispatch Event
            dispatchPodManagerEvent(data);
        } else {
            // Covers events that arrive before connectMgr has created the queue.
            if (mEventQueue == null) {
                mEventQueue = new LinkedList<EventQueue>();
            }
            // LinkedList.add appends at the tail, and the drain in onPodMgrEventQueueSOSync only
            // ever inspects the head.
            mEventQueue.add(new EventQueue(data, counter));
        }
        return null;
    }

    @Override
    public void disconnectMgr() {

        // Closing both objects stops syncs and sink dispatches; the queue and sync flags are reset
        // by the next connectMgr.
        if (null != mPodsSharedObject) {
            mPodsSharedObject.close();
        }

        if (null != mPodMgrEventQueue) {
            mPodMgrEventQueue.close();
        }
    }

    private Void onPodsSoSync(IRtmpEvent evt) {
        // Only the first sync after connect counts; later syncs of pod data change nothing here.
        if (!podsSOSync) {
            podsSOSync = true;

            if (contentSubTypesSynced) {
                dispatchManagerReadyEvent();
            }
        }
        return null;
    }

    /**
     * Called when PODMGREVENTQUEUE_SO syncs; dispatches queued events up to the current counter.
     */
    public Void onPodMgrEventQueueSOSync(IRtmpEvent data) {
        // Nothing can be queued yet before connectMgr has run.
        if (mEventQueue == null) {
            return null;
        }

        // The object's counter becomes the new threshold for dispatchEvent as well as for this
        // drain.
        mEventCount = mPodMgrEventQueue.i("counter", 0);
        int counter = mEventCount;
        // Pops from the head while its counter is within the threshold. Example: with counter 7
        // and queued counters 6, 7, 9, events 6 and 7 are dispatched and 9 stays; the loop stops
        // at the first head above the threshold.
        while (mEventQueue.size() > 0 && mEventQueue.get(0).count <= counter) {
            dispatchPodManagerEvent(mEventQueue.pop().evtObj);
        }
        return null;
    }
    /**
     * Event handler for event thrown by PodManager
     */
    private void dispatchPodManagerEvent(IRtmpEvent evt) {

        JSONObject eventDetail = evt.getEventDetail();
        // arg_0 holds the event payload, and its type string selects which listener event fires.
        JSONObject eventArg = eventDetail.optJSONObject("arg_0");

        // A missing or unrecognised type reaches the default branch, which only logs it.
        String type = eventArg.optString("type");
        switch (type) {
        // Event for pod rename
        case "podRenamed":
            // Each case fires only when podID is present, passing the id as an int.
            if (eventArg.opt("podID") != null) {
                fire(PodManagerEvent.POD_RENAMED, eventArg.optInt("podID"));
            }
            break;
        // Event for pod titleSuffix change
        case "podTitleSuffixChanged":
            if (eventArg.opt("podID") != null) {
                fire(PodManagerEvent.POD_TITLESUFFIX_CHANGED, eventArg.optInt("podID"));
            }
            break;

        case "podDestroyed":
            if (eventArg.opt("podID") != null) {

                // The destroyed pod is described from the "pod" object carried by the event, not
                // looked up in the pods shared object. Its id comes from the event's podID.
                JSONObject jsonObject = eventArg.optJSONObject("pod");
                int podId = eventArg.optInt("podID");
                // A missing pod object is replaced by an empty one, so the descriptor then carries
                // only the id and default field values.
                Pod pod = getPodDescriptorFromPodSOObject(podId, jsonObject != null ? jsonObject : new JSONObject());
                fire(PodManagerEvent.POD_DESTROYED, pod);
            }
            break;

        case "podCreated":
            if (eventArg.opt("podID") != null) {

                fire(PodManagerEvent.POD_CREATED, eventArg.optInt("podID"));
            }
            break;

        case "podCompactModeChanged":
            if (eventArg.opt("podID") != null) {

                fire(PodManagerEvent.POD_COMPACTMODE_CHANGED, eventArg.optInt("podID"));
            }
            break;
        default:
            TimberJ.d("Pod Manager", "Unknown Pod Manager event type " + type);
        }
    }

    /**
     * pair object for event queue
     */
    private static class EventQueue {
        /**
         * Pairs the server event with its arg_1 counter, which the drain compares against the
         * event-queue counter.
         */
        final IRtmpEvent evtObj;
        final int count;

        EventQueue(IRtmpEvent evt, int ver) {
            evtObj = evt;
            count = ver;
        }
    }

    @Override
    public List<Integer> getAllPodsInMeeting() {
        // Each top-level key of the pods data is a pod id. An unconnected object or null data
        // gives an empty list, and a non-numeric key makes Integer.parseInt throw
        // NumberFormatException to the caller.
        List<Integer> lstPodIds = new ArrayList<Integer>();
        if (mPodsSharedObject != null) {
            JSONObject data = mPodsSharedObject.getData();
            if (data != null) {
                Iterator<String> iter = data.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    lstPodIds.add(Integer.parseInt(key));
                }
            }
        }
        return lstPodIds;
    }

    @Override
    public Pod getVideoPodInMeeting() {
        Pod videoPod = null;
        List<Pod> allVideoPods = new ArrayList<Pod>();
        JSONObject jsonObject = null;
        if (mPodsSharedObject != null) {
            JSONObject data = mPodsSharedObject.getData();
            if (data != null) {

                // Scans every pod entry and keeps the last FtStage pod found in key iteration
                // order, or returns null if there is none.
                for (Iterator<String> iter = data.keys(); iter.hasNext();) {
                    String key = iter.next();
                    // An entry that is not a JSON object, or a key that fails to parse as an int,
                    // is logged and skipped.
                    try {
                        jsonObject = data.getJSONObject(key);
                        if (jsonObject.optString("type").equals("FtStage")) {
                            videoPod = makeVideoPodFromJson(jsonObject, key);
                        }
                    } catch (Exception e) {
                        TimberJ.i("PodManager", "Exception while getting video data");
                    }
                }
            }
        }
        return videoPod;
    }

    private Pod makeVideoPodFromJson(JSONObject jsonObject,String keyId) {
        PodType type = PodType.getType(JsonUtil.optString(jsonObject, "type"));
        // titleSuffix is the fixed text videoDummy instead of a value from the entry; missing
        // breakout fields stay null and missing pod ids become 0.
        Pod videoPod = new Pod(Integer.parseInt(keyId), type, jsonObject.optString("name", ""),
                "videoDummy", jsonObject.optString("breakoutRoom",null),
                jsonObject.optString("breakoutRoomName",null),
                jsonObject.optString("breakoutSessionName",null),
                jsonObject.optBoolean("compactMode",false),
                jsonObject.optBoolean("isLinked",false),jsonObject.optInt("linkedPodId",0),
                jsonObject.optInt("mainPodId",0));
        // Geometry fields default to 0, so an entry without them gets a zero-sized dimension at
        // the origin.
        PodDimension podDimension = new PodDimension(jsonObject.optDouble("w",0),
                jsonObject.optDouble("h",0),jsonObject.optDouble("x",0),
                jsonObject.optDouble("y",0),jsonObject.optDouble("depth",0));
        videoPod.setDimension(podDimension);
        return videoPod;
    }
    /**
     * Payloads are an int pod id for rename, title suffix, create and compact mode, a Pod for
     * destroyed, and none for the two video events.
     */
    public enum PodManagerEvent {
        POD_RENAMED, POD_TITLESUFFIX_CHANGED, POD_DESTROYED, POD_CREATED, POD_COMPACTMODE_CHANGED,
        VIDEO_POD_CREATED_AND_READY_TO_USE, VIDEO_POD_DESTROYED_AND_NOT_USABLE
    };

    @Override
    public void setVideoPodCreatedAndReadyToUse() {
        // Fires only when the pods data currently holds an FtStage pod.
        if(getVideoPodInMeeting() != null)
         fire(PodManagerEvent.VIDEO_POD_CREATED_AND_READY_TO_USE);
    }

    @Override
    public void setVideoPodManagerDestroyedInMeeting() {
        // Fires only when no FtStage pod remains in the pods data.
        if(getVideoPodInMeeting() == null)
        fire(PodManagerEvent.VIDEO_POD_DESTROYED_AND_NOT_USABLE);
    }

    @Override
    public void addOnPodRenamed(Object subscriber, Function<Integer, Void> onPodRenamed) {
        super.addEventListener(PodManagerEvent.POD_RENAMED, subscriber, onPodRenamed);
    }

    @Override
    public void addOnPodCompactModeChanged(Object subscriber, Function<Integer, Void> onPodCompactModeChanged) {
        super.addEventListener(PodManagerEvent.POD_COMPACTMODE_CHANGED, subscriber, onPodCompactModeChanged);
    }

    @Override
    public void addOnVideoPodManagerCreatedAndReadyToUse(Object subscriber, Function<Void, Void> onVideoPodManagerCreatedAndReadyToUse) {

             super.addEventListener(PodManagerEvent.VIDEO_POD_CREATED_AND_READY_TO_USE, subscriber, onVideoPodManagerCreatedAndReadyToUse);

    }

    @Override
    public void addOnVideoPodManagerDestroyed(Object subscriber, Function<Void, Void> onVideoPodManagerDestroyed) {
        super.addEventListener(PodManagerEvent.VIDEO_POD_DESTROYED_AND_NOT_USABLE, subscriber, onVideoPodManagerDestroyed);
    }



    @Override
    public void addOnTitleSuffixChanged(Object subscriber, Function<Integer, Void> onTitleSuffixChanged) {
        super.addEventListener(PodManagerEvent.POD_TITLESUFFIX_CHANGED, subscriber, onTitleSuffixChanged);
    }

    @Override
    public void addOnPodDestroyed(Object subscriber, Function<Pod, Void> onPodDestroyed) {
        super.addEventListener(PodManagerEvent.POD_DESTROYED, subscriber, onPodDestroyed);
    }

    @Override
    public void addOnPodCreated(Object subscriber, Function<Integer, Void> onPodCreated) {
        super.addEventListener(PodManagerEvent.POD_CREATED, subscriber, onPodCreated);
    }

    @Override
    public Pod getPodFromPodId(Integer podId) {
        JSONObject data;
        JSONObject podObj = null;
        if (mPodsSharedObject != null) {
            data = mPodsSharedObject.getData();
            if (data != null) {
                // Pods are keyed by the decimal string of their id; null comes back when the
                // object is unconnected, has no data or has no entry for this id.
                podObj = data.optJSONObject(podId.toString());
                if (podObj != null) {
                    return getPodDescriptorFromPodSOObject(podId, podObj);
                }
            }
        }
        return null;
    }

    private Pod getPodDescriptorFromPodSOObject(int podId, JSONObject jsonObject) {

        final String breakoutRoom = JsonUtil.optString(jsonObject, "breakoutRoom");
        // Room and session names fall back to an empty string when JsonUtil returns null, while
        // breakoutRoom is passed through unchanged.
        String breakoutRoomName = JsonUtil.optString(jsonObject, "breakoutRoomName") == null ? "" : JsonUtil.optString(jsonObject, "breakoutRoomName");
        String breakoutSessionName = JsonUtil.optString(jsonObject, "breakoutSessionName") == null ? "" : JsonUtil.optString(jsonObject, "breakoutSessionName");
        boolean isLinked = jsonObject.optBoolean("isLinked", false);
        // Absent link ids become 0, and a present but non-numeric value also becomes 0 through
        // optInt's default.
        int linkedPodId = jsonObject.opt("linkedPodId") == null ? 0 : jsonObject.optInt("linkedPodId");
        int mainPodId = jsonObject.opt("mainPodId") == null ? 0 : jsonObject.optInt("mainPodId");
        PodType type = PodType.getType(JsonUtil.optString(jsonObject, "type"));
        boolean compactMode = jsonObject.optBoolean("compactMode", false);
        return new Pod(podId, type, JsonUtil.optString(jsonObject, "name"), JsonUtil.optString(jsonObject, "titleSuffix"), breakoutRoom, breakoutRoomName, breakoutSessionName, compactMode,
                isLinked, linkedPodId, mainPodId);
    }
}
