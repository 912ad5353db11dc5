package com.adobe.connect.manager.impl.mgr.pods;

import com.adobe.connect.manager.template.IMeetingServerConnector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server calls of the chat pods. Each is a clientToServerCall to the pod, e.g. a message to
 * everyone in pod 12 is [12, "sendMessage", [{"type":0, "text":"Hi", "toUID":-1, "color":"#000000",
 * "typingStatus":-1, "parentId":-1}]]. The server adds the sender, time and message id and sends it
 * back to the pod's users through FtChatClass&lt;podId&gt;.onReceiveMessage.
 */
public class ChatPodManagerRPC {
    private static ChatPodManagerRPC instance;

    private ChatPodManagerRPC() {
    }

    public static synchronized ChatPodManagerRPC getInstance() {
        if (instance == null) {
            instance = new ChatPodManagerRPC();
        }
        return instance;
    }

    /**
     * type is the chat type of the tab (everyone, presenters, private, hosts) and toUID the
     * receiver of a private message, -1 otherwise. typingStatus 6 or 7 marks a typing status sent
     * to a tab other than everyone; -1 a plain message. messageElements (mentions) may be null.
     */
    public void sendMessage(IMeetingServerConnector connector, int podId, int type, String text, int toUID, String color,
                            int typingStatus, JSONArray messageElements, long parentId) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", type);
            message.put("text", text);
            message.put("toUID", toUID);
            message.put("color", color);
            message.put("typingStatus", typingStatus);
            message.putOpt("messageElements", messageElements);
            message.put("parentId", parentId);
        } catch (JSONException e) {
            // Only non-finite numbers are refused, and none is put here.
        }
        call(connector, podId, "sendMessage", message);
    }

    /**
     * Typing in the everyone tab.
     */
    public void setTypingStatus(IMeetingServerConnector connector, int podId, boolean isTyping) {
        call(connector, podId, "setTypingStatus", isTyping);
    }

    public void showTimestamp(IMeetingServerConnector connector, int podId, boolean showTimestamp) {
        call(connector, podId, "showTimestamp", showTimestamp);
    }

    public void clearHistory(IMeetingServerConnector connector, int podId) {
        call(connector, podId, "clearHistory");
    }

    /**
     * The answer arrives through FtChatClass&lt;podId&gt;.emailHistoryResult.
     */
    public void emailHistoryFromHTML(IMeetingServerConnector connector, int podId, String ticket, int userId,
                                     int timeOffsetToUTC, JSONArray filteringFlags) {
        call(connector, podId, "emailHistoryFromHTML", ticket, userId, timeOffsetToUTC, filteringFlags);
    }

    public void storeTabData(IMeetingServerConnector connector, int podId, String url, long id, boolean isTab) {
        call(connector, podId, "storeTabData", url, id, isTab);
    }

    /**
     * The tabs arrive through FtChatClass&lt;podId&gt;.receiveTabData.
     */
    public void retrieveTabData(IMeetingServerConnector connector, int podId, boolean isTab) {
        call(connector, podId, "retrieveTabData", isTab);
    }

    private void call(IMeetingServerConnector connector, int podId, String event, Object... args) {
        JSONArray arguments = new JSONArray();
        for (Object arg : args) {
            arguments.put(arg);
        }
        connector.callClientToServerCall(podId, event, null, arguments);
    }
}
