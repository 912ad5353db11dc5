package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.manager.contract.descriptor.RoomSettingsInfo;
import com.adobe.connect.manager.contract.event.ReactionTriggerEvent;

import java.util.function.Function;

/**
 * The room's settings from the login, and the ones a host changes during the meeting: the
 * broadcast state of a webinar's green room, raise hand and reactions.
 */
public interface IRoomSettingsManager extends IConnectMeetingManager {
    RoomSettingsInfo getRoomSettings();
    /**
     * One of the MeetingConstants.BROADCAST_* values; "disabled" for a room without a green room.
     */
    String getBroadCastState();
    boolean isRaiseHandDisabled();
    boolean isReactionsDisabled();
    boolean isSimuliveRoom();
    void addOnGreenRoomSettingChanged(Object requester, Function<String, Void> callback);
    void addOnGreenRoomTimerStarted(Object requester, Function<Void, Void> callback);
    void addOnRaiseHandSettingsChange(Object requester, Function<Boolean, Void> callback);
    void addOnReactionsSettingsChange(Object requester, Function<Void, Void> callback);
    void addOnReactionsTriggeredListener(Object requester, Function<ReactionTriggerEvent, Void> callback);
}
