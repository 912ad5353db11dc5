/*
 * Mutable pair of a flag and a message text, which is set in the constructor and can be replaced
 * later by the setters.
 */
package com.adobe.connect.manager.contract.descriptor;

public class BlockIncomingAttendeesInfo {
    private boolean allowRequests;
    private String message;

    public BlockIncomingAttendeesInfo(boolean allowRequests, String message) {
        this.allowRequests = allowRequests;
        this.message = message;
    }

    public boolean isAllowRequests() {
        return allowRequests;
    }

    public void setAllowRequests(boolean allowRequests) {
        this.allowRequests = allowRequests;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
