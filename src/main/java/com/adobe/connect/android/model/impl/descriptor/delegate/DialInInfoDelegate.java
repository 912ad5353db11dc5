/*
 * Wraps an IDialInInfo and passes every getter and setter straight through. A write made through
 * this delegate therefore changes the wrapped object and is seen by anyone else holding it. This
 * class adds no caching, validation or copying of its own. The values callers get and set are
 * exactly those the wrapped object returns and accepts.
 */
package com.adobe.connect.android.model.impl.descriptor.delegate;

import com.adobe.connect.common.data.ConferenceNumber;
import com.adobe.connect.common.data.contract.IDialInInfo;

import java.util.List;

/**
 * Delegate for the dial in information.
 */
public class DialInInfoDelegate extends Delegate<IDialInInfo> implements IDialInInfo {
    /**
     * Only a reference is kept, so one IDialInInfo can back several delegates that all see the
     * same state.
     */
    public DialInInfoDelegate(IDialInInfo delegate) {
        super(delegate);
    }

    @Override
    public String getConferenceToken() {
        return delegate.getConferenceToken();
    }

    @Override
    public boolean isConferenceTokenEnabled() {
        return delegate.isConferenceTokenEnabled();
    }

    @Override
    public List<ConferenceNumber> getConferenceNumbers() {
        return delegate.getConferenceNumbers();
    }

    @Override
    public String getNumberHintFormat() {
        return delegate.getNumberHintFormat();
    }

    @Override
    public String getParticipantCode() {
        return delegate.getParticipantCode();
    }

    @Override
    public String getMorInfoUrl() {
        return delegate.getMorInfoUrl();
    }

    @Override
    public void setConferenceTokenEnabled(boolean conferenceTokenEnabled) {
        delegate.setConferenceTokenEnabled(conferenceTokenEnabled);
    }

    @Override
    public void setConferenceToken(String conferenceToken) {
        delegate.setConferenceToken(conferenceToken);
    }

    /**
     * Hands the caller's list to the wrapped object as is. The wrapped object decides whether it
     * stores, copies or rejects it.
     */
    @Override
    public void setConferenceNumbers(List<ConferenceNumber> conferenceNumberList) {
        delegate.setConferenceNumbers(conferenceNumberList);
    }

    @Override
    public void setNumberHintFormat(String numberHintFormat) {
        delegate.setNumberHintFormat(numberHintFormat);
    }

    @Override
    public void setParticipantCode(String participantCode) {
        delegate.setParticipantCode(participantCode);
    }

    @Override
    public void setMorInfoUrl(String morInfoUrl) {
        delegate.setMorInfoUrl(morInfoUrl);
    }
}
