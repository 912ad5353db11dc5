/*
 * Declares the poll pod model. It exposes the IPollObject and the votes and computes IVoteResult
 * values. It lets this user post a vote as a list of selected options, read it back or check for
 * it. Votes are deleted by user id, and poll state changes and renames arrive through callbacks.
 */
package com.adobe.connect.android.model.interfaces.pod;

import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.contract.poll.IPollObject;
import com.adobe.connect.common.data.contract.poll.IUserVote;
import com.adobe.connect.common.data.contract.poll.IVote;
import com.adobe.connect.common.data.contract.poll.IVoteResult;

import java.util.List;
import java.util.function.Function;

public interface IPollPodModel extends IPodModel {

    void addOnPollStateChanged(Object context, Function<IPollObject, Void> callback);
    List<String> getAllVotes();
    List<IVoteResult> computeVotes();
    boolean isMyVote(IVote v);
    PodType getPodType();
    String getPodTitle(Integer podId);
    void deleteVote(int userId);
    IUserVote getMyVote();
    void postVote(List<String> selectedOptions);
    IPollObject getPollObject();
    void resetUnreadPollCountOfTab(Integer podId);
    void addOnPodRenamed(Object context, Function<String, Void> callback);
    boolean isMyVotePresent();
    boolean isValid();
}
