/*
 * Maps poll lifecycle states to their string codes in both directions. getType gives a state's
 * code, and fromString parses a code back, with the empty string standing for UNKNOWN.
 */
package com.adobe.connect.common.data.contract.poll;

public enum PollState {
    OPEN("open"),
    DONE("done"),
    EDIT("edit"),
    UNKNOWN("");

    private final String type;

    PollState(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Matching is exact, so "Open" is rejected. Unlisted codes throw IllegalArgumentException, and
     * a null input throws NullPointerException.
     */
    public static PollState fromString(String input) {
        switch (input) {
            case "open" :
                return PollState.OPEN;
            case "done" :
                return PollState.DONE;
            case "edit" :
                return PollState.EDIT;
            case "" :
                return PollState.UNKNOWN;
            default:
                throw new IllegalArgumentException("Unknown PollState type: " + input);
        }
    }
}
