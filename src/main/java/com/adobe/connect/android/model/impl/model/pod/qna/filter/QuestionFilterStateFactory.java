/*
 * Keeps its own copy of all questions and derives filter states from it. createInitialState loads
 * questions and sets the starting state, while applyFilter builds a state from the stored copy
 * without changing currentState, so callers save it through setCurrentState. A filter matching
 * nothing yields an empty marker rather than an empty Data.
 */
package com.adobe.connect.android.model.impl.model.pod.qna.filter;

import com.adobe.connect.common.data.qna.Question;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class QuestionFilterStateFactory implements IQuestionFilterStateFactory {
    private static IQuestionFilterStateFactory instance;

    private final List<Question> allQuestions = new ArrayList<>();

    /**
     * Starts as the all-questions empty marker, so getCurrentState has a state before any
     * questions load.
     */
    private QnAFilterState currentState = new QnAFilterState.AllQuestionsEmpty();

    public static IQuestionFilterStateFactory getInstance() {
        if (instance == null) {
            instance = new QuestionFilterStateFactory();
        }
        return instance;
    }

    @Override
    public void setAllQuestions(final List<Question> questions) {
        allQuestions.clear();
        allQuestions.addAll(questions);
    }

    @Override
    public void createInitialState(List<Question> questions) {

        setAllQuestions(questions);

        if (questions.isEmpty()) {
            currentState = new QnAFilterState.AllQuestionsEmpty();
        } else {
            // This Data wraps the caller's list, not the internal copy.
            currentState = new QnAFilterState.Data(questions);
        }
    }

    @Override
    public QnAFilterState applyFilter(final QnAFilter filter) {

        // Any filter other than MY_QUESTIONS, null included, falls through to all questions.
        if (filter == QnAFilter.MY_QUESTIONS) {
            return filterMyQuestions();
        }

        if (allQuestions.isEmpty()) {
            return new QnAFilterState.AllQuestionsEmpty();
        }
        // Data shares the internal list, so a later setAllQuestions changes what this state holds.
        return new QnAFilterState.Data(allQuestions);
    }

    @Override
    public QnAFilterState getCurrentState() {
        return currentState;
    }

    private QnAFilterState filterMyQuestions() {
        // Of three stored questions, one with isMyQuestion true yields Data holding just that one;
        // none yields MyQuestionsEmpty.
        final List<Question> filteredQuestions = allQuestions.stream()
                .filter(question -> question.isMyQuestion())
                .collect(Collectors.toList());

        if (filteredQuestions.isEmpty()) {
            return new QnAFilterState.MyQuestionsEmpty();
        }
        return new QnAFilterState.Data(filteredQuestions);
    }

    @Override
    public void setCurrentState(QnAFilterState currentState) {
        this.currentState = currentState;
    }
}
