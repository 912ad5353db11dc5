/*
 * Keeps a local copy of one quiz pod's state in step with four remote shared objects (quiz
 * settings, questions, correct answers and participants) and passes changes on to UI listeners as
 * QuizState events. connectMgr opens the shared objects with sync callbacks. When all of them have
 * synced, onAllSoSync marks the manager ready and updateQuizInfo builds a QuizInfo from the quiz,
 * question and answer data, fires timer or info events, and raises the pod's unread count. Later
 * question or answer syncs refresh that same QuizInfo in place, while participant syncs fire only
 * for the current user's ticket. User actions such as answering, moving between questions,
 * starting and submitting go to the server as client-to-server calls keyed by pod id, and
 * disconnectMgr undoes the connection and resets state.
 */
package com.adobe.connect.manager.impl.mgr.pods;

import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.data.QuizState;
import com.adobe.connect.common.data.contract.quiz.IParticipantAnswerInfo;
import com.adobe.connect.common.data.contract.quiz.IParticipantInfo;
import com.adobe.connect.common.data.contract.quiz.IQuizInfo;
import com.adobe.connect.common.data.contract.quiz.IQuizLeaderboardInfo;
import com.adobe.connect.common.data.contract.quiz.IQuizQuestion;
import com.adobe.connect.common.data.quiz.ParticipantInfo;
import com.adobe.connect.common.data.quiz.QuizInfo;
import com.adobe.connect.common.data.quiz.QuizParticipantsSummary;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.QuizPodInteractionManager;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.ISession;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IQuizPodManager;
import com.adobe.connect.manager.impl.mgr.PodManagerBase;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizPodManager extends PodManagerBase implements IQuizPodManager {
    /**
     * Tag for class name
     */
    private static String TAG = "QuizPodManager";

    /**
     * Lifecycle of the manager: NOT_INITIALIZED before connectMgr and after disconnectMgr,
     * INITIALIZATION_IN_PROGRESS from connectMgr until every shared object has synced, and
     * INITIALIZED once onAllSoSync runs.
     */
    private enum QuizManagerState {
        NOT_INITIALIZED,
        INITIALIZATION_IN_PROGRESS,
        INITIALIZED
    }

    private QuizManagerState mManagerState = QuizManagerState.NOT_INITIALIZED;
    /**
     * Created lazily by updateQuizInfo and then updated in place. It stays null until all four
     * shared objects report connected, and the question and answer sync handlers do nothing while
     * it is null.
     */
    private QuizInfo quizInfo;
    private ISession session;
    private ILaunchParameters launchParameters;
    private IUserManager userManager;
    /**
     * Read once from the launch parameters in the constructor. It is the key for the current
     * user's entry in the participants data, used by getParticipantInfo, isOptionSelectedByUser
     * and onParticipantSoSync.
     */
    private String ticket;
    /**
     * Set to true by submitQuizAnswers as soon as the submit call is sent, whatever the server
     * does with it, and read in postToAnalytics.
     */
    private Boolean submittedByUser = false;
    private final InternalAnalyticsTrackerInsideMeeting analytics;
    /**
     * Raised by onAllSoSync and cleared by the first pass of updateQuizInfo that finds a timed,
     * published quiz. Only that pass fires QUIZ_INFO_UPDATED and posts analytics; later timed
     * passes fire TIMED_QUIZ alone.
     */
    private Boolean firstTimeSoSync = false;
    /**
     * The last timeLeft seen for a timed, published quiz. A rise between syncs, for example from
     * 40 to 70 after more time is added, counts as new activity and raises the unread count.
     */
    private int previousTimerForTheQuiz = 0;
    private IRoomSettingsManager roomSettingsMgr;
    int unreadQuizCount = 0;

    /**
     * The String command values here are method names passed to callClientToServerCall together
     * with the pod id.
     */
    private static class QuizPodConstants {
        static Integer QUIZ_PRIMARY_BAR_MAX_TITLE_LENGTH = 80;
        static String QUIZ_SUBMITTED_BY_PARTICIPANT = "self";
        static String QUIZ_CLOSED_BY_HOST = "ended";

        // Constants for types of quiz
        static String QUIZ_TYPE_MULTIPLE_CHOICE = "multiple-choice";
        static String QUIZ_TYPE_MULTIPLE_ANSWERS = "multiple-answer";
        static String QUIZ_TYPE_TRUE_FALSE = "true-false";
        static String QUIZ_TYPE_FILL_IN_THE_BLANKS = "fill-in-the-blanks";
        static String QUIZ_QUESTION_MAX_LENGTH = "255";

        static Integer OPTION_QUIZ_DEFAULT_OPTIONS_NUMBER = 3;
        static Integer TRUE_FALSE_QUIZ_DEFAULT_OPTIONS_NUMBER = 2;
        static Integer DEFAULT_CORRECT_SCORE = 1;
        static Integer DEFAULT_INCORRECT_SCORE = 0;

        static String QUIZ_HOME_VIEW = "QuizHome";
        static String QUIZ_SETTINGS_VIEW = "QuizSettingsView";
        static String QUIZ_QUESTIONS_VIEW = "QuizQuestionsView";

        static Integer MAX_OPTIONS_FOR_A_QUES = 10;
        static Integer MAXIMUM_TIME_TO_ENABLE_EXTEND_QUIZ_BUTTON = 569;
        static Integer EXTEND_TIME = 30;
        static Integer MAX_CHARACTER_LIMIT_FOR_A_QUESTION = 1024;
        static Integer MAX_QUES_FOR_A_QUIZ = 10;
        static Integer MIN_OPTIONS_FOR_A_QUES = 2;
        static Integer DEFAULT_TOTAL_PAGES = 1;
        static Integer DEFAULT_CURRENT_PAGE = 1;
        static Integer MIN_OPTIONS_WITH_TEXT_REQD_FOR_SHOWALLQUES = 2;
        static Integer DEFAULT_TOTAL_QUESTIONS = 0;

        static String HOST_FOOTER_CHEVRON_LEFT_BTN = "hostFooterLeftChevronBtn";
        static String HOST_FOOTER_CHEVRON_RIGHT_BTN = "hostFooterRightChevronBtn";
        static Integer DEFAULT_SELECTED_QUES_ID = -1;
        static String FILL_IN_THE_BLANK_PLACEHOLDER = "________________";

        // Server commands corresponding to different events
        static String ADD_QUESTION = "addQuestion",
                UPDATE_QUESTION = "updateQuestion",
                ADD_OPTION = "addOption",
                UPDATE_OPTION = "updateOption",
                ADD_ANSWERS = "setAnswers",
                // While an attendee the following method should get called to post data to the AMS
                ANSWER = "onQuestionAnswered",
                UPDATE_SETTINGS_RANDOMIZE_QUESTION = "randomizeQuestions";
        static Integer MIN_DURATION_FOR_TIMED_QUIZ = 10;
        static String UPDATE_SETTINGS_RANDOMIZE_OPTION = "randomizeOptions",
                UPDATE_SETTINGS_REVEAL_ANSWER = "revealAnswersAfterSubmit",
                UPDATE_SETTINGS_SHOW_RESULT_MARKS = "showResultAsMarks",
                UPDATE_SETTINGS_QUIZ_TIME = "updateQuizTime",
                EXTEND_QUIZ_TIME = "extendQuizTime",
                DELETE_OPTION = "deleteOption",
                MODIFY_QUES_TYPE = "modifyQuestionType",
                DELETE_QUES = "deleteQuestion",
                MAKE_LEADERBOARD_PUBLIC = "makeLeaderboardPublic",
                REORDER_QUESTIONS = "reorderQuestions",
                PUBLISH_QUIZ = "publishQuiz",
                START_QUIZ = "startQuiz",
                CLOSE_QUIZ = "closeQuiz",
                PARTICIPANT_SUBMIT_QUIZ = "submitQuiz",
                REOPEN_QUIZ = "reOpen",
                EDIT_QUIZ = "editQuiz",
                SELECT_FILL_IN_THE_BLANK_ANSWER = "fillInTheBlankAnswerSelected",
                PARTICIPANT_SWITCHING_BETWEEN_QUESTIONS = "participantSwitchingBetweenQues";
    }

    /**
     * Quiz pod So key.
     */

    private final String QUIZ_SO, QUESTION_AND_ANSWER_SO, CORRECT_ANSWER_SO, PARTICIPANT_SO;
    /**
     * Assigned in connectMgr and null before it, which is why getParticipantSOData and
     * disconnectMgr check these fields for null.
     */
    private ISharedObject soQuiz;
    private ISharedObject soQuestionAndAnswer;
    private ISharedObject soCorrectAnswer;
    private ISharedObject soParticipant;
    /**
     * Labels sent as the status, timed and reveal-answer fields of the quiz analytics event in
     * postToAnalytics.
     */
    public static class AnalyticsConstants {
        static String QUIZ_TIMED = "Timed";
        static String QUIZ_UNTIMED = "Not-timed";
        static String QUIZ_REVEAL_ANSWER = "Reveal answer on";
        static String QUIZ_NOT_REVEALED_ANSWER = "Reveal answer off";
        static String QUIZ_PUBLISHED = "Published";
        static String QUIZ_SUBMITTED_BY_THE_USER = "Submitted";
        static String QUIZ_CLOSED = "Closed";
    }

    /**
     * @deprecated Replace with QuizInfo object properties.
     */
    @Deprecated
    private Map<String, IQuizQuestion> questionAndAnswerMap;

    /**
     * Constructor.
     *
     * @param mgrContext the context
     */
    public QuizPodManager(IManagerContext mgrContext, int podCode) {
        super(mgrContext, podCode);

        questionAndAnswerMap = new HashMap<>();

        // podId is inherited and is already set by the super call, so each pod instance syncs its
        // own four objects. For example, podId 7 gives "presenters/all/7_Quiz" and
        // "presenters/all/7_participants".
        QUIZ_SO = "presenters/all/" + podId + "_Quiz";
        QUESTION_AND_ANSWER_SO = "presenters/all/" + podId + "_questions";
        CORRECT_ANSWER_SO = "presenters/all/" + podId + "_answers";
        PARTICIPANT_SO = "presenters/all/" + podId + "_participants";

        session = mgrContext.getSession();
        launchParameters = mgrContext.getLaunchParameters();
        userManager  = mgrContext.getUserManager();
        // Only the ticket value is kept, so any later change in the launch parameters is not seen
        // here.
        ticket = launchParameters.getTicket();
        submittedByUser = false;

        analytics = InternalAnalyticsTrackerInsideMeeting.getInstance();
        firstTimeSoSync = false;
        roomSettingsMgr = mgrContext.getRoomSettingsManager();
    }

    @Override
    protected void connectMgr() {
        TimberJ.i(TAG, "Connect manager called. pod id: " + getPodId());

        // Registered before the shared objects connect, so role changes during start-up still
        // reach USER_ROLE_CHANGED listeners.
        userManager.addOnUserRoleChanged(this, this::onUserRoleChanged);

        // Set before the connectSo calls because their sync callbacks can run as soon as each
        // object connects.
        mManagerState = QuizManagerState.INITIALIZATION_IN_PROGRESS;
        // Each shared object gets its own sync callback. updateQuizInfo returns early until all
        // four report connected, so the order in which they sync does not matter.
        soQuiz = connectSo(QUIZ_SO, true, true, this::onQuizSoSync);
        soQuestionAndAnswer = connectSo(QUESTION_AND_ANSWER_SO, true, true, this::onQuestionAndAnswerSoSync);
        soCorrectAnswer = connectSo(CORRECT_ANSWER_SO, true, true, this::onCorrectAnswerSoSync);
        soParticipant = connectSo(PARTICIPANT_SO, true, true, this::onParticipantSoSync);
    }

    /**
     * On user role changed.
     *
     * @param eventData the event data
     * @return the void
     */
    private Void onUserRoleChanged(int eventData) {
        // The event value is ignored. The viewer flag is read again from the user manager and
        // passed on as the event payload, true when the user is now a viewer.
        boolean amIaViewer = isViewer();
        TimberJ.d(TAG,"in manager for role changed "+amIaViewer);
        fire(QuizState.USER_ROLE_CHANGED,amIaViewer);
        return null;
    }

    /**
     * @param eventListener Listener for user role changed.
     */
    @Override
    public void addOnUserRoleChangedListener(Object context, final Function<Boolean, Void> eventListener) {
        addEventListener(QuizState.USER_ROLE_CHANGED, context, eventListener);
    }


    /**
     * @param iRtmpEvent event
     * @return Void
     */
    private Void onQuizSoSync(IRtmpEvent iRtmpEvent) {
        // Any change to the quiz settings object rebuilds the whole QuizInfo, questions and
        // answers included.
        TimberJ.i(TAG, "onQuizSoSync called. Pod id: " + getPodId());

        updateQuizInfo();

        return null;
    }
    /**
     *
     * @return true if manager incomplete, else false
     */
    @Override
    public boolean isNotInitialized() {
        // True in both the NOT_INITIALIZED and INITIALIZATION_IN_PROGRESS states.
        return mManagerState != QuizManagerState.INITIALIZED;
    }

    /**
     * Raise all so sync.
     */
    @Override
    protected void onAllSoSync() {
        // The state changes before updateQuizInfo and MANAGER_READY run, so listeners that react
        // to those events already see an initialized manager. The base class hook is called last.
        mManagerState = QuizManagerState.INITIALIZED;

        TimberJ.d(TAG, "onAll SoSync. Pod id: " + getPodId());

        firstTimeSoSync = true;
        updateQuizInfo();
        fire(QuizState.MANAGER_READY);


        super.onAllSoSync();
    }

    /**
     * Update the quiz info.
     */
    private void updateQuizInfo() {
        TimberJ.i(TAG, "updateQuizInfo called. Pod id: " + getPodId());

        // Building from a partly connected set would mix stale and empty data, so nothing happens
        // until all four objects are connected.
        if (!soQuiz.isConnected() || !soCorrectAnswer.isConnected() || !soQuestionAndAnswer.isConnected() || !soParticipant.isConnected()) {
            return;
        }
        TimberJ.i(TAG, "Inside updateQuizInfo");

        if (quizInfo == null) {
            TimberJ.i(TAG, "updateQuizInfo: QuizInfo is null");

            // Created once, so listeners that hold the object keep seeing later updates.
            quizInfo = new QuizInfo();
        }
        // Settings are applied first. Questions and correct answers are then merged together
        // because the answers refer to the questions.
        quizInfo.updateQuizPodInfoJson(soQuiz.getData());
        //fetching questions,options and correct answers from respective SO's
        quizInfo.updateQuestionsAndCorrectAnswers(soQuestionAndAnswer.getData(), soCorrectAnswer.getData());

        if(quizInfo.getQuestions().size() == 0) {
            TimberJ.w(TAG, "No questions in the quiz");
        } else {
            TimberJ.i(TAG, "Firing quiz_info_updated. Questions count: %d ", quizInfo.getQuestions().size());
        }

        TimberJ.d(TAG, "quiz info qi " + quizInfo.toString());

        // optInt gives 0 when timeLeft is absent, so an untimed quiz object reads as 0 here.
        int timerForTheQuiz = soQuiz.getData().optInt("timeLeft");

        // A closed quiz raises the unread count on every update that sees it closed.
        if(quizInfo.isQuizClosed()) {
            callForRedDotInQuizPod();
        }

        // Example trace: the first pass after all syncs has timeLeft 60 and previous 0. Since 0 <
        // 60, the count goes up once; firstTimeSoSync raises it again, posts analytics, fires
        // QUIZ_INFO_UPDATED and then TIMED_QUIZ(60), and clears the flag. A later sync with 59
        // fires only TIMED_QUIZ(59).
        if(quizInfo.isTimedQuiz() && quizInfo.isQuizPublished()){

            if(previousTimerForTheQuiz < timerForTheQuiz){
                callForRedDotInQuizPod();
            }
            if(firstTimeSoSync){
                callForRedDotInQuizPod();
                postToAnalytics();

                fire(QuizState.QUIZ_INFO_UPDATED, quizInfo);
                fire(QuizState.TIMED_QUIZ,timerForTheQuiz);
                firstTimeSoSync = false;
            }
            else{
                fire(QuizState.TIMED_QUIZ, timerForTheQuiz);
            }
            // Stored only on the timed, published path, so the comparison always uses the last
            // timed value.
            previousTimerForTheQuiz = timerForTheQuiz;
        } else {
            TimberJ.d(TAG,"IN ELSE block "+quizInfo);

            // On the untimed or unpublished path, a published or reopened quiz raises the unread
            // count. Analytics and QUIZ_INFO_UPDATED then happen on every pass.
            if(quizInfo.isQuizPublished() || quizInfo.isQuizReOpened()){
                callForRedDotInQuizPod();
            }

            postToAnalytics();

            fire(QuizState.QUIZ_INFO_UPDATED, quizInfo);
        }
    }

    /**
     * The unread count goes up only when the pod is in the current layout. A missing layout
     * manager counts as not visible, so nothing is counted.
     */
    private void callForRedDotInQuizPod(){
        boolean isVisibleToUser = false;
        ILayoutManager layoutManager = getContext().getLayoutManager();
        if (layoutManager != null) {
            isVisibleToUser = layoutManager.isPodInCurrentLayout(podId);
        }
        if(isVisibleToUser){
            QuizPodInteractionManager.getInstance().incrementUnreadQuizCountForPod(podId);
        }
    }

    /**
     * Get the quiz leader board summary object.
     */
    @Override
    public IQuizLeaderboardInfo getQuizLeaderBoardSummary() {
        // A new summary is built on each call from the participants object's synchronized data,
        // using the room's encrypt-sensitive-data setting. Callers that need it more than once
        // should keep the result.
        JSONObject participantSoResultsFromServer = getParticipantSOData();
        return new QuizParticipantsSummary(participantSoResultsFromServer, roomSettingsMgr.getRoomSettings().isEncryptSensitiveData());
    }

    @Override
    public IParticipantInfo getParticipantInfo() {
        // If the ticket has no entry yet, for example before the user has answered, an empty
        // ParticipantInfo is returned instead of null.
        IQuizLeaderboardInfo leaderboardInfo = getQuizLeaderBoardSummary();
        IParticipantInfo participantInfo = leaderboardInfo.getParticipantInfo(ticket);
        if (participantInfo == null) {
            TimberJ.w(TAG, "getQuizParticipantSummary: participantInfo is null. Return empty participant object");
            participantInfo = new ParticipantInfo();
        }
        return participantInfo;
    }

    @Override
    public boolean isOptionSelectedByUser(int option, int questionIdx) {
        // Example trace: if question 2 holds selected options [0, 3], asking for option 3 on
        // question 2 returns true. A question with no entry, or with no selected list, returns
        // false.
        IQuizLeaderboardInfo leaderboardInfo = getQuizLeaderBoardSummary();
        IParticipantInfo participantInfo = leaderboardInfo.getParticipantInfo(ticket);
        if (participantInfo != null) {
            Map<Integer, IParticipantAnswerInfo> optionsSelectedByUser = participantInfo.getOptionsSelectedByUser();
            IParticipantAnswerInfo optionsSelectedForQuestion = optionsSelectedByUser.get(questionIdx);
            if (optionsSelectedForQuestion != null && optionsSelectedForQuestion.getSelectedOptions() != null) {
                return optionsSelectedForQuestion.getSelectedOptions().contains(option);
            }
            TimberJ.w(TAG, "isOptionSelectedByUser: participantInfo is null");
        }
        return false;
    }

    /**
     * Returns null when called before connectMgr has opened the participants object.
     */
    private JSONObject getParticipantSOData() {
        if(soParticipant == null) {
            return null;
        }

        return soParticipant.getSynchronizedData();
    }

    @Override
    public IQuizInfo getQuizInfoObject() {
        // Only logs a warning; callers get null until the first full build in updateQuizInfo.
        if (this.quizInfo == null) {
            TimberJ.w(TAG, "Calling too early to get quiz info. Manager isInitialized: " + isInitialized() + ", pod id: " + getPodId());
        }
        return quizInfo;
    }

    /**
     * @param optionsUpdated Options updated.
     * @param options        Options.
     */
    public void changeListProcessor(JSONArray optionsUpdated, JSONObject options, Boolean isArrObj) {

        // Changes options in place. An entry with code "change" stores the value at oldValue.arg_0
        // under the entry's name, an entry with code "delete" removes that name, and entries with
        // any other code are skipped.
        for (int i = 0; i < optionsUpdated.length(); i++) {
            JSONObject o = optionsUpdated.optJSONObject(i);
            String code = o.optString("code");
            String name = o.optString("name");

            if (code.equals("change")) {
                Object optionTitle = o.optJSONObject("oldValue").opt("arg_0");
                try {
                    options.put(name, optionTitle);
                } catch (JSONException e) {
                    // A failed put is reported and logged, and the loop goes on with the next
                    // entry.
                    ErrorHandler.reportException(e, "Error occurred in QuizPodManager while populating json");
                    e.printStackTrace();
                }
            } else if (code.equals("delete")) {
                options.remove(name);
            }
        }
    }

    /**
     * @param iRtmpEvent Event.
     * @return Void.
     */
    private Void onCorrectAnswerSoSync(IRtmpEvent iRtmpEvent) {

        TimberJ.i(TAG, "onCorrectAnswerSoSync called");

        // Skipped until updateQuizInfo has built quizInfo. The first full build picks up this data
        // anyway.
        if(quizInfo != null) {
            // Both objects are passed even though only the answers changed, because questions and
            // answers are merged in one step.
            quizInfo.updateQuestionsAndCorrectAnswers(soQuestionAndAnswer.getData(), soCorrectAnswer.getData());

            fire(QuizState.ANSWERS_UPDATED);
        }
        return null;
    }

    /**
     * @param iRtmpEvent Event.
     * @return Void.
     */
    private Void onQuestionAndAnswerSoSync(IRtmpEvent iRtmpEvent) {
        TimberJ.i(TAG, "onQuestionAndAnswerSoSync called" + iRtmpEvent.toString());

        if(quizInfo != null) {
            // Both objects are passed even though only the questions changed, because answers are
            // merged into the questions in the same call.
            quizInfo.updateQuestionsAndCorrectAnswers(soQuestionAndAnswer.getData(), soCorrectAnswer.getData());
            fire(QuizState.QUESTIONS_UPDATED);
        }

        return null;
    }

    /**
     * @param iRtmpEvent Event.
     * @return Void.
     */
    private Void onParticipantSoSync(IRtmpEvent iRtmpEvent) {
        TimberJ.i(TAG, "onParticipantSoSync called");
        // Each entry in the change list names the participants-data key it touched. Only "change"
        // entries for this user's ticket fire PARTICIPANTS_UPDATED; deletes and other users'
        // changes do not. The event fires once for each matching entry.
        JSONObject eventDetails = iRtmpEvent.getEventDetail();
        JSONArray changeList = eventDetails.optJSONArray("changeList");
        for (int i = 0; i < changeList.length(); i++) {
            JSONObject jsonObject = changeList.optJSONObject(i);
            String code = jsonObject.optString("code", "");
            String name = jsonObject.optString("name", "");
            if (ticket.equals(name) && code.equals("change")) {
                fire(QuizState.PARTICIPANTS_UPDATED);
            }
        }
        return null;
    }

    /**
     * @param questionIndex   Question index.
     * @param optionsSelected Options selected.
     */
    @Override
    public void postSelectedOptionsToAMS(int questionIndex, List<Integer> optionsSelected) {
        TimberJ.d(TAG, "posting value to AMS");
        // The server receives [questionIndex, [selected options]]. For example, question 1 with
        // options 0 and 2 selected is sent as [1, [0, 2]].
        JSONArray arguments = new JSONArray();
        JSONArray data = new JSONArray(optionsSelected);
        arguments.put(questionIndex);
        arguments.put(data);
        connector.callClientToServerCall(podId, QuizPodConstants.ANSWER, null, arguments);
    }

    /**
     * @param questionIndex Question Index.
     * @param userAnswer User's input answer.
     */
    @Override
    public void postUserInputAnswerForAms(int questionIndex, String userAnswer) {
        TimberJ.d(TAG, "posting value to AMS for postUserInputAnswerForAms " + userAnswer);
        JSONArray arguments = new JSONArray();
        // Free-text answers use the same ANSWER command as option answers, with the text wrapped
        // in a one-element array, e.g. [4, ["Paris"]].
        JSONArray data = new JSONArray();
        data.put(userAnswer);
        arguments.put(questionIndex);
        arguments.put(data);
        connector.callClientToServerCall(podId, QuizPodConstants.ANSWER, null, arguments);
    }


    /**
     * @param fromQuestionIndex Current question Index.
     * @param currentQuestionIndex Next question index.
     */
    @Override
    public void navigateBetweenQuestion(int fromQuestionIndex, int currentQuestionIndex) {
        // Sent as [from, to] so the server can follow the participant's movement between
        // questions.
        JSONArray arguments = new JSONArray();
        arguments.put(fromQuestionIndex);
        arguments.put(currentQuestionIndex);
        connector.callClientToServerCall(podId, QuizPodConstants.PARTICIPANT_SWITCHING_BETWEEN_QUESTIONS, null, arguments);
    }

    /**
     * Post to analytics.
     */
    @Override
    public void postToAnalytics() {

        // Needs a non-null quizInfo; updateQuizInfo calls it only after building one. The question
        // count is the size of the question order, sent as a string.
        Boolean isTimedQuiz = quizInfo.isTimedQuiz();
        Boolean needToRevealAnswerOrNot = quizInfo.needToRevealAnswersOrNot();
        String numberOfQuestions = Integer.valueOf(quizInfo.getQuestionOrder().size()).toString();
        Boolean isQuizPublished = quizInfo.isQuizPublished();

        String isQuizTimed = isTimedQuiz ? AnalyticsConstants.QUIZ_TIMED : AnalyticsConstants.QUIZ_UNTIMED;
        String needToRevealAnswer = needToRevealAnswerOrNot ? AnalyticsConstants.QUIZ_REVEAL_ANSWER : AnalyticsConstants.QUIZ_NOT_REVEALED_ANSWER;
        String quizState = "";
        // The status label is Published for a published quiz and Closed otherwise.
        if(isQuizPublished){
            quizState = AnalyticsConstants.QUIZ_PUBLISHED;
        } else if(!isQuizPublished){
            quizState = AnalyticsConstants.QUIZ_CLOSED;
        } else if(submittedByUser){
            quizState = AnalyticsConstants.QUIZ_SUBMITTED_BY_THE_USER;
        }

        // One quiz pod event is sent carrying all four fields as key-value pairs.
        analytics.trackEvent(InternalAnalyticsFields.EVENT_QUIZ_POD, new Pair<>(InternalAnalyticsFields.TRACK_QUIZ_STATUS, quizState), new Pair<>(InternalAnalyticsFields.TRACK_QUIZ_NUMBER_OF_QUESTIONS, numberOfQuestions), new Pair<>(InternalAnalyticsFields.TRACK_IS_QUIZ_TIMED, isQuizTimed), new Pair<>(InternalAnalyticsFields.TRACK_QUIZ_IS_REVEAL_ANSWER_ON, needToRevealAnswer));


    }

    @Override
    public void submitQuizAnswers() {
        JSONArray arguments = new JSONArray();
        // The flag is set before the call goes out, so it stays true even if the server rejects
        // the submission.
        submittedByUser = true;
        connector.callClientToServerCall(podId, QuizPodConstants.PARTICIPANT_SUBMIT_QUIZ, null, arguments);

    }

    @Override
    public void startQuizForUser() {
        JSONArray arguments = new JSONArray();
        // Starting needs no arguments; the server knows the user from the connection.
        connector.callClientToServerCall(podId, QuizPodConstants.START_QUIZ, null, arguments);
    }

    @Override
    public String getTicket() {
        return ticket;
    }

    @Override
    public void addOnManagerReadyListner(Object context, final Function<Void, Void> eventListener) {
        // Each registration method below ties a callback to one QuizState key, and fire calls
        // elsewhere in this class deliver the matching payload.
        super.addEventListener(QuizState.MANAGER_READY, context, eventListener);
    }

    /**
     * @param eventListener Listener for timed quiz.
     */
    @Override
    public void addOnTimedQuizListener(Object context, final Function<Integer, Void> eventListener) {
        // The payload is the timeLeft value from the quiz settings object, as read in
        // updateQuizInfo.
        super.addEventListener(QuizState.TIMED_QUIZ, context, eventListener);
    }

    /**
     * @param eventListener Listener for question and answer object state change.
     */
    @Override
    public void addOnQuizInfoObjectStateChangeListener(Object eventListener, final Function<IQuizInfo, Void> context) {
        // The first argument becomes the listener's context and the second is the callback that
        // receives the QuizInfo, whatever the parameter names say.
        super.addEventListener(QuizState.QUIZ_INFO_UPDATED, eventListener, context);
    }

    /**
     * @param eventListener Listener for questions object state change.
     */
    @Override
    public void addOnQuestionObjectStateChangeListener(Object eventListener, final Function<Void, Void> context) {
        super.addEventListener(QuizState.QUESTIONS_UPDATED, eventListener, context);
    }

    /**
     * @param eventListener Listener for answers object state change.
     */
    public void addOnAnswerObjectStateChangeListener(Object eventListener, final Function<Void, Void> context) {
        super.addEventListener(QuizState.ANSWERS_UPDATED, eventListener, context);
    }

    /* Fired when the current user's entry in the participants SO changes.
     *
     * @param eventListener Listener for participant object state change.
     */
    @Override
    public void addOnParticipantObjectStateChangeListener(Object eventListener, final Function<Void, Void> context) {
        // Fired once for each participants change entry that matches the current user's ticket.
        super.addEventListener(QuizState.PARTICIPANTS_UPDATED, eventListener, context);
    }

    /**
     * @param eventListener Listener for participant object disconnect change.
     */
    @Override
    public void addOnDisconnectManagerListener(Object eventListener, final Function<JSONObject, Void> context) {
        // The payload is the empty JSONObject that disconnectMgr fires.
        super.addEventListener(QuizState.DISCONNECT, eventListener, context);
    }

    /**
     * @param eventListener Listener for quiz editing.
     */
    @Override
    public void quizEditScreenListner(Object eventListener, final Function<Void, Void> context) {
        super.addEventListener(QuizState.QUIZ_EDITING, eventListener, context);
    }

    /**
     * @param eventListener Fired when timed quiz from editing changes to publish
     */
    @Override
    public void quizPublishedTimedListner(Object eventListener, final Function<Void, Void> context) {
        super.addEventListener(QuizState.QUIZ_PUBLISHED_TIMED, eventListener, context);
    }
    /**
     * @param eventListener Fired when untimed quiz from editing changes to publish
     */
    @Override
    public void quizPublishedUnTimedListner(Object eventListener, final Function<Integer, Void> context) {
        super.addEventListener(QuizState.QUIZ_PUBLISHED_UNTIMED, eventListener, context);
    }

    /**
     * @param eventListener Fired when timed quiz is closed
     */
    @Override
    public void quizClosedTimedListner(Object eventListener, final Function<Void, Void> context) {
        super.addEventListener(QuizState.QUIZ_CLOSED_TIMED, eventListener, context);
    }
    /**
     * @param eventListener Fired when untimed quiz is closed
     */
    @Override
    public void quizClosedUntimedListner(Object eventListener, final Function<Void, Void> context) {
        super.addEventListener(QuizState.QUIZ_CLOSED_UNTIMED, eventListener, context);
    }

    /**
     * @return True if the current user is a viewer, else false.
     */
    private Boolean isViewer() {
        // The user manager is queried separately for the log line and for the result.
        TimberJ.d(TAG,"isViewer "+userManager.amIaViewer());
        return userManager.amIaViewer();
    }

    @Override
    public Role getMyRole() {
        return userManager.getMyRole();
    }

    @Override
    protected void disconnectMgr() {
        TimberJ.i(TAG, "DisconnectMgr called. Pod id: " + getPodId());
        JSONObject data = new JSONObject();

        // DISCONNECT fires before the shared objects close, so listeners still run while the data
        // is open.
        fire(QuizState.DISCONNECT, data);

        if (soQuiz != null) {
            // Listeners are removed before closing, so no sync callback can reach updateQuizInfo
            // on a closed object.
            soQuiz.removeAllEventListeners(this);
            soQuiz.close();
        }

        if (soCorrectAnswer != null) {
            soCorrectAnswer.removeAllEventListeners(this);
            soCorrectAnswer.close();
        }

        if (soQuestionAndAnswer != null) {
            soQuestionAndAnswer.removeAllEventListeners(this);
            soQuestionAndAnswer.close();
        }

        if (soParticipant != null) {
            soParticipant.removeAllEventListeners(this);
            soParticipant.close();
        }

        // The pod's unread count goes back to zero, so a later reconnect starts counting from
        // nothing.
        QuizPodInteractionManager.getInstance().setUnreadQuizDataForPod(podId,0);

        // Reset before the base class disconnects its objects, so isNotInitialized reports true
        // from this point on.
        mManagerState = QuizManagerState.NOT_INITIALIZED;
        disconnectAllSo();
    }

}
