package com.adobe.connect.manager.contract.mgr.pod;

import com.adobe.connect.common.data.contract.poll.IPollObject;
import com.adobe.connect.common.data.contract.poll.IUserVote;
import com.adobe.connect.common.data.contract.poll.IVote;
import com.adobe.connect.common.data.contract.poll.IVoteResult;

import java.util.List;
import java.util.function.Function;

/**
 * The interface IPollPodManager is used for providing a contract
 * for the poll pod realted actions, events, datapath etc.
 * <p>
 * Methods in the contract also provide details on when to call them,
 * as they have to be called in particular sequence.
 * <p>
 *
 */

public interface IPollPodManager extends IPodManagerBase {

    /**
     * Method posts the user choices for polling,
     * is validation of the inputs fails in the this method,
     * Post is not to AMS.
     * @param answerIndexList list of indexes of the selection choice.
     */
    void postVote(List<String> answerIndexList);

    /**
     * Computes the votes
     * @return list of {@link IVoteResult} result of the poll
     */
    List<IVoteResult> computeVotes();

    /**
     * Method to delete the vote for this user index in question list,
     * post a call to AMS is made.
     */
    void deleteVote(int index);

    /**
     * Deciding whether the given vote is the user vote
     * @param activeVote active vote under consideration
     * @return true if active vote is user vote
     * false otherwise
     */
    boolean isMyVote(IVote activeVote);

    /**
     * The method to add handler to the poll state change.
     */
    void addOnPollStateChanged(Object initiator, Function<Void, Void> handler);

    /**
     * Returns whether voting is present for current user.
     * @return true if voting is present current user
     * false otherwise
     */
    boolean isMyVotePresent();

    /**
     * Getter function to return vote represented by current user
     * @return {@link IUserVote} instance of current user
     */
    IUserVote getMyVote();

    /**
     * Getter function to return {@link IPollObject} instance
     * holding data about the polling currently
     * @return IPollObject instance
     */
    IPollObject getPollObject();

    /**
     * Returns votes as plain Strings rather than IVote objects. computeVotes returns IVoteResult
     * values instead. Both can be empty when no one has voted. postVote also uses strings, as
     * answer indexes, but only its own doc gives their form.
     */
    List<String> getAllVotes();
}
