/*
 * Extends the meeting manager contract with entry points that reach the session, the manager
 * references and the launch parameters. It also carries the lifecycle calls: connect, disconnect,
 * request to enter, profile switch, media teardown and manager de-initialisation.
 */
package com.adobe.connect.manager.contract;

import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.manager.contract.event.LoginEvent;
import com.adobe.connect.manager.contract.mgr.IConnectMeetingManager;

import java.util.function.Function;

public interface IMainMeetingFacade extends IConnectMeetingManager {
	ISession getSession();
	IManagerReferences getManagerRef();
        ILaunchParameters getLaunchParameters();
	void requestToEnter();
	void switchProfile(MeetingConstants.NetworkProfile profile);
	void deInitManagers();
	void disconnectLocalAudioVideoMedia();
	/**
	 * The owner object is passed together with the callback, which points to listeners being
	 * grouped by owner.
	 */
	void addOnGreenScreenStateChangedListener(Object aOwner, Function<LoginEvent, Void> aCallback);
	void connect();
	void disconnect();
}
