package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.descriptor.UserExtendedInfo;
import com.adobe.connect.manager.contract.descriptor.UserInfo;
import com.adobe.connect.manager.contract.descriptor.UserStreamStats;

import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.json.JSONObject;

/**
 * The UserManager interface is used for provide a contract
 * for user data and management related features
 *
 */

public interface IUserManager extends IConnectMeetingManager {

    /**
     * Getter method for extended descriptor of a specific user
     * @param user
     *        index of the user
     * @return {@link  UserExtendedInfo} object defining the extended information of user
     */
    UserExtendedInfo getExtendedUserDescAt(int user);

    /**
     * Getter method for basic descriptor of a specific user
     * @param user
     *        index of the user
     * @return {@link  UserInfo} object defining the basic information of user
     */
    UserInfo getBasicUserDescAt(int user);

    /**
     * Getter method for extended descriptor of the current user
     * @return {@link  UserExtendedInfo} object defining the extended information of current user
     */
    UserExtendedInfo getMyExtendedDescriptor();

    /**
     * Getter method for basic descriptor of the current user
     * @return {@link  UserInfo} object defining the basic information of current user
     */
    UserInfo getMyBasicDescriptor();

    /**
     * Getter method to get full name of a specific user
     * @param user
     *        index of the user
     * @return {@link String} object denoting the full name of user
     */
    String getFullNameAt(int user);

    /**
     * Getter method to get subtitle of a specific user
     * @param user
     *        index of the user
     * @return {@link String} object denoting the subtitle of user
     */
    String getSubtitleAt(int user);

    /**
     * Getter method to get break out status for a specific user
     * @param user
     *        index of the user
     * @return {@link Integer} object denoting the break out status of user
     */
    Integer getBreakOutStatusForUserAt(int user);

    /**
     * Getter method for user id
     * @return {@link Integer} denoting user id
     */
    int getMyUserId();

    /**
     * Getter method to get user role
     * @return {@link  Role} denoting user role
     */
    Role getMyRole();

    /**
     * Getter method to check if i am a presenter or host
     * @return boolean value
     */
    boolean amIAPresenterOrHost();

    /**
     * Getter method to check if i am the host with least Id
     * @return boolean value
     */
    boolean amIHostWithMinID();

    /**
     * Getter method to get user name from user id
     * @param userId
     *        user id
     * @return {@link String} denoting the name of the user
     */
    String getUserNameFromUserId(int userId);

    /**
     * Getter method to get full name from pid
     * @param pid
     *        pid of a user
     * @return {@link String} denoting the full name of user
     */
    String getUserFullNameFromPid(long pid);

    /**
     * Getter method to get original name from full name
     * @param fullName
     *        full name of user
     * @return {@link String} denoting the original name
     */
    String getOriginalNameFromFullName(String fullName);

    /**
     * Getter method to get full name from original name
     * @param originalName
     *        original name of user
     * @return {@link String} denoting the full name
     */
    String getFullNameFromOriginalName(String originalName);

    /**
     * Getter method to get pid from full name
     * @param fullName
     *        full name of user
     * @return {@link Long} denoting the pid
     */
    long getUserPidFromName(String fullName);

    /**
     * Getter method to get pid from original name
     * @param originalName
     *        original name of user
     * @return {@link Long} denoting the pid
     */
    long getUserPidFromOriginalName(String originalName);

    /**
     * Getter method to get role from full name
     * @param fullName
     *        full name of user
     * @return {@link Role} representing user role
     */
    Role getRoleFromFullName(String fullName);

    /**
     * Getter method to check if email id is present or not
     * @return boolean
     */
    boolean isEmailIdPresent();

    /**
     * Getter method to get user id from user full name
     * @param fullName
     *       full name of user
     * @return {@link Integer} denoting the user id
     */
    int getUserIDFromUserFullName(String fullName);

    /**
     * Getter method to get user id from original name
     * @param originalName
     *       original name of user
     * @return {@link Integer} denoting the user id
     */
    int getUserIDFromUserOriginalName(String originalName);



    /**
     * Gette method to get all users listed
     * @return {@link Set} of {@link Integer} containing the users listed
     */
    Set<Integer> getUserList();

    /**
     * Getter method to get stream stats for user
     * @param userId
     *        id of user
     * @return {@link UserStreamStats} object for defining the stream stats of user
     */
    UserStreamStats getUserStreamStats(int userId);

     /**
     * Method to check if a particular user entry is of type telephony
     * @param userId
     *        user id
     * @return true if telephony user false otherwise
     */
     boolean isTelephonyUser(int userId);

    /**
     * Getter method to get user id from unique token
     * @param UT
     *        unique token of user
     * @return {@link Integer} denoting the user id
     */
    int getUIFromUT(String UT);

    /**
     * Getter method to get unique token from user id
     * @param uid
     *        user id of user
     * @return {@link String} denoting the unique token
     */
    String getUT(int uid);

    /**
     * Getter method to get a user id from original name and pid
     * @param Name
     *        original name of user
     * @param pid
     *        pid of user
     * @return {@link Integer} denoting the user id
     */
    int getAUserIdForOriginalNameAndPid(String Name,long pid);

    /**
     * Setter method for updating model according to user edit model operations
     */
    void editUserDetailsAt(String operation, JSONObject jsonObject);

    /**
     * Method to add handler to user created listener
     */
    void addOnUserCreated(Object initiator, Function<Integer, Void> handler);

    /**
     * Method to add handler to user deleted listener
     */
    void addOnUserDeleted(Object initiator, Function<Integer, Void> handler);

    /**
     * Method to add handler to user role changed listener
     */
    void addOnUserRoleChanged(Object initiator, Function<Integer, Void> handler);

    /**
     * Method to add handler to user status changed listener
     */
    void addOnUserStatusChanged(Object initiator, Function<Integer, Void> handler);

    /**
     * The handler returns Void, so it has to return null; the Integer it receives can also be null
     * because it is boxed.
     */
    void addOnUserDetailsChanged(Object initiator, Function<Integer, Void> handler);

    /**
     * Unlike the single-Integer handlers around it, this handler gets a List<Integer>, so one
     * notification can carry several values at once.
     */
    void addOnUserBreakOutDetailsChanged(Object initiator, Function<List<Integer>, Void> handler);

    void addOnUserStreamStatsChanged(Object initiator, Function<Integer, Void> handler);

    /**
     * Void has no instances, so this handler's argument is always null and it must return null.
     * The call carries no data about the request.
     */
    void addOnUserPromotedRequested(Object initiator, Function<Void, Void> handler);

    /**
     * Method posts message to user who is subscribed to get stream stats data
     * @param operation
     *        operation to perform
     * @param streamParams
     *        stream stats data
     */
    void sendUserStreamStats(String operation, JSONObject streamParams);

    /**
     * Method to check whether a particular user is a recording user or not
     * @param recordingUserId
     *        user id of recording user
     * @return true if user is a recording user, false otherwise
     */
    boolean isRecordingUser(final int recordingUserId);

    /**
     * Setter method for updating model with user count changes
     */
    void userCountUpdate();

    /**
     * Method add user count changes handler
     */
    void addUserCountChange(Object initiator, Function<Integer, Void> handler);


    /**
     * The handler gets a Void argument, which is always null. Listeners learn only that the layout
     * changed, not what changed.
     */
    void addOnUserLayoutChangedChanged(Object initiator, Function<Void, Void> handler);

    /**
     * Method posts raise hand notification to the user
     * @param value
     *        whether to add hand raise event
     */
    void raiseHandQueueRequest(final boolean value);

    /**
     * Method to request mic queue request
     * @param value
     *        whether to add mic queue request
     */
    void raiseMicQueueRequest(Boolean value);

    /**
     * The name is negative, so a true result is the "no alias logins" case for the given user id.
     */
    boolean noAliasLogins(int userId);

    /**
     * Posting user change status
     * Refer {@link UserStatusType}
     * @param userId
     *        user id
     * @param statusType
     * statusType is one as listed in {@link UserStatusType}
     */
    void setUserStatusAt(int userId, int statusType);

    /**
     * Method to set user reaction based on identifier
     * @param userId
     *        user id
     * @param reactionNameIdentifier
     *        constant value of reaction
     */
    void setUserReactionAt(int userId, String reactionNameIdentifier);

    void addOnUserPhoneStatusChanged(Object initiator, Function<Integer, Void> handler);

    /**
     * This handler receives the URL as a String, while the other status handlers here receive an
     * Integer.
     */
    void addOnUserCASURLChanged(Object initiator, Function<String, Void> handler);

    void addOnUserVoipStatusChanged(Object initiator, Function<Integer, Void> handler);

    /**
     * Pair here is com.adobe.connect.common.util.Pair, not the kotlin.Pair used by IQnAPodManager.
     * The two types can't be swapped for each other.
     */
    void addOnUserSpeakingStatusChanged(Object initiator, Function<Pair<Integer,Boolean>, Void> handler);

    /**
     * Despite the "At" suffix, this takes a user id, as setUserStatusAt and setUserReactionAt do.
     * The getters ending in "At" take a user index instead.
     */
    void setUserRoleAt(int userId, Role role);

    /**
     * Method to return if user speaking status
     * @param userId
     *        user id
     * @return true if speaking state is active else false
     */
    boolean isUserSpeaking(int userId);

    /**
     * The handler receives a List<Integer>, so one change can report several values.
     */
    void addOnEnhanceRightsChanged(Object initiator, Function<List<Integer>, Void> handler);

    /**
     * The Boolean argument is boxed and could be null, so handlers should check it before
     * unboxing.
     */
    void addOnMicAccessRightsChanged(Object initiator, Function<Boolean, Void> handler);

    /**
     * returns full name of current user
     * @return full name of the current user
     */
    String myFullName();

    /**
     * returns subtitle of current user
     * @return subtitle of the current user
     */
    String mySubtitle();

    /**
     * Method to create the raise hand toast
     */
    void createRaiseHandToast(final boolean value);

    /**
     * Method to check whether user is owner or not
     * @return true if user is owner false otherwise
     */
    boolean amIanOwner();

    /**
     * Method to check whether user is viewer or not
     * @return true if user is viewer otherwise false
     */
    boolean amIaViewer();

    /**
     * Method to check whether user is guest or not
     * @return true if user is guest otherwise false
     */
    boolean amIaGuest();

    /**
     * Gets the Launch Params for this meeting
     * @return {@link ILaunchParameters} containing all the info about this meeting
     */
    ILaunchParameters getLaunchParameters();
}
