package com.adobe.connect.manager.contract.mgr.pod;

import com.adobe.connect.common.data.qna.Answer;
import com.adobe.connect.common.data.qna.Question;

import java.util.List;
import java.util.function.Function;

import kotlin.Pair;

/**
 * IQnaPodManager Interface is responsible for holding the QuestionnaireObject, providing its
 * getter, adding/posting/creating/updating questions.
 *
 */

public interface IQnAPodManager extends IPodManagerBase {

    /**
     * post any user question to AMS server
     * @param question User question to be posted
     */
    void sendQuestion(String question);

    /**
     * To add the handler for object changes in the QnA manager
     */
    void addOnObjectStateChangeListener(Object initiator, Function<List<Question>, Void> handler);

    /**
     * To add the handler for listening for user answers to his questions
     */
    void addOnNewAnswerToMyQuestionListener(Object initiator, Function<Pair<Question, Answer>, Void> handler);

    /**
     * get List of questions asked by all the users
     * @return List of all questions
     */
    List<Question> getQuestions();
}
