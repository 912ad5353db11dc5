/*
 * Mutable holder of dial-in settings: whether a conference token is enabled, the token itself, a
 * list of conference numbers, a number hint format, a participant code and a URL for more
 * information. Every field has a plain getter and setter declared by IDialInInfo, and none is set
 * at construction. The boolean therefore starts as false and the other fields start as null.
 * toString prints every field, including the list through its own toString.
 */
package com.adobe.connect.manager.contract.descriptor;

import com.adobe.connect.common.data.ConferenceNumber;
import com.adobe.connect.common.data.contract.IDialInInfo;

import java.util.List;

public class DialInInfo implements IDialInInfo {
	private boolean isConferenceTokenEnabled;
	private String conferenceToken;
	/**
	 * The setter stores the caller's list reference, so a later change to that list is visible
	 * through getConferenceNumbers.
	 */
	private List<ConferenceNumber> conferenceNumbers;
	private String numberHintFormat;
	private String participantCode;
	private String morInfoUrl;

	/**
	 * The getter and setter names drop the "is" prefix of the field in the setter, which follows
	 * the JavaBean boolean convention.
	 */
	@Override
	public boolean isConferenceTokenEnabled() {
		return isConferenceTokenEnabled;
	}

	@Override
	public void setConferenceTokenEnabled(boolean conferenceTokenEnabled) {
		isConferenceTokenEnabled = conferenceTokenEnabled;
	}

	@Override
	public String getConferenceToken() {
		return conferenceToken;
	}

	@Override
	public void setConferenceToken(String conferenceToken) {
		this.conferenceToken = conferenceToken;
	}

	@Override
	public List<ConferenceNumber> getConferenceNumbers() {
		return conferenceNumbers;
	}

	@Override
	public void setConferenceNumbers(List<ConferenceNumber> conferenceNumbers) {
		this.conferenceNumbers = conferenceNumbers;
	}

	@Override
	public String getNumberHintFormat() {
		return numberHintFormat;
	}

	@Override
	public void setNumberHintFormat(String numberHintFormat) {
		this.numberHintFormat = numberHintFormat;
	}

	@Override
	public String getParticipantCode() {
		return participantCode;
	}

	@Override
	public void setParticipantCode(String participantCode) {
		this.participantCode = participantCode;
	}

	@Override
	public String getMorInfoUrl() {
		return morInfoUrl;
	}

	@Override
	public void setMorInfoUrl(String morInfoUrl) {
		this.morInfoUrl = morInfoUrl;
	}

	/**
	 * Strings are shown in single quotes; a null string prints as 'null', and a null list prints
	 * as null.
	 */
	@Override
	public String toString() {
		return "DialInInfo{" +
				"isConferenceTokenEnabled=" + isConferenceTokenEnabled +
				", conferenceToken='" + conferenceToken + '\'' +
				", conferenceNumbers=" + conferenceNumbers +
				", numberHintFormat='" + numberHintFormat + '\'' +
				", participantCode='" + participantCode + '\'' +
				", morInfoUrl='" + morInfoUrl + '\'' +
				'}';
	}
}
