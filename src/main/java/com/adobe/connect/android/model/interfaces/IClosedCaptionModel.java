/*
 * Contract for the closed caption model. It covers starting and stopping captioning, the caption
 * visibility flag with a saved previous value, and the broadcast state. It also sends host enable
 * and disable notices and offers listeners for each state's initial value and later changes,
 * breakout room moves, and model startup or refresh.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.common.closedCaption.ClosedCaptionObject;

import java.util.ArrayList;
import java.util.function.Function;

public interface IClosedCaptionModel extends IConnectMeetingModel {

    void startCaptioning(Boolean reload);
    void stopCaptioning(Boolean reload);
    void addOnClosedCaptionVisibilityInit(Object key, Function<Boolean, Void> callback);
    void addOnClosedCaptionBroadcastStateInit(Object key, Function<Boolean, Void> callback);
    void addOnAutoCaptionsPreferencesInit(Object key, Function<Boolean, Void> callback);
    void addOnClosedCaptionVisibilityChanged(Object key, Function<Boolean, Void> callback);

    /**
     * Captions arrive in batches, as an ArrayList of ClosedCaptionObject.
     */
    void addOnClosedCaptionsAdded(Object key, Function<ArrayList<ClosedCaptionObject>, Void> callback);

    void addOnClosedCaptionBroadcastStateChanged(Object key, Function<Boolean, Void> callback);

    void addOnAutoCaptionsPreferencesChanged(Object key, Function<Boolean, Void> callback);

    boolean getClosedCaptionVisibleState();

    /**
     * The previous visibility value is kept beside the current one and has its own getter and
     * setter.
     */
    boolean getPrevClosedCaptionVisibleState();

    void setClosedCaptionVisibleState(Boolean state);

    void setPrevClosedCaptionVisibleState(Boolean state);

    boolean getCaptionBroadcastState();

    /**
     * Unlike setClosedCaptionVisibleState, this takes a second flag named sendAnalytics.
     */
    void updateClosedCaptionVisibleState(Boolean state, Boolean sendAnalytics);

    void notifyHostEnabledCaptions();

    void notifyHostDisabledCaptions();
    void addOnMovedToBreakoutRoom(Object key, Function<Boolean, Void> callback);
    void addOnMovedToBreakoutRoomInit(Object key, Function<Boolean, Void> callback);
    void addOnClosedCaptionModelStartup(Object key, Function<Void, Void> callback);
    void addOnClosedCaptionModelRefreshed(Object key, Function<Void, Void> callback);
}
