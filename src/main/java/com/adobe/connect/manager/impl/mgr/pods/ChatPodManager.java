/*
 * Connects one chat pod to the meeting server through three remote shared objects (messages,
 * typing, presenter settings) and, in live meetings, a set of namespace callbacks, then turns what
 * arrives into ChatEvent notifications for registered listeners. Servers below 12.11 deliver
 * messages as MESSAGE calls on the message object, while newer ones use a snapshot object whose
 * change lists are parsed, ordered by time and replayed. Readiness rests on four flags, one per
 * sync source, and whichever handler sets the last one dispatches the ready event. Every incoming
 * message passes through receiveChatMessage, which splits off typing signals, buffers messages
 * until history arrives and updates unread counts and notifications. Outgoing actions are
 * forwarded to ChatPodManagerRPC with this pod's id.
 */
package com.adobe.connect.manager.impl.mgr.pods;

import com.adobe.connect.common.data.chat.ChatMentionElement;
import com.adobe.connect.common.data.chat.MessageElement;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.util.ChatPodInteractionManager;
import com.adobe.connect.common.util.ChatUtility;
import com.adobe.connect.common.util.ServerVersionUtilsKt;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.RoomSettingsInfo;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IChatPodManager;
import com.adobe.connect.manager.impl.core.ManagerContext;
import com.adobe.connect.manager.impl.mgr.PodManagerBase;
import com.adobe.connect.manager.template.IMeetingServerConnector;
import com.adobe.connect.rtmp.wrapper.IResponder;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatPodManager extends PodManagerBase implements IChatPodManager {
    private static String TAG = ChatPodManager.class.getSimpleName();


    /**
     * Read once in connectMgr; canShowChatNotifications depends on it, so it must not be called
     * before the manager connects.
     */
    private RoomSettingsInfo roomSettingsInfo;
    private ISharedObject typingSharedObject;
    private ISharedObject messageSharedObject;
    private ISharedObject settingsSharedObject;

    /**
     * Instance initializers run after the superclass constructor returns, so these names are built
     * from the podId passed to it. Each pod therefore gets its own message, snapshot, typing and
     * settings objects; only the settings object lives under presenters/.
     */
    private final String MESSAGESO = "public/all/" + podId + "_message";
    private final String MESSAGE_SNAPSHOT_SO = "public/all/chat_" + podId + "_snapshot_v2";
    private final String TYPINGSO = "public/all/" + podId + "_typing";
    private final String SETTINGSSO = "presenters/all/" + podId + "_settings";
    /**
     * Joined with podId to form the namespace under which server callbacks for this pod are
     * registered and unregistered.
     */
    private final String FTCHATCLASS = "FtChatClass";
    /**
     * Keys read from the settings object's data; a pauseAction value of 1 means chat is paused.
     */
    private final String SHOW_TIMESTAMP = "showTimeStamp";
    private final String PAUSE_ACTION = "pauseAction";
    /**
     * Snapshot messages keyed by msgId in ascending "when" order. It is replaced on the first
     * snapshot sync and extended by later syncs until initSnapshot hands it to listeners.
     */
    HashMap<Long, JSONObject> messageSnapshotSODataMap = new LinkedHashMap<>();

    /**
     * One flag per sync source. The ready event fires when the fourth becomes true, whatever order
     * the syncs arrive in. disconnectMgr clears them so a reconnect waits for all four again.
     */
    private boolean messageSoOK = false;
    private boolean typingSoOK = false;
    private boolean settingsSoOK = false;

    /**
     * Preset to true in connectMgr on servers below 12.11, which have no snapshot object to wait
     * for.
     */
    private boolean snapshotSOSynced = false;
    /**
     * Set by initSnapshot; after that, later snapshot syncs are only replayed as messages and no
     * longer added to messageSnapshotSODataMap.
     */
    private boolean isMessageSnapshotFirstSyncDone = false;


    private ChatManagerState mManagerState = ChatManagerState.NOT_INITIALIZED;

    /**
     * Collects messages that arrive while isModelInitialized is false, that is, before
     * onGetChatHistory runs. getUnreadChatTillHistoryReceived returns this same array.
     */
    private final JSONArray unreadChatStore = new JSONArray();
    private final IUserManager userMgr;
    private boolean isModelInitialized = false;
    private boolean isDockPanel = false;
    /**
     * Computed once at construction from the configured server version. It picks the message
     * object name, the message delivery path and the getHistory arguments.
     */
    private boolean isServerVersionBelow_12_11 = ServerVersionUtilsKt.isServerVersionBelow_12_11(AppConfig.getInstance().getServerVersion());
    /**
     * Stays empty until onGetChatHistory stores the server's history; fireLastChatHistory replays
     * it.
     */
    private JSONArray lastChatHistory = new JSONArray();

    /**
     * isDockPanel decides whether unread counts and notifications go to the dock counters when the
     * pod is not in the current layout. userMgr is captured once and used for mention checks.
     */
    public ChatPodManager(ManagerContext context, int podId, Boolean isDockPanel) {
        super(context, podId);
        this.isDockPanel = isDockPanel;
        this.userMgr = context.getUserManager();
    }

    /**
     * Moves the state to INITIALIZATION_IN_PROGRESS and wires every listener before connecting.
     * The ready event needs messageSyncHandler, which is registered only in live meetings, so
     * outside a live meeting messageSoOK stays false and the ready event is not dispatched.
     */
    @Override
    protected void connectMgr() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG, "connectMgr: podId:" + podId + " isDockPanel:" + isDockPanel));
        mManagerState = ChatManagerState.INITIALIZATION_IN_PROGRESS;
        String name = null;
        // Older servers push messages on the per-pod message object; newer ones keep them in the
        // v2 snapshot object.
        if (isServerVersionBelow_12_11) {
            name = MESSAGESO;
        } else {
            name = MESSAGE_SNAPSHOT_SO;
        }
        messageSharedObject = getContext().getMeetingServerConnector().getSharedObject(name, false);

        ISharedObjectSink sink = getContext().getRtmpFactory().createSharedObjectSink();
        // On old servers snapshotSo is never registered, so the snapshot flag is satisfied up
        // front and messages arrive as MESSAGE calls handled by message().
        if (isServerVersionBelow_12_11) {
            snapshotSOSynced = true;
            sink.addEventListener(ISharedObjectSink.EventType.MESSAGE, this, this::message);
        } else {
            messageSharedObject.addOnSyncListener(this, this::snapshotSo);
        }
        // Registered on both paths, so a history clear reaches clearHistory whichever message
        // object is in use. setClient then attaches the sink to that object.
        sink.addEventListener(ISharedObjectSink.EventType.CLEARHISTORY, this, this::clearHistory);
        messageSharedObject.setClient(sink);

        //This typing SO is for typing indicator
        typingSharedObject = getContext().getMeetingServerConnector().getSharedObject(TYPINGSO, false);
        // The first sync of the typing object counts toward readiness; later syncs publish the
        // list of users typing.
        typingSharedObject.addOnSoSyncListener(this, this::typingSyncHandler);
        typingSharedObject.connect();

        // The settings object is requested with true as its second argument, unlike the public
        // objects. Its first sync reports the timestamp and pause state.
        settingsSharedObject = getContext().getMeetingServerConnector().getSharedObject(SETTINGSSO, true);
        settingsSharedObject.addOnSoSyncListener(this, this::settingsSyncHandler);
        settingsSharedObject.connect();

        // The message object connects only after its sync listener is added, so its first sync
        // cannot be missed.
        if (getContext().getSession().isLiveMeeting()) {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG, "Connecting message SO: " + MESSAGESO + "IS live meeting"));
            messageSharedObject.addOnSoSyncListener(this, this::messageSyncHandler);
            messageSharedObject.connect();

            // Each server callback under FtChatClass<podId> is cast to IRtmpEvent and routed to
            // its handler; disconnectMgr unregisters the same three names.
            getContext().getMeetingServerConnector().registerNamespaceListener(FTCHATCLASS + podId, "onReceiveMessage", o -> this.onReceiveChatMessage((IRtmpEvent) o));
            getContext().getMeetingServerConnector().registerNamespaceListener(FTCHATCLASS + podId, "receiveTabData", o -> this.onReceiveTabData((IRtmpEvent) o));
            getContext().getMeetingServerConnector().registerNamespaceListener(FTCHATCLASS + podId, "emailHistoryResult", o -> this.onEmailHistoryResponse((IRtmpEvent) o));
        }
        roomSettingsInfo = getContext().getRoomSettings();
    }

    @Override
    protected void disconnectMgr() {
        // Flags are cleared before teardown so that a later connectMgr starts a fresh readiness
        // cycle.
        isMessageSnapshotFirstSyncDone = false;
        snapshotSOSynced = false;
        messageSoOK = false;
        typingSoOK = false;
        settingsSoOK = false;
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG, "disconnectMgr: podId:" + podId + " isDockPanel:" + isDockPanel));
        // Listeners tied to this owner are removed before each object is closed, so no handler
        // runs on a closed object.
        messageSharedObject.removeAllEventListeners(this);
        typingSharedObject.removeAllEventListeners(this);
        settingsSharedObject.removeAllEventListeners(this);

        messageSharedObject.close();
        typingSharedObject.close();
        settingsSharedObject.close();
        mManagerState = ChatManagerState.NOT_INITIALIZED;

        // Resets the pod's unread count to zero and removes this pod from the interaction model
        // via updateModel with isAdd false.
        ChatPodInteractionManager.getInstance().setUnreadChatDataForPod(podId, 0, isDockPanel);
        getContext().getMeetingServerConnector().unregisterNamespaceListener(FTCHATCLASS + podId, "onReceiveMessage");
        getContext().getMeetingServerConnector().unregisterNamespaceListener(FTCHATCLASS + podId, "receiveTabData");
        getContext().getMeetingServerConnector().unregisterNamespaceListener(FTCHATCLASS + podId, "emailHistoryResult");
        try {
            ChatPodInteractionManager.getInstance().updateModel(new JSONObject().put("isAdd", false).put("podId", podId).put("dock", isDockPanel));
        } catch (JSONException ignored) {
        }
        // Fired last, after listeners, objects and namespace callbacks are torn down.
        fire(ChatEvent.DISCONNECT);
    }

    /**
     * The first call, while snapshotSOSynced is false, replaces the stored map with the parsed
     * snapshot and counts toward readiness without replaying messages. Later calls replay each
     * parsed entry through receiveChatMessage in time order, and also add it to the stored map
     * until initSnapshot has run.
     */
    public Void snapshotSo(IRtmpEvent event) {

        LinkedHashMap<Long, JSONObject> map = buildNameToDataMapSafe(event.getEventDetail().optJSONArray("changeList").toString());
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG, "snapshotSo: " + snapshotSOSynced + "   podId:" + podId + " map size:" + map.size()));
        // On old servers snapshotSOSynced is already true, so this branch only runs for the v2
        // snapshot object.
        if (!snapshotSOSynced) {

            messageSnapshotSODataMap = map;
            snapShotSyncHandler(event);
        } else {

            for (Map.Entry<Long, JSONObject> entry : map.entrySet()) {
                if (!isMessageSnapshotFirstSyncDone) {
                    messageSnapshotSODataMap.put(entry.getKey(), entry.getValue());
                }
                receiveChatMessage(entry.getValue());
            }
        }
        return null;

    }

    /**
     * Handles MESSAGE calls on the old message object; the message payload is the first call
     * argument, arg_0.
     */
    public Void message(IRtmpEvent event) {
        // Guards against use on servers at or above 12.11, where messages come from snapshotSo.
        if (!isServerVersionBelow_12_11) {
            return null;
        }
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG, "message function called object : " + event));
        JSONObject chatObject = event.getEventDetail().optJSONObject("arg_0");
        if (chatObject != null) {
            receiveChatMessage(chatObject);
        }
        return null;

    }


    /**
     * Turns a snapshot change list into msgId to data, keeping entries whose code is "change" and
     * whose oldValue.arg_0.data has a msgId and a "when" field. Blank or unparsable input returns
     * an empty map, and malformed entries are logged and skipped. Example: entries with when 300,
     * 100, 200 come out in the order 100, 200, 300.
     */
    public static LinkedHashMap<Long, JSONObject> buildNameToDataMapSafe(String changeListJson) {

        if (changeListJson == null || changeListJson.trim().isEmpty()) {
            return new LinkedHashMap<>();
        }

        JSONArray changeList;
        try {
            changeList = new JSONArray(changeListJson);
        } catch (JSONException e) {
            return new LinkedHashMap<>();
        }

        List<JSONObject> ordered = new ArrayList<>();

        for (int i = 0; i < changeList.length(); i++) {
            try {
                JSONObject entry = changeList.optJSONObject(i);
                if (entry == null) continue;

                // Only "change" entries carry a message; any other code is skipped.
                if (!"change".equals(entry.optString("code"))) continue;

                JSONObject oldValue = entry.optJSONObject("oldValue");
                if (oldValue == null) continue;

                JSONObject arg0 = oldValue.optJSONObject("arg_0");
                if (arg0 == null) continue;

                JSONObject data = arg0.optJSONObject("data");
                if (data == null) continue;

                // msgId must exist
                long msgId = data.optLong("msgId", Long.MIN_VALUE);
                // Long.MIN_VALUE is the default for a missing or non-numeric msgId, so such
                // entries are dropped.
                if (msgId == Long.MIN_VALUE) continue;

                // timestamp must exist
                if (!data.has("when")) continue;

                ordered.add(data);

            } catch (Exception e) {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.CHAT_POD, TAG, "Skipping invalid entry in chat snapshot SO: " + changeList.opt(i)));
            }
        }

        // Sort by timestamp
        ordered.sort(Comparator.comparingLong(o -> o.optLong("when", 0L)));

        // Rebuild map: msgId -> data JSON
        LinkedHashMap<Long, JSONObject> map = new LinkedHashMap<>();
        // List.sort is stable, so entries with equal "when" keep their input order. For a repeated
        // msgId the later entry's data wins, but the key keeps the position where it was first
        // inserted.
        for (JSONObject data : ordered) {
            map.put(data.optLong("msgId"), data);
        }

        return map;
    }

    /**
     * Zeroes this pod's unread count before telling listeners the history was cleared.
     */
    public Void clearHistory(IRtmpEvent event) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG, "clearHistory function called : event" + event));
        ChatPodInteractionManager.getInstance().setUnreadChatDataForPod(podId, 0, isDockPanel);

        fire(ChatEvent.CLEAR_HISTORY);
        return null;
    }

    /**
     * The whole event detail is the message, unlike message(), which reads arg_0.
     */
    public Void onReceiveChatMessage(IRtmpEvent event) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG, "onReceiveChatMessage function called : event" + event));
        JSONObject chatObject = event.getEventDetail();
        if (chatObject != null) {
            receiveChatMessage(chatObject);
        }
        return null;
    }

    /**
     * Tab data is passed on unchanged; there is no unread or notification handling here.
     */
    public Void onReceiveTabData(IRtmpEvent event) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG, "onReceiveTabData function called : event" + event));
        JSONObject chatObject = event.getEventDetail();
        if (chatObject != null) {
            fire(ChatEvent.TAB_DATA_RECEIVED, chatObject);
        }
        return null;
    }

    private Void onEmailHistoryResponse(IRtmpEvent event) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG, "onEmailHistoryResponse function called : event" + event));
        JSONObject chatObject = event.getEventDetail();
        if (chatObject != null) {
            fire(ChatEvent.EMAIL_HISTORY_RESPONSE_RECEIVED, chatObject);
        }
        return null;
    }

    /**
     * Returns false in 3K and large seminars. In those rooms only mention notifications are still
     * created.
     */
    private boolean canShowChatNotifications() {
        return !(roomSettingsInfo.is3KSeminar() || roomSettingsInfo.isLargeSeminar());
    }

    /**
     * Typing signals (typingStatus 6 or 7) from other users become TYPING_STATUS_RECEIVED, and the
     * user's own signals are dropped. Every other message is buffered if history has not arrived
     * yet. For senders other than the current user, the method updates unread counts and
     * notifications, and it always ends by firing CHAT_MESSAGE_RECEIVED, including for the user's
     * own messages.
     */
    public void receiveChatMessage(JSONObject chatObject) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG, "receiveChatMessage: podId:" + podId + " chatObject:" + chatObject));
        if (chatObject == null) {
            return;
        }
        boolean isCurrentUserCHatSender = false;
        int status = chatObject.optInt("typingStatus");
        // Typing signals return early, so they are neither buffered nor counted as unread.
        if (status == 6 || status == 7) {
            if (chatObject.optInt("fromUID") == getContext().getMyUserId()) {
                return;
            }
            fire(ChatEvent.TYPING_STATUS_RECEIVED, chatObject);
            return;
        }

        // Buffering stops once onGetChatHistory sets isModelInitialized.
        if (!isModelInitialized) {
            unreadChatStore.put(chatObject);
        }

        // optString with default "null" treats both a missing fromPID and the literal string
        // "null" as absent. In that case the sender is matched by comparing fromName with the
        // current user's full name.
        if (!chatObject.optString("fromPID", "null").equals("null")) {
            String myPID = getContext().getUserManager().getMyBasicDescriptor().getPid();
            if (myPID != null && myPID.equals(chatObject.optString("fromPID"))) {
                isCurrentUserCHatSender = true;
            }
        } else if (chatObject.optString("fromName").equals(getContext().getUserManager().getFullNameAt(getContext().getMyUserId()))) {
            isCurrentUserCHatSender = true;
        }


        if (!isCurrentUserCHatSender) {
            Object messageElements = chatObject.opt("messageElements");
            List<MessageElement> messages = MessageElement.fromJson(messageElements);
            boolean isMentioned = false;

            // Stops at the first mention that ChatUtility accepts for this user. When userMgr is
            // null, the string "null" is passed for both the pid and the ticket.
            for (MessageElement message : messages) {
                if (message instanceof ChatMentionElement) {
                    ChatMentionElement mention = (ChatMentionElement) message;
                    isMentioned = ChatUtility.isMentioned(
                            mention,
                            this.userMgr != null ? this.userMgr.getMyBasicDescriptor().getPid() : "null",
                            this.userMgr != null && this.userMgr.getLaunchParameters() != null ? this.userMgr.getLaunchParameters().getTicket() : "null"
                    );
                    if (isMentioned) {
                        TimberJ.i(TAG, "User is mentioned in the chat message: " + mention.getName());
                        break;
                    }
                }
            }

            // A missing layout manager is treated like the pod not being in the current layout.
            ILayoutManager layoutManager = getContext().getLayoutManager();
            if (isMentioned) {
                // When the pod is not in the current layout, only a dock panel counts and
                // notifies; otherwise the pod counter is used, whatever isDockPanel is. Mention
                // notifications pass true as their last argument and skip the seminar check.
                if (!(layoutManager != null && layoutManager.isPodInCurrentLayout(podId))) {
                    if (isDockPanel) {
                        ChatPodInteractionManager.getInstance().incrementUnreadChatCountForDock(podId);
                        ChatPodInteractionManager.getInstance().createChatPodNewMessageNotification(podId, chatObject.optString("fromName"), false, isDockPanel, true);
                    }
                } else {
                    ChatPodInteractionManager.getInstance().incrementUnreadChatCountForPod(podId);
                    ChatPodInteractionManager.getInstance().createChatPodNewMessageNotification(podId, chatObject.optString("fromName"), false, isDockPanel, true);
                }
            } else {
                if (!(layoutManager != null && layoutManager.isPodInCurrentLayout(podId))) {
                    if (isDockPanel) {
                        ChatPodInteractionManager.getInstance().incrementUnreadChatCountForDock(podId);
                        if (canShowChatNotifications()) {
                            // isTyped is true for any non-zero "type"; for example, type 2 gives
                            // true and a missing type gives false.
                            boolean isTyped = chatObject.optInt("type") != 0;
                            ChatPodInteractionManager.getInstance().createChatPodNewMessageNotification(podId, chatObject.optString("fromName"), isTyped, isDockPanel, false);
                        }
                    }
                } else {
                    ChatPodInteractionManager.getInstance().incrementUnreadChatCountForPod(podId);
                    if (canShowChatNotifications()) {
                        boolean isTyped = chatObject.optInt("type") != 0;
                        ChatPodInteractionManager.getInstance().createChatPodNewMessageNotification(podId, chatObject.optString("fromName"), isTyped, isDockPanel, false);
                    }
                }

            }
        }

        // Reached for every non-typing message, whether or not the sender is the current user.
        fire(ChatEvent.CHAT_MESSAGE_RECEIVED, chatObject);
    }

    /**
     * Fires JSONDATA with the last stored history and returns it; this is an empty array before
     * onGetChatHistory has run.
     */
    @Override
    public JSONArray fireLastChatHistory() {
        fire(ChatEvent.JSONDATA, lastChatHistory);
        return lastChatHistory;
    }

    @Override
    public void addOnJson(Object owner, Function<JSONObject, Void> handler) {
        super.addEventListener(ChatEvent.JSONDATA, owner, handler);
    }

    /**
     * Triggered by the first snapshot sync from snapshotSo. It only acts once per connection,
     * while snapshotSOSynced is false.
     */
    public Void snapShotSyncHandler(IRtmpEvent event) {
        if (!snapshotSOSynced) {
            snapshotSOSynced = true;

            if (typingSoOK && settingsSoOK && messageSoOK) {
                dispatchModelReadyEvent();
            }
        }
        return null;
    }

    /**
     * Each sync handler checks the other three flags after setting its own, so exactly one handler
     * dispatches the ready event per connection.
     */
    public Void messageSyncHandler(IRtmpEvent event) {
        if (!messageSoOK) {
            messageSoOK = true;
            if (typingSoOK && settingsSoOK && snapshotSOSynced) {
                dispatchModelReadyEvent();
            }
        }
        return null;
    }

    /**
     * Later typing-object syncs publish the current list of names of users typing.
     */
    public Void typingSyncHandler(IRtmpEvent event) {
        if (!typingSoOK) {
            typingSoOK = true;
            if (messageSoOK && settingsSoOK && snapshotSOSynced) {
                dispatchModelReadyEvent();
            }
        } else {
            fire(ChatEvent.TYPING_LIST_UPDATED, getUsersTypingToMeArray());
        }
        return null;
    }

    /**
     * Reads the typing object's data keys as integer user ids, skipping the current user and users
     * with no full name. The method returns an empty list when the object has no data. Example:
     * keys "12" and "7" with my id 7 yield only user 12's name.
     */
    public List<String> getUsersTypingToMeArray() {
        List<String> usersTypingToMe = new ArrayList<>();

        JSONObject data = typingSharedObject.getData();
        if (data == null) {
            return usersTypingToMe;
        }

        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            String userId = iterator.next();
            // Keys must be numeric; parseInt throws NumberFormatException otherwise.
            int uId = Integer.parseInt(userId);
            if (uId != getContext().getMyUserId()) {
                String name = getContext().getUserManager().getFullNameAt(uId);
                if (name != null && !name.isEmpty()) {
                    usersTypingToMe.add(name);
                }
            }
        }
        return usersTypingToMe;
    }

    /**
     * The first sync fires both current values so listeners start in step. Later syncs fire an
     * event only for names listed in the change list, and the value fired is read back from the
     * object's data, not from the change entry.
     */
    public Void settingsSyncHandler(IRtmpEvent event) {
        if (!settingsSoOK) {
            settingsSoOK = true;

            fire(ChatEvent.TIME_STAMP_TOGGLED, settingsSharedObject.getData().optBoolean(SHOW_TIMESTAMP));
            fire(ChatEvent.PAUSE_CHAT_TOGGLED, settingsSharedObject.getData().optInt(PAUSE_ACTION) == 1);

            if (messageSoOK && typingSoOK && snapshotSOSynced) {
                dispatchModelReadyEvent();
            }
        } else {
            JSONArray change = event.getEventDetail().optJSONArray("changeList");
            if (change != null) {
                for (int i = 0; i < change.length(); i++) {
                    // Each changeList entry is cast directly to JSONObject; a null entry is
                    // skipped by the checks below.
                    JSONObject data = (JSONObject) change.opt(i);
                    if (data != null && data.optString("name").equals(SHOW_TIMESTAMP)) {
                        fire(ChatEvent.TIME_STAMP_TOGGLED, settingsSharedObject.getData().optBoolean(SHOW_TIMESTAMP));
                    }
                    if (data != null && data.optString("name").equals(PAUSE_ACTION)) {
                        fire(ChatEvent.PAUSE_CHAT_TOGGLED, settingsSharedObject.getData().optInt(PAUSE_ACTION) == 1);
                    }
                }
            }

        }
        return null;
    }

    /**
     * Marks the manager INITIALIZED, then fires the chat-specific ready event before the base
     * class's manager-ready dispatch.
     */
    private void dispatchModelReadyEvent() {
        mManagerState = ChatManagerState.INITIALIZED;
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG, "dispatchModelReadyEvent: podId:" + podId));
        fire(ChatEvent.CHAT_POD_MANAGER_READY);

        dispatchManagerReadyEvent();
    }

    @Override
    public boolean isTimeStampEnabled() {
        return settingsSharedObject.getData().optBoolean(SHOW_TIMESTAMP);
    }

    @Override
    public boolean isPauseChatEnabled() {
        return settingsSharedObject.getData().optInt(PAUSE_ACTION) == 1;
    }

    /**
     * INITIALIZATION_IN_PROGRESS counts as initialized for this check.
     */
    @Override
    public boolean isNotInitialized() {
        return mManagerState == ChatManagerState.NOT_INITIALIZED;
    }

    /**
     * Accepts both the boolean true and the integer 1 for privateViewerChatEnabled.
     */
    @Override
    public boolean isPrivateChatEnabled() {
        return settingsSharedObject.getData().optBoolean("privateViewerChatEnabled") || settingsSharedObject.getData().optInt("privateViewerChatEnabled") == 1;
    }

    /**
     * The result arrives asynchronously in onGetChatHistory, cast to JSONArray. Servers at or
     * above 12.11 get an extra true argument; older ones get an empty argument list.
     */
    @Override
    public void fetchChatHistory() {
        IMeetingServerConnector connector = getContext().getMeetingServerConnector();
        IResponder responder = getContext().getRtmpFactory().createResponder();
        responder.setOnResultListener(o -> this.onGetChatHistory((JSONArray) o));
        JSONArray arguments = new JSONArray();
        if (!isServerVersionBelow_12_11) {
            arguments.put(true);
        }
        connector.callClientToServerCall(podId, "getHistory", responder, arguments);
    }

    /**
     * Hands the accumulated snapshot map to listeners, then stops later syncs from adding to it.
     * It is meant to run after the first snapshot sync has filled the map.
     */
    @Override
    public void initSnapshot() {
        fire(ChatEvent.SNAPSHOT_SO_SYNC, messageSnapshotSODataMap);
        isMessageSnapshotFirstSyncDone = true;
    }

    /**
     * Returns the live buffer rather than a copy, so callers see any later additions made before
     * history arrives.
     */
    @Override
    public JSONArray getUnreadChatTillHistoryReceived() {
        return unreadChatStore;
    }

    public Void onGetChatHistory(JSONArray data) {
        // Stores the history for fireLastChatHistory and ends the buffering of unread messages.
        lastChatHistory = data;
        fire(ChatEvent.CHAT_HISTORY_RECEIVED, data);
        isModelInitialized = true;
        return null;
    }

    /**
     * Only logs and forwards the call; nothing is recorded locally, and the message comes back
     * through the normal receive path if the server echoes it.
     */
    @Override
    public void sendMessage(int fromId, String message, int userTo, String chatColor, int messageType, JSONArray messageElements, long parentId) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.CHAT_POD, TAG, "sendMessage: podId:" + podId + " message:" + message + " userTo:" + userTo + " chatColor:" + chatColor + " messageType:" + messageType + " messageElements:" + messageElements + "parentId : " + parentId));
        ChatPodManagerRPC.getInstance().sendMessage(getContext().getMeetingServerConnector(), podId, fromId, message, userTo, chatColor, messageType, messageElements, parentId);
    }

    @Override
    public void setTypingStatus(boolean isTyping) {
        ChatPodManagerRPC.getInstance().setTypingStatus(getContext().getMeetingServerConnector(), podId, isTyping);
    }

    @Override
    public void showTimestamp(boolean showTimestampToggle) {
        ChatPodManagerRPC.getInstance().showTimestamp(getContext().getMeetingServerConnector(), podId, showTimestampToggle);
    }

    @Override
    public void clearHistoryFromServer() {
        ChatPodManagerRPC.getInstance().clearHistory(getContext().getMeetingServerConnector(), podId);
    }

    /**
     * The result comes back through the emailHistoryResult callback registered in connectMgr.
     */
    @Override
    public void emailHistoryFromHTML(JSONArray filteringFlags) {
        // Date.getTimezoneOffset gives UTC minus local time in minutes; for example, UTC+5:30
        // yields -330.
        int timeOffsetToUTC = (new Date()).getTimezoneOffset();
        String ticket = getContext().getLaunchParameters().getTicket();
        ChatPodManagerRPC.getInstance().emailHistoryFromHTML(getContext().getMeetingServerConnector(), podId, ticket, getContext().getMyUserId(), timeOffsetToUTC, filteringFlags);
    }

    @Override
    public void storeTabData(String url, long id, boolean isTab) {
        ChatPodManagerRPC.getInstance().storeTabData(getContext().getMeetingServerConnector(), podId, url, id, isTab);
    }

    @Override
    public void retrieveTabData(boolean isTab) {
        ChatPodManagerRPC.getInstance().retrieveTabData(getContext().getMeetingServerConnector(), podId, isTab);
    }

    /**
     * Each addOn method registers a handler in the base class for one ChatEvent; the handler's
     * parameter type matches what that event is fired with.
     */
    @Override
    public void addOnChatPodManagerReady(Object owner, Function<Void, Void> handler) {
        super.addEventListener(ChatEvent.CHAT_POD_MANAGER_READY, owner, handler);
    }

    @Override
    public void addOnTimestampToggled(Object owner, Function<Boolean, Void> handler) {
        super.addEventListener(ChatEvent.TIME_STAMP_TOGGLED, owner, handler);
    }

    @Override
    public void addOnPauseActionToggled(Object owner, Function<Boolean, Void> handler) {
        super.addEventListener(ChatEvent.PAUSE_CHAT_TOGGLED, owner, handler);
    }

    @Override
    public void addOnTypingListUpdated(Object owner, Function<List<String>, Void> handler) {
        super.addEventListener(ChatEvent.TYPING_LIST_UPDATED, owner, handler);
    }

    @Override
    public void addOnClearHistory(Object owner, Function<Void, Void> handler) {
        super.addEventListener(ChatEvent.CLEAR_HISTORY, owner, handler);
    }

    @Override
    public void addOnMessageReceived(Object owner, Function<JSONObject, Void> handler) {
        super.addEventListener(ChatEvent.CHAT_MESSAGE_RECEIVED, owner, handler);
    }

    @Override
    public void addOnTypingStatusReceived(Object owner, Function<JSONObject, Void> handler) {
        super.addEventListener(ChatEvent.TYPING_STATUS_RECEIVED, owner, handler);
    }

    @Override
    public void addOnTabDataReceived(Object owner, Function<JSONObject, Void> handler) {
        super.addEventListener(ChatEvent.TAB_DATA_RECEIVED, owner, handler);
    }

    @Override
    public void addOnEmailHistoryResponseReceived(Object owner, Function<JSONObject, Void> handler) {
        super.addEventListener(ChatEvent.EMAIL_HISTORY_RESPONSE_RECEIVED, owner, handler);
    }

    @Override
    public void addOnChatHistoryReceived(Object owner, Function<JSONArray, Void> handler) {
        super.addEventListener(ChatEvent.CHAT_HISTORY_RECEIVED, owner, handler);
    }

    @Override
    public void addOnSnapshotSoSync(Object owner, Function<LinkedHashMap<Long, JSONObject>, Void> handler) {
        super.addEventListener(ChatEvent.SNAPSHOT_SO_SYNC, owner, handler);
    }


    /**
     * Only NOT_INITIALIZED is checked by callers, through isNotInitialized; the other two states
     * are set but not read here.
     */
    private enum ChatManagerState {
        NOT_INITIALIZED,
        INITIALIZATION_IN_PROGRESS,
        INITIALIZED
    }

    /**
     * Payloads by event: TIME_STAMP_TOGGLED and PAUSE_CHAT_TOGGLED carry a Boolean, and
     * TYPING_LIST_UPDATED carries a list of names. CHAT_HISTORY_RECEIVED and JSONDATA carry the
     * history array, SNAPSHOT_SO_SYNC carries the msgId map, and the message, typing, tab and
     * email events carry a JSONObject.
     */
    public enum ChatEvent {
        CHAT_POD_MANAGER_READY,
        TIME_STAMP_TOGGLED,
        PAUSE_CHAT_TOGGLED,
        TYPING_LIST_UPDATED,
        CLEAR_HISTORY,
        TYPING_STATUS_RECEIVED,
        TAB_DATA_RECEIVED,
        CHAT_HISTORY_RECEIVED,
        CHAT_MESSAGE_RECEIVED,
        EMAIL_HISTORY_RESPONSE_RECEIVED,
        DISCONNECT,
        JSONDATA,
        SNAPSHOT_SO_SYNC
    }
}
