package com.adobe.connect.common.data.contract.poll;

/**
 * Read-only poll settings. Layout, state and answer type are enums whose UNKNOWN constant stands
 * for an empty source string; any other unmatched string makes their fromString throw.
 */
public interface IPollSettings {

    /**
     * Indicates whether participant names should be shown or not.
     *
     * @return a {@code boolean} indicating whether names should be shown or not.
     */
    boolean showParticipantNames();

    /**
     * Indicates whether full results should be shown or not.
     *
     * @return a {@code boolean} indicating whether results should be shown or not.
     */
    boolean showResults();

    /**
     * Returns the result type of the poll.
     *
     * @return a {@link ResultLayoutType} indicating the result type.
     */
    ResultLayoutType getResultType();

    /**
     * Returns the state of the poll.
     *
     * @return a {@link PollState} indicating the state of the poll.
     */
    PollState getPollState();

    /**
     * Returns the answer type of the poll as one of {@code "choice"}, {@code "multiple-answer"} or {@code "short-answer"}
     *
     * @return a {@link AnswerInputType} indicating the answer type.
     */
    AnswerInputType getAnswerType();
}
