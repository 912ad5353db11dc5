/*
 * Contract for conference dial-in details: a list of ConferenceNumber entries, a participant code,
 * a number hint format, an info URL, and a conference token with its own enabled flag. Each of the
 * six getters has a matching setter, so implementations are mutable.
 */
package com.adobe.connect.common.data.contract;

import com.adobe.connect.common.data.ConferenceNumber;

import java.util.List;

public interface IDialInInfo {

    List<ConferenceNumber> getConferenceNumbers();

    String getParticipantCode();

    String getMorInfoUrl();

    String getNumberHintFormat();

    boolean isConferenceTokenEnabled();

    String getConferenceToken();

    void setConferenceToken(String conferenceToken);

    void setParticipantCode(String participantCode);

    void setConferenceNumbers(List<ConferenceNumber> conferenceNumbers);

    void setNumberHintFormat(String numberHintFormat);

    void setMorInfoUrl(String morInfoUrl);

    void setConferenceTokenEnabled(boolean isConferenceTokenEnabled);
}
