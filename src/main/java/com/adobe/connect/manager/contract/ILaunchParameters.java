/*
 * Declares the read-only launch settings a meeting client is started with, such as protocol lists,
 * connector and edge addresses, room and user data, and feature flags. The single setter lets the
 * CAS client API URL be filled in after the object is built, and getCasClientApiUrl reads it back.
 * The nested IProtoInfo pairs a protocol string with a port, and both getProtos and
 * getConnectorProtos return arrays of it.
 */
package com.adobe.connect.manager.contract;

import com.adobe.connect.common.constants.MeetingConstants;

public interface ILaunchParameters {
	IProtoInfo[] getProtos();

	IProtoInfo[] getConnectorProtos();

	String getTicket();

	MeetingConstants.MeetingMode getMode();

	String getAppInstance();

	String getPath();

	String getRoom();

	String getUserRole();

	String getCampaignId();

	boolean getHtmlView();

	boolean getProxy();

	boolean getDebug();

	boolean getFcsContent();

	boolean getLauncher();

	String getConnectorProto();

	String[] getConnectors();

	String getOtt();

	String getLogin();

	String getPassword();

	String[] getEdges();

	String getBasePath();

	String getLang();

	String getSessionID();

	String getZoneId();

	/**
	 * This is the only mutator on the outer interface, so callers can replace this one value after
	 * launch data is read.
	 */
	void setCasClientApiUrl(String casClientApiUrl);

	String getAiccUrl();

	long getAccountId();

	Boolean isMeetingOpen();

	String getScoId();

	String getCasClientApiUrl();

	/**
	 * Boxed Boolean, like isMeetingOpen and the camera and mic checks, so callers must allow for a
	 * null result.
	 */
	Boolean showEntryScreen();

	String[] getOrigins();

	Boolean isCameraAvailable();

	Boolean isMicAvailable();

	boolean getPacProxyFlag();

	String getInternalTracking();

	String getEventId();

	String getTranscriptId();

	boolean isLiveMeeting();

	boolean isEvent();

	boolean isWebRTC();

	boolean isMixedAudioInBOREnabled();

	boolean isEnhancedAudioMeeting();

	String getTracking();
	
	boolean getIsHtmlCustomPodEnabled();
	
	/**
	 * A mutable protocol and port pair; unlike the outer interface it exposes setters for both
	 * fields.
	 */
	public interface IProtoInfo {
		public String getProto();

		public int getPort();

		public void setProto(String proto);

		public void setPort(int port);
	}
}
