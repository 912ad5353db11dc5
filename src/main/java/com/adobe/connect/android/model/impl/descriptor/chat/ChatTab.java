/*
 * Holds what a single chat tab shows: its key, name, last message, unread count, whether it is the
 * everyone tab, a preformatted time and the chat user state. Every field is fixed at construction
 * except the user state, which setUserState can replace.
 */
package com.adobe.connect.android.model.impl.descriptor.chat;

import com.adobe.connect.common.util.ChatUtility;

public class ChatTab {
    private final String tabkey;
    private final String tabname;
    private final String lastmessage;
    private final int unreadMessageCount;

    private final boolean isEveryone;
    private final String formattedTime;

    /**
     * Unlike the other fields this one is not final, so the tab's state can change in place
     * without building a new tab.
     */
    private ChatUtility.ChatUserState userState;

    public ChatTab(String tabkey, String tabname, String lastmessage, boolean isEveryone,int unreadMessageCount,String formattedTime,ChatUtility.ChatUserState chatTabState) {
        this.tabkey = tabkey;
        this.tabname = tabname;
        this.lastmessage = lastmessage;
        this.unreadMessageCount = unreadMessageCount;
        this.isEveryone = isEveryone;
        this.formattedTime = formattedTime;
        this.userState = chatTabState;
    }

    public ChatUtility.ChatUserState getUserState() {
        return userState;
    }

    public void setUserState(ChatUtility.ChatUserState userState) {
        this.userState = userState;
    }

    public String getTabname() {
        return tabname;
    }

    public String getLastmessage() {
        return lastmessage;
    }

    /**
     * Returns the unread message count as the int given to the constructor.
     */
    public int isUnreadMessageCount() {
        return unreadMessageCount;
    }

    public boolean isEveryone() {
        return isEveryone;
    }

    public String getTabkey() {
        return tabkey;
    }

    public String getFormattedTime() {
        return formattedTime;
    }
}
