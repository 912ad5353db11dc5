package com.adobe.connect.manager.contract.event;

/**
 * A reaction that a user has just sent, e.g. "speechApplause" from user 3.
 */
public class ReactionTriggerEvent {
    private final int userId;
    private final String reactionId;

    public ReactionTriggerEvent(int userId, String reactionId) {
        this.userId = userId;
        this.reactionId = reactionId;
    }

    public int getUserId() {
        return userId;
    }

    public String getReactionId() {
        return reactionId;
    }
}
