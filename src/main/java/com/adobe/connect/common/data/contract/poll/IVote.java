package com.adobe.connect.common.data.contract.poll;

import java.util.List;

/**
 * Answers come as a list of id strings, so one vote can hold several selected answers.
 */
public interface IVote {

    /**
     * Gets and returns the user name of the user who votes for the poll.
     *
     * @return a String containing the user name.
     */
    String getUserName();

    /**
     * Gets and returns the answer id list of the poll by the users.
     *
     * @return a String list containing the selected answers id.
     */
    List<String> getAnswer();
}
