/*
 * Exposes one poll pod to the UI. Votes and queries go straight to the pod's poll manager, and
 * renames of this pod fire POD_RENAMED with the new title. Poll state changes are coalesced onto a
 * single-thread executor: while one fire is running, newer notifications only replace a single
 * pending task. A burst of changes therefore produces the first fire and one more carrying the
 * latest state. Without a poll manager, reads fall back to a placeholder poll object or false.
 */
package com.adobe.connect.android.model.impl.model.pod;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.pod.IPollPodModel;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.contract.poll.AnswerInputType;
import com.adobe.connect.common.data.contract.poll.IPollObject;
import com.adobe.connect.common.data.contract.poll.IUserVote;
import com.adobe.connect.common.data.contract.poll.IVote;
import com.adobe.connect.common.data.contract.poll.IVoteResult;
import com.adobe.connect.common.data.contract.poll.PollState;
import com.adobe.connect.common.data.contract.poll.ResultLayoutType;
import com.adobe.connect.common.data.poll.PollObject;
import com.adobe.connect.common.data.poll.PollSettings;
import com.adobe.connect.common.util.PollPodInteractionManager;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.pod.IPollPodManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import org.json.JSONObject;

/**
 * The class PollPodModel implements the model interface for the interaction with poll pod.
 */
public class PollPodModel extends AbstractPodModel implements IPollPodModel {
    private static final String TAG = "PollPodModel";
    // Queue to handle poll updates sequentially
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds at most one waiting task; each new notification overwrites any task not yet started.
     */
    private final AtomicReference<Runnable> pendingStateChangeTask = new AtomicReference<>();
    /**
     * True from the moment a task is claimed for submission until that task's finally block clears
     * it.
     */
    private final AtomicBoolean isProcessingStateChange = new AtomicBoolean(false);
    /**
     * Domain object reference for the poll pod.
     */
    private IPollPodManager pollPodManager;
    /**
     * Reference of Pod Manager.
     */
    private IPodManager podManager;
    /**
     * Title of the poll pod.
     */
    private String podTitle;

    /**
     * @param podId   Pod id of the holding instance.
     * @param context Application context for the concrete model.
     */
    public PollPodModel(int podId, IModelContext context) {
        super(podId, context);
        // Resolves managers only; listeners are attached by connect.
        initConnectModelManagers();
    }

    @Override
    public void connect() {
        if (isValid())
            pollPodManager.addOnPollStateChanged(this, this::onPollStateChanged);
        else
            TimberJ.w(TAG, "Calling connect with NULL poll pod manager!");
        // podManager is used without a null check, so initManagers must have produced one.
        podManager.addOnPodRenamed(this, this::onPodRenamed);

    }

    @Override
    public void disconnect() {
        if (pollPodManager != null)
            pollPodManager.removeAllEventListeners(this);
        else
            TimberJ.w(TAG, "Calling disconnect with NULL poll pod manager!");

        if (podManager != null) {
            podManager.removeAllEventListeners(this);
        }
    }

    @Override
    public synchronized void refreshReferences(IModelContext modelContext) {
        // deInitConnectModelManagers does nothing here, so the old references stay in place until
        // initManagers overwrites them.
        this.context = modelContext;
        TimberJ.i(TAG, "Refresh Reference called for Poll Pol Models");
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        connect();
    }

    @Override
    public void addOnPodRenamed(Object owner, Function<String, Void> listener) {
        super.addEventListener(PollModelEvent.POD_RENAMED, owner, listener);
    }

    @Override
    public void addOnPollStateChanged(Object owner, Function<IPollObject, Void> listener) {
        super.addEventListener(PollModelEvent.STATE_CHANGED, owner, listener);
    }

    @Override
    public IPollObject getPollObject() {
        // Callers always get a non-null object. Without a manager, this is a placeholder with
        // UNKNOWN state and layout and empty answers and votes.
        if (isValid()) {
            return pollPodManager.getPollObject();
        } else {
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.POLL_POD, TAG, "Poll Pod Manager is null while trying to get Poll Object"));
            new JSONObject();
            ArrayList<String> answers = new ArrayList<>();
            ArrayList<IUserVote> userVotes = new ArrayList<>();
            ArrayList<IVote> votes = new ArrayList<>();
            return new PollObject(new PollSettings(PollState.UNKNOWN, AnswerInputType.UNKNOWN, ResultLayoutType.UNKNOWN, false, false), "", answers, userVotes, votes);
        }
    }

    @Override
    public void postVote(List<String> answers) {
        // This and the vote, result and getMyVote calls that follow are unguarded, so they require
        // isValid() to be true.
        pollPodManager.postVote(answers);
    }

    @Override
    public void deleteVote(int userId) {
        pollPodManager.deleteVote(userId);
    }

    @Override
    public List<IVoteResult> computeVotes() {
        return pollPodManager.computeVotes();
    }

    @Override
    public List<String> getAllVotes() {

        return pollPodManager.getAllVotes();
    }

    @Override
    public boolean isMyVotePresent() {
        if (isValid()) {
            return pollPodManager.isMyVotePresent();
        } else {
            return false;
        }
    }

    @Override
    public void resetUnreadPollCountOfTab(Integer inTabIndex) {
        // Resets the unread count for this model's podId to 0; the tab index is ignored.
        PollPodInteractionManager.getInstance().setUnreadPollDataForPod(podId, 0);
    }

    @Override
    public IUserVote getMyVote() {
        return pollPodManager.getMyVote();
    }

    @Override
    public boolean isMyVote(IVote vote) {
        if (isValid()) {
            return pollPodManager.isMyVote(vote);
        } else {
            return false;
        }
    }

    @Override
    public PodType getPodType() {
        return PodType.POLL_POD;
    }

    @Override
    public String getPodTitle(Integer id) {
        // Title is the name plus an optional suffix; an unknown id gives "".
        Pod podFromPodId = podManager.getPodFromPodId(id);
        if (podFromPodId == null) {
            return "";
        }
        String podName = podFromPodId.getName();
        String suffix = podFromPodId.getTitleSuffix();
        if (suffix != null) {
            podName = podName + suffix;
        }
        return podName;
    }

    @Override
    public boolean isValid() {
        return pollPodManager != null;
    }

    @Override
    public void initConnectModelManagers() {
        initManagers();
    }

    @Override
    public void deInitConnectModelManagers() {

    }

    /**
     * Initializes required managers by asking from model context reference of manager container.
     */
    private void initManagers() {
        IManagerReferences managerRef = context.getManagerRef();

        pollPodManager = managerRef.getPollPodManager(podId);
        podManager = managerRef.getPodManager();
        // Must come after podManager is assigned because getPodTitle uses it. It stores the
        // baseline title that onPodRenamed compares against.
        podTitle = getPodTitle(podId);
    }

    private Void onPollStateChanged(Void payload) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.POLL_POD, TAG, "onPollStateChanged"));
        // The task reads the poll object when it runs, not when it was queued, so a coalesced task
        // still delivers the latest state.
        Runnable task = () -> {
            try {
                fire(PollModelEvent.STATE_CHANGED, getPollObject());
            } finally {
                // Cleared in finally so that an exception from a listener does not block later
                // state changes. The pending task is then pulled and submitted.
                isProcessingStateChange.set(false);
                Runnable nextTask = pendingStateChangeTask.getAndSet(null);
                if (nextTask != null) {
                    executor.submit(nextTask);
                }
            }
        };
        // Replaces any task still waiting, so a rapid sequence of five changes leaves only the
        // fifth pending.
        pendingStateChangeTask.set(task);

        // Only the caller that flips the flag from false to true submits; others leave their task
        // for the running task's finally block to pick up.
        if (isProcessingStateChange.compareAndSet(false, true)) {
            Runnable firstTask = pendingStateChangeTask.getAndSet(null);
            // The pending slot may already be empty if a finishing task took it first.
            if (firstTask != null) {
                executor.submit(firstTask);
            }
        }

        return null;
    }


    /**
     * The parameter shadows the field; the field is read explicitly as this.podId.
     */
    private Void onPodRenamed(Integer podId) {
        String updatedTile = getPodTitle(podId);
        String tm = podTitle;
        TimberJ.d(TAG, "onPodRenamed id[%d] title[%s]", podId, updatedTile + "  " + this.podId + "  " + tm);
        // Renames of other pods are ignored; the Integer is unboxed to compare with the int field.
        if (podId == this.podId) {
            // Fires only on an actual change, so renaming "Poll" to "Poll" produces no event.
            if (!updatedTile.equals(podTitle)) {
                podTitle = updatedTile;
                fire(PollModelEvent.POD_RENAMED, podTitle);
            }
        }

        return null;
    }

    /**
     * Enum representing event types corresponding to poll pod model.
     */
    public enum PollModelEvent {
        /**
         * State of poll pod got changed.
         */
        STATE_CHANGED,
        /**
         * Title of poll pod got changed.
         */
        POD_RENAMED
    }
}
