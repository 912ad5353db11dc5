/*
 * Parses quiz question type codes into constants through a linear search over values(). Lookup
 * never throws, and unmatched input falls back to UNKNOWN.
 */
package com.adobe.connect.common.data.contract.quiz;

public enum QuizQuestionType {
    UNKNOWN ("unknown"),
    MULTIPLE_CHOICE("multiple-choice"),
    MULTIPLE_ANSWER("multiple-answer"),
    FILL_IN_THE_BLANKS("fill-in-the-blanks"),
    TURE_FALSE("true-false"),
    SHORT_ANSWER_TYPE("short-answer");

    private String value;

    QuizQuestionType(String value) {
        this.value = value;
    }

    /**
     * A null value gives UNKNOWN, because equals(null) is false for each constant. "unknown" also
     * matches UNKNOWN directly.
     */
    public static QuizQuestionType getFromValue(String value) {

        for (QuizQuestionType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return QuizQuestionType.UNKNOWN;
    }
}
