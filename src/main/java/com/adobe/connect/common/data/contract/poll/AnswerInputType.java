/*
 * Maps poll answer input kinds to the string codes used for them, in both directions. getType
 * turns a constant into its code, and fromString turns a code back into a constant. An empty code
 * maps to UNKNOWN.
 */
package com.adobe.connect.common.data.contract.poll;

public enum AnswerInputType {
    SINGLE_CHOICE("choice"),
    MULTI_CHOICE("multiple-answer"),
    FREE_TEXT("short-answer"),
    UNKNOWN("");

    private final String type;

    AnswerInputType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Matching is exact and case-sensitive. Any code outside the four listed throws
     * IllegalArgumentException, and a null input throws NullPointerException from the string
     * switch.
     */
    public static AnswerInputType fromString(String input) {
        switch (input) {
            case "choice" :
                return AnswerInputType.SINGLE_CHOICE;
            case "multiple-answer" :
                return AnswerInputType.MULTI_CHOICE;
            case "short-answer" :
                return AnswerInputType.FREE_TEXT;
            case "" :
                return AnswerInputType.UNKNOWN;
            default:
                throw new IllegalArgumentException("Unknown AnswerInputType type: " + input);
        }
    }
}
