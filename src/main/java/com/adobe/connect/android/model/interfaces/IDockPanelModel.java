/*
 * Pod model for the dock panel: an enabled flag, Boolean listeners for dock preference, breakout
 * and reconnection changes, an explicit initConnect, and an analytics send.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.android.model.interfaces.pod.IPodModel;

import java.util.function.Function;

public interface IDockPanelModel extends IPodModel {
    boolean isDockPanelEnabled();
    void addOnDockPrefChangeListener(Object key, Function<Boolean,Void> callback);
    void addOnBreakoutChangeListener(Object key, Function<Boolean,Void> callback);
    void addOnReconnectionListener(Object key, Function<Boolean,Void> callback);
    void initConnect();
    void sendDockPanelAnalytics();
}
