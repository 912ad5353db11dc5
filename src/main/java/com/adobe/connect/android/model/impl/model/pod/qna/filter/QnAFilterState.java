/*
 * Outcome of filtering questions: Data carries the matching list, while the two empty classes mark
 * that the my-questions or all-questions filter matched nothing.
 */
package com.adobe.connect.android.model.impl.model.pod.qna.filter;

import com.adobe.connect.common.data.qna.Question;

import java.util.List;

public interface QnAFilterState {
    final class Data implements QnAFilterState {
        private final List<Question> questions;

        public Data(final List<Question> questions) {
            // Stores the list reference without copying it.
            this.questions = questions;
        }

        public List<Question> getData() {
            return questions;
        }
    }

    final class MyQuestionsEmpty implements QnAFilterState {
    }

    final class AllQuestionsEmpty implements QnAFilterState {
    }
}
