/*
 * Contract for storing the full question list and a current filter state, deriving a state per
 * filter and recording it separately.
 */
package com.adobe.connect.android.model.impl.model.pod.qna.filter;

import com.adobe.connect.common.data.qna.Question;

import java.util.List;

public interface IQuestionFilterStateFactory {

    void setAllQuestions(final List<Question> questions);

    void createInitialState(final List<Question> questions);

    QnAFilterState applyFilter(final QnAFilter filter);

    QnAFilterState getCurrentState();

    void setCurrentState(QnAFilterState currentState);
}
