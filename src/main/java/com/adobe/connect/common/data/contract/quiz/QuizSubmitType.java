/*
 * Parses the reason a quiz submission ended into a constant, falling back to UNKNOWN for unmatched
 * or null codes.
 */
package com.adobe.connect.common.data.contract.quiz;

public enum QuizSubmitType {
    UNKNOWN("unknown"),
    SUBMITTED_BY_USER("self"),
    QUIZ_ENDED("ended"),
    TIMED_OUT("timeup");

    private String value;

    QuizSubmitType(String value) {
        this.value = value;
    }

    /**
     * For example, "timeup" gives TIMED_OUT, while "TIMEUP" gives UNKNOWN.
     */
    public static QuizSubmitType getFromValue(String value) {

        for (QuizSubmitType type: values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return QuizSubmitType.UNKNOWN;
    }
}
