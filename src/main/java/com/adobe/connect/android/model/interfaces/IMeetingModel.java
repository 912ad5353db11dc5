/*
 * Contract for the room as a whole. Pods can be read all at once, filtered by one PodType or
 * grouped by type. User ids and user names can be looked up in both directions. A few room-wide
 * settings can be queried. Each add method registers a listener, under a key, for one kind of
 * user, pod or layout event.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.contract.IPod;
import com.adobe.connect.common.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The room as a whole: its layout and pods, its users, and the events when either changes.
 */
public interface IMeetingModel extends IConnectMeetingModel {
    List<IPod> getAllPods();
    List<IPod> getPods(PodType podType);
    Map<PodType, List<IPod>> getAllPodsByType();
    /**
     * Returns a boxed Integer rather than int, unlike the other id getters.
     */
    Integer getChatPanelPodId();
    boolean checkIfPodContainsScreenSharing(int podId);
    boolean getTurnOffDisplayRunningNotification();
    boolean showActiveSpeakers();
    void setAudioDevice(int device);
    String getCurrentLayoutID();
    boolean isLayoutSameAsCurrent(String layoutId);
    int getUserId(String userName);
    String getUserName(int userId);
    String getUserSubtitle(int userId);
    boolean isRegisteredUser(int userId);
    int getMyUserId();

    /**
     * Integer listeners receive a single user id or pod id, depending on the event.
     */
    void addOnUserLeft(Object key, Function<Integer, Void> listener);
    void addOnUserDetailsChanged(Object key, Function<Integer, Void> listener);
    void addOnPodAdded(Object key, Function<Integer, Void> listener);
    void addOnPodRemoved(Object key, Function<Integer, Void> listener);
    void addOnPodMoved(Object key, Function<Integer, Void> listener);
    void addOnPodResized(Object key, Function<Integer, Void> listener);
    void addOnPodDepthChanged(Object key, Function<Integer, Void> listener);
    void addOnPodMovedAcrossLayout(Object key, Function<Integer, Void> listener);
    /**
     * The only pod event whose payload holds two integers.
     */
    void addOnPodSwitch(Object key, Function<Pair<Integer, Integer>, Void> listener);
    /**
     * The Void payload tells the listener only that the layout changed; getCurrentLayoutID gives
     * the new one.
     */
    void addOnRoomLayoutChanged(Object key, Function<Void, Void> listener);
    void addOnUserLayoutChanged(Object key, Function<Void, Void> listener);
    void addOnPublisherLimitReached(Object key, Function<Boolean, Void> listener);
}
