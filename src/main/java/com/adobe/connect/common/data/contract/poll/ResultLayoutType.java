/*
 * Maps how poll results are laid out (as counts, as percentages, or both) to the short symbol
 * codes "#", "%" and "#%". getType gives a constant's code, and fromString parses a code back.
 */
package com.adobe.connect.common.data.contract.poll;

public enum ResultLayoutType {
    NUMBER("#"),
    PERCENTAGE("%"),
    BOTH("#%"),
    UNKNOWN("");

    private final String type;

    ResultLayoutType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The order of the two symbols matters: "#%" gives BOTH, but "%#" throws
     * IllegalArgumentException. A null input throws NullPointerException.
     */
    public static ResultLayoutType fromString(String input) {
        switch (input) {
            case "#" :
                return ResultLayoutType.NUMBER;
            case "%" :
                return ResultLayoutType.PERCENTAGE;
            case "#%" :
                return ResultLayoutType.BOTH;
            case "" :
                return ResultLayoutType.UNKNOWN;
            default:
                throw new IllegalArgumentException("Unknown ResultLayoutType type: " + input);
        }
    }
}
