/*
 * Declares what the attendee pod exposes: user lookups by id, whether the local user is host, role
 * promotion and editing one's own name. It also has checks on role change, private chat, telephony
 * and VoIP rights. Updates reach callers through listeners registered with an owner object, for
 * user list changes, pod renames and connection state.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.descriptor.ConnectionStates;
import com.adobe.connect.manager.contract.descriptor.UserExtendedInfo;
import com.adobe.connect.manager.contract.descriptor.UserInfo;

import java.util.List;
import java.util.function.Function;

public interface IAttendeePodModel extends IPodModel{

	List<UserExtendedInfo> getUserDescList();

	UserExtendedInfo getExtendedUserDesc(int userId);

	UserInfo getBasicUserDesc(int userId);

	boolean amIHost();

	void promoteUser(int userId, Role newRole);

	void addOnUserListUpdated(Object context, Function<List<UserExtendedInfo>, Void> listener);

	void addOnPodRenamed(Object context, Function<String, Void> listener);

	boolean isChangeRoleAllowed(int requester);

	boolean isEditMyInfoVisible();

	void editMyUserDetails(String userName);

	int getMyUserId();

	/**
	 * The listener gets a string paired with a ConnectionStates value.
	 */
	void addOnConnectionChanged(Object context, Function<Pair<String, ConnectionStates>, Void> listener);

	ConnectionStates getConnectionState(String clientId);

	String getBreakoutRoomName();

	boolean isBreakoutSessionActive();

	boolean isPrivateChatAllowed(int requester);

	boolean isTelephonyUser(int requester);

	boolean isUserVoipConnectedOnServer(int uniqueId);

	boolean isUserVoipConnected(int userId);

	boolean isVoipEnabledForUser(UserExtendedInfo user);

	boolean hasEnhancedVoipRights(int userId);
}
