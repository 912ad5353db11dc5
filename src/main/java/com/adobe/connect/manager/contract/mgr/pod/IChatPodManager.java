package com.adobe.connect.manager.contract.mgr.pod;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A chat pod: sending messages, typing status and tab data to the server, and the messages,
 * history and settings that come back.
 */
public interface IChatPodManager extends IPodManagerBase {
    JSONArray fireLastChatHistory();
    void addOnJson(Object owner, Function<JSONObject, Void> handler);
    boolean isTimeStampEnabled();
    boolean isPauseChatEnabled();
    boolean isNotInitialized();
    boolean isPrivateChatEnabled();
    void fetchChatHistory();
    void initSnapshot();
    JSONArray getUnreadChatTillHistoryReceived();
    /**
     * fromId is the chat type of the tab (everyone, presenters, private, hosts) and messageType the
     * typing status, -1 for a plain message.
     */
    void sendMessage(int fromId, String message, int userTo, String chatColor, int messageType, JSONArray messageElements, long parentId);
    void setTypingStatus(boolean isTyping);
    void showTimestamp(boolean showTimestampToggle);
    void clearHistoryFromServer();
    void emailHistoryFromHTML(JSONArray filteringFlags);
    void storeTabData(String url, long id, boolean isTab);
    void retrieveTabData(boolean isTab);
    void addOnChatPodManagerReady(Object owner, Function<Void, Void> handler);
    void addOnTimestampToggled(Object owner, Function<Boolean, Void> handler);
    void addOnPauseActionToggled(Object owner, Function<Boolean, Void> handler);
    void addOnTypingListUpdated(Object owner, Function<List<String>, Void> handler);
    void addOnClearHistory(Object owner, Function<Void, Void> handler);
    void addOnMessageReceived(Object owner, Function<JSONObject, Void> handler);
    void addOnTypingStatusReceived(Object owner, Function<JSONObject, Void> handler);
    void addOnTabDataReceived(Object owner, Function<JSONObject, Void> handler);
    void addOnEmailHistoryResponseReceived(Object owner, Function<JSONObject, Void> handler);
    void addOnChatHistoryReceived(Object owner, Function<JSONArray, Void> handler);
    void addOnSnapshotSoSync(Object owner, Function<LinkedHashMap<Long, JSONObject>, Void> handler);
}
