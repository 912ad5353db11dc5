/*
 * Declares the poll pod's operations: reading the poll object and all votes, posting or deleting a
 * vote, tallying results with computeVotes, and checking which vote belongs to the local user.
 * Poll state changes and pod renames reach listeners registered with an owner object.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.contract.poll.IPollObject;
import com.adobe.connect.common.data.contract.poll.IUserVote;
import com.adobe.connect.common.data.contract.poll.IVote;
import com.adobe.connect.common.data.contract.poll.IVoteResult;

import java.util.List;
import java.util.function.Function;

public interface IPollPodModel extends IPodModel {

	void addOnPollStateChanged(Object context, Function<IPollObject, Void> listener);

	void addOnPodRenamed(Object context, Function<String, Void> listener);

	List<String> getAllVotes();

	IUserVote getMyVote();

	List<IVoteResult> computeVotes();

	boolean isMyVotePresent();

	void deleteVote(int index);

	void postVote(List<String> vote);

    boolean isValid();

    boolean isMyVote(IVote vote);

    IPollObject getPollObject();

    PodType getPodType();

    String getPodTitle(Integer podId);
}
