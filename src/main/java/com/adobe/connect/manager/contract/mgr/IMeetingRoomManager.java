/*
 * Declares room-level state and events: the uploaded background, forced full screen, dashboard and
 * owner checks, and meeting start time. It also holds a waiting list of users whose entry requests
 * are allowed or denied. Every registration marks its requester @NotNull.
 */
package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.common.data.notification_tray.guest.IUser;

import java.util.Date;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface IMeetingRoomManager extends IConnectMeetingManager{
    String getUploadedBackground();
    void addOnRoomBackgroundChanged(@NotNull final Object requester, final Function<String, Void> callback);
    void addOnUploadedContentChanged(@NotNull final Object requester, final Function<String, Void> callback);
    boolean isForceFullScreenON();
    void addOnForceFullScreenChanged(@NotNull final Object requester, final Function<Boolean, Void> callback);
    void addOnMessageReceivedDuringBreakout(@NotNull final Object requester, final Function<JSONObject, Void> callback);
    boolean isDashboardEnabled();
    void addOnUserRoleChanged(@NotNull final Object requester, final Function<Boolean, Void> callback);
    /**
     * Allowing or denying entry takes both the request id and the user id as Strings.
     */
    void allowUserEntry(String requestID, String userID);
    void denyUserEntry(String requestID, String userID);
    List<IUser> getUsersWaitingList();
    boolean isUserAnOwner();
    /**
     * This callback carries no payload, so waiting users are read through getUsersWaitingList.
     */
    void addOnUserEntryRequested(@NotNull final Object requester, final Function<Void, Void> callback);
    void addOnMeetingEventDetailsUpdated(@NotNull final Object requester, final Function<Void, Void> callback);
    Date getMeetingStartTime();
}
