package com.adobe.connect.common.data.contract.poll;

/**
 * Per-answer tally. Unlike IVote, the answer is an int here, and the percentage is a whole number.
 */
public interface IVoteResult {

    /**
     * Gets and returns the number of votes on answer.
     *
     * @return an Integer containing the number of votes on answer.
     */
    int getNumber();

    /**
     * Gets and returns the percentage poll votes on answer.
     *
     * @return an Integer containing the percentage poll votes.
     */
    int getPercent();

    /**
     * Gets and returns the answer value.
     *
     * @return an Integer containing the answer value.
     */
    int getAnswer();
}
