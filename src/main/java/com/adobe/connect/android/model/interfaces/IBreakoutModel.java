/*
 * Contract for breakout rooms. It answers whether a breakout is running and where this user is:
 * the main room, the group name, or the same room as a given user id. Registered listeners hear
 * about breakout triggers, user detail changes and timer events.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.common.breakout.BreakoutBroadCastMessageInfo;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.contentType.descriptor.BreakoutDescriptor;
import com.adobe.connect.manager.contract.event.BreakoutTimerEvent;

import java.util.List;
import java.util.function.Function;

/**
 * Breakout rooms: which room I am in, messages to and from the host, and the breakout timer.
 */
public interface IBreakoutModel extends IPodModel {
    boolean isBreakoutSession();
    void sendMessageToHost(String message);
    List<BreakoutBroadCastMessageInfo> getBreakoutMsgLists();
    void showBreakoutStartedNotifier();
    Role getRole();
    boolean isInMainRoom();
    String getMyBreakoutGroupName();
    boolean isInSameRoom(int userId);
    void addOnTriggerBreakOutEvent(Object handler, Function<BreakoutDescriptor, Void> listener);
    /**
     * Function<Void, Void> carries no payload, so the listener learns only that something changed
     * and must query the model.
     */
    void addOnBreakoutUserDetailsChanged(Object handler, Function<Void, Void> listener);
    void addBreakoutTimerModelEventListener(Object context, Function<BreakoutTimerEvent, Void> listener);
}
