/*
 * Declares the quiz pod model. It exposes the IQuizInfo and IParticipantInfo, a leaderboard
 * summary, correct and attempted counts, and per-question option checks. It posts answers for a
 * question either as option indices or as typed text. Callbacks report quiz, question and
 * participant state, time left, disconnects, readiness and role changes, and separate callbacks
 * cover publish and close for timed and untimed quizzes. quizStartedByUser and submittedByUser
 * signal the user's progress, and navigateBetweenQuestion moves by question number and direction.
 */
package com.adobe.connect.android.model.interfaces.pod;

import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.data.contract.IPod;
import com.adobe.connect.common.data.contract.quiz.IParticipantInfo;
import com.adobe.connect.common.data.contract.quiz.IQuizInfo;
import com.adobe.connect.common.data.contract.quiz.IQuizLeaderboardInfo;
import com.adobe.connect.common.util.Pair;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.json.JSONObject;

public interface IQuizPodModel extends IPodModel {

    IQuizInfo getQuizInfo();

    void addOnQuizStateChangeListener(Object context, Function<IQuizInfo, Void> callback);

    void addOnTimeLeftListener(Object context, Function<Integer, Void> callback);

    void addOnDisconnectListener(Object context, Function<JSONObject, Void> callback);

    IQuizLeaderboardInfo getQuizParticipantsSummary();

    /**
     * The untimed publish callback gets an Integer, while the timed one gets no value.
     */
    void onQuizPublishedUnTimed(Object context, Function<Integer, Void> callback);

    void onQuizPublishedTimed(Object context, Function<Void, Void> callback);

    void onQuizClosedUnTimed(Object context, Function<Void, Void> callback);

    void onQuizClosedTimed(Object context, Function<Void, Void> callback);

    /**
     * Takes a question index and the chosen option indices.
     */
    void postSelectedOptionsToAMS(int questionIndex, List<Integer> list);

    void getCacheObject();

    boolean isOptionSelectedByUser(int questionIndex, int optionIndex);

    Integer getCorrectCount();

    Integer attemptedCount();

    void quizStartedByUser();

    void submittedByUser();

    List<IPod> getPods();

    void resetUnreadQuizCountOfTab(Integer podId);

    void addOnPodRenamed(Object context, Function<Collection<IPod>, Void> callback);

    PodType getPodType();

    String getPodTitle(int podId);

    void setPods(List<IPod> pods);

    void addOnQuestionStateChangeListener(Object context, Function<Void, Void> callback);

    /**
     * Returns String keys paired with JSONObject values.
     */
    List<Pair<String, JSONObject>> giveJSONObjectKeyValuePairs();

    String returnToken();

    void onQuizScreenEditing(Object context, Function<Void, Void> callback);

    IParticipantInfo getParticipantInfo();

    void valuesToBeSentForAnalytics();

    boolean isModelReady();

    void addOnModelReady(Object context, Function<IQuizInfo, Void> callback);

    void addOnUserRoleChanged(Object context, Function<Boolean, Void> callback);

    Role getRole();

    String submitActionType();

    void navigateBetweenQuestion(int questionNum, int direction);

    void postUserInputAnswerForAms(int questionNum, String userAnswers);

    void addOnPartcipantStateChangeListener(Object context, Function<IParticipantInfo, Void> callback);
}
