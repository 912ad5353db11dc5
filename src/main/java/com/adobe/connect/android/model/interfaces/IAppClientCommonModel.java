/*
 * Contract for the app-level client model: session and room facts such as host, event id, session
 * token and device availability, reconnect and entry requests, and listeners for model readiness
 * and green screen login events.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.manager.contract.event.LoginEvent;

import java.util.function.Function;

public interface IAppClientCommonModel extends IConnectModel {

    IModelContext getContext();

    boolean isEvent();

    boolean isHost();

    String eventId();

    boolean isInitialized();
    String sessionToken();
    boolean isMicAvailable();
    boolean isCameraAvailable();
    boolean isShowEntryScreen();
    boolean isRoomPublic();

    void disconnectSync();

    void tryReconnectingAgain();

    void tryLiveSwitchReconnectingAgain();
    void requestToEnter();
    void addOnModelReadyListener(Object key, Function<Void, Void> callback);
    void addOnGreenScreenStateChangedListener(Object key, Function<LoginEvent, Void> callback);
}
