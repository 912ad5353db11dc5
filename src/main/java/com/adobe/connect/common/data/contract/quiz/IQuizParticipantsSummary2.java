/*
 * A deprecated contract for one participant's quiz summary, with the submit action held as a raw
 * string.
 */
package com.adobe.connect.common.data.contract.quiz;

import java.util.Map;

@Deprecated
public interface IQuizParticipantsSummary2 {

    String getName();

    Boolean getQuizStarted();

    void setQuizStarted(Boolean quizStarted);

    int getScore();

    String getSubmitAction();

    long getCompletedIn();

    int getRank();

    long getQuizSubmitTime();

    /**
     * Returns nested per-participant info keyed by string.
     */
    Map<String, IParticipantInfo> getParticipantSummary();

}
