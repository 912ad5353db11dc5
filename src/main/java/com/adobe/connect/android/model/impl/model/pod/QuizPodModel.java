/*
 * Turns a per-pod quiz manager into a model that UI code subscribes to. connect registers handlers
 * on the quiz and pod managers, and each handler re-fires a matching Event through the base
 * class's listener registry to subscribers added with the add/on methods. Managers are fetched
 * from the model context at construction. refreshReferences swaps them by disconnecting, dropping,
 * re-fetching and reconnecting, in that order. Most queries and user actions go straight to the
 * quiz manager. MODEL_READY fires when the manager reports ready, or at once during connect if the
 * manager is already initialized.
 */
package com.adobe.connect.android.model.impl.model.pod;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.pod.IQuizPodModel;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.data.contract.IPod;
import com.adobe.connect.common.data.contract.quiz.IParticipantInfo;
import com.adobe.connect.common.data.contract.quiz.IQuizInfo;
import com.adobe.connect.common.data.contract.quiz.IQuizLeaderboardInfo;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.QuizPodInteractionManager;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IQuizPodManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizPodModel extends AbstractPodModel implements IQuizPodModel {
    private static String TAG = "QuizPodModel";
    /**
     * Becomes INITIALIZED only when the ready handler runs and returns to NOT_INITIALIZED on
     * disconnect; isModelReady does not read it and asks the manager instead.
     */
    private QuizPodModelEnum mModelState = QuizPodModelEnum.NOT_INITIALIZED;
    /**
     * Fetched for this model's podId; it is null if the context was null at init or after
     * deInitConnectModelManagers. connect checks for null, but the forwarding methods below call
     * it directly, so they need initialized managers.
     */
    private IQuizPodManager quizPodManager; // Instance of Quiz Pod Manager
    private IUserManager userManager;
    private IPodManager podManager;
    private ILayoutManager layoutManager;
    /**
     * Holds only quiz-type pods from the current layout after a rename, or whatever setPods was
     * given; it is null until one of those happens.
     */
    private List<IPod> pods;
    private IPreferenceManager preferenceManager;

    /**
     * Read by giveJSONObjectKeyValuePairs as a key-to-object map.
     */
    private JSONObject questionChanged = new JSONObject();
    /**
     * Starts as OWNER and is overwritten from the user manager on every getRole call.
     */
    Role role = Role.OWNER;
    /**
     * Current user's ticket, captured at the end of each connect and returned by returnToken.
     */
    String tokenForCurrentUser;

    /**
     * These three are written only by givingParticipantData; submitAction reads "none" until that
     * method has found an answers object.
     */
    int correctCount = 0;
    int attemptedCount = 0;
    String submitAction = "none";

    /**
     * Managers are fetched here, but no listener is registered until connect is called.
     */
    public QuizPodModel(int id, IModelContext context) {
        super(id, context);
        initConnectModelManagers();
    }

    @Override
    public void connect() {
        if (quizPodManager != null) {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.QNA_POD, TAG, "connect called PodId:" + getPodId()));
            // Handlers are registered before the manager's own connect is invoked, so a ready
            // notification raised by that call reaches this model.
            quizPodManager.addOnManagerReadyListner(this, o -> onQuizManagerReadyEvent());
            podManager.addOnPodRenamed(this, this::onPodRenamed);
            quizPodManager.addOnQuizInfoObjectStateChangeListener(this, this::onQuizPodObjectChanged);
            quizPodManager.addOnTimedQuizListener(this, this::onQuizTimed);
            quizPodManager.addOnQuestionObjectStateChangeListener(this, this::onQuestionObjectChanged);
            quizPodManager.addOnParticipantObjectStateChangeListener(this, this::onParticipantChanged);
            quizPodManager.addOnUserRoleChangedListener(this, this::onUserRoleChanged);

            // An already-initialized manager gets no second connect, so the ready handler is
            // called directly and subscribers still receive MODEL_READY.
            if (!quizPodManager.isInitialized()) {
                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.QNA_POD, TAG, "uizPodManager is not initialised. Calling connect method of Manager PodId:" + getPodId()));
                quizPodManager.connect();
            } else {
                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.QNA_POD, TAG, "QuizPodManager is already initialised. PodId:" + getPodId()));
                onQuizManagerReadyEvent();
            }
            // Read after each connect, so a refreshReferences cycle picks up the ticket of the new
            // manager.
            tokenForCurrentUser = quizPodManager.getTicket();
        } else {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.QNA_POD, TAG, "QuizPodManager is null. PodId:" + getPodId()));
        }
    }

    /**
     * Handlers return Void and null so they fit the Function<T, Void> shape the managers accept.
     */
    private Void onQuizPodObjectChanged(IQuizInfo quizInfo) {
        fire(Event.OBJECT_STATE_CHANGE, quizInfo);
        return null;
    }

    private Void onQuizTimed(Integer time) {
        fire(Event.TIME_LEFT, time);
        return null;
    }

    @Override
    public List<Pair<String, JSONObject>> giveJSONObjectKeyValuePairs() {
        List<Pair<String, JSONObject>> keyValuePairs = new ArrayList<>();
        questionChanged.keys().forEachRemaining(key -> {
            JSONObject json = questionChanged.optJSONObject(key);
            if (json != null) {
                keyValuePairs.add(new Pair<>(key, json));
            }

        });
        return keyValuePairs;
    }

    /**
     * Sends the manager's current quiz info as the MODEL_READY payload, so subscribers need no
     * separate fetch.
     */
    private Void onQuizManagerReadyEvent() {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.QNA_POD, TAG, "QuizPodModel -> onQuizManagerReadyEvent. quizInfo: " + quizPodManager.getQuizInfoObject()));
        mModelState = QuizPodModelEnum.INITIALIZED;
        fire(Event.MODEL_READY, quizPodManager.getQuizInfoObject());
        return null;
    }

    private Void editScreenToBeShown(Void aVoid) {
        fire(Event.QUIZ_EDITING);
        return null;
    }

    private Void quizPublishedUnTimed(Integer dataNumber) {
        fire(Event.QUIZ_PUBLISHED_UNTIMED, dataNumber);
        return null;
    }

    private Void quizClosedUntimed(Void voidObject) {
        fire(Event.QUIZ_CLOSED_UNTIMED);
        return null;
    }

    private Void quizClosedTimed(Void voidObject) {
        fire(Event.QUIZ_CLOSED_TIMED);
        return null;
    }

    private Void quizPublishedTimed(Void voidObject) {
        fire(Event.QUIZ_PUBLISHED_TIMED);
        return null;
    }

    /**
     * Finds the entry keyed by the current user's ticket and, when it has an "answers" object,
     * recounts from zero: every answer key is attempted and those whose object has correct=true
     * are correct. Example: answers {"1":{"correct":true},"2":{"correct":false},"3":"x"} gives
     * attempted 3, correct 1. The returned array has the looked-up object as its single element.
     */
    JSONArray givingParticipantData(JSONObject objectTobeSaved) {
        JSONArray participantData = new JSONArray();
        JSONObject userValues = new JSONObject();
        // An empty input skips the lookup, so the array holds the freshly created empty object and
        // the counters keep their previous values.
        if (objectTobeSaved.length() > 0) {
            userValues = objectTobeSaved.optJSONObject(quizPodManager.getTicket());
            if (userValues != null) {
                JSONObject answers = userValues.optJSONObject("answers");
                if (answers != null) {
                    // Counters are reset only once an answers object is present; with no entry for
                    // the ticket or no answers, earlier counts and submitAction stay.
                    attemptedCount = 0;
                    correctCount = 0;
                    // optString yields an empty string when "submitAction" is absent, replacing
                    // the "none" default.
                    submitAction = userValues.optString("submitAction");
                    Iterator it = answers.keys();
                    while (it.hasNext()) {
                        attemptedCount++;
                        // A non-object answer value still counts as attempted but can never count
                        // as correct.
                        JSONObject isCorrect = answers.optJSONObject((String) it.next());
                        if (isCorrect != null) {
                            if (isCorrect.optBoolean("correct")) {
                                correctCount++;
                            }
                        }
                    }
                }
            }
        }
        participantData.put(userValues);
        return participantData;
    }

    /**
     * Ignores the event payload and fires the participant info fetched from the manager at this
     * moment.
     */
    private Void onParticipantChanged(Void aVoid) {
        fire(Event.PARTICIPANT_CHANGED, quizPodManager.getParticipantInfo());
        return null;
    }

    /**
     * The flag is passed through unchanged; the log names it isViewerOrParticipant.
     */
    private Void onUserRoleChanged(Boolean b) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.QNA_POD, TAG, "onUserRoleChanged called with isViewerOrParticipant: " + b));
        fire(Event.USER_ROLE_CHANGED, b);
        return null;
    }

    private Void onDisconnection(JSONObject disconnectData) {
        fire(Event.DISCONNECT, disconnectData);
        return null;
    }

    /**
     * Returns without firing, so QUESTION_CHANGED subscribers receive nothing from this handler.
     */
    private Void onQuestionObjectChanged(Void aVoid) {
        return null;
    }

    @Override
    public void getCacheObject() {
    }

    /**
     * The pod manager reports renames for any pod, so only quiz-type pods trigger a list rebuild
     * and POD_RENAMED.
     */
    private Void onPodRenamed(Integer podId) {
        if (isMyType(podId)) {
            updatePodList(layoutManager.getAllPodsInCurrentLayout());
            fire(Event.POD_RENAMED, pods);
        }
        return null;
    }

    /**
     * Returns false for an id the pod manager does not know; otherwise it compares the pod's type
     * with QUIZ_POD.
     */
    private boolean isMyType(Integer podId) {
        IPod pod = podManager.getPodFromPodId(podId);
        if (pod == null) {
            return false;
        }
        return pod.getType() == getPodType();
    }

    /**
     * Builds a new list instead of editing the old one, so a list returned earlier by getPods is
     * not modified by a rename.
     */
    private void updatePodList(List<com.adobe.connect.manager.contract.descriptor.Pod> pods) {
        this.pods = new ArrayList<>();
        this.pods.clear();
        for (com.adobe.connect.manager.contract.descriptor.Pod pod : pods) {
            if (pod.getType().equals(getPodType())) {
                this.pods.add(pod);
            }
        }
    }

    /**
     * Removes this model's listeners from every manager it holds that is non-null, but keeps the
     * references; refreshReferences follows this with deInitConnectModelManagers.
     */
    @Override
    public void disconnect() {
        if (userManager != null) {
            userManager.removeAllEventListeners(this);
        }
        if (podManager != null) {
            podManager.removeAllEventListeners(this);
        }
        if (quizPodManager != null) {
            quizPodManager.removeAllEventListeners(this);
        }
        if (preferenceManager != null) {
            preferenceManager.removeAllEventListeners(this);
        }
        mModelState = QuizPodModelEnum.NOT_INITIALIZED;
    }

    @Override
    public void initConnectModelManagers() {
        initManagers();
    }

    private void initManagers() {
        // With a null context, every manager keeps its previous value, which is null at
        // construction, and only a warning is logged.
        if (context != null) {
            IManagerReferences managerRef = context.getManagerRef();
            this.preferenceManager = managerRef.getPreferenceManager();
            this.userManager = managerRef.getUserManager();
            // The quiz manager is requested per podId; the other managers are requested without an
            // id.
            this.quizPodManager = managerRef.getQuizPodManager(podId);
            this.podManager = managerRef.getPodManager();
            this.layoutManager = managerRef.getLayoutManager();
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.QNA_POD, TAG, "initConnectModelManagers called for QuizPodModel with podId: " + podId));
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.QNA_POD, TAG, "initConnectModelManagers called with null context for QuizPodModel with podId: " + podId));
        }
    }

    @Override
    public void deInitConnectModelManagers() {
        // layoutManager is not cleared here; the next initConnectModelManagers overwrites it.
        this.quizPodManager = null;
        this.preferenceManager = null;
        this.podManager = null;
        this.userManager = null;
    }

    @Override
    public Integer getCorrectCount() {
        return correctCount;
    }

    @Override
    public Integer attemptedCount() {
        return attemptedCount;
    }

    @Override
    public String submitActionType() {
        return submitAction;
    }

    @Override
    public void setPods(List<IPod> pods) {
        this.pods = pods;
    }

    @Override
    public Role getRole() {
        // Asks the user manager each time, so the cached role field is only as fresh as the last
        // call.
        role = userManager.getMyRole();
        return role;
    }

    @Override
    public List<IPod> getPods() {
        return pods;
    }

    @Override
    public PodType getPodType() {
        return PodType.QUIZ_POD;
    }

    @Override
    public void resetUnreadQuizCountOfTab(Integer podId) {
        // Clears the unread count for this model's own podId; the podId argument is not read.
        QuizPodInteractionManager.getInstance().setUnreadQuizDataForPod(this.podId, 0);
    }

    /**
     * Each registration method below binds a subscriber callback to one Event constant, and the
     * callback receives the payload of the matching fire call, for example the rebuilt quiz pod
     * list for POD_RENAMED.
     */
    @Override
    public void addOnPodRenamed(Object subscriber, Function<Collection<IPod>, Void> fn) {
        super.addEventListener(Event.POD_RENAMED, subscriber, fn);
    }


    @Override
    public void addOnModelReady(Object subscriber, Function<IQuizInfo, Void> fn) {
        super.addEventListener(Event.MODEL_READY, subscriber, fn);
    }

    @Override
    public void addOnQuizStateChangeListener(Object subscriber, Function<IQuizInfo, Void> fn) {
        super.addEventListener(Event.OBJECT_STATE_CHANGE, subscriber, fn);
    }

    @Override
    public void addOnTimeLeftListener(Object subscriber, Function<Integer, Void> fn) {
        super.addEventListener(Event.TIME_LEFT, subscriber, fn);
    }

    @Override
    public void addOnQuestionStateChangeListener(Object subscriber, Function<Void, Void> fn) {
        super.addEventListener(Event.QUESTION_CHANGED, subscriber, fn);
    }

    @Override
    public void addOnPartcipantStateChangeListener(Object subscriber, Function<IParticipantInfo, Void> fn) {
        super.addEventListener(Event.PARTICIPANT_CHANGED, subscriber, fn);
    }

    @Override
    public void addOnDisconnectListener(Object subscriber, Function<JSONObject, Void> fn) {
        super.addEventListener(Event.DISCONNECT, subscriber, fn);
    }

    @Override
    public void addOnUserRoleChanged(Object subscriber, Function<Boolean, Void> fn) {
        super.addEventListener(Event.USER_ROLE_CHANGED, subscriber, fn);
    }

    /**
     * Despite the on prefix, these methods register listeners rather than handle events.
     */
    @Override
    public void onQuizScreenEditing(Object subscriber, Function<Void, Void> fn) {
        super.addEventListener(Event.QUIZ_EDITING, subscriber, fn);
    }

    @Override
    public void onQuizClosedTimed(Object subscriber, Function<Void, Void> fn) {
        super.addEventListener(Event.QUIZ_CLOSED_TIMED, subscriber, fn);
    }

    @Override
    public void onQuizPublishedTimed(Object subscriber, Function<Void, Void> fn) {
        super.addEventListener(Event.QUIZ_PUBLISHED_TIMED, subscriber, fn);
    }

    @Override
    public void onQuizPublishedUnTimed(Object subscriber, Function<Integer, Void> fn) {
        super.addEventListener(Event.QUIZ_PUBLISHED_UNTIMED, subscriber, fn);
    }

    @Override
    public void onQuizClosedUnTimed(Object subscriber, Function<Void, Void> fn) {
        super.addEventListener(Event.QUIZ_CLOSED_UNTIMED, subscriber, fn);
    }

    @Override
    public void valuesToBeSentForAnalytics() {
        quizPodManager.postToAnalytics();
    }

    @Override
    public IQuizInfo getQuizInfo() {
        return quizPodManager.getQuizInfoObject();
    }

    @Override
    public IParticipantInfo getParticipantInfo() {
        return quizPodManager.getParticipantInfo();
    }

    @Override
    public IQuizLeaderboardInfo getQuizParticipantsSummary() {
        return quizPodManager.getQuizLeaderBoardSummary();
    }

    @Override
    public boolean isOptionSelectedByUser(int optionId, int questionId) {
        return quizPodManager.isOptionSelectedByUser(optionId, questionId);
    }

    @Override
    public boolean isModelReady() {
        // Reads the manager's own state, so it gives false after deInitConnectModelManagers even
        // if mModelState is still INITIALIZED.
        return quizPodManager != null ? quizPodManager.isInitialized() : false;
    }

    @Override
    public String getPodTitle(int podId) {
        // Appends the suffix when one is present: name "Quiz" with suffix " 2" gives "Quiz 2"; an
        // unknown podId gives "".
        Pod pod = podManager.getPodFromPodId(podId);
        if (pod == null) {
            return "";
        }

        String titlePrefix = pod.getName();
        String titleSuffix = pod.getTitleSuffix();
        return (titleSuffix != null) ? (titlePrefix + titleSuffix) : titlePrefix;
    }

    @Override
    public void postSelectedOptionsToAMS(int questionId, List<Integer> selectedOptions) {
        quizPodManager.postSelectedOptionsToAMS(questionId, selectedOptions);
    }

    @Override
    public void postUserInputAnswerForAms(int questionId, String value) {
        quizPodManager.postUserInputAnswerForAms(questionId, value);
    }

    @Override
    public void submittedByUser() {
        quizPodManager.submitQuizAnswers();
    }

    @Override
    public void quizStartedByUser() {
        quizPodManager.startQuizForUser();
    }

    @Override
    public void navigateBetweenQuestion(int nextQuestionId, int previousQuestionId) {
        quizPodManager.navigateBetweenQuestion(nextQuestionId, previousQuestionId);

    }

    @Override
    public synchronized void refreshReferences(IModelContext context) {
        this.context = context;
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.QNA_POD, TAG, "QuizPodModel -> refreshReferences called. Disconnecting and re-initializing managers."));
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        connect();
    }

    @Override
    public String returnToken() {
        return tokenForCurrentUser;
    }

    private enum QuizPodModelEnum {
        NOT_INITIALIZED,
        INITIALIZED,
    }

    /**
     * Keys of the base class's listener registry; a subscriber only receives events fired under
     * the constant it registered with.
     */
    private enum Event {
        OBJECT_STATE_CHANGE,
        POD_RENAMED,
        MODEL_READY,
        QUESTION_CHANGED,
        ANSWER_CHANGED,
        PARTICIPANT_CHANGED,
        NEXT_BUTTON_CLICKED,
        BACK_BUTTON_CLICKED,
        QUIZ_EDITING,
        QUIZ_CLOSED_TIMED,
        QUIZ_CLOSED_UNTIMED,
        QUIZ_PUBLISHED_TIMED,
        QUIZ_PUBLISHED_UNTIMED,
        DISCONNECT,
        TIME_LEFT,
        USER_ROLE_CHANGED
    }
}
