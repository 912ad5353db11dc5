package com.adobe.connect.common.data.chat;

/**
 * A mention of a participant in a chat message, naming them by ticket, participant id and user id.
 */
public class ChatMentionElement extends MessageElement {
    private final String name;
    private final String ticket;
    private final String pid;
    private final String userId;

    public ChatMentionElement(String name, String ticket, String pid, String userId) {
        this.name = name;
        this.ticket = ticket;
        this.pid = pid;
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getTicket() {
        return ticket;
    }

    public String getPid() {
        return pid;
    }
}
