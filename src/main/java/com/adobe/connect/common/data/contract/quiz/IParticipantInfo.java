package com.adobe.connect.common.data.contract.quiz;

import java.util.Map;

/**
 * Per-participant quiz result. getQuizStarted returns a Boolean wrapper, so unboxing a null value
 * throws NullPointerException. The answer summary map is keyed by integers.
 */
public interface IParticipantInfo {

    /**
     * This getter gives the name or id of the participant for a particular quiz.
     *
     * @return {@code String} which is either id or name of the participant
     */
    String getName();

    /**
     * Gets if participant has started quiz or not.
     *
     * @return {@code Boolean} indicating whether the participant has started the quiz.
     */
    Boolean getQuizStarted();

    /**
     * Set the value for quiz started attribute of participant.
     */
    void setQuizStarted(Boolean quizStarted);

    /**
     * Gets the final score of the participant.
     *
     * @return {@code int} which is the final score of the participant.
     */
    int getScore();

    /**
     * Gets if participant's quiz submission reason.
     *
     * @return {@link QuizSubmitType} which is the quiz submission type
     */
    QuizSubmitType getSubmitAction();

    /**
     * Gets complete summary of a participant for a quiz.
     *
     * @return {@code Map} which contains the summary
     */
    Map<Integer, IParticipantAnswerInfo> getOptionsSelectedByUser();

    /**
     * Counts, rank and times are primitives, so they always hold a value and cannot signal "unset"
     * with null.
     */
    int getCorrectAnsweredQuestions();

    int getAttemptedQuestions();

    long getCompletedIn();

    int getRank();

    long getQuizSubmitTime();
}
