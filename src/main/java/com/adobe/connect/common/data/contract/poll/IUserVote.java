package com.adobe.connect.common.data.contract.poll;

/**
 * A vote that also identifies the voter by a numeric user id.
 */
public interface IUserVote extends IVote {

    /**
     * Gets and return the user id of the user who votes for the poll.
     *
     * @return an Integer for user id.
     */
    int getUserId();
}
