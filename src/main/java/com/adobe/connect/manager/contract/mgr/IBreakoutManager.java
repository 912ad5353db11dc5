/*
 * Declares the breakout contract for a meeting. It answers questions about breakout sessions:
 * whether one exists, which rooms are active, which room a given user or the local user is in, and
 * whether two users share a room. Callers can register callbacks for room-list, timer, user-count,
 * session-action and host-message events, and each registration pairs a requester object with a
 * Function.
 */
package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.common.breakout.BreakoutBroadCastMessageInfo;
import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.manager.contract.descriptor.BreakoutRoomInfo;
import com.adobe.connect.manager.contract.event.BreakoutTimerEvent;

import java.util.Collection;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public interface IBreakoutManager extends IConnectMeetingManager {
    boolean isBreakoutSession();
    boolean isBreakoutActive(int breakoutId);
    int getMyBreakoutId();
    int getBreakoutRoomCount();
    BreakoutRoomInfo getBreakoutGroupAt(int id);
    Collection<BreakoutRoomInfo> getBreakoutList();
    boolean areUsersInSameRoom(int userId1, int userId2);
    int getUserRoom(int userId);
    /**
     * The callback carries no payload, so a caller learns only that the room list changed and
     * re-reads it through getBreakoutList or getBreakoutGroupAt.
     */
    void addOnBreakoutRoomListChangedListener(Object requester, Function<Void,Void> callback);
    void sendMessage(String msg,boolean sendtoAll);
    boolean isAnyBreakoutActive();
    void addBreakoutTimerManagerEventListener(@NotNull Object requester, @NotNull Function<BreakoutTimerEvent, Void> callback);
    void addUserCountChange(@NotNull Object requester,@NotNull Function<Integer, Void> callback);
    void userCountUpdate();
    int getMyCurrentRoom();
    boolean amIInMainRoom();
    void addOnBreakoutSessionListener(@NotNull Object requester,@NotNull Function<BreakoutAction,Void> callback);
    void addOnReceiveHostMessage(@NotNull Object requester, @NotNull Function<BreakoutBroadCastMessageInfo,Void> callback);
    boolean isUserInMyRoom(int userId);
    boolean isAudioProviderRestrictionViolatedBySomeBreakoutRoom();
}
