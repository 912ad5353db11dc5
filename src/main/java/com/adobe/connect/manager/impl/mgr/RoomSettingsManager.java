/*
 * Tracks the settings a host changes during the meeting and the users' reactions, and turns
 * shared-object syncs into typed events for registered listeners. connectMgr opens the room
 * settings and user reactions shared objects and attaches a sink for the green room timer call.
 * Each object's sync handler takes its first sync as the baseline and fires events only for later
 * changes. The setting getters read the room settings object's current data and return defaults
 * until it is connected. disconnectMgr clears both sync flags, so the first sync after a reconnect
 * is again treated as the baseline.
 */
package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.RoomSettingsInfo;
import com.adobe.connect.manager.contract.event.ReactionTriggerEvent;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Room settings: the ones of the login come from the manager context, the ones a host changes in
 * the meeting from the room settings shared object (broadcastState, raiseHandDisabled,
 * reactionsDisabled, isSimuliveRoom). The green room timer arrives as a "greenRoomLiveTimer" call
 * on that object. Reactions arrive in the user reactions shared object, one "reaction_millis"
 * value per user id, as setUserReactionAt sends them.
 */
public class RoomSettingsManager extends AbstractMeetingManager implements IRoomSettingsManager {
    private static final String TAG = RoomSettingsManager.class.getSimpleName();
    private static final String ROOM_SETTINGS_SO = "public/all/roomSettings";
    private static final String USER_REACTIONS_SO = "public/all/userReactions";
    /**
     * Keys of the room settings data; the same strings are matched against change names in
     * onRoomSettingsSync and read by the getters, so renaming a key means changing both places.
     */
    private static final String BROADCAST_STATE = "broadcastState";
    private static final String RAISE_HAND_DISABLED = "raiseHandDisabled";
    private static final String REACTIONS_DISABLED = "reactionsDisabled";

    /**
     * Null until connectMgr runs; each setting getter checks for null and falls back to a default.
     */
    private ISharedObject roomSettingsSo;
    private ISharedObject userReactionsSo;
    /**
     * Set by each object's first sync and cleared in disconnectMgr; while a flag is false, the
     * next sync of that object fires nothing.
     */
    private boolean roomSettingsSynced = false;
    private boolean userReactionsSynced = false;

    /**
     * Keys under which listeners are registered and events fired; each add method below registers
     * for exactly one of them.
     */
    private enum RoomSettingsEvent {
        GREEN_ROOM_SETTING_CHANGED,
        GREEN_ROOM_TIMER_STARTED,
        RAISE_HAND_SETTINGS_CHANGED,
        REACTIONS_SETTINGS_CHANGED,
        REACTIONS_TRIGGERED
    }

    public RoomSettingsManager(IManagerContext context) {
        super(context);
    }

    @Override
    protected void connectMgr() {
        // The sink can be attached only after connectSo has returned the object, because setClient
        // is called on that object.
        roomSettingsSo = connectSo(ROOM_SETTINGS_SO, true, true, this::onRoomSettingsSync);
        ISharedObjectSink sink = getContext().getRtmpFactory().createSharedObjectSink();
        // The timer call fires with no value, so listeners learn only that the timer started, not
        // its time.
        sink.addEventListener(ISharedObjectSink.EventType.GREEN_ROOM_TIMER, this, e -> {
            fire(RoomSettingsEvent.GREEN_ROOM_TIMER_STARTED);
            return null;
        });
        roomSettingsSo.setClient(sink);
        userReactionsSo = connectSo(USER_REACTIONS_SO, false, true, this::onUserReactionsSync);
    }

    @Override
    protected void disconnectMgr() {
        // Without this reset, the first sync after a reconnect would fire an event for every
        // existing setting instead of serving as the baseline.
        roomSettingsSynced = false;
        userReactionsSynced = false;
    }

    /**
     * The first sync only takes the current values; later ones fire an event per changed setting.
     */
    private Void onRoomSettingsSync(IRtmpEvent event) {
        if (!roomSettingsSynced) {
            roomSettingsSynced = true;
            return null;
        }
        // A missing changeList gives null and the loop does not run; a null entry gets the name
        // "", which matches no case and is skipped.
        JSONArray changeList = event.getEventDetail().optJSONArray("changeList");
        for (int i = 0; changeList != null && i < changeList.length(); i++) {
            JSONObject change = changeList.optJSONObject(i);
            String name = change == null ? "" : change.optString("name");
            // Event values are read back from the object's current data, not from the change
            // entry; e.g. a change named raiseHandDisabled fires RAISE_HAND_SETTINGS_CHANGED with
            // isRaiseHandDisabled(). A change of isSimuliveRoom or any other key fires nothing.
            switch (name) {
                case BROADCAST_STATE:
                    fire(RoomSettingsEvent.GREEN_ROOM_SETTING_CHANGED, getBroadCastState());
                    break;
                case RAISE_HAND_DISABLED:
                    fire(RoomSettingsEvent.RAISE_HAND_SETTINGS_CHANGED, isRaiseHandDisabled());
                    break;
                case REACTIONS_DISABLED:
                    // Listeners get no value here and must call isReactionsDisabled themselves.
                    fire(RoomSettingsEvent.REACTIONS_SETTINGS_CHANGED);
                    break;
            }
        }
        return null;
    }

    /**
     * Reactions already in the object at the first sync are old and not fired. A value
     * "speechApplause_1700000000000" of key "3" fires reaction "speechApplause" of user 3.
     */
    private Void onUserReactionsSync(IRtmpEvent event) {
        if (!userReactionsSynced) {
            userReactionsSynced = true;
            return null;
        }
        JSONArray changeList = event.getEventDetail().optJSONArray("changeList");
        for (int i = 0; changeList != null && i < changeList.length(); i++) {
            JSONObject change = changeList.optJSONObject(i);
            // Only entries with code "change" are handled; entries with any other code are
            // skipped.
            if (change == null || !"change".equals(change.optString("code"))) {
                continue;
            }
            // The change name is the key, a user id; the value is read from the object's current
            // data, and a missing key gives an empty string.
            String value = userReactionsSo.getData().optString(change.optString("name"));
            // Everything before the last underscore is the reaction id, so "a_b_123" gives "a_b".
            // A value with no underscore is used whole, and an empty value gives an empty id.
            int separator = value.lastIndexOf('_');
            String reactionId = separator < 0 ? value : value.substring(0, separator);
            try {
                // A non-numeric key only logs a warning and fires nothing, and the loop goes on
                // with the next change.
                int userId = Integer.parseInt(change.optString("name"));
                fire(RoomSettingsEvent.REACTIONS_TRIGGERED, new ReactionTriggerEvent(userId, reactionId));
            } catch (NumberFormatException e) {
                TimberJ.w(TAG, "Reaction of an unknown user: %s", change.optString("name"));
            }
        }
        return null;
    }

    @Override
    public RoomSettingsInfo getRoomSettings() {
        // Read from the manager context, not from the room settings shared object.
        return getContext().getRoomSettings();
    }

    @Override
    public String getBroadCastState() {
        if (roomSettingsSo == null) {
            return MeetingConstants.BROADCAST_DISABLED;
        }
        // Before connection, and when the key is absent, this returns
        // MeetingConstants.BROADCAST_DISABLED.
        return roomSettingsSo.getData().optString(BROADCAST_STATE, MeetingConstants.BROADCAST_DISABLED);
    }

    @Override
    public boolean isRaiseHandDisabled() {
        // optBoolean gives false for an absent key, so a room without this entry reports raise
        // hand as enabled.
        return roomSettingsSo != null && roomSettingsSo.getData().optBoolean(RAISE_HAND_DISABLED);
    }

    @Override
    public boolean isReactionsDisabled() {
        return roomSettingsSo != null && roomSettingsSo.getData().optBoolean(REACTIONS_DISABLED);
    }

    @Override
    public boolean isSimuliveRoom() {
        // This key has no constant and no change event, so callers read it whenever they need it.
        return roomSettingsSo != null && roomSettingsSo.getData().optBoolean("isSimuliveRoom");
    }

    @Override
    public void addOnGreenRoomSettingChanged(Object requester, Function<String, Void> callback) {
        // The callback receives the broadcast state string as read by getBroadCastState at the
        // time of the change.
        super.addEventListener(RoomSettingsEvent.GREEN_ROOM_SETTING_CHANGED, requester, callback);
    }

    @Override
    public void addOnGreenRoomTimerStarted(Object requester, Function<Void, Void> callback) {
        super.addEventListener(RoomSettingsEvent.GREEN_ROOM_TIMER_STARTED, requester, callback);
    }

    @Override
    public void addOnRaiseHandSettingsChange(Object requester, Function<Boolean, Void> callback) {
        // The callback receives the value of isRaiseHandDisabled at the time of the change.
        super.addEventListener(RoomSettingsEvent.RAISE_HAND_SETTINGS_CHANGED, requester, callback);
    }

    @Override
    public void addOnReactionsSettingsChange(Object requester, Function<Void, Void> callback) {
        super.addEventListener(RoomSettingsEvent.REACTIONS_SETTINGS_CHANGED, requester, callback);
    }

    @Override
    public void addOnReactionsTriggeredListener(Object requester, Function<ReactionTriggerEvent, Void> callback) {
        // The callback receives a ReactionTriggerEvent with the user id and the reaction id from
        // onUserReactionsSync.
        super.addEventListener(RoomSettingsEvent.REACTIONS_TRIGGERED, requester, callback);
    }
}
