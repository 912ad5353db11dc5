/*
 * Declares the layout contract for a meeting room. It looks up layouts as JSON by id, reports
 * which pods the current layout holds (flat, grouped by PodType, or filtered to one type) and
 * registers callbacks for pod and layout changes. Pod events pass an Integer, a pod switch passes
 * a pair of Integers, and layout add and move events pass a String. Room-size, layout-level and
 * reset events use Function<Void,Void> and carry nothing, so callers re-query layout state with
 * the getters.
 */
package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.descriptor.Pod;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface ILayoutManager extends IConnectMeetingManager {
    JSONObject getLayoutFromLayoutId(String layoutId);
    boolean isPodInCurrentLayout(int podID);
    void addOnRoomSizeChanged(Object requester, Function<Void,Void> callback);
    void addOnPodMaximized(Object requester, Function<Integer,Void> callback);
    void addOnPodSized(Object requester, Function<Integer,Void> callback);
    void addOnPodRemoved(@NotNull Object requester,Function<Integer,Void> callback);
    void addOnPodAdded(@NotNull Object requester,Function<Integer,Void> callback);
    void addOnPodSwitched(@NotNull Object requester,Function<Pair<Integer,Integer>,Void> callback);
    void addOnPodMoved(@NotNull Object requester,Function<Integer,Void> callback);
    void addOnPodDepthChanged(@NotNull Object requester,Function<Integer,Void> callback);
    void addOnLayoutRemoved(@NotNull Object requester,Function<Void,Void> callback);
    void addOnUserLayoutChanged(@NotNull Object requester,Function<Void,Void> callback);
    void addOnRoomLayoutChanged(@NotNull Object requester,Function<Void,Void> callback);
    void addOnLayoutRenamed(@NotNull Object requester,Function<Void,Void> callback);
    void addOnPodMovedAcrossLayout(@NotNull Object requester,@NotNull Function<Integer,Void> callback);
    void addOnLayoutReset(@NotNull Object requester,@NotNull Function<Void,Void> callback);
    void addOnLayoutResetFailed(@NotNull Object requester,@NotNull Function<Void,Void> callback);
    void addOnLayoutAdded(@NotNull Object requester,Function<String,Void> callback);
    void addOnLayoutMoved(@NotNull Object requester,Function<String,Void> callback);
    List<Pod> getAllPodsInCurrentLayout();
    Pod getHighestPercentVisiblePodDetailsofType(PodType podType);
    /**
     * Groups the pods of the current layout into a map keyed by PodType.
     */
    Map<PodType, List<Pod>> getPodsInCurrentLayoutByType();
    List<Pod> getPodsInLayoutOfType(PodType podType);
    String getCurrentLayoutID();
    /**
     * Tests a layout id against the current layout, the one whose id getCurrentLayoutID returns.
     */
    boolean isLayoutSameAsCurrent(String id);
    void sendEventPodOpened(int podId);
}
