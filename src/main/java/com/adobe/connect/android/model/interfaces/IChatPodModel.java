/*
 * Declares the chat pod's surface: loading history, per-tab message lists, compose text, unread
 * counts and typing lists, sending messages, starting private chats, and settings for sound, text
 * size, color and timestamps. Tabs are addressed by name throughout. Changes are pushed through
 * listeners registered with an owner object. Those typed Function<Void, Void> carry no payload,
 * while the String-typed ones receive a single string per event.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.android.model.impl.descriptor.chat.Chat;
import com.adobe.connect.android.model.impl.descriptor.chat.ChatTab;

import java.util.List;
import java.util.function.Function;

public interface IChatPodModel extends IPodModel {
	void addOnChatHistoryReceived(Object context, Function<Void, Void> listener);

	/**
	 * Arrival of the history is reported to listeners added with addOnChatHistoryReceived.
	 */
	void fetchHistory();

	String getPodNameFromPodId(int podId);

	String getPodName();

	void addOnClearChatHistory(Object context, Function<Void, Void> listener);

	void addOnNewChatMessageReceived(Object context, Function<String, Void> listener);

	void updateTypingStatus(String tabName, boolean typingActivityStatus);

	void addOnUserReentered(Object context, Function<String, Void> listener);

	void addOnUserLeft(Object context, Function<String, Void> listener);

	void addOnUserRoleChanged(Object context, Function<Void, Void> listener);

	void resetUnreadChatCountOfTab(String tabName);

	void storeTabData(String tabName, String compositeChat, boolean sync);

	boolean isPrivateChatEnabled();

	void changeChatSoundState(boolean isEnabled);

	boolean getChatSoundState();

	boolean isBORPod();

	boolean isWarningON();

	void addOnPvtChatToggled(Object context, Function<Void, Void> listener);

	void changeChatTextSize(String sizeValue);

	String getSelectedTextSize();

	void changeChatColor(String colorValue);

	String getSelectedChatColor();

	void addOnTimeStampToggled(Object context, Function<Void, Void> listener);

	boolean isTimeStampEnabled();

	List<Chat> getChatTabChatList(String tabName);

	boolean startPrivateChat(int selectedUserId, String userName);

	void addOnChatTabRemoved(Object context, Function<String, Void> listener);

	int getChatTabCount();

	void addOnChatTabAdded(Object context, Function<String, Void> listener);

	boolean amIaViewer();

	void addOnChatModelReady(Object context, Function<Void, Void> listener);

	void setComposeAreaText(String composeText, String tabName);

	List<ChatTab> getTabList();

	String getComposeAreaText(String tabName);

	List<String> getPrivateChatParticipantList();

	void sendMessage(String message, String receiverName);

	void addOnTypingStatusReceived(Object context, Function<String, Void> listener);

	List<String> getChatTabTypingList(String tabName);

	void addOnTypingListUpdated(Object context, Function<Void, Void> listener);

	/**
	 * Rename listeners here receive a single string, unlike the unsupported pod model, which
	 * passes a collection of pods.
	 */
	void addOnPodRenamed(Object context, Function<String, Void> listener);

	boolean isTabEmpty(String tabName);

	void addOnUserDetailsChanged(Object context, Function<String, Void> listener);

	boolean isInitialized();
}
