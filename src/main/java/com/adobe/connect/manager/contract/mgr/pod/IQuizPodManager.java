package com.adobe.connect.manager.contract.mgr.pod;

import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.data.contract.quiz.IParticipantInfo;
import com.adobe.connect.common.data.contract.quiz.IQuizInfo;
import com.adobe.connect.common.data.contract.quiz.IQuizLeaderboardInfo;

import java.util.List;
import java.util.function.Function;

import org.json.JSONObject;

public interface IQuizPodManager extends IPodManagerBase {


    void startQuizForUser();

    void postToAnalytics();

    /**
     * The name is negative: true means the manager is not yet initialized.
     */
    boolean isNotInitialized();

    /**
     * Quiz Manager is ready to display quiz on QuizPod
     */
    void addOnManagerReadyListner(Object initiator, Function<Void, Void> handler);

    void addOnParticipantObjectStateChangeListener(Object initiator, Function<Void, Void> handler);

    void addOnQuestionObjectStateChangeListener(Object initiator, Function<Void, Void> handler);

    void addOnQuizInfoObjectStateChangeListener(Object initiator, Function<IQuizInfo, Void> handler);

    void addOnTimedQuizListener(Object initiator, Function<Integer, Void> handler);

    void addOnDisconnectManagerListener(Object initiator, Function<JSONObject, Void> handler);

    /**
     * The role change arrives as a Boolean. getMyRole gives the actual Role.
     */
    void addOnUserRoleChangedListener(Object initiator, Function<Boolean, Void> handler);

    /**
     * Same signature as IUserManager.getMyRole, but declared separately because this interface
     * does not extend IUserManager.
     */
    Role getMyRole();

    /**
     * Returns if a particular choice {@code optionId} was selected by the user
     * on the question at {@code questionIndex}.
     *
     * @param questionIndex
     *            index of question in the quiz
     * @param optionId
     *            options id for which the state has to be checked
     * @return true if selected false otherwise
     */
    boolean isOptionSelectedByUser(int questionIndex,int optionId);

    /**
     * Method posts the number of options and the user choices
     * for polling, post is done to AMS if validation happens successfully
     */
    void postSelectedOptionsToAMS(int questionIndex,List<Integer> selectedOptionIds);

    /**
     * Returns the parent object for all the relevant data in quiz
     */
    IQuizInfo getQuizInfoObject();

    String getTicket();

    void submitQuizAnswers();

    /**
     * Get Participant information in quiz.
     * @return {@link IParticipantInfo} instance
     */
    IParticipantInfo getParticipantInfo();

    /**
     * Unlike the timed variant below, whose handler gets a Void that is always null, this handler
     * receives an Integer.
     */
    void quizPublishedUnTimedListner(Object initiator, Function<Integer, Void> handler);
    void quizPublishedTimedListner(Object initiator, Function<Void, Void> handler);
    void quizClosedTimedListner(Object initiator, Function<Void, Void> handler);
    void quizClosedUntimedListner(Object initiator, Function<Void, Void> handler);
    void quizEditScreenListner(Object initiator, Function<Void, Void> handler);

    /**
     * Post the user inputted free text answer to AMS
     */
    void postUserInputAnswerForAms(int selectedQuestionIndex, String answerInString);

    /**
     * Both arguments are ints. selectedQuestionIndex matches the question index that
     * isOptionSelectedByUser and postSelectedOptionsToAMS use.
     */
    void navigateBetweenQuestion(int selectedQuestionIndex, int posId);

    IQuizLeaderboardInfo getQuizLeaderBoardSummary();

}
