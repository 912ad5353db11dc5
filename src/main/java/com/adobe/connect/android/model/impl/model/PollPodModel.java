package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.IPollPodModel;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.contract.poll.IPollObject;
import com.adobe.connect.common.data.contract.poll.IUserVote;
import com.adobe.connect.common.data.contract.poll.IVote;
import com.adobe.connect.common.data.contract.poll.IVoteResult;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.pod.IPollPodManager;

import java.util.List;
import java.util.function.Function;

public class PollPodModel extends AbstractPodModel implements IPollPodModel
{
	/**
	 * enum<PollModelEvent>
	 * Events fired by model. Callback registered using "add..." APIs.
	 */
	public enum PollModelEvent
	{
		STATE_CHANGED,
		POD_RENAMED
	}

//region MEMBERS*****************************************************************************************************

	private static final String TAG = PollPodModel.class.getSimpleName();

	private IPollPodManager pollPodManager;
	private IPodManager podManager;
	private String podTitle;

//endregion MEMBERS

//region OVERRIDDEN METHODS********************************************************************************************************

	/**
	 * PollPodModel Constructor
	 *
	 * @param podId id of the current pod
	 * @param context the model context
	 */

	public PollPodModel(int podId, IModelContext context)
	{
		super(podId, context);
		// Relies on podId and context being set by the super constructor.
		initManagers();
	}

	/**
	 * Registers this model's listeners on the poll pod manager and the pod manager.
	 */

	@Override
	public void connect()
	{
		if (isValid())
		{
			// Removal goes by owner through removeAllEventListeners(this), so the new method
			// reference created on each connect never needs to be kept.
			pollPodManager.addOnPollStateChanged(this, this::onPollStateChanged);
		}
		else
		{
			TimberJ.w(TAG, "Calling connect with NULL poll pod manager!");
		}

		// The rename listener is registered even when there is no poll pod manager, so renames are
		// still tracked.
		podManager.addOnPodRenamed(this, this::onPodRenamed);
	}

	/**
	 * Removes all listeners this model registered on the managers.
	 */

	@Override
	public void disconnect()
	{
		if (pollPodManager != null)
		{
			pollPodManager.removeAllEventListeners(this);
		}
		else
		{
			TimberJ.w(TAG, "Calling disconnect with NULL poll pod manager!");
		}

		podManager.removeAllEventListeners(this);
	}

	/**
	 * Called when the context changes: disconnects, fetches the managers again
	 * and reconnects the listeners.
	 *
	 * @param context the model context
	 */

	@Override
	public synchronized void refreshReferences(IModelContext context)
	{
		// Listeners must come off the old managers before the references are replaced, or those
		// managers would keep calling into this model. Synchronized so two refreshes cannot
		// interleave their disconnect and connect steps.
		disconnect();
		initManagers();
		connect();
	}

	/**
	 * Adds a listener for the POD_RENAMED event
	 *
	 * @param caller owner of the listener
	 * @param cb callback
	 */

	@Override
	public void addOnPodRenamed(Object caller, Function<String, Void> cb)
	{
		super.addEventListener(PollModelEvent.POD_RENAMED, caller, cb);
	}

	/**
	 * Adds a listener for the STATE_CHANGED event
	 *
	 * @param handlerLock owner of the listener
	 * @param acceptor listener callback
	 */

	@Override
	public void addOnPollStateChanged(Object handlerLock, Function<IPollObject, Void> acceptor)
	{
		super.addEventListener(PollModelEvent.STATE_CHANGED, handlerLock, acceptor);
	}

	/**
	 * Fetch data of poll IPollObject data structure
	 *
	 * @return poll object
	 */

	@Override
	public IPollObject getPollObject()
	{
		// Dereferences pollPodManager directly, so callers should check isValid() first. The other
		// poll calls below do the same.
		return pollPodManager.getPollObject();
	}

	/**
	 * Posts the selected options as the user's vote
	 *
	 * @param iPollOptions selected options
	 */

	@Override
	public void postVote(List<String> iPollOptions)
	{
		pollPodManager.postVote(iPollOptions);
	}

	/**
	 * Deletes a vote
	 *
	 * @param id vote id
	 */

	@Override
	public void deleteVote(int id)
	{
		pollPodManager.deleteVote(id);
	}

	/**
	 * Computes the vote results
	 *
	 * @return list of vote results
	 */

	@Override
	public List<IVoteResult> computeVotes()
	{
		return pollPodManager.computeVotes();
	}

	/**
	 * All votes of the poll
	 *
	 * @return list of votes
	 */

	@Override
	public List<String> getAllVotes()
	{
		return pollPodManager.getAllVotes();
	}

	/**
	 * Checks whether the current user has voted
	 *
	 * @return boolean true or false
	 */

	@Override
	public boolean isMyVotePresent()
	{
		return pollPodManager.isMyVotePresent();
	}

	/**
	 * get my current vote option
	 *
	 * @return IUserVote data structure
	 */

	@Override
	public IUserVote getMyVote()
	{
		return pollPodManager.getMyVote();
	}

	/**
	 * Checks whether the vote belongs to the current user
	 *
	 * @param iVote IVote data structure of vote
	 * @return boolean true and false
	 */

	@Override
	public boolean isMyVote(IVote iVote)
	{
		return pollPodManager.isMyVote(iVote);
	}

	/**
	 * get poll pod type like POLL_POD
	 *
	 * @return pod type
	 */

	@Override
	public PodType getPodType()
	{
		return PodType.POLL_POD;
	}

	/**
	 * Fetch pod title using id and concat name + suffix
	 *
	 * @param id pod id
	 * @return pod title, or an empty string if the pod is unknown
	 */

	@Override
	public String getPodTitle(Integer id)
	{
		Pod p = podManager.getPodFromPodId(id);
		if (p == null)
		{
			return "";
		}

		String name = p.getName();
		String titleSuffix = p.getTitleSuffix();
		// Without this check a null suffix would be appended as the text "null". For example, name
		// "Poll" with suffix " 2" gives "Poll 2".
		if (titleSuffix != null)
		{
			return name + titleSuffix;
		}
		else
		{
			return name;
		}
	}

	/**
	 * The model is valid when its poll pod manager is available
	 *
	 * @return boolean true or false
	 */

	@Override
	public boolean isValid()
	{
		// connect() and disconnect() also use this check to skip the poll pod manager when it is
		// missing.
		return pollPodManager != null;
	}

	/**
	 * Fetches the managers and the current pod title
	 */

	private void initManagers()
	{
		IManagerReferences referenceManager = context.getManagerRef();
		this.pollPodManager = referenceManager.getPollPodManager(this.podId);
		this.podManager = referenceManager.getPodManager();
		// Must run after podManager is assigned, because getPodTitle reads it. An unknown pod
		// leaves the title as "".
		this.podTitle = this.getPodTitle(this.podId);
	}

//endregion

//region POLL STATE CHANGE EVENT *******************************************************************************

	/**
	 * Fires STATE_CHANGED with the current poll object when the poll state changes
	 *
	 * @param aVoid null
	 * @return null
	 */

	private Void onPollStateChanged(Void aVoid)
	{
		TimberJ.d(TAG, "onPollStateChanged");
		// The poll event carries no data, so listeners get the manager's current poll object.
		fire(PollModelEvent.STATE_CHANGED, getPollObject());
		return null;
	}

//endregion

//region POD RENAME EVENT ***************************************************************************************************

	/**
	 * on pod rename listener event
	 * Fires POD_RENAMED only when the id is this pod's id
	 * and the title has changed
	 *
	 * @param renamedPodId id of the renamed pod
	 * @return null
	 */

	private Void onPodRenamed(Integer renamedPodId)
	{
		// The title is looked up before the id check, so this runs for renames of any pod.
		String pStr = this.getPodTitle(renamedPodId);
		TimberJ.d(TAG, "onPodRenamed id[%d] title[%s]", renamedPodId, pStr);

		// Ignore other pods and unchanged titles
		if ((renamedPodId != this.podId) || pStr.equals(podTitle))
		{
			return null;
		}

		// The stored title is updated before firing, so a repeated rename event with the same
		// title fires nothing.
		podTitle = pStr;
		fire(PollModelEvent.POD_RENAMED, podTitle);
		return null;
	}

//endregion
}
