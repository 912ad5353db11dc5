/*
 * Declares a telephone conference manager contract. It has listener registration for dial-out,
 * dial-in, disconnection, conference start and stop, mute changes and host mutes. It also has
 * conference and phone state queries, per-user dial-in and dial-out permission checks, and
 * commands to dial out, hang up and mute users. Profile switching and reconnect handling come from
 * IConnectMeetingManagerT.
 */
package com.adobe.connect.manager.template;

import com.adobe.connect.common.data.contract.IDialInInfo;

import java.util.function.Function;

public interface ITeleConferenceManagerBase extends IConnectMeetingManagerT {

	public void addDialoutSuccessListener(Object eventListenerOwner,Function<Void, Void> function);

	/**
	 * Only the failure listener receives a String, while the other dial listeners take Void.
	 */
	public void addDialoutFailureListener(Object eventListenerOwner, Function<String, Void> function);

	public void addDialinSuccessListener(Object eventListenerOwner, Function<Void, Void> function);

	public void addDialoutInProgressListener(Object eventListenerOwner,Function<Void, Void> function);

	public void addDisconnectionSuccessListener(Object eventListenerOwner,Function<Void, Void> function);

    void addConferenceStartedListener(Object eventListenerOwner,Function<Void, Void> function);

	void addConferenceStoppedListener(Object eventListenerOwner, Function<Void, Void> function);

	void addMuteStateChangeListener(Object eventListenerOwner, Function<Boolean, Void> function);

	void addOnMutedByHostListener(Object eventListenerOwner, Function<Boolean, Void> function);

	boolean isWebAudioBreakoutEnabled();


	
	public boolean isConferenceConfigured();

	public boolean isConferenceMuted();

	public boolean isPhoneMuted();

	public boolean isPhoneConnected();

	public boolean isConferenceStarted();

	public boolean isDialInEnabledForUser(int userID);

	public boolean isDialoutEnabledForUser(int userID);
	
	public IDialInInfo getDialInDetails();

	public boolean isOnHold();

	/**
	 * Takes the target user, the phone number and a separate country code used for dialing.
	 */
	public void dialoutUser(int userID, String phoneNumber, String countryCodeForDialing);

	public void hangUpUser(int userID);

	public void muteUser(int userID, boolean isMuted);

	public void requestMicMuteChangeByUser();

}
