package com.adobe.connect.common.data.chat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Process-wide singleton whose state lives only in memory. The maps are plain HashMaps without
 * synchronization, so callers keep access on one thread or guard it.
 */
public class ChatState {

    public enum ChatPropsEnum {
        COLOR,
        TEXTSIZE,
        SOUND,
    }

    /**
     * Map of key=chat id and value=hashset containing closed tabs
     */
    private final Map<Integer, HashSet<String>> mTabState;

    /**
     * Map of key=user id and chat props
     */
    private final Map<Integer, ChatProps> mChatProps;

    private ChatState() {
        mTabState = new HashMap<>();
        mChatProps = new HashMap<>();
    }

    /**
     * The holder class initializes on the first call, creating the instance lazily and exactly
     * once.
     */
    public static ChatState getInstance() {
        return ChatState.ChatStateInstanceHandler._INST;
    }

    /** Update chat state (tab closed or opened)
     * @param chatId target user chat Id or group chat Id
     * @param tabId tab Id
     * @param isClosed whether tab was closed or opened
     */
    public void updateTabClosedState(Integer chatId, String tabId, boolean isClosed) {
        // The set is created on the first close; closing a tab twice still keeps one entry.
        if (isClosed) {
            HashSet<String> closedTabs = !mTabState.containsKey(chatId)
                    ? new HashSet<>()
                    : mTabState.get(chatId);
            closedTabs.add(tabId);
            mTabState.put(chatId, closedTabs);
        } else if (mTabState.containsKey(chatId)) {
            mTabState.get(chatId).remove(tabId);
        }
    }

    /** Whether a tab has been closed
     * @param chatId target user chat Id or group chat Id
     * @param tabId tab Id
     * @return true if tab was closed
     */
    public boolean isTabClosed(Integer chatId, String tabId) {
        if (mTabState.containsKey(chatId) && mTabState.get(chatId) != null) {
            return mTabState.get(chatId).contains(tabId);
        }
        return false;
    }

    /** Get chat props (sound, color or text size) for chat Id
     * @param userId target user Id or group Id
     * @param chatPropsEnum property to fetch
     * @return chat prop
     */
    public String getChatProps(int userId, ChatPropsEnum chatPropsEnum) {

        if (!mChatProps.containsKey(userId))
            return null;

        // chatPropsEnum must not be null; switching on a null enum throws NullPointerException.
        switch (chatPropsEnum) {
            case COLOR:
                return mChatProps.get(userId).color;
            case TEXTSIZE:
                return mChatProps.get(userId).textSize;
            case SOUND:
                return mChatProps.get(userId).soundEnabled;
            default:
                return null;
        }
    }

    /** Update a chat property (sound, color, text size)
     * @param userId target user Id or group Id
     * @param chatPropsEnum property to update
     * @param value new value
     */
    public void updateChatProps(int userId, ChatPropsEnum chatPropsEnum, String value) {

        // Created on first update; storing null makes the property read back as unset.
        if (!mChatProps.containsKey(userId)) {
            mChatProps.put(userId, new ChatProps());
        }
        switch (chatPropsEnum) {
            case COLOR:
                mChatProps.get(userId).color = value;
                break;
            case TEXTSIZE:
                mChatProps.get(userId).textSize = value;
                break;
            case SOUND:
                mChatProps.get(userId).soundEnabled = value;
                break;
        }
    }

    private static class ChatStateInstanceHandler {
        private static final ChatState _INST = new ChatState();
    }

    /** Class containing all chat props for a chat Id (group or specific)
     */
    static class ChatProps {
        public String color;
        public String textSize;
        public String soundEnabled;

        public ChatProps() {
            this.color = null;
            this.textSize = null;
            this.soundEnabled = null;
        }
    }
}
