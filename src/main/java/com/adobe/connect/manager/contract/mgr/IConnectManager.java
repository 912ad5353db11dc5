/*
 * Base contract for managers that connect and disconnect and also dispatch events as an
 * IEventDispatcher.
 */
package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.common.event.IEventDispatcher;

public interface IConnectManager extends IEventDispatcher {
    void connect();
    void disconnect();
}
