/*
 * Keeps the chat state of one chat pod, or of the dock chat panel, and turns events from the chat,
 * user, preference and pod managers into model events that UI listeners subscribe to. The
 * constructor resolves the managers from the context, and connect then resets the tab stores,
 * reads preferences and compliance settings and registers listeners. When the chat manager reports
 * ready, fetchHistory runs: registered users first load their saved tab list, and all users then
 * load history. On newer servers a snapshot also refills the Everyone tab, and the state enum
 * waits for both replies before announcing history. All tab data lives in mChatDataStore; outgoing
 * messages, typing status and tab open or close calls go back through the chat manager.
 */
package com.adobe.connect.android.model.impl.model.pod;

import android.media.AudioManager;
import android.media.ToneGenerator;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.impl.descriptor.chat.ChatTab;
import com.adobe.connect.android.model.impl.descriptor.chat.ChatTextSize;
import com.adobe.connect.android.model.impl.descriptor.chat.MentionUser;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.pod.IChatPodModel;
import com.adobe.connect.android.model.util.ChatTabKey;
import com.adobe.connect.common.analytics.event.EventAnalyticsTracker;
import com.adobe.connect.common.constants.ActivityCenter;
import com.adobe.connect.common.constants.ChatColor;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.data.chat.Chat;
import com.adobe.connect.common.data.chat.ChatState;
import com.adobe.connect.common.data.chat.ParentDetails;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.ChatPodInteractionManager;
import com.adobe.connect.common.util.ChatUtility;
import com.adobe.connect.common.util.ServerVersionUtilsKt;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.descriptor.UserInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.ChatPodPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceTypeEnum;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IMeetingDashboardManager;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IChatPodManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every listener is registered with this instance as its owner object, so the
 * removeAllEventListeners calls in disconnect can drop them all at once without keeping the
 * individual handles.
 */
public class ChatPodPodModel extends AbstractPodModel implements IChatPodModel {
    private static final String TAG = "ChatPodPodModel";
    /**
     * Chooses between the dock panel's chat manager and the manager for podId, and is also passed
     * along when the unread total for the pod is reported.
     */
    private final boolean isDockPanel;
    private IChatPodManager chatPodManager;
    private IUserManager userMgr;
    private IPreferenceManager preferenceMgr;
    private IRoomSettingsManager roomSettingsManager;
    private IMeetingDashboardManager meetingDashboardManager;
    private IPodManager podMgr;
    private IBreakoutManager breakoutMgr;
    private ILayoutManager layoutMgr;

    /**
     * Maps a tab key built by ChatTabKey to the state of that tab. It is a HashMap, so iteration
     * order is not insertion order, which is why getTabList places the Everyone tab first by hand.
     * It is created on the first connect and cleared and reseeded on every connect.
     */
    private Map<String, ChatTabStore> mChatDataStore;


    /*Chat Preferences*/
    private String myChatColor = "Default";
    private String myTextSize = "M";
    private boolean isChatSoundEnabled = false;
    private boolean clearHistoryEnabledFromCompliance;
    /**
     * Both compliance flags come from the room settings during connect.
     * clearHistoryEnabledFromCompliance is read from sInviteePresence(), and when it is true the
     * history and snapshot callbacks load no messages.
     */
    private boolean privateChatEnabledFromCompliance;
    private boolean privateChatEnabledFromPreference;
    /**
     * Recomputed each time trimChatHistory runs, which means each time a tab's chat list is read,
     * so isWarningON reflects the last tab that was read.
     */
    private boolean chatMessageLimitWarning = false;
    private boolean isDockPanelStateOn = false;
    private boolean isChatMentionEnabled = true;
    /**
     * Evaluated once at construction and again in onChatManagerReady and onGetHistoryResult. When
     * true, history alone completes loading; when false, history and a snapshot must both arrive.
     */
    boolean isServerVersionBelow_12_11 = ServerVersionUtilsKt.isServerVersionBelow_12_11(AppConfig.getInstance().getServerVersion());

    /**
     * Drives fetchHistory and the two history callbacks. disconnect resets it to NOT_INITIALIZED,
     * and isInitialized treats every other value as initialized.
     */
    private ChatPodModelState mModelState = ChatPodModelState.NOT_INITIALIZED;
    /**
     * Created on the first beep and released and nulled in disconnect, so the next beep after a
     * reconnect creates a new one.
     */
    private ToneGenerator toneGenerator;

    /**
     * The managers are resolved right away, but no listeners are attached and no tab stores exist
     * until connect is called.
     */
    public ChatPodPodModel(int podId, IModelContext context, boolean isDockPanel) {
        super(podId, context);
        this.isDockPanel = isDockPanel;
        initConnectModelManagers();
    }

    @Override
    public synchronized void refreshReferences(IModelContext context) {
        this.context = context;
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        connect();
    }

    /**
     * A null context leaves every manager field as it was, which after deInitConnectModelManagers
     * means null. Most callers check the manager they need before using it.
     */
    private void initManagers() {
        if (context != null) {
            final IManagerReferences managerRef = context.getManagerRef();
            if (isDockPanel) {
                this.chatPodManager = managerRef.getDockPanalManager().getDockChatManager();
            } else {
                this.chatPodManager = managerRef.getChatPodManager(podId);
            }
            this.userMgr = managerRef.getUserManager();
            this.preferenceMgr = managerRef.getPreferenceManager();
            this.roomSettingsManager = managerRef.getRoomSettingsManager();
            this.meetingDashboardManager = managerRef.getMeetingDashboardManager();
            this.podMgr = managerRef.getPodManager();
            this.breakoutMgr = managerRef.getBreakoutManager();
            this.breakoutMgr = managerRef.getBreakoutManager();
            this.layoutMgr = managerRef.getLayoutManager();
        } else {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Context is null. not initializing managers for ChatPodPodModel"));
        }
    }

    @Override
    public void connect() {
        initializeChatModelDataWithDefaults();

        if (this.preferenceMgr != null) {
            final ChatPodPrefInfo chatPodPrefInfo = (ChatPodPrefInfo) this.preferenceMgr.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_CHAT);
            this.privateChatEnabledFromPreference = chatPodPrefInfo.isPrivateViewerChatEnabled();
            this.isDockPanelStateOn = chatPodPrefInfo.getDockChatEnabled();
            this.isChatMentionEnabled = chatPodPrefInfo.getMentionParticipantsEnabled() != null ? chatPodPrefInfo.getMentionParticipantsEnabled() : this.isChatMentionEnabled;
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Preference manager is null. Cannot get chat preferences"));
        }

        // If the room settings are unavailable, both compliance flags keep their previous values;
        // on a first connect that is false, which disables private chat in isPrivateChatEnabled.
        if (this.roomSettingsManager != null && this.roomSettingsManager.getRoomSettings() != null) {
            this.privateChatEnabledFromCompliance = this.roomSettingsManager.getRoomSettings().sPrivChat();
            this.clearHistoryEnabledFromCompliance = this.roomSettingsManager.getRoomSettings().sInviteePresence();
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Room settings manager is null or room settings are not available. Cannot get compliance settings for chat"));
        }

        addListeners();
    }

    /**
     * Every listener has to be registered on the chat manager before it is connected, otherwise
     * its ready event could be missed. If the manager is already initialized, no ready event will
     * come, so onChatManagerReady is called directly to start the history load.
     */
    private void addListeners() {
        if (preferenceMgr != null) {
            preferenceMgr.onChatPreferencesChanged(this, preferenceInfo -> onChatPreferenceChanged((ChatPodPrefInfo) preferenceInfo));
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Preference manager is null. Cannot add chat preferences listener"));
        }

        if (userMgr != null) {
            userMgr.addOnUserRoleChanged(this, this::onUserRoleChanged);
            userMgr.addOnUserCreated(this, this::onUserCreated);
            userMgr.addOnUserDeleted(this, this::onUserDeleted);
            userMgr.addOnUserDetailsChanged(this, this::onUserDetailsChanged);
            userMgr.addOnUserBreakOutDetailsChanged(this, this::onUserBreakoutDetailsChanged);
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "User manager is null. Cannot add user listeners"));
        }

        if (podMgr != null) {
            podMgr.addOnPodRenamed(this, this::onPodRenamed);
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Pod manager is null. Cannot add pod renamed listener"));
        }

        if (chatPodManager != null) {
            chatPodManager.addOnMessageReceived(this, this::onMessageReceived);
            chatPodManager.addOnTypingListUpdated(this, this::onTypingListUpdated);
            chatPodManager.addOnTypingStatusReceived(this, this::onTypingStatusReceived);
            chatPodManager.addOnTabDataReceived(this, this::onTabDataReceived);
            chatPodManager.addOnClearHistory(this, ignore -> onClearHistory());
            chatPodManager.addOnTimestampToggled(this, this::onTimestampToggled);
            chatPodManager.addOnPauseActionToggled(this, this::onPauseChatToggled);
            chatPodManager.addOnChatPodManagerReady(this, ignore -> onChatManagerReady());
            chatPodManager.addOnSnapshotSoSync(this, this::onSnapShotSync);

            if (chatPodManager.isNotInitialized()) {
                chatPodManager.connect();
            } else {
                onChatManagerReady();
            }
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Chat pod manager is null. Cannot add chat listeners"));
        }
    }

    /**
     * Colour, text size and sound come from ChatState, keyed by podId, so the user's choices
     * survive a reconnect. The sound flag is only overwritten when a value was stored, which is
     * either "true" or "false".
     */
    private void initializeChatModelDataWithDefaults() {
        final String chatColor = ChatState.getInstance().getChatProps(this.podId, ChatState.ChatPropsEnum.COLOR);
        final String textSize = ChatState.getInstance().getChatProps(this.podId, ChatState.ChatPropsEnum.TEXTSIZE);
        final String soundState = ChatState.getInstance().getChatProps(this.podId, ChatState.ChatPropsEnum.SOUND);

        this.myChatColor = (chatColor == null) ? ChatColor.getDefaultColor() : chatColor;
        this.myTextSize = (textSize == null) ? ChatTextSize.getDefaultSize() : textSize;
        this.isChatSoundEnabled = (soundState != null) ? soundState.equals("true") : this.isChatSoundEnabled;

        if (this.mChatDataStore == null) {
            this.mChatDataStore = new HashMap<>();
        }
        this.mChatDataStore.clear();
        // Three group tabs are always seeded. Only Everyone is opened, so Hosts and Presenters
        // stay hidden in getTabList until storeTabData, tab data from the server or an incoming
        // message opens them.
        this.mChatDataStore.put(ChatTabKey.getTabKeyForEveryoneTab(), new ChatTabStore("Everyone"));
        this.mChatDataStore.put(ChatTabKey.getTabKeyForOwnersTab(), new ChatTabStore("Hosts"));
        this.mChatDataStore.put(ChatTabKey.getTabKeyForPresentersTab(), new ChatTabStore("Presenters"));
        this.mChatDataStore.get(ChatTabKey.getTabKeyForEveryoneTab()).isOpened = true;
    }

    @Override
    public void disconnect() {
        if (this.chatPodManager != null) {
            this.chatPodManager.removeAllEventListeners(this);
        }
        if (this.userMgr != null) {
            this.userMgr.removeAllEventListeners(this);
        }
        if (this.preferenceMgr != null) {
            this.preferenceMgr.removeAllEventListeners(this);
        }
        if (this.roomSettingsManager != null) {
            this.roomSettingsManager.removeAllEventListeners(this);
        }
        if (this.meetingDashboardManager != null) {
            this.meetingDashboardManager.removeAllEventListeners(this);
        }
        if (this.breakoutMgr != null) {
            this.breakoutMgr.removeAllEventListeners(this);
        }
        if (this.podMgr != null) {
            this.podMgr.removeAllEventListeners(this);
        }
        if (this.layoutMgr != null) {
            this.layoutMgr.removeAllEventListeners(this);
        }
        mModelState = ChatPodModelState.NOT_INITIALIZED;
        if (this.toneGenerator != null) {
            this.toneGenerator.release();
            this.toneGenerator = null;
        }
        fire(ChatPodModelEvent.DISCONNECT);
    }

    @Override
    public List<ChatTab> getTabList() {
        final List<ChatTab> tabList = new ArrayList<>();
        AtomicReference<String> msg = new AtomicReference<>("");
        AtomicReference<String> time = new AtomicReference<>("");

        this.mChatDataStore.forEach((key, tabStore) -> {
            if (tabStore.isOpened) {
                if (tabStore.chatMap == null || tabStore.chatMap.isEmpty()) {
                    msg.set("");
                    time.set("");
                } else {
                    Chat lastMsg = tabStore.lastMessage;
                    msg.set(lastMsg.getText());

                    if (ChatTabKey.getTypeFromTabKey(key) != 2) {
                        msg.set(lastMsg.getFromName() + ": " + msg);
                    }
                    time.set(lastMsg.getFormatedTime());
                }

                if (ChatTabKey.getTypeFromTabKey(key) == 0) {
                    tabList.add(0,
                            new ChatTab(key, tabStore.displayName, msg.get(), true, tabStore.unreadMessageCount, time.get(), tabStore.userState));
                } else {
                    tabList.add(
                            new ChatTab(key, tabStore.displayName, msg.get(), false, tabStore.unreadMessageCount, time.get(), tabStore.userState));
                }
            }
        });
        return tabList;
    }

    @Override
    public boolean isTabEmpty(String tabkey) {
        List<Chat> chatList = getChatTabChatList(tabkey);
        return chatList == null || chatList.isEmpty();
    }

    @Override
    public List<Chat> getChatTabChatList(String tabKey) {
        if (!this.mChatDataStore.containsKey(tabKey)) {
            return Collections.emptyList();
        }
        ChatTabStore chatTabStore = this.mChatDataStore.get(tabKey);
        if (chatTabStore == null) {
            return Collections.emptyList();
        }
        if (chatTabStore.chatMap == null || chatTabStore.chatMap.isEmpty()) {
            return Collections.emptyList();
        }
        final List<Chat> chatList = new ArrayList<>();
        synchronized (chatTabStore.chatMap) {
            chatList.addAll(chatTabStore.chatMap.values());
        }
        trimChatHistory(chatList);
        return chatList;
    }

    @Override
    public List<String> getChatTabTypingList(String tabKey) {
        if (this.mChatDataStore.containsKey(tabKey)) {
            return this.mChatDataStore.get(tabKey).typingList;
        }
        return Collections.emptyList();
    }

    @Override
    public int getChatTabCount() {
        AtomicInteger atomicInteger = new AtomicInteger();
        this.mChatDataStore.forEach((key, tabStore) -> {
            if (tabStore.isOpened) {
                atomicInteger.getAndIncrement();
            }
        });
        return atomicInteger.get();
    }

    @Override
    public void fetchHistory() {
        if (mModelState == ChatPodModelState.INITIALIZED_WITH_HISTORY) {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Chat history already initialized with data " + this.podId));
            fire(ChatPodModelEvent.CHAT_HISTORY_RECEIVED);
        } else if (mModelState == ChatPodModelState.INITIALIZED) {
            mModelState = ChatPodModelState.INITIALIZED_AND_GETTING_HISTORY;
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Chat model is initialized and getting history for pod " + this.podId));
            if (userMgr.getMyBasicDescriptor() == null || !userMgr.getMyBasicDescriptor().isRegisteredUser()) {
                if (userMgr.getMyBasicDescriptor() == null) {
                    ErrorHandler.reportException("userMgr getMyBasicDescriptor is null");
                }
                getChatHistory();
            } else {
                getTabDataFromServer();
            }
        } else if (mModelState == ChatPodModelState.INITIALIZED_AND_GETTING_HISTORY) {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Chat model is already getting history for pod " + this.podId));
        } else if (mModelState == ChatPodModelState.NOT_INITIALIZED) {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Chat model is not initialized yet. Cannot fetch history for pod " + this.podId));
        }
    }

    @Override
    public void initSnapshot() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                "initSnapshot: podId:" + this.podId));
        if (this.chatPodManager != null) {
            this.chatPodManager.initSnapshot();
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Chat pod manager is null. Cannot init snapshot"));
        }
    }

    private void getTabDataFromServer() {
        // The result of noAliasLogins for this user is passed as the anonymous flag. The reply
        // arrives through onTabDataReceived.
        if (chatPodManager == null || userMgr == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Chat or User manager is null. Cannot retrieve tab data"));
            return;
        }
        final boolean shouldTreatAsAnonymous = this.userMgr.noAliasLogins(getMyUserId());
        this.chatPodManager.retrieveTabData(shouldTreatAsAnonymous);
    }

    private void getChatHistory() {
        // The listener is attached before the fetch so the reply cannot be missed. Because it is
        // owned by this instance, disconnect removes it along with the others.
        if (this.chatPodManager != null) {
            this.chatPodManager.addOnChatHistoryReceived(this, this::onGetHistoryResult);
            this.chatPodManager.fetchChatHistory();
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Chat pod manager is null. Cannot fetch chat history"));
        }
    }

    @Override
    public List<String> getPrivateChatParticipantList() {
        final List<String> privateChatFullNameList = new ArrayList<>();
        if (this.breakoutMgr == null || this.userMgr == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Breakout or User manager is null. Cannot get private chat participant list"));
            return privateChatFullNameList;
        }

        final Set<Integer> userList = this.userMgr.getUserList();
        if (userList == null || userList.isEmpty()) {
            return privateChatFullNameList;
        }

        Set<Integer> fallbackList = Collections.emptySet();
        try {
            fallbackList = new HashSet<>(userList);
        } catch (ConcurrentModificationException ex) {
            TimberJ.e("ChatPodModel", "Falling back to empty list for chat mentions " + ex.getMessage());
        }

        fallbackList.forEach(i -> {
            final boolean shouldAdd = (i != getMyUserId() && this.breakoutMgr.isUserInMyRoom(i)
                    && !this.userMgr.isTelephonyUser(i) && !this.userMgr.isRecordingUser(i));
            if (shouldAdd) {
                final String fullName = this.userMgr.getFullNameAt(i);
                if (fullName != null) {
                    privateChatFullNameList.add(fullName);
                }
            }
        });

        return privateChatFullNameList;
    }

    @Override
    public List<MentionUser> getUserListForChatMentions() {
        final List<MentionUser> privateChatFullNameList = new ArrayList<>();
        if (this.breakoutMgr == null || this.userMgr == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Breakout or User manager is null. Cannot get user list for chat mentions"));
            return privateChatFullNameList;
        }

        Set<Integer> userList = this.userMgr.getUserList();
        if (userList == null || userList.isEmpty()) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "User list is empty or null. Cannot get user list for chat mentions"));
            return privateChatFullNameList;
        }

        Set<Integer> fallbackList = Collections.emptySet();
        try {
            fallbackList = new HashSet<>(userList);
        } catch (ConcurrentModificationException ex) {
            TimberJ.e("ChatPodModel", "Falling back to empty list for chat mentions " + ex.getMessage());
        }

        fallbackList.forEach(i -> {
            final boolean shouldAdd = (i != getMyUserId() && this.breakoutMgr.isUserInMyRoom(i)
                    && !this.userMgr.isTelephonyUser(i) && !this.userMgr.isRecordingUser(i));
            if (shouldAdd) {
                final UserInfo userInfo = this.userMgr.getBasicUserDescAt(i);
                if (userInfo != null) {
                    privateChatFullNameList.add(
                            new MentionUser(userInfo.getFullName(), i.toString(), userInfo.getRole()));
                }
            }
        });

        privateChatFullNameList.sort((u1, u2) -> {
            int rolePriority = getRolePriority(u1.role()) - getRolePriority(u2.role());
            if (rolePriority != 0) {
                return rolePriority;
            }
            return u1.fullName().compareToIgnoreCase(u2.fullName());
        });

        return privateChatFullNameList;
    }

    /**
     * Lower numbers sort first: OWNER 0, PRESENTER 1 and every other role 2.
     */
    private int getRolePriority(Role role) {
        switch (role){
            case OWNER: return 0;
            case PRESENTER: return 1;
            default: return 2;
        }
    }

    @Override
    public boolean isTimeStampEnabled() {
        if (this.chatPodManager != null) {
            return this.chatPodManager.isTimeStampEnabled();
        }

        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                "Chat manager is null, Cannot retrieve isTimeStampEnabled"));
        return false;
    }

    @Override
    public boolean isPauseChatEnabled() {
        if (this.chatPodManager != null) {
            final boolean pauseChatEnabled = this.chatPodManager.isPauseChatEnabled();
            fire(ChatPodModelEvent.PAUSE_CHAT_TOGGLED, pauseChatEnabled);
            return pauseChatEnabled;
        }

        KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                "Chat pod manager is null. Cannot retrieve pause chat state"));
        return false;
    }

    @Override
    public void changeChatColor(String chatColor) {
        ChatState.getInstance().updateChatProps(this.podId, ChatState.ChatPropsEnum.COLOR, chatColor);
        this.myChatColor = chatColor;
    }

    @Override
    public void changeChatTextSize(String textSize) {
        ChatState.getInstance().updateChatProps(this.podId, ChatState.ChatPropsEnum.TEXTSIZE, textSize);
        this.myTextSize = textSize;
    }

    @Override
    public void changeChatSoundState(boolean isEnabled) {
        final String value = isEnabled ? "true" : "false";
        ChatState.getInstance().updateChatProps(this.podId, ChatState.ChatPropsEnum.SOUND, value);
        this.isChatSoundEnabled = isEnabled;
    }

    @Override
    public boolean getChatSoundState() {
        return this.isChatSoundEnabled;
    }

    @Override
    public String getSelectedChatColor() {
        if (this.myChatColor.equals("Default")) {
            return ChatColor.getDefaultColor();

        }
        return this.myChatColor;

    }

    @Override
    public String getSelectedTextSize() {
        if (this.myTextSize != null && !this.myTextSize.isEmpty()) {
            return this.myTextSize;
        }
        return ChatTextSize.getDefaultSize();
    }

    @Override
    public boolean isPrivateChatEnabled() {
        if (!this.privateChatEnabledFromCompliance) {
            return false;
        }
        if (this.userMgr == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "User manager is null. Cannot check if private chat is enabled"));
            return false;
        }

        if (this.userMgr.amIaViewer()) {
            if (this.chatPodManager == null) {
                return this.privateChatEnabledFromPreference;
            }
            return this.privateChatEnabledFromPreference && this.chatPodManager.isPrivateChatEnabled();
        }
        return true;
    }

    @Override
    public void sendMessage(String message, String tabKey, JSONArray msgElements, long parentId) {
        if (chatPodManager == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Chat pod manager is null. Cannot send message"));
            return;
        }
        message = message.length() > 1024 ? message.substring(0, 1024) : message;
        int receiverId = -1;
        if (ChatTabKey.isTabKeyOfPrivateTab(tabKey)) {
            final long receiverPid = ChatTabKey.getPIDFromTabKey(tabKey);
            final String receiverName = ChatTabKey.getNameFromTabKey(tabKey);
            if (this.userMgr == null) {
                KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                        "User manager is null. Cannot get user ID for private chat"));
            } else {
                receiverId = this.userMgr.getAUserIdForOriginalNameAndPid(receiverName, receiverPid);
            }
        }
        chatPodManager.sendMessage(ChatTabKey.getTypeFromTabKey(tabKey), message, receiverId, this.myChatColor, -1, msgElements, parentId);
        EventAnalyticsTracker.getInstance().trackChatEvent(ChatTabKey.getTypeFromTabKey(tabKey) == 0 ? EventAnalyticsTracker.ChatType.PUBLIC :
                EventAnalyticsTracker.ChatType.PRIVATE);
        if (meetingDashboardManager != null && meetingDashboardManager.isMeetingDashboardManagerEnabled()) {
            meetingDashboardManager.logUserActivity(ActivityCenter.ACTIVITY.CHAT_ACTIVITY);
        }
    }

    @Override
    public void updateTypingStatus(String tabKey, boolean isTyping) {
        if (this.chatPodManager == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Chat pod manager is null. Cannot update typing status"));
            return;
        }
        if (ChatTabKey.isTabKeyOfEveryoneTab(tabKey)) {
            chatPodManager.setTypingStatus(isTyping);
        } else {
            int receiverId = -1;
            if (ChatTabKey.isTabKeyOfPrivateTab(tabKey)) {
                final long receiverPid = ChatTabKey.getPIDFromTabKey(tabKey);
                final String receiverName = ChatTabKey.getNameFromTabKey(tabKey);
                receiverId = userMgr.getAUserIdForOriginalNameAndPid(receiverName, receiverPid);
            }
            // 6 = typing, 7 = stopped typing
            int typingStatus = isTyping ? 6 : 7;
            chatPodManager.sendMessage(ChatTabKey.getTypeFromTabKey(tabKey), "", receiverId, this.myChatColor, typingStatus, null, -1);
        }
    }

    @Override
    public void storeTabData(String receiverName, String tabKey, boolean isAdd) {
        if (this.chatPodManager == null) {
            return;
        }

        int type;
        long pid;
        switch (receiverName) {
            case "Presenters":
                type = 1;
                pid = -1L;
                tabKey = ChatTabKey.getTabKeyForPresentersTab();
                break;
            case "Hosts":
                type = 5;
                pid = -1L;
                tabKey = ChatTabKey.getTabKeyForOwnersTab();
                break;
            default:
                type = 2;
                if (this.userMgr != null) {
                    pid = this.userMgr.getUserPidFromName(receiverName);
                } else {
                    KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                            "User manager is null. Cannot get user PID for tab data storage"));
                    pid = -1L;
                }
                break;
        }

        if (ChatTabKey.isTabKeyOfEveryoneTab(tabKey)) {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Trying to store everyone tab as private tab which is not needed"));
        } else {
            chatPodManager.storeTabData(receiverName, pid, isAdd);
        }

        if (isAdd) {
            if (!this.mChatDataStore.containsKey(tabKey)) {
                // A private tab passed with an empty key gets one built from type, PID and name,
                // so the store and the fired event use the same key.
                if (tabKey.isEmpty()) {
                    tabKey = ChatTabKey.getTabKey(type, pid + "", receiverName);
                }
                this.mChatDataStore.put(tabKey, new ChatTabStore(receiverName));
            }
        } else if (!isAdd) {
            // Closing a tab clears its unread count, so a hidden tab does not keep adding to the
            // pod's unread total.
            this.mChatDataStore.get(tabKey).unreadMessageCount = 0;
        }

        this.mChatDataStore.get(tabKey).isOpened = isAdd;
        // The closed state is written to ChatState because addMessageToStore reads it back to
        // decide whether a tab stays open when history is replayed.
        ChatState.getInstance().updateTabClosedState(podId, tabKey, !isAdd);

        ChatPodModelEvent event = isAdd ? ChatPodModelEvent.CHAT_TAB_ADDED : ChatPodModelEvent.CHAT_TAB_REMOVED;
        fire(event, tabKey);
    }

    @Override
    public void resetUnreadChatCountOfTab(String tabKey) {
        if (this.mChatDataStore.containsKey(tabKey)) {
            this.mChatDataStore.get(tabKey).unreadMessageCount = 0;
        }

        AtomicInteger atomicInteger = new AtomicInteger(0);
        this.mChatDataStore.forEach((key, tabStore) -> {
            atomicInteger.set(atomicInteger.get() + tabStore.unreadMessageCount);
        });
        ChatPodInteractionManager.getInstance().setUnreadChatDataForPod(this.podId, atomicInteger.get(), this.isDockPanel);
    }

    @Override
    public void setComposeAreaText(String message, String tabKey) {
        if (this.mChatDataStore.containsKey(tabKey)) {
            this.mChatDataStore.get(tabKey).chatComposeText = message;
        }
    }

    @Override
    public String getComposeAreaText(String tabKey) {
        if (this.mChatDataStore.containsKey(tabKey)) {
            return this.mChatDataStore.get(tabKey).chatComposeText;
        }
        return "";
    }

    @Override
    public void notifyStateChange(ChatUtility.ChatCallbacks callback) {
        fire(callback);
    }

    @Override
    public boolean amIaViewer() {
        if (this.userMgr == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "User manager is null. Cannot check if I am a viewer"));
            return true;
        }
        return this.userMgr.amIaViewer();
    }

    @Override
    public boolean startPrivateChat(int userId, String userName) {
        if (this.userMgr == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "User manager is null. Cannot start private chat"));
            return false;
        }

        if (userId == -1 && userName.isEmpty()) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Cannot open private chat with Invalid user id and fullname empty"));
            return false;
        }
        if (userName.isEmpty()) {
            userName = this.userMgr.getFullNameAt(userId);
        }
        if (userName == null || userName.isEmpty()) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Cannot open private chat with fullname empty"));
            return false;
        }

        if (!userName.equals("Hosts") && !userName.equals("Presenters") && this.userMgr.getUserIDFromUserFullName(userName) == -1) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Cannot open private chat with invalid user id"));
            return false;
        }

        final String receiverName = userName;
        final long receiverPid = this.userMgr.getUserPidFromName(userName);
        String pid = (receiverPid != -1) ? receiverPid + "" : "";
        final String tabKey = ChatTabKey.getTabKey(2, pid, receiverName);
        storeTabData(receiverName, tabKey, true);
        return true;
    }

    public Void onGetHistoryResult(JSONArray chatDataArr) {
        // The history object is read from the "history" field of the first array element. Older
        // servers clear every tab before reloading. Newer servers keep the Everyone tab, because
        // the snapshot owns its contents and may already have filled it.
        isServerVersionBelow_12_11 = ServerVersionUtilsKt.isServerVersionBelow_12_11(AppConfig.getInstance().getServerVersion());
        final JSONObject chatDataList = chatDataArr.optJSONObject(0).optJSONObject("history");

        mChatDataStore.forEach((key, tabStore) -> {
            if (isServerVersionBelow_12_11) {
                tabStore.chatMap.clear();
            } else {
                if (!ChatTabKey.isTabKeyOfEveryoneTab(key)) {
                    tabStore.chatMap.clear();
                }
            }
        });

        // When the user's PID or ticket is unknown, the string "null" is passed to the descriptor
        // builder instead of a null reference.
        final String myPID = userMgr != null && userMgr.getMyBasicDescriptor() != null ? userMgr.getMyBasicDescriptor().getPid() : "null";
        final String myTicket = userMgr != null && userMgr.getLaunchParameters() != null ? userMgr.getLaunchParameters().getTicket() : "null";

        // History entries are read by the keys "0", "1" and so on up to the object's length. Each
        // entry's position is passed as its index, and any key that is missing or not an object is
        // skipped.
        if (!this.clearHistoryEnabledFromCompliance && chatDataList != null) {
            for (int i = 0; i < chatDataList.length(); i++) {
                JSONObject chatObject = chatDataList.optJSONObject(Integer.toString(i));
                if (chatObject != null) {
                    final Chat chatDescriptor = ChatUtility.getChatDescriptor(chatObject, true, this.myUserName(), myPID, myTicket, i);
                    addMessageToStore(chatDescriptor, true);
                }
            }
        }

        // Older servers are done once history arrives. Newer servers are done only if the snapshot
        // came first; otherwise the state records that private history is in and waits for
        // onSnapShotSync.
        if (mModelState != ChatPodModelState.INITIALIZED_WITH_HISTORY) {
            if (isServerVersionBelow_12_11) {
                mModelState = ChatPodModelState.INITIALIZED_WITH_HISTORY;
            } else {
                if (mModelState == ChatPodModelState.INITIALIZED_WITH_SNAPSHOT_FIRST_SYNC) {
                    mModelState = ChatPodModelState.INITIALIZED_WITH_HISTORY;
                } else {
                    mModelState = ChatPodModelState.INITIALIZED_WITH_PRIVATE_HISTORY;
                }
            }
        }

        // process unread Chat received till history was received
        if (chatPodManager != null) {
            processUnreadChatTillHistoryReceived(chatPodManager.getUnreadChatTillHistoryReceived(), myPID, myTicket);
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Chat pod manager is null. Cannot process unread chat till history received"));
        }

        // CHAT_HISTORY_RECEIVED is fired only after both halves are loaded, so listeners never see
        // a partial history on newer servers.
        if (mModelState == ChatPodModelState.INITIALIZED_WITH_HISTORY) {
            fire(ChatPodModelEvent.CHAT_HISTORY_RECEIVED);
        }
        return null;
    }

    /**
     * Buffered messages are only counted, not stored. Each is mapped to a tab key the same way
     * addMessageToStore does, reopens a known tab that was closed, and adds one unread. A key with
     * no store is left alone.
     */
    private void processUnreadChatTillHistoryReceived(JSONArray chatDataArr, String myPID, String myTicket) {
        for (int i = 0; i < chatDataArr.length(); i++) {
            JSONObject chatObject = chatDataArr.optJSONObject(i);
            if (chatObject != null) {
                final Chat chatDescriptor = ChatUtility.getChatDescriptor(chatObject, false, this.myUserName(), myPID, myTicket, i);
                String receivedTabKey = "";
                switch (chatDescriptor.getType()) {
                    case 0:
                    case 1:
                        receivedTabKey = ChatTabKey.getTabKey(chatDescriptor.getType(), "0", "");
                        break;
                    case 2:
                        String pID = chatDescriptor.getFromPID();
                        String receiverName = chatDescriptor.getFromName();
                        if (chatDescriptor.getSentByMe()) {
                            pID = chatDescriptor.getToPID();
                            receiverName = chatDescriptor.getToName();
                        }
                        receivedTabKey = ChatTabKey.getTabKey(chatDescriptor.getType(), pID, receiverName);
                        break;
                    case 5:
                        receivedTabKey = ChatTabKey.getTabKey(chatDescriptor.getType(), "0", "");
                        break;
                }
                if (mChatDataStore.containsKey(receivedTabKey) && !mChatDataStore.get(receivedTabKey).isOpened) {
                    mChatDataStore.get(receivedTabKey).isOpened = true;
                }
                increamentUnreadChatCountOfTab(receivedTabKey);
            }
        }
    }

    /**
     * Only the Everyone tab is cleared and refilled, in the map's insertion order, with -1 as the
     * index. If private history is already in, the state becomes INITIALIZED_WITH_HISTORY;
     * otherwise it records that the snapshot came first. Typical order: ready, then fetchHistory,
     * then snapshot (first sync), then history, and that last step fires the event.
     */
    public Void onSnapShotSync(LinkedHashMap<Long, JSONObject> chatDataMap) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                "onSnapShotSync: " + "chat history received for pod " + this.podId + "map  " + chatDataMap));

        mChatDataStore.forEach((key, tabStore) -> {
            // only the everyone tab is cleared; it is refilled from the snapshot
            if (ChatTabKey.isTabKeyOfEveryoneTab(key)) {
                tabStore.chatMap.clear();
            }
        });

        final String myPID = userMgr != null && userMgr.getMyBasicDescriptor() != null ? userMgr.getMyBasicDescriptor().getPid() : "null";
        final String myTicket = userMgr != null && userMgr.getLaunchParameters() != null ? userMgr.getLaunchParameters().getTicket() : "null";

        if (!this.clearHistoryEnabledFromCompliance && chatDataMap != null) {
            for (Map.Entry<Long, JSONObject> entry : chatDataMap.entrySet()) {
                final Chat chatDescriptor = ChatUtility.getChatDescriptor(entry.getValue(), true, this.myUserName(), myPID, myTicket, -1);
                addMessageToStore(chatDescriptor, true);
            }
        }

        if (mModelState != ChatPodModelState.INITIALIZED_WITH_HISTORY) {
            if (mModelState == ChatPodModelState.INITIALIZED_WITH_PRIVATE_HISTORY) {
                mModelState = ChatPodModelState.INITIALIZED_WITH_HISTORY;
            } else {
                mModelState = ChatPodModelState.INITIALIZED_WITH_SNAPSHOT_FIRST_SYNC;
            }
        }

        // process unread Chat received till history was received
        if (chatPodManager != null) {
            processUnreadChatTillHistoryReceived(chatPodManager.getUnreadChatTillHistoryReceived(), myPID, myTicket);
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Chat pod manager is null. Cannot process unread chat till history received"));
        }

        if (mModelState == ChatPodModelState.INITIALIZED_WITH_HISTORY) {
            fire(ChatPodModelEvent.CHAT_HISTORY_RECEIVED);
        }
        return null;
    }


    /**
     * A key with no store, including the empty key produced for an unknown message type, is
     * ignored.
     */
    private void increamentUnreadChatCountOfTab(String tabKey) {
        if (mChatDataStore.containsKey(tabKey)) {
            mChatDataStore.get(tabKey).unreadMessageCount += 1;
        }
    }

    private String addMessageToStore(Chat chatDescriptor, boolean fromHistory) {
        String preTabKey = "";
        switch (chatDescriptor.getType()) {
            case 0:
            case 1:
                preTabKey = ChatTabKey.getTabKey(chatDescriptor.getType(), "0", "");
                break;
            case 2:
                String fromPID = chatDescriptor.getFromPID();
                String fromName = chatDescriptor.getFromName();

                if (chatDescriptor.getSentByMe()) {
                    fromPID = chatDescriptor.getToPID();
                    fromName = chatDescriptor.getToName();
                }
                preTabKey = ChatTabKey.getTabKey(chatDescriptor.getType(), fromPID, fromName);
                break;
            case 5:
                preTabKey = ChatTabKey.getTabKey(chatDescriptor.getType(), "0", "");
                break;
        }

        String displayUserName = ChatTabKey.getNameFromTabKey(preTabKey);
        if (!this.mChatDataStore.containsKey(preTabKey)) {
            this.mChatDataStore.put(preTabKey, new ChatTabStore(displayUserName));
        }

        this.mChatDataStore.get(preTabKey).isOpened = !ChatState.getInstance().isTabClosed(this.podId, preTabKey);
        Map<Long, Chat> chatDataList = this.mChatDataStore.get(preTabKey).chatMap;

        String parentIdStr = chatDescriptor.getParentId();
        // For a reply whose parent is already in the same tab, the parent's colour is copied into
        // the reply's parent details. A parent id that is not numeric is logged and the message is
        // still stored.
        if(parentIdStr != null) {
            try {
                long parentId = Long.parseLong(parentIdStr);
                ParentDetails parentDetails = chatDescriptor.getParentDetails();

                if (parentDetails != null) {
                    Chat parentChat = chatDataList.get(parentId);
                    if (parentChat != null) {
                        parentDetails.setColor(parentChat.getColor());
                        chatDescriptor.setParentDetails(parentDetails);
                    }
                }
            } catch (NumberFormatException e) {
                KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                        "Invalid parentId for chat: " + parentIdStr));
            }
        }

        // Messages are keyed by message id, or by the "when" value if there is none. A second
        // message with the same key replaces the first while keeping its original position in the
        // LinkedHashMap.
        if (chatDescriptor.getMsgId() != null) {
            chatDataList.put(chatDescriptor.getMsgId(), chatDescriptor);
        } else {
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Message id is null, using fromPID+when as key" + chatDescriptor.getWhenValue()));
            chatDataList.put(chatDescriptor.getWhenValue(), chatDescriptor);
        }

        if (this.mChatDataStore.containsKey(preTabKey)) {
            // The last stored message becomes the preview, so replaying history in order leaves
            // the newest one as lastMessage.
            this.mChatDataStore.get(preTabKey).lastMessage = chatDescriptor;
            this.mChatDataStore.get(preTabKey).chatMap = chatDataList;
        }
        return preTabKey;
    }

    /**
     * The private-chat preference is tracked only while compliance allows private chat. The dock
     * panel reacts only to a change from on to off. A null mention setting is ignored, and each
     * event fires only when its value actually changes.
     */
    public Void onChatPreferenceChanged(ChatPodPrefInfo prefInfo) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                "onChatPreferenceChanged: " + prefInfo));
        if (this.privateChatEnabledFromCompliance &&
                (this.privateChatEnabledFromPreference != prefInfo.isPrivateViewerChatEnabled())) {
            this.privateChatEnabledFromPreference = prefInfo.isPrivateViewerChatEnabled();
            fire(ChatPodModelEvent.PVT_CHAT_TOGGLED);
        }

        if (this.isDockPanelStateOn && !prefInfo.getDockChatEnabled()) {
            this.isDockPanelStateOn = prefInfo.getDockChatEnabled();
            fire(ChatPodModelEvent.DOCK_PANEL_PREF_CHANGED);
        }

        if (prefInfo.getMentionParticipantsEnabled() != null &&
                this.isChatMentionEnabled != prefInfo.getMentionParticipantsEnabled()) {
            this.isChatMentionEnabled = prefInfo.getMentionParticipantsEnabled();
            fire(ChatPodModelEvent.CHAT_MENTION_PREF_CHANGED, this.isChatMentionEnabled);
        }

        return null;
    }


    /**
     * A role change for someone else also refreshes the mention list, because that list is sorted
     * by role.
     */
    public Void onUserRoleChanged(int userId) {
        if (userId == this.userMgr.getMyUserId()) {
            fire(ChatPodModelEvent.USER_ROLE_CHANGED);
        } else {
            fire(ChatPodModelEvent.OTHER_USER_ROLE_CHANGED, userId);
            fire(ChatPodModelEvent.CHAT_MENTION_LIST_UPDATED);
        }
        return null;
    }

    /**
     * A returning user's private tab is found by the key built from PID and full name, marked
     * AVAILABLE and reported with USER_REENTERED.
     */
    public Void onUserCreated(int userId) {
        fire(ChatPodModelEvent.CHAT_MENTION_LIST_UPDATED);

        final UserInfo userDesc = this.userMgr.getBasicUserDescAt(userId);
        final String tabKey = ChatTabKey.getTabKey(2, userDesc.getPid(), userDesc.getFullName());
        if (this.mChatDataStore.containsKey(tabKey)) {
            this.mChatDataStore.get(tabKey).userState = ChatUtility.ChatUserState.AVAILABLE;
            fire(ChatPodModelEvent.USER_REENTERED, tabKey);
        }

        return null;
    }

    /**
     * The matching private tab is kept with its messages but marked LEFT, and USER_LEFT is fired
     * with its key.
     */
    public Void onUserDeleted(int userId) {
        fire(ChatPodModelEvent.CHAT_MENTION_LIST_UPDATED);

        final UserInfo userDesc = this.userMgr.getBasicUserDescAt(userId);
        final String tabKey = ChatTabKey.getTabKey(2, userDesc.getPid(), userDesc.getFullName());
        if (this.mChatDataStore.containsKey(tabKey)) {
            this.mChatDataStore.get(tabKey).userState = ChatUtility.ChatUserState.LEFT;
            fire(ChatPodModelEvent.USER_LEFT, tabKey);
        }
        return null;
    }

    // when there is a change in user details like pid / fullname
    public Void onUserDetailsChanged(int userId) {
        final UserInfo userDesc = this.userMgr.getBasicUserDescAt(userId);
        if (userDesc != null) {
            if (userDesc.getId() != getMyUserId()) {
                fire(ChatPodModelEvent.CHAT_MENTION_LIST_UPDATED);
            }
            String pid = userDesc.getPid();
            if (!userDesc.isRegisteredUser() || pid == null || pid.equals("null") || pid.isEmpty()) {
                for (Map.Entry<String, ChatTabStore> entry : this.mChatDataStore.entrySet()) {
                    if (ChatTabKey.isTabKeyOfPvtChatGuest(entry.getKey()) && ChatTabKey.getPIDFromTabKey(
                            entry.getKey()) == -1L) {
                        notifyUserDetailsChanged(entry.getKey());
                    }
                }
            } else {
                long userPid = Long.parseLong(pid);
                for (Map.Entry<String, ChatTabStore> entry : this.mChatDataStore.entrySet()) {
                    if (ChatTabKey.isTabKeyOfPvtChatRegisteredUser(entry.getKey()) && ChatTabKey.getPIDFromTabKey(
                            entry.getKey()) == userPid) {
                        notifyUserDetailsChanged(entry.getKey());
                    }
                }
            }
        }
        return null;
    }

    private Void onUserBreakoutDetailsChanged(List<Integer> changedUserIds) {
        fire(ChatPodModelEvent.CHAT_MENTION_LIST_UPDATED);
        return null;
    }

    /**
     * A tab whose name no longer resolves to a user becomes LEFT, and a LEFT tab whose name
     * resolves again becomes AVAILABLE. If the state does not change, nothing is fired.
     */
    private void notifyUserDetailsChanged(String tabKey) {
        if (this.userMgr.getUserIDFromUserFullName(
                ChatTabKey.getNameFromTabKey(tabKey)) == -1 &&
                this.mChatDataStore.get(tabKey).userState != ChatUtility.ChatUserState.LEFT) {
            this.mChatDataStore.get(tabKey).userState = ChatUtility.ChatUserState.LEFT;
        } else if (this.userMgr.getUserIDFromUserFullName(
                ChatTabKey.getNameFromTabKey(tabKey)) != -1 &&
                this.mChatDataStore.get(tabKey).userState == ChatUtility.ChatUserState.LEFT) {
            this.mChatDataStore.get(tabKey).userState = ChatUtility.ChatUserState.AVAILABLE;
        } else {
            return;
        }
        fire(ChatPodModelEvent.USER_DETAILS_CHANGED, tabKey);
    }


    public Void onPodRenamed(Integer podId) {
        // The Integer argument is unboxed for the comparison with this pod's id.
        if (podId == this.podId) {
            fire(ChatPodModelEvent.POD_RENAMED, this.getPodNameFromPodId(podId));
        }
        return null;
    }

    /**
     * The state has to be INITIALIZED before fetchHistory, or its load branch would not run. The
     * snapshot is requested only on newer servers, and MODEL_READY fires after both requests are
     * started.
     */
    public Void onChatManagerReady() {
        isServerVersionBelow_12_11 = ServerVersionUtilsKt.isServerVersionBelow_12_11(AppConfig.getInstance().getServerVersion());
        mModelState = ChatPodModelState.INITIALIZED;
        fetchHistory();
        if (!isServerVersionBelow_12_11) {
            initSnapshot();
        }
        fire(ChatPodModelEvent.MODEL_READY);
        return null;
    }

    public Void onMessageReceived(JSONObject chatDataObj) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                "onMessageReceived:"));
        final String myPID = userMgr != null && userMgr.getMyBasicDescriptor() != null ? userMgr.getMyBasicDescriptor().getPid() : "null";
        final String myTicket = userMgr != null && userMgr.getLaunchParameters() != null ? userMgr.getLaunchParameters().getTicket() : "null";
        final Chat chatDescriptor = ChatUtility.getChatDescriptor(chatDataObj, false, this.myUserName(), myPID, myTicket, -1);
        final String preTabKey = addMessageToStore(chatDescriptor, false);
        this.mChatDataStore.get(preTabKey).isOpened = true;
        increamentUnreadChatCountOfTab(preTabKey);
        fire(ChatPodModelEvent.CHAT_MESSAGE_RECEIVED, preTabKey);
        playSoundIfNeeded(chatDescriptor.getSentByMe());
        return null;
    }

    /**
     * The Everyone tab's list is replaced in place, so any reference already returned by
     * getChatTabTypingList stays current.
     */
    public Void onTypingListUpdated(List<String> typingList) {
        List<String> myTypingList = mChatDataStore.get(ChatTabKey.getTabKeyForEveryoneTab()).typingList;
        myTypingList.clear();
        myTypingList.addAll(typingList);
        fire(ChatPodModelEvent.TYPING_LIST_UPDATED);
        return null;
    }

    /**
     * A missing fromUID or type drops the update. Type 1 and type 5 map to their group tabs and
     * type 2 to the sender's private tab; any other type leaves the key at the owners tab. The
     * event is fired only for an existing tab.
     */
    public Void onTypingStatusReceived(JSONObject chatDataObj) {
        int senderId = chatDataObj.optInt("fromUID", -1);
        if (senderId == -1) {
            return null;
        }

        int type = chatDataObj.optInt("type", -2);
        if (type == -2) {
            return null;
        }

        String tabKey = ChatTabKey.getTabKeyForOwnersTab();
        if (this.userMgr == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "User manager is null. Cannot get user details for typing status"));
            return null;
        }
        final String senderName = this.userMgr.getFullNameAt(senderId);

        switch (type) {
            case 1:
                tabKey = ChatTabKey.getTabKeyForGroupTypeTab(type);
                break;
            case 2:
                tabKey = ChatTabKey.getTabKey(type, this.userMgr.getBasicUserDescAt(senderId).getPid(), senderName);
                break;
            case 5:
                tabKey = ChatTabKey.getTabKeyForGroupTypeTab(type);
                break;
        }

        if (this.mChatDataStore.containsKey(tabKey)) {
            final int typingStatus = chatDataObj.optInt("typingStatus");
            final List<String> typingList = mChatDataStore.get(tabKey).typingList;
            // Status 6 adds the sender once and status 7 removes them. Any other status leaves the
            // list unchanged, but the event still fires.
            if (typingStatus == 6) {
                if (!typingList.contains(senderName)) {
                    typingList.add(senderName);
                }
            } else if (typingStatus == 7) {
                typingList.remove(senderName);
            }
            fire(ChatPodModelEvent.TYPING_STATUS_RECEIVED, tabKey);
        }
        return null;
    }


    /**
     * Without a "tabs" array, history is fetched anyway. Presenters and Hosts entries map to the
     * group keys, an Everyone entry with pID -1 is skipped, and every other entry becomes a
     * private tab keyed by its pID and name. History is requested after all entries are processed.
     */
    public Void onTabDataReceived(JSONObject tabData) {
        JSONArray tabList = tabData.optJSONArray("tabs");
        if (tabList == null) {
            getChatHistory();
            return null;
        }
        for (int i = 0; i < tabList.length(); i++) {
            try {
                JSONObject tab = (JSONObject) tabList.get(i);
                String tabKey = "";
                if (tab.optString("userName").equals("Presenters")) {
                    tabKey = ChatTabKey.getTabKeyForPresentersTab();
                } else if (tab.optString("userName").equals("Hosts")) {
                    tabKey = ChatTabKey.getTabKeyForOwnersTab();
                } else if (tab.optString("userName").equals("Everyone")) {
                    KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                            "Received everyone tab from server as private tab with PID = " + tab.optLong("pID")));
                    if (tab.optLong("pID") == -1) {
                        continue;
                    }
                } else {
                    tabKey = ChatTabKey.getTabKey(2, String.valueOf(tab.optLong("pID")), tab.optString("userName"));
                }

                if (!this.mChatDataStore.containsKey(tabKey)) {
                    this.mChatDataStore.put(tabKey, new ChatTabStore(tab.optString("userName")));
                }

                if (ChatTabKey.isTabKeyOfPrivateTab(tabKey)) {
                    if (this.userMgr != null) {
                        // A saved private tab whose user cannot be found by original name and PID
                        // is marked LEFT, but it still opens so its history stays visible.
                        final int rcvId = userMgr.getAUserIdForOriginalNameAndPid(tab.optString("userName"), tab.optInt("pID"));
                        if (rcvId == -1) {
                            mChatDataStore.get(tabKey).userState = ChatUtility.ChatUserState.LEFT;
                        }
                    }
                }
                this.mChatDataStore.get(tabKey).isOpened = true;
            } catch (JSONException e) {
                // entries that cannot be read are skipped
            }
        }
        getChatHistory();
        return null;
    }

    /**
     * Messages and unread counts are cleared in every tab, while the tabs stay open. lastMessage
     * is kept, but getTabList shows an empty preview because the map is empty.
     */
    public Void onClearHistory() {
        this.mChatDataStore.forEach((key, tabStore) -> {
            tabStore.unreadMessageCount = 0;
            tabStore.chatMap.clear();
        });
        fire(ChatPodModelEvent.CHAT_HISTORY_CLEARED);
        return null;
    }

    public Void onTimestampToggled(boolean enabled) {
        fire(ChatPodModelEvent.TIME_STAMP_TOGGLED);
        return null;
    }

    public Void onPauseChatToggled(boolean isPaused) {
        fire(ChatPodModelEvent.PAUSE_CHAT_TOGGLED, isPaused);
        return null;
    }

    private int getMyUserId() {
        return userMgr.getMyUserId();
    }

    /**
     * The generator uses the notification stream at volume 100 and plays a 200 ms beep, only when
     * sound is on and the message came from someone else.
     */
    private void playSoundIfNeeded(boolean isSameUser) {
        if (this.isChatSoundEnabled && !isSameUser) {
            if (this.toneGenerator == null) {
                this.toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
            }
            this.toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
        }
    }

    /**
     * Returns "" without a user manager. The result is passed to the descriptor builder for every
     * history, snapshot and live message.
     */
    public String myUserName() {
        if (this.userMgr == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "User manager is null. Cannot get my user name"));
            return "";
        }
        return this.userMgr.getFullNameAt(getMyUserId());
    }

    @Override
    public boolean isChatMentionEnabled() {
        return this.isChatMentionEnabled;
    }

    @Override
    public Boolean getIsCurrentUserHostOrPresenter() {
        return this.userMgr.amIAPresenterOrHost();
    }

    @Override
    public String getPodName() {
        return getPodNameFromPodId(this.podId);
    }

    /**
     * The title suffix, when it is non-empty, is appended directly to the pod name. A missing
     * manager or pod gives "".
     */
    @Override
    public String getPodNameFromPodId(int podId) {
        if (this.podMgr == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Pod manager is null. Cannot get pod name from pod ID"));
            return "";
        }

        final Pod podDescriptor = this.podMgr.getPodFromPodId(podId);
        if (podDescriptor == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Pod is null for pod ID: " + podId));
            return "";
        }

        String pName = podDescriptor.getTitleSuffix();
        return pName != null && !pName.isEmpty() ? podDescriptor.getName() + pName : podDescriptor.getName();
    }

    @Override
    public boolean isInitialized() {
        return mModelState != ChatPodModelState.NOT_INITIALIZED;
    }

    @Override
    public boolean isBORPod() {
        if (this.podMgr == null || this.layoutMgr == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.CHAT_POD, TAG,
                    "Pod manager or layout manager is null. Cannot check if this is a BOR pod"));
            return false;
        }

        Pod podDescriptor = this.podMgr.getPodFromPodId(this.podId);
        if (podDescriptor == null || podDescriptor.getBreakoutRoom() == null) {
            return false;
        }
        return !this.layoutMgr.isLayoutSameAsCurrent(podDescriptor.getBreakoutRoom());
    }

    @Override
    public boolean isWarningON() {
        return this.chatMessageLimitWarning;
    }

    @Override
    public Role getRoleFromFullName(String fullName) {
        if (this.userMgr != null) {
            return this.userMgr.getRoleFromFullName(fullName);
        }
        return null;
    }

    @Override
    public int getUserIDFromUserFullName(String fullName) {
        if (this.userMgr != null) {
            return this.userMgr.getUserIDFromUserFullName(fullName);
        }
        return -1;
    }

    @Override
    public void addOnChatModelReady(Object enclosingObject, Function<Void, Void> listener) {
        // Each registration method binds one ChatPodModelEvent; the listener's argument type
        // matches what the matching fire call passes, such as a tab key or a boolean.
        super.addEventListener(ChatPodModelEvent.MODEL_READY, enclosingObject, listener);
    }

    @Override
    public void addOnChatHistoryReceived(Object enclosingObject, Function<Void, Void> listener) {
        super.addEventListener(ChatPodModelEvent.CHAT_HISTORY_RECEIVED, enclosingObject, listener);
    }

    @Override
    public void addOnTypingListUpdated(Object enclosingObject, Function<Void, Void> listener) {
        super.addEventListener(ChatPodModelEvent.TYPING_LIST_UPDATED, enclosingObject, listener);
    }

    @Override
    public void addOnNewChatMessageReceived(Object enclosingObject, Function<String, Void> listener) {
        super.addEventListener(ChatPodModelEvent.CHAT_MESSAGE_RECEIVED, enclosingObject, listener);
    }

    @Override
    public void addOnTypingStatusReceived(Object enclosingObject, Function<String, Void> listener) {
        super.addEventListener(ChatPodModelEvent.TYPING_STATUS_RECEIVED, enclosingObject, listener);
    }

    @Override
    public void addOnClearChatHistory(Object enclosingObject, Function<Void, Void> listener) {
        super.addEventListener(ChatPodModelEvent.CHAT_HISTORY_CLEARED, enclosingObject, listener);
    }

    @Override
    public void addOnChatTabAdded(Object enclosingObject, Function<String, Void> listener) {
        super.addEventListener(ChatPodModelEvent.CHAT_TAB_ADDED, enclosingObject, listener);
    }

    @Override
    public void addOnChatTabRemoved(Object enclosingObject, Function<String, Void> listener) {
        super.addEventListener(ChatPodModelEvent.CHAT_TAB_REMOVED, enclosingObject, listener);
    }

    @Override
    public void addOnTimeStampToggled(Object enclosingObject, Function<Void, Void> listener) {
        super.addEventListener(ChatPodModelEvent.TIME_STAMP_TOGGLED, enclosingObject, listener);
    }

    @Override
    public void addOnPauseChatToggled(Object enclosingObject, Function<Boolean, Void> listener) {
        super.addEventListener(ChatPodModelEvent.PAUSE_CHAT_TOGGLED, enclosingObject, listener);
    }

    @Override
    public void addOnPvtChatToggled(Object enclosingObject, Function<Void, Void> listener) {
        super.addEventListener(ChatPodModelEvent.PVT_CHAT_TOGGLED, enclosingObject, listener);
    }

    @Override
    public void addOnUserRoleChanged(Object enclosingObject, Function<Void, Void> listener) {
        super.addEventListener(ChatPodModelEvent.USER_ROLE_CHANGED, enclosingObject, listener);
    }

    @Override
    public void addOnOtherUserRoleChanged(Object enclosingObject, Function<Integer, Void> listener) {
        super.addEventListener(ChatPodModelEvent.OTHER_USER_ROLE_CHANGED, enclosingObject, listener);
    }

    @Override
    public void addOnUserLeft(Object enclosingObject, Function<String, Void> listener) {
        super.addEventListener(ChatPodModelEvent.USER_LEFT, enclosingObject, listener);
    }

    @Override
    public void addOnUserReentered(Object enclosingObject, Function<String, Void> listener) {
        super.addEventListener(ChatPodModelEvent.USER_REENTERED, enclosingObject, listener);
    }

    @Override
    public void addOnUserDetailsChanged(Object enclosingObject, Function<String, Void> listener) {
        super.addEventListener(ChatPodModelEvent.USER_DETAILS_CHANGED, enclosingObject, listener);
    }

    @Override
    public void addOnChatMentionListUpdated(Object enclosingObject, Function<String, Void> listener) {
        super.addEventListener(ChatPodModelEvent.CHAT_MENTION_LIST_UPDATED, enclosingObject, listener);
    }

    @Override
    public void addOnPodRenamed(Object enclosingObject, Function<String, Void> listener) {
        super.addEventListener(ChatPodModelEvent.POD_RENAMED, enclosingObject, listener);
    }

    @Override
    public void addOnDockPanelPrefChanged(Object enclosingObject, Function<String, Void> listener) {
        super.addEventListener(ChatPodModelEvent.DOCK_PANEL_PREF_CHANGED, enclosingObject, listener);
    }

    @Override
    public void addOnChatMentionPrefChanged(Object enclosingObject, Function<Boolean, Void> listener) {
        super.addEventListener(ChatPodModelEvent.CHAT_MENTION_PREF_CHANGED, enclosingObject, listener);
    }

    @Override
    public void initConnectModelManagers() {
        initManagers();
    }

    @Override
    public void deInitConnectModelManagers() {
        this.userMgr = null;
        this.podMgr = null;
        this.breakoutMgr = null;
        this.meetingDashboardManager = null;
        this.roomSettingsManager = null;
        this.chatPodManager = null;
        this.preferenceMgr = null;
        this.layoutMgr = null;
    }

    /**
     * Sums text length across the copy. The warning is set only when the total is strictly between
     * 40,000 and 50,000. For example, 52 messages of 1,000 characters make 52,000, so the 27
     * oldest are removed from the copy and 25,000 characters remain.
     */
    private void trimChatHistory(List<Chat> chatDataList) {
        int chatHistoryLength = chatDataList.stream().mapToInt(i -> i.getText().length()).sum();
        this.chatMessageLimitWarning = (chatHistoryLength > 40 * 1000 && chatHistoryLength < 50 * 1000);
        // above 50k chars, the oldest messages are removed until at most 25k chars remain
        if (chatHistoryLength > 50 * 1000) {
            while (chatDataList.stream().mapToInt(i -> i.getText().length()).sum() > 25 * 1000) {
                chatDataList.remove(0);
            }
        }
    }

    /**
     * NOT_INITIALIZED goes to INITIALIZED on ready, then to INITIALIZED_AND_GETTING_HISTORY. On
     * newer servers one of the two middle states records which reply came first, and
     * INITIALIZED_WITH_HISTORY marks full loading.
     */
    private enum ChatPodModelState {
        NOT_INITIALIZED,
        INITIALIZED,
        INITIALIZED_AND_GETTING_HISTORY,
        INITIALIZED_WITH_HISTORY,
        INITIALIZED_WITH_PRIVATE_HISTORY,
        INITIALIZED_WITH_SNAPSHOT_FIRST_SYNC
    }

    /**
     * The keys under which listeners are registered and events are fired; the payload, if any, is
     * given at each fire call.
     */
    public enum ChatPodModelEvent {
        CHAT_MESSAGE_RECEIVED,
        MODEL_READY,
        CHAT_HISTORY_RECEIVED,
        TYPING_LIST_UPDATED,
        PAUSE_CHAT_TOGGLED,
        TIME_STAMP_TOGGLED,
        TYPING_STATUS_RECEIVED,
        CHAT_HISTORY_CLEARED,
        CHAT_TAB_ADDED,
        CHAT_TAB_REMOVED,
        PVT_CHAT_TOGGLED,
        USER_LEFT,
        USER_REENTERED,
        USER_ROLE_CHANGED,
        OTHER_USER_ROLE_CHANGED,
        USER_DETAILS_CHANGED,
        CHAT_MENTION_LIST_UPDATED,
        POD_RENAMED,
        DOCK_PANEL_PREF_CHANGED,
        CHAT_MENTION_PREF_CHANGED,
        DISCONNECT,
    }

    /**
     * Holds the state of one tab. chatMap is a synchronized LinkedHashMap, so messages keep their
     * insertion order and copies can lock on it. isOpened controls whether the tab is listed and
     * counted, and userState marks private tabs whose user has left.
     */
    private static class ChatTabStore {
        String displayName;
        Chat lastMessage;
        Map<Long, Chat> chatMap = Collections.synchronizedMap(new LinkedHashMap<>());
        ArrayList<String> typingList = new ArrayList<>();
        boolean isOpened = false;
        String chatComposeText = "";
        int unreadMessageCount = 0;
        ChatUtility.ChatUserState userState = ChatUtility.ChatUserState.AVAILABLE;

        public ChatTabStore(String name) {
            this.displayName = name;
        }
    }
}
