/*
 * Combines the session contract with IConnectManager and adds login-handler registration tied to
 * an owner object.
 */
package com.adobe.connect.manager.template;

import com.adobe.connect.manager.contract.ISession;
import com.adobe.connect.manager.contract.event.LoginEvent;
import com.adobe.connect.manager.contract.mgr.IConnectManager;

import java.util.function.Function;

public interface ISessionT extends ISession, IConnectManager {

	public void addOnSessionLoginHandlerListener(Object eventListenerOwner,
			Function<LoginEvent, Void> function);
}
