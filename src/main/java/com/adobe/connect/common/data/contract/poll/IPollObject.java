package com.adobe.connect.common.data.contract.poll;

import java.util.List;

/**
 * Read-only view of one poll. Votes come in three lists: all votes, per-user votes that also carry
 * a user id, and zombie votes. All three share the IVote shape.
 */
public interface IPollObject {

    /**
     * Gets and returns the question text of poll.
     *
     * @return a String containing the poll question.
     */
    String getQuestion();

    /**
     * Gets and returns the answer texts of poll.
     *
     * @return a String List containing the poll answer list.
     */
    List<String> getAnswers();

    /**
     * Gets and returns the list of all votes.
     *
     * @return a IVote object List containing the poll votes by all message list.
     */
    List<IVote> getAllVotes();

    /**
     * Gets and returns the list of users's votes.
     *
     * @return a IUserVote object List containing the poll votes by personalize message for guests and panelists.
     */
    List<IUserVote> getUsersVotes();

    /**
     * Gets and returns the list of zombie votes.
     *
     * @return a IVote object List containing the stalled poll votes by all message list.
     */
    List<IVote> getZombieVotes();

    /**
     * Gets and returns the poll setting as IPollSettings object.
     *
     * @return a poll setting object IPollSettings .
     */
    IPollSettings getSettings();
}
