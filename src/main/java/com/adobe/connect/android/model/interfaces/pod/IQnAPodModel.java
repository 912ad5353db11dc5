/*
 * Contract for one Q&A pod. initFilterStateFactory sets up filtering and applyFilter changes it;
 * getQuestions and getCurrentFilterState reflect the filter now in force. Listeners hear pod
 * renames, filter-state changes, answers to the user's own questions, and preference changes.
 */
package com.adobe.connect.android.model.interfaces.pod;

import com.adobe.connect.android.model.impl.model.pod.qna.filter.QnAFilter;
import com.adobe.connect.android.model.impl.model.pod.qna.filter.QnAFilterState;
import com.adobe.connect.common.data.qna.Answer;
import com.adobe.connect.common.data.qna.Question;

import java.util.List;
import java.util.function.Function;

import kotlin.Pair;

/**
 * Q&A pod: the questions under the current filter, asking a question and the pod's events.
 */
public interface IQnAPodModel extends IPodModel {
    void initFilterStateFactory(QnAFilter filter);
    List<Question> getQuestions();
    void sendQuestion(String question);
    void resetUnreadQNACountOfTab();
    QnAFilterState getCurrentFilterState();
    void applyFilter(QnAFilter filter);
    String getPodTitle(int podId);
    void addOnPodRenamed(Object subscriber, Function<String, Void> listener);
    void addOnObjectStateChangeListener(Object subscriber, Function<QnAFilterState, Void> listener);
    /**
     * Each event pairs the question with the answer it just received.
     */
    void addOnNewAnswerToMYQuestionListener(Object subscriber, Function<Pair<Question, Answer>, Void> listener);
    /**
     * The payload is a kotlin.Pair of two Booleans, not the Pair class used by other models.
     */
    void addOnQnAPreferencesChangeListener(Object subscriber, Function<Pair<Boolean, Boolean>, Void> listener);
}
