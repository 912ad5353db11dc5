/*
 * Base model contract: connect and disconnect, plus manager setup, event dispatching and refresh.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.common.event.IEventDispatcher;

public interface IConnectModel extends IConnectModelManagers, IEventDispatcher, Refreshable {
    void connect();
    void disconnect();
}
