/*
 * Declares the chat pod model behind a chat view. Chat is split into tabs named by String, and for
 * each tab the model holds the messages, the typing users, an unread count and unsent compose
 * text. It sends messages with a JSONArray of extra data and a timestamp. Preferences such as
 * color, text size, sound, time stamps, mentions, pause and private chat are read and set here,
 * and changes arrive through callbacks registered with a context object. Readiness can be checked
 * with isInitialized or awaited with addOnChatModelReady.
 */
package com.adobe.connect.android.model.interfaces.pod;

import com.adobe.connect.android.model.impl.descriptor.chat.ChatTab;
import com.adobe.connect.android.model.impl.descriptor.chat.MentionUser;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.data.chat.Chat;

import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;

public interface IChatPodModel extends IPodModel {
    /**
     * Returns the unsent text held for a tab; setComposeAreaText and storeTabData write it.
     */
    String getComposeAreaText(String tabName);

    List<ChatTab> getTabList();

    int getChatTabCount();

    List<Chat> getChatTabChatList(String chatTabName);

    List<String> getChatTabTypingList(String chatTabName);

    void changeChatColor(String colorString);

    void addOnDockPanelPrefChanged(Object context, Function<String, Void> callback);

    void addOnChatMentionListUpdated(Object context, Function<String, Void> callback);

    void addOnChatMentionPrefChanged(Object context, Function<Boolean, Void> callback);

    void addOnOtherUserRoleChanged(Object context, Function<Integer, Void> callback);

    /**
     * Takes a tab id and whether the user is typing now.
     */
    void updateTypingStatus(String tabId, boolean typingDetected);

    boolean isPrivateChatEnabled();

    boolean isChatMentionEnabled();

    void addOnUserRoleChanged(Object context, Function<Void, Void> callback);

    void addOnUserLeft(Object context, Function<String, Void> callback);

    void addOnUserReentered(Object context, Function<String, Void> callback);

    void addOnChatModelReady(Object context, Function<Void, Void> callback);

    void addOnUserDetailsChanged(Object context, Function<String, Void> callback);

    void addOnNewChatMessageReceived(Object context, Function<String, Void> callback);

    /**
     * Returns a boxed Boolean, not a primitive.
     */
    Boolean getIsCurrentUserHostOrPresenter();

    void addOnChatTabRemoved(Object context, Function<String, Void> callback);

    void addOnTypingListUpdated(Object context, Function<Void, Void> callback);

    String getSelectedChatColor();

    List<MentionUser> getUserListForChatMentions();

    void addOnChatTabAdded(Object context, Function<String, Void> callback);

    void changeChatSoundState(boolean showChatSound);

    boolean getChatSoundState();

    void addOnPvtChatToggled(Object context, Function<Void, Void> callback);

    /**
     * Takes the tab by id rather than by name, a JSONArray of extra data and the send time as a
     * long.
     */
    void sendMessage(String chatMessage, String tabId, JSONArray data, long currentTime);

    void changeChatTextSize(String textsize);

    String getSelectedTextSize();

    boolean isPauseChatEnabled();

    /**
     * Stores text typed in a tab together with a dock-panel flag.
     */
    void storeTabData(String chatTabName, String typedText, boolean dockPanel);

    void addOnPauseChatToggled(Object context, Function<Boolean, Void> callback);

    void resetUnreadChatCountOfTab(String chatTabName);

    void addOnTimeStampToggled(Object context, Function<Void, Void> callback);

    boolean isTimeStampEnabled();

    boolean isTabEmpty(String tabName);

    boolean isWarningON();

    String getPodNameFromPodId(int podId);

    void setComposeAreaText(String activeTab, String text);

    String getPodName();

    void addOnPodRenamed(Object context, Function<String, Void> callback);

    void fetchHistory();

    void addOnChatHistoryReceived(Object context, Function<Void, Void> callback);

    void addOnClearChatHistory(Object context, Function<Void, Void> callback);

    List<String> getPrivateChatParticipantList();

    Role getRoleFromFullName(String fullName);

    /**
     * Takes the other user's id and an opening message, and returns a boolean result.
     */
    boolean startPrivateChat(int privateChatUserId, String message);

    void addOnTypingStatusReceived(Object context, Function<String, Void> callback);

    boolean isInitialized();

    void initSnapshot();

    /**
     * Maps a user's full name to a user id; getRoleFromFullName does the same for a Role.
     */
    int getUserIDFromUserFullName(String userFullName);

    /*
        It check whether pod is breakout pod or not.
     */
    boolean isBORPod();

    boolean amIaViewer();

    /**
     * Tells the model's listeners of a change the view asks for, such as a pulse bar message.
     */
    void notifyStateChange(com.adobe.connect.common.util.ChatUtility.ChatCallbacks callback);
}
