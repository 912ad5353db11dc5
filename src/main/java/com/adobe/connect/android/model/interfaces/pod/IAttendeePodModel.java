/*
 * Declares the attendee pod model. It lists users as UserExtendedInfo, or as UserInfo by id, and
 * answers per-user questions about telephony, VoIP, private chat and role changes. It edits the
 * user's own name and promotes other users. Callbacks report list updates, connection state
 * changes keyed by a String id, and pod renames.
 */
package com.adobe.connect.android.model.interfaces.pod;

import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.descriptor.ConnectionStates;
import com.adobe.connect.manager.contract.descriptor.UserExtendedInfo;
import com.adobe.connect.manager.contract.descriptor.UserInfo;

import java.util.List;
import java.util.function.Function;

public interface IAttendeePodModel extends IPodModel {

    boolean showBlankAttendeePod();

    UserExtendedInfo getExtendedUserDesc(int userId);

    void addOnUserListUpdated(Object context, Function<List<UserExtendedInfo>, Void> callback);

    boolean isTelephonyUser(int userId);

    boolean isEditMyInfoVisible();

    void editMyUserDetails(String name);

    List<UserExtendedInfo> getUserDescList();

    boolean isVoipEnabledForUser(UserExtendedInfo userExtendedInfo);

    boolean isPrivateChatAllowed(int userId);

    boolean isUserVoipConnected(int userId);

    UserInfo getBasicUserDesc(int userId);

    boolean isUserVoipConnectedOnServer(int userId);

    void addOnConnectionChanged(Object context, Function<Pair<String, ConnectionStates>, Void> callback);

    boolean amIHost();

    /**
     * Takes the target Role; isChangeRoleAllowed tells whether a given user's role may be changed.
     */
    void promoteUser(int userId, Role role);

    boolean isChangeRoleAllowed(int userId);

    boolean isBreakoutSessionActive();

    int getMyUserId();

    ConnectionStates getConnectionState(String id);

    void addOnPodRenamed(Object context, Function<String, Void> callback);

    boolean hasEnhancedVoipRights(int userId);

    String getBreakoutRoomName();
}
