/*
 * Keeps a question-and-answer pod's questions and answers in step with two RTMP shared objects,
 * one holding questions and one holding answers. After either object syncs, both are re-read in
 * full, answers are grouped under their questions, and the result is filtered down to what the
 * current user may see before it goes to state-change listeners. The filtered list becomes the
 * stored question list and is compared with the list from the sync before it. That comparison
 * drives new-answer events for the user's own questions and an unread marker for the pod.
 * Questions are submitted with a server call rather than by writing to a shared object.
 */
package com.adobe.connect.manager.impl.mgr.pods;

import com.adobe.connect.common.data.qna.Answer;
import com.adobe.connect.common.data.qna.Question;
import com.adobe.connect.common.util.QNAPodInteractionManager;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.pod.IQnAPodManager;
import com.adobe.connect.manager.impl.mgr.PodManagerBase;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QnAPodManager extends PodManagerBase implements IQnAPodManager {
    /**
     * Name of the server-side method that sendQuestion invokes for this pod.
     */
    private static final String SUBMIT_QUESTION = "submitQuestion";
    private static final String USER_ID = "userID";
    private static final String SUBMITTER_ID = "submitterID";
    private static final String QUESTION_ID = "questionID";
    private static final String RECIPIENTS = "recipients";
    private final String TAG = QnAPodManager.class.getSimpleName();
    /**
     * Both shared-object paths are scoped by podId, so each pod instance tracks its own question
     * and answer stores.
     */
    private final String QUESTION_SO = "presenters/all/" + podId + "_questions";
    private final String ANSWER_SO = "presenters/all/" + podId + "_answers";
    private ISharedObject questionSO;
    private ISharedObject answerSO;
    /**
     * Current filtered view; parseQuestions rebuilds it from raw data and updateQuestions then
     * replaces it with the filtered list.
     */
    private final List<Question> questions = new ArrayList<>();
    /**
     * Snapshot of the view from the previous sync, taken before each rebuild and used to decide
     * whether to mark the pod unread.
     */
    private final List<Question> lastQuestions = new ArrayList<>();
    /**
     * Filtered questions of the current user from the previous sync, used to detect answer ids
     * that were not there before.
     */
    List<Question> previousMyQuestionsList = new ArrayList<>();
    /**
     * Each store signals readiness once on its own first sync, so the ready event is dispatched
     * once per store.
     */
    private boolean answerSOSyncFirstTime = true;
    private boolean questionSOSyncFirstTime = true;
    /**
     * The unread marker is set only once both stores have delivered their first event, so the
     * initial load does not count as new activity.
     */
    private boolean initialQuestionEventFired = false;
    private boolean initialAnswerEventFired = false;
    private final int myUserId;
    private final String ticket;

    /**
     * NEW_ANSWER_TO_MY_QUESTION carries a question and answer pair, the state events carry the
     * filtered list, and DISCONNECT carries no payload.
     */
    private enum Event {
        QUESTION_STATE_CHANGED,
        ANSWER_STATE_CHANGED,
        NEW_ANSWER_TO_MY_QUESTION,
        DISCONNECT
    }

    public QnAPodManager(final IManagerContext context, final int podId) {
        super(context, podId);
        myUserId = context.getMyUserId();
        ticket = context.getLaunchParameters().getTicket();
    }

    @Override
    protected void connectMgr() {
        questionSO = connectSo(QUESTION_SO, true, this::onQuestionSOSync);
        answerSO = connectSo(ANSWER_SO, true, this::onAnswerSOSync);
    }

    /**
     * A question sync also re-reads answers, because a question's visibility depends on whether it
     * has answers.
     */
    private Void onQuestionSOSync(final IRtmpEvent event) {
        TimberJ.i(TAG, "onQuestionSOSync");
        if (questionSOSyncFirstTime) {
            questionSOSyncFirstTime = false;
            dispatchManagerReadyEvent();
        }
        parseData();
        fire(Event.QUESTION_STATE_CHANGED, filterQuestions());
        initialQuestionEventFired = true;
        return null;
    }

    /**
     * Mirrors onQuestionSOSync but fires ANSWER_STATE_CHANGED; both reach the same listeners
     * through addOnObjectStateChangeListener.
     */
    private Void onAnswerSOSync(final IRtmpEvent event) {
        TimberJ.i(TAG, "onAnswerSOSync");
        if (answerSOSyncFirstTime) {
            answerSOSyncFirstTime = false;
            dispatchManagerReadyEvent();
        }
        parseData();
        fire(Event.ANSWER_STATE_CHANGED, filterQuestions());
        initialAnswerEventFired = true;
        return null;
    }

    /**
     * Answers are parsed first because parseQuestions attaches them to their questions.
     */
    private void parseData() {
        final List<Answer> answers = parseAnswers();
        parseQuestions(answers);
    }

    private List<Answer> parseAnswers() {
        final List<Answer> answers = new ArrayList<>();

        final JSONObject jsonObjectA = answerSO.getData();// fetching group of Json answer objects
        final JSONArray keysA = jsonObjectA.names();//collecting keys of json objects

        // org.json returns null from names() for an object with no keys, so an empty store yields
        // an empty answer list.
        if (keysA != null) {
            for (int i = 0; i < keysA.length(); i++) {
                final JSONObject jsonObject = jsonObjectA.optJSONObject(keysA.optString(i));
                //extracting each answer obj
                if (jsonObject != null) {
                    final JSONArray jsonRecipients = jsonObject.optJSONArray(RECIPIENTS);
                    /*
                     "recipients":[{"userID":"101"},{"userID":"102"}]
                    */
                    final List<Integer> recipients = new ArrayList<>();
                    if (jsonRecipients != null) {
                        for (int j = 0; j < jsonRecipients.length(); j++) {
                            // A recipient entry that is not a JSON object is logged and skipped,
                            // and the rest of the answer still loads.
                            try {
                                recipients.add(Integer.parseInt(jsonRecipients.getJSONObject(j).optString(USER_ID)));
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Entries whose value is not a JSON object are ignored.
                    answers.add(new Answer(jsonObject, recipients));//convert each answer obj to a POJO answer obj and add to list
                }
            }
        }
        return answers;
    }

    private void parseQuestions(final List<Answer> answers) {
        // The snapshot has to be taken before clear(), or lastQuestions would hold nothing to
        // compare against.
        publishPreviousResponse();
        questions.clear();

        // Grouping answers by it's associated question id
        final Map<Object, List<Answer>> listOfAnswers = answers.stream().collect(Collectors.groupingBy(Answer::getQuestionId));

        final JSONObject jsonObjectQ = questionSO.getData();// fetching group of json question objs
        final JSONArray keysQ = jsonObjectQ.names();

        /*
          ""questions": {
            "0": {
              "submitterName": "...",
              "submitterID": "0",
              "questionText": "test",
              "isPrivate": "false",
              "submitDate": 1669816874257,
              "order": 4,
              "questionID": 34770
            },
            ""questions": {
            "34770": {
              "submitterName": "...",
              "submitterID": "0",
              "questionText": "test",
              "isPrivate": "false",
              "submitDate": 1669816874257,
              "order": 4,
              "questionID": 34770
            },
         */
        if (keysQ != null) {
            for (int i = 0; i < keysQ.length(); i++) {
                final String questionIDStr = keysQ.optString(i);
                final JSONObject jsonObject = jsonObjectQ.optJSONObject(questionIDStr);

                if (jsonObject != null) {
                    int questionID;
                    // The id comes from the questionID field when present and from the entry's key
                    // otherwise, which covers both layouts shown above; a double value such as
                    // 34770.0 is truncated to 34770.
                    if (jsonObject.has(QUESTION_ID)) {
                        questionID = (int) jsonObject.optDouble(QUESTION_ID);
                    } else {
                        questionID = Integer.parseInt(questionIDStr);
                    }
                    final List<Answer> answersForQuestionID = listOfAnswers.get(questionID);

                    // A question is kept only if it has answers or the current user submitted it;
                    // unanswered questions from others are dropped here.
                    if (answersForQuestionID != null) {
                        final List<Answer> sortedAnswersForQuestionID = answersForQuestionID.stream()
                                .sorted(Comparator.comparingInt(Answer::getQuestionId))
                                .collect(Collectors.toList());
                        questions.add(new Question(jsonObject, questionID, sortedAnswersForQuestionID));
                    } else if (amITheSender(jsonObject.optInt(SUBMITTER_ID))) {
                        questions.add(new Question(jsonObject, questionID, Collections.emptyList()));
                    }
                }
            }
        }
    }

    private void publishPreviousResponse() {
        lastQuestions.clear();
        lastQuestions.addAll(questions);
    }

    @Override
    public void addOnObjectStateChangeListener(final Object listener, final Function<List<Question>, Void> methodToFire) {
        super.addEventListener(Event.QUESTION_STATE_CHANGED, listener, methodToFire);
        super.addEventListener(Event.ANSWER_STATE_CHANGED, listener, methodToFire);
    }

    @Override
    public void addOnNewAnswerToMyQuestionListener(final Object listener, final Function<Pair<Question, Answer>, Void> methodToFire) {
        super.addEventListener(Event.NEW_ANSWER_TO_MY_QUESTION, listener, methodToFire);
    }

    /**
     * Splits the parsed questions into three visible groups, merges them sorted by id, and stores
     * the result as the new view. The Question and Answer objects are changed in place, so flags,
     * answers and submitter fields set here stay on the objects held in questions.
     */
    private List<Question> filterQuestions() {
        /// Questions submitted by current user.
        final List<Question> mySubmittedQuestions = questions.stream()
                .filter(question -> amITheSender(question.getSubmitterID()))
                .peek(question -> {
                    question.setIsMyQuestion(true);
                    question.getAnswers().forEach(answer -> answer.setAnswerToMyQuestion(true));
                })
                .collect(Collectors.toList());

        // Must run before previousMyQuestionsList is reassigned, since it compares against the old
        // list.
        triggerEventForNewRepliesToMyQuestions(mySubmittedQuestions);
        previousMyQuestionsList = mySubmittedQuestions;

        // Answered non-message questions that are not submitted by current user.
        final List<Question> notSubmittedByMeQuestions = questions.stream()
                .filter(question -> !amITheSender(question.getSubmitterID()) && !question.getAnswers().isEmpty() && !question.isMessage())
                .collect(Collectors.toList());

        // Other users' questions keep only public answers, and the next line drops any question
        // left with none.
        notSubmittedByMeQuestions.forEach(question -> question.setAnswers(question.getAnswers().stream().filter(answer -> !answer.isPrivate()).collect(Collectors.toList())));// Filter out private answers
        final List<Question> notSubmittedByMeQuestionsWithPublicAnswers = notSubmittedByMeQuestions.stream().filter(question -> !question.getAnswers().isEmpty()).collect(Collectors.toList());

        // Message questions visible to current user; the first answer's data becomes the question's own
        final List<Question> moderatorsQuestion = questions.stream()
                .filter(question -> filterMessages(question, question.getAnswers().stream().findFirst()))
                .collect(Collectors.toList());
        // For a message, the first answer's author, text and privacy replace the question's own
        // fields. Without an answer the values fall back to an empty name, submitter -1, empty
        // text and private.
        moderatorsQuestion.forEach(question -> {
            final Optional<Answer> answerOptional = question.getAnswers().stream().findFirst();
            question.setSubmitterName(answerOptional.map(Answer::getAnsweredByName).orElse(""));
            question.setSubmitterID(answerOptional.map(Answer::getAnsweredById).orElse(-1));
            question.setQuestionText(answerOptional.map(Answer::getAnswerText).orElse(""));
            question.setPrivate(answerOptional.map(Answer::isPrivate).orElse(true));
            question.setAnswers(Collections.emptyList());// Emptied answers list cause it has entire text in question
        });

        // Sorting by id gives a stable order, which haveValidQuestionDifferences relies on when it
        // compares the lists pair by pair.
        final List<Question> joinedList = Stream.of(mySubmittedQuestions, notSubmittedByMeQuestionsWithPublicAnswers, moderatorsQuestion)
                .flatMap(Collection::stream)
                .sorted(Comparator.comparingInt(Question::getId))
                .collect(Collectors.toList());

        updateQuestions(joinedList);

        return joinedList;
    }

    /**
     * Fires one event per answer whose id was absent the last time. If question 7 had answers {a1}
     * and now has {a1, a2}, only a2 fires. A question with no earlier entry fires nothing, so
     * answers that arrive with the question itself are not announced.
     */
    private void triggerEventForNewRepliesToMyQuestions(final List<Question> currentModifiedMyQuestionsList) { //my queList
        if (currentModifiedMyQuestionsList == null || currentModifiedMyQuestionsList.isEmpty()) {
            return;
        }
        // The merge function keeps the first question when ids repeat, so toMap does not throw on
        // duplicates.
        final Map<Integer, Question> previousQuestionMap = previousMyQuestionsList.stream()
                .collect(Collectors.toMap(Question::getId, question -> question, (existing, replacement) -> existing));

        for (Question nQue : currentModifiedMyQuestionsList) {
            final Question previousQue = previousQuestionMap.get(nQue.getId());
            if (previousQue != null) {
                final List<Answer> previousAnsList = previousQue.getAnswers();
                final List<Answer> modifyAnsList = nQue.getAnswers();
                if (modifyAnsList != null && !modifyAnsList.isEmpty()) {
                    final Set<Object> previousAnswerIdSet = previousAnsList.stream()// return set of ansIds.
                            .map(Answer::getId)
                            .collect(Collectors.toSet());

                    final List<Answer> newReplies = modifyAnsList.stream()// find if each new ansID exists in set if not add to new reply list. So new replies list.
                            .filter(modifiedAnswer -> !previousAnswerIdSet.contains(modifiedAnswer.getId()))
                            .collect(Collectors.toList());

                    if (newReplies.isEmpty()) {
                        continue;// no new replies.
                    }
                    for (final Answer newAnswer : newReplies) {
                        fire(Event.NEW_ANSWER_TO_MY_QUESTION, new Pair<>(nQue, newAnswer));
                    }
                }
            }
        }
    }

    /**
     * Reports a change only if the sizes differ, or an id or answer count differs at the same
     * position. For last = [3 with 1 answer, 5 with 0] and now = [3 with 2, 5 with 0], it returns
     * true at the first pair. An edit to a question's text alone returns false.
     */
    public boolean haveValidQuestionDifferences(final List<Question> modifiedQuestions, final List<Question> lastQuestions) {
        if (modifiedQuestions.size() != lastQuestions.size()) {
            return true;
        }
        for (final Iterator modifiedIterator = modifiedQuestions.listIterator(), previousIterator = lastQuestions.listIterator();
             modifiedIterator.hasNext() && previousIterator.hasNext(); ) {
            final Question modified = (Question) modifiedIterator.next();
            final Question previous = (Question) previousIterator.next();
            if (modified.getId() != previous.getId() ||
                    modified.getAnswers().size() != previous.getAnswers().size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A message is visible if its first answer is public or lists myUserId among its recipients.
     * With no answer it counts as private with no recipients, so it is hidden.
     */
    private boolean filterMessages(final Question question, final Optional<Answer> answer) {
        final boolean isPrivate = answer.map(Answer::isPrivate).orElse(true);
        final boolean amIIsRecipient = answer.map(it -> it.amITheRecipient(myUserId)).orElse(false);
        return question.isMessage() && (!isPrivate || amIIsRecipient);
    }

    private void updateQuestions(final List<Question> modifiedQuestions) {
        questions.clear();
        questions.addAll(modifiedQuestions);
        // Until both stores have fired once, the new list is stored but the pod is never marked
        // unread.
        if (initialQuestionEventFired && initialAnswerEventFired) {
            if (haveValidQuestionDifferences(questions, lastQuestions)) {
                final ILayoutManager layoutManager = getContext().getLayoutManager();
                // The unread marker is set only when the layout manager exists and this pod is in
                // the current layout.
                if (layoutManager != null && layoutManager.isPodInCurrentLayout(podId)) {
                    notifyUnreadQNA();
                }
            }
        }
    }


    @Override
    public List<Question> getQuestions() {
        return questions;
    }

    @Override
    public void sendQuestion(final String message) {
        // The server reads these arguments by position: user id, ticket, an empty string and then
        // the question text.
        final JSONArray arguments = new JSONArray();
        arguments.put(myUserId);
        arguments.put(ticket);
        arguments.put("");
        arguments.put(message);
        connector.callClientToServerCall(podId, SUBMIT_QUESTION, null, arguments);
    }

    public void notifyUnreadQNA() {
        // Only sets the unread value to 1; disconnectMgr resets it to 0.
        QNAPodInteractionManager.getInstance().setUnreadQNADataForPod(1);
    }

    public boolean amITheSender(final int submitterID) {
        return myUserId == submitterID;
    }

    @Override
    protected void disconnectMgr() {
        removeAllEventListeners();
        if (questionSO != null) {
            questionSO.close();
        }
        if (answerSO != null) {
            answerSO.close();
        }
        QNAPodInteractionManager.getInstance().setUnreadQNADataForPod(0);
        fire(Event.DISCONNECT);
    }

    @Override
    public int getPodId() {
        return podId;
    }
}
