/*
 * Bundles a poll's display and input options: its state, how answers are entered, how results are
 * laid out, and two visibility flags. All five values are fixed when the object is built and are
 * only read afterwards. equals and hashCode both use all five, so two settings built from the same
 * values are interchangeable as map keys or in comparisons.
 */
package com.adobe.connect.common.data.poll;

import com.adobe.connect.common.data.contract.poll.AnswerInputType;
import com.adobe.connect.common.data.contract.poll.IPollSettings;
import com.adobe.connect.common.data.contract.poll.PollState;
import com.adobe.connect.common.data.contract.poll.ResultLayoutType;

import java.util.Objects;

public class PollSettings implements IPollSettings {

    private final PollState pollState;
    private final AnswerInputType answerInputType;
    private final ResultLayoutType resultLayoutType;
    private final boolean showResults;
    private final boolean showParticipantNames;

    /**
     * Values are stored as given, with no null check on the three enum arguments. A null enum
     * still works in equals, because == compares it, and in hashCode, because Objects.hash accepts
     * nulls.
     */
    public PollSettings(PollState pollState, AnswerInputType answerInputType, ResultLayoutType resultLayoutType, boolean showResults,
                        boolean showParticipantNames) {
        this.pollState = pollState;
        this.answerInputType = answerInputType;
        this.resultLayoutType = resultLayoutType;
        this.showResults = showResults;
        this.showParticipantNames = showParticipantNames;
    }
    @Override
    public PollState getPollState() {
        return pollState;
    }

    @Override
    public AnswerInputType getAnswerType() {
        return answerInputType;
    }

    @Override
    public ResultLayoutType getResultType() {
        return resultLayoutType;
    }

    @Override
    public boolean showResults() {
        return showResults;
    }

    @Override
    public boolean showParticipantNames() {
        return showParticipantNames;
    }

    @Override
    public String toString() {
        return "PollSettings{" +
                "pollState=" + pollState +
                ", answerInputType=" + answerInputType +
                ", resultLayoutType=" + resultLayoutType +
                ", showResults=" + showResults +
                ", showParticipantNames=" + showParticipantNames +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PollSettings that = (PollSettings) o;
        // The two booleans are compared first as a cheap check. The enum fields use ==, which is
        // correct for enum constants because each constant exists only once.
        return showResults == that.showResults &&
                showParticipantNames == that.showParticipantNames &&
                pollState == that.pollState &&
                answerInputType == that.answerInputType &&
                resultLayoutType == that.resultLayoutType;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so settings that are equal always
        // produce the same hash.
        return Objects.hash(pollState, answerInputType, resultLayoutType, showResults, showParticipantNames);
    }
}
