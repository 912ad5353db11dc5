package com.adobe.connect.manager.impl.mgr.pods;

import com.adobe.connect.common.data.contract.poll.AnswerInputType;
import com.adobe.connect.common.data.contract.poll.IPollObject;
import com.adobe.connect.common.data.contract.poll.IPollSettings;
import com.adobe.connect.common.data.contract.poll.IUserVote;
import com.adobe.connect.common.data.contract.poll.IVote;
import com.adobe.connect.common.data.contract.poll.IVoteResult;
import com.adobe.connect.common.data.contract.poll.PollState;
import com.adobe.connect.common.data.contract.poll.ResultLayoutType;
import com.adobe.connect.common.data.poll.PollObject;
import com.adobe.connect.common.data.poll.PollSettings;
import com.adobe.connect.common.data.poll.UserVote;
import com.adobe.connect.common.data.poll.VoteResult;
import com.adobe.connect.common.data.poll.ZombieVote;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.PollPodInteractionManager;
import com.adobe.connect.common.util.ServerVersionUtilsKt;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.pod.IPollPodManager;
import com.adobe.connect.manager.impl.mgr.PodManagerBase;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pod that provide poll data
 */
public class PollPodManager extends PodManagerBase implements IPollPodManager {
    private static final String TAG = PollPodManager.class.getSimpleName();
    private final String POLL_SO = "public/all/" + podId + "_Question";
    private final int DEFAULT_ANSWER_ID = 99;
    // this flag prevents firing the ready event until after we have synced the SO once.
    private volatile boolean pollSoSyncFirstTime = true;
    private ISharedObject pollSharedObject;
    private boolean isServerVersionBelow_12_11 = ServerVersionUtilsKt.isServerVersionBelow_12_11(AppConfig.getInstance().getServerVersion());

    int unreadPollCount = 0;
    private final int myUserId;

    /**
     * Constructor
     */
    public PollPodManager(IManagerContext context, int podId) {
        super(context, podId);
        int userId;
        if(isServerVersionBelow_12_11){
            userId = mgrContext.getMyUserId();
        }else {
            try {
                userId = Integer.parseInt(mgrContext.getUserManager().getMyBasicDescriptor().getPid());
            } catch (NumberFormatException | NullPointerException exception) {
                userId = mgrContext.getMyUserId();
            }
        }
        myUserId = userId;
    }


    // ----------------------------------------------------------------------------------------------
    //                                       PROTECTED METHODS
    // ----------------------------------------------------------------------------------------------

    /**
     * Connect to the poll SO and store it, with {@link #onPollSoSync} as its sync listener.
     */
    @Override
    protected void connectMgr() {
        pollSharedObject = connectSo(POLL_SO, true, this::onPollSoSync);

    }

    @Override
    protected void disconnectMgr() {
        PollPodInteractionManager.getInstance().setUnreadPollDataForPod(podId, 0);
        if (this.pollSharedObject !=null){
            this.pollSharedObject.removeAllEventListeners(this);
            this.pollSharedObject.close();
        }
        fire(EventType.DISCONNECT);
    }

    // ----------------------------------------------------------------------------------------------
    //                                      PUBLIC METHODS
    // ----------------------------------------------------------------------------------------------

    @Override
    public void addOnPollStateChanged(Object observer, Function<Void, Void> callback) {
        super.addEventListener(EventType.POLL_STATE_CHANGED, observer, callback);
    }

    @Override
    public IPollObject getPollObject() {
        JSONObject pollSoData = getPollSoData();
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.POLL_POD, TAG, "Called getPollObject "+Thread.currentThread().getName()));
        return new PollObject(
                getPollSettings(pollSoData),
                getPollQuestion(pollSoData),
                getPollAnswers(pollSoData),
                getUsersVotes(pollSoData),
                getZombieVotes(pollSoData)
        );
    }

    @Override
    public void postVote(List<String> votes) {
        JSONArray arguments = new JSONArray(votes);
        connector.callClientToServerCall(
                podId,
                "voteMade",
                null,
                arguments
        );
    }

    @Override
    public void deleteVote(int userId) {
        JSONArray arguments = new JSONArray();
        arguments.put(Integer.toString(userId));
        connector.callClientToServerCall(
                podId,
                "voteDeleted",
                null,
                arguments
        );
    }

    @Override
    public List<IVoteResult> computeVotes() {
        JSONObject pollSoData = getPollSoData();

        // setup fields
        final AnswerInputType answerType = getPollSettings(pollSoData).getAnswerType();
        List<String> answers = getPollAnswers(pollSoData);
        List<IUserVote> usersVotes = getUsersVotes(pollSoData);
        List<IVote> zombieVotes = getZombieVotes(pollSoData);
        int totalVote = usersVotes.size() + zombieVotes.size();
        HashMap<String, Integer> answerValsToCounts = new HashMap<>(answers.size());

        // initialize all votes to 0
        for (int i = 0; i < answers.size(); i++) {
            answerValsToCounts.put(Integer.toString(i), 0);
        }

        // sum votes
        if (answerType == AnswerInputType.SINGLE_CHOICE) {
            usersVotes.stream()
                    .collect(Collectors.groupingBy(vote -> vote.getAnswer().isEmpty()? "" : vote.getAnswer().get(0)))
                    .forEach((answerVal, votesList) -> populateVotes(answerValsToCounts, answerVal, votesList.size()));

            zombieVotes.stream()
                    .collect(Collectors.groupingBy(vote -> vote.getAnswer().isEmpty()? "" : vote.getAnswer().get(0)))
                    .forEach((answerVal, votesList) -> populateVotes(answerValsToCounts, answerVal, votesList.size()));

        } else if (answerType == AnswerInputType.MULTI_CHOICE) {
            List<String> allVotes=new ArrayList<>();

            usersVotes.forEach(vote->{
                allVotes.addAll(vote.getAnswer());
            });
            zombieVotes.forEach(vote->{
                allVotes.addAll(vote.getAnswer());
            });

            allVotes.stream()
                    .collect(Collectors.groupingBy(Function.identity(), Collectors.counting()))
                    .forEach((answerVal, count) -> populateVotes(answerValsToCounts, answerVal, Math.toIntExact(count)));
        }

        // create list
        List<IVoteResult> votes = new ArrayList<>(answers.size());

        // populate list
        answerValsToCounts.forEach((answerNumberStr, count) -> {

            // set answer number
            int answerNumber;

            try {
               answerNumber = (int)Float.parseFloat(answerNumberStr);
            } catch (Exception e) {
                answerNumber=DEFAULT_ANSWER_ID;
                ErrorHandler.reportException("Exception while reading answers"+e.getMessage()+"  "+answerValsToCounts.toString()+"  and type is  "+answerType);
            }

            // set percentages
            int percent = count != 0 && totalVote != 0 ? (int) Math.round((100.0 * count) / totalVote) : 0;

            // add vote result object
            votes.add(new VoteResult(answerNumber, percent, count));
        });

        // sort and return
        return votes.stream().sorted(Comparator.comparingInt(IVoteResult::getAnswer)).collect(Collectors.toList());
    }

    @Override
    public List<String> getAllVotes() {
        JSONObject pollSoData = getPollSoData();
        List<String> votes = new ArrayList<>();
        //user's votes
        getUsersVotes(pollSoData).forEach(vote ->{
            //if response is from the current logged user,show the response on top
            if(vote.getUserId() == myUserId){
                votes.addAll(0,vote.getAnswer());
            } else {
                votes.addAll(vote.getAnswer());
            }
        });
        //zombie votes
        getZombieVotes(pollSoData).forEach(vote -> votes.addAll(vote.getAnswer()));
        return votes;
    }

    @Override
    public boolean isMyVotePresent() {
        return getUsersVotes(getPollSoData()).stream().anyMatch(
                vote -> vote.getUserId() == myUserId
        );
    }

    @Override
    public IUserVote getMyVote() {
        return getUsersVotes(getPollSoData()).stream().filter(
                vote->vote.getUserId() == myUserId
        ).findFirst().orElse(null);
    }

    @Override
    public boolean isMyVote(IVote vote) {
        return Integer.toString(myUserId).equals(vote.getUserName());
    }

    // ----------------------------------------------------------------------------------------------
    //                                      PRIVATE METHODS
    // ----------------------------------------------------------------------------------------------

    /**
     * Called to signal that we should parse and update the poll data.
     *
     */
    private Void onPollSoSync(IRtmpEvent evt) {
        // report "ready" event when this method executes for the first time
        if (pollSoSyncFirstTime) {
            pollSoSyncFirstTime = false;
            dispatchManagerReadyEvent();
        }
        //while poll is currently going on need to check the unread poll pod count for the latest poll Data received
        ILayoutManager layoutManager = getContext().getLayoutManager();
        if(layoutManager != null && layoutManager.isPodInCurrentLayout(podId)){

            if(unreadPollCount == 0) {
                PollPodInteractionManager.getInstance().incrementUnreadPollCountForPodInitially(podId);
                // the first sync only increments the unread count once
                unreadPollCount++;
            } else {
                JSONArray changeList;
                try {
                    changeList = new JSONArray(evt.getEventDetail().optString("changeList"));

                    JSONObject jsonObject = changeList.optJSONObject(0);
                    String name = jsonObject.optString("name");
                    try {
                        //we consider string to be specifying the Id of the user who can submit or delete the vote
                        Integer.parseInt(name);
                    } catch (NumberFormatException e) {
                        if(!name.equals("zombiVotes") && !name.equals("maxZombiVoteObjKey")) {
                            TimberJ.d(TAG,"String came that means need to increment the hashmap for the podId where changes are made");
                            PollPodInteractionManager.getInstance().incrementUnreadPollCountForPod(podId);
                        }
                    }
                } catch (JSONException e) {
                    Exception exception = new Exception("Error while parsing the Json Object during Syncing the SO of Poll Pod");
                    ErrorHandler.reportException(exception,exception.getMessage());
                    e.printStackTrace();
                }
            }
        }
        fire(EventType.POLL_STATE_CHANGED);
        return null;
    }

    /**
     * Get the {@link IPollSettings} object from the shared object.
     *
     * @param pollSoData The shared object.
     * @return The settings object.
     */
    private IPollSettings getPollSettings(JSONObject pollSoData) {

        // setup fields
        boolean showResults = false;
        boolean showParticipantNames = false;
        PollState pollState = null;
        AnswerInputType answerType = null;
        ResultLayoutType resultLayoutType = null;

        // parse data captured from the shared object
        if (pollSoData != null) {
            showResults = pollSoData.optBoolean("showResults");
            showParticipantNames = pollSoData.optBoolean("showParticipantNames");
            pollState = PollState.fromString(pollSoData.optString("state", ""));
            resultLayoutType = ResultLayoutType.fromString(pollSoData.optString("resultsType", ""));
            JSONObject pollInfo = pollSoData.optJSONObject("info");
            answerType = AnswerInputType.fromString(
                    pollInfo != null ?
                            pollInfo.optString("type", "") :
                            AnswerInputType.UNKNOWN.getType()
            );
        }

        // make sure we have no null values
        pollState = pollState == null ? PollState.UNKNOWN : pollState;
        answerType = answerType == null ? AnswerInputType.UNKNOWN : answerType;
        resultLayoutType = resultLayoutType == null ? ResultLayoutType.UNKNOWN : resultLayoutType;

        // create object
        return new PollSettings(
                pollState,
                answerType,
                resultLayoutType,
                showResults,
                showParticipantNames
        );
    }

    /**
     * Get poll question from the Shared Object
     *
     * @param pollSoData The shared object.
     * @return the question.
     */
    private String getPollQuestion(JSONObject pollSoData) {
        String question = "";
        if (pollSoData != null) {
            JSONObject pollInfo = pollSoData.optJSONObject("info");
            if (pollInfo != null) {
                question = pollInfo.optString("question", "");
            }
        }
        return question;
    }

    /**
     * Get poll answers from the Shared Object
     *
     * @param pollSoData The shared object.
     * @return the answer list.
     */
    private List<String> getPollAnswers(JSONObject pollSoData) {
        List<String> answers = new ArrayList<>();
        if (pollSoData != null) {
            JSONObject pollInfo = pollSoData.optJSONObject("info");
            JSONArray answersArray = pollInfo != null ? pollInfo.optJSONArray("answers") : null;
            for (int i = 0; answersArray != null && i < answersArray.length(); i++) {
                answers.add(answersArray.optString(i, ""));
            }
        }
        return answers;
    }

    /**
     * This method will return the list of users Vote
     *
     * @param pollSoData The shared object.
     * @return votes
     */
    private List<IUserVote> getUsersVotes(JSONObject pollSoData) {

        // initialize fields and object
        List<IUserVote> votes = new ArrayList<>();

        // create list of user's votes
        if (pollSoData != null) {
            AnswerInputType answerType = getPollSettings(pollSoData).getAnswerType();
            for (Iterator<String> iterator = pollSoData.keys(); iterator.hasNext(); ) {

                // make sure we have a valid int for the id
                int userId = -1;
                String key = iterator.next();
                try {
                    userId = Integer.parseInt(key);
                } catch (NumberFormatException e) {
                    continue;
                }

                // get the answers
                List<String> answers = new ArrayList<>();
                JSONArray answerArray = pollSoData.optJSONArray(key);
                if (answerArray != null && answerType == AnswerInputType.MULTI_CHOICE) {
                    for (int i = 0; i < answerArray.length(); i++) {
                        answers.add(answerArray.optString(i, ""));
                    }
                    votes.add(new UserVote(userId, answers));
                } else {
                    String answer = pollSoData.optString(key, "");
                    IUserVote newVote = new UserVote(userId, answer);
                    //if response is from the current logged user,show the response on top
                    if(userId == myUserId){
                        votes.add(0,newVote);
                    } else {
                        votes.add(newVote);
                    }
                }
            }
        }

        // return list
        return votes;
    }

    /**
     * This method will return the list of zombie votes
     *
     * @param pollSoData The shared object.
     * @return votes
     */
    private List<IVote> getZombieVotes(JSONObject pollSoData) {
        // create votes list
        List<IVote> votes = new ArrayList<>();

        // create list of zombie votes
        if (pollSoData != null) {
            AnswerInputType answerType = getPollSettings(pollSoData).getAnswerType();
            JSONObject zombieVotes = pollSoData.optJSONObject("zombiVotes");
            if (zombieVotes != null) {
                String name = "";
                for (Iterator<String> iterator = zombieVotes.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    List<String> answers = new ArrayList<>();
                    JSONObject vote = zombieVotes.optJSONObject(key);
                    if (vote != null) {
                        for (Iterator<String> voteIterator = vote.keys(); voteIterator.hasNext(); ) {
                            key = voteIterator.next();
                            if (key.equals("name")) {
                                name = vote.optString(key, "");
                            } else {
                                JSONArray answerArray = vote.optJSONArray(key);
                                if (answerArray != null && answerType == AnswerInputType.MULTI_CHOICE) {
                                    for (int i = 0; i < answerArray.length(); i++) {
                                        answers.add(answerArray.optString(i, ""));
                                    }
                                } else {
                                    answers.add(vote.optString(key));
                                }
                            }
                        }
                        votes.add(new ZombieVote(name, answers));
                    }
                }
            }
        }

        // return the list
        return votes;
    }

    /**
     * Update the hashmap of votes. This code handles updating the counts based
     * on both single choice polls and multi-choice polls.
     *
     * @param answerValsToCounts A hashmap containing total number of votes for answers for the poll.
     * @param key                The key to update. Depends on answer type.
     * @param val                The value to update. Depends on answer type.
     */
    private void populateVotes(HashMap<String, Integer> answerValsToCounts, String key, int val) {
        if (key.indexOf('[') >= 0) {
            Integer leftIndex = key.indexOf('[');
            Integer rightIndex = key.indexOf(']');
            key = key.substring(leftIndex + 2, rightIndex - 1);
            Integer prevVal = answerValsToCounts.get(key);
            answerValsToCounts.put(key, prevVal != null ? val + prevVal : val);
        } else {
            Integer prevVal = answerValsToCounts.get(key);
            answerValsToCounts.put(key, prevVal != null ? val + prevVal : val);
        }
    }

    /**
     * get the shared object data for the poll pod.
     *
     * @return A JSON object containing the SO data or null if it is missing
     */
    private JSONObject getPollSoData() {
        return pollSharedObject == null ? null : pollSharedObject.getSynchronizedData();
    }

    public enum EventType {
        DISCONNECT,
        POLL_STATE_CHANGED
    }
}
