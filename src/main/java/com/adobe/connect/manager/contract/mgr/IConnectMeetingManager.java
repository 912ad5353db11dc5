/*
 * Adds to the connect and disconnect base: readiness and connect-failure callbacks, an initialized
 * check, and saving and loading state under a long id.
 */
package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.common.util.Pair;

import java.util.function.Function;

public interface IConnectMeetingManager extends IConnectManager {
    void addOnManagerReadyListener(Object requester, Function<IConnectMeetingManager,Void> callback);
    /**
     * The failure callback receives the failing manager paired with an untyped Object.
     */
    void addOnManagerConnectFailedListener(Object requester, Function<Pair<IConnectMeetingManager, Object>,Void> callback);
    boolean isInitialized();
    void saveState(long id);
    void loadState(long id );
}
