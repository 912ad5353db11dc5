/*
 * Declares a meeting session's connection state queries and the listener hooks it fires while
 * connecting, reconnecting, connecting successfully, disconnecting, ejecting a user or hitting an
 * error. Each add method takes an owner object with its callback, and removeListeners takes an
 * object to remove listeners.
 */
package com.adobe.connect.manager.contract;

import com.adobe.connect.common.event.IEvent;
import com.adobe.connect.manager.contract.event.LoginEvent;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.function.Function;

public interface ISession {
	boolean isConnected();
	boolean isStartedAsPresenter();
	boolean isLiveMeeting();
	boolean isWebRTCMeeting();
	void tryReconnectingAgain();
        void removeListeners(Object listener);
	void addOnSessionConnectedListener(Object aOwner, Function<LoginEvent, Void> aCallback);
	void addOnSessionDisconnectListener(Object aOwner, Function<Void, Void> aCallback);
	void addOnUserEjectedListener(Object aOwner, Function<Void, Void> aCallback);
	void addOnSessionErrorEventListener(Object aOwner, Function<IRtmpEvent, Void> aCallback);
	void addOnSessionConnectingListener(Object aOwner, Function<IEvent, Void> aCallback);
	void addOnSessionReconnectingListener(Object aOwner, Function<Void, Void> aCallback);
}
