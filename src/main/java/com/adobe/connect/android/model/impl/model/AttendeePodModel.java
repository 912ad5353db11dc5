/*
 * Keeps an ordered list of meeting user IDs for an attendee pod and sends it, as extended user
 * descriptors, to listeners whenever users, roles, breakout rooms, audio state or preferences
 * change. connect copies the user manager's list, subscribes to the managers, computes a ranking
 * number per user and then sorts. refreshReferences detaches from the managers, re-reads them from
 * the context and reconnects. The ranking table and the sort criteria from the attendee
 * preferences feed one comparator, which both the full re-sort and the binary-search insertion of
 * single users use, so the list keeps one order. Chat, role-change and audio permission queries
 * combine room settings, preferences, role and breakout state.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.interfaces.IAttendeePodModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.ISession;
import com.adobe.connect.manager.contract.descriptor.AttendeeSortCriteria;
import com.adobe.connect.manager.contract.descriptor.BreakoutRoomInfo;
import com.adobe.connect.manager.contract.descriptor.ConnectionStates;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.descriptor.RoomSettingsInfo;
import com.adobe.connect.manager.contract.descriptor.UserExtendedInfo;
import com.adobe.connect.manager.contract.descriptor.UserInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.AttendeePodPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.ChatPodPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.DisplayNamePrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceTypeEnum;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.IConnectAudioManager;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendeePodModel extends AbstractPodModel implements IAttendeePodModel {

    private final String TAG = getClass().getSimpleName();

    private IPodManager podManager;
    private IUserManager userManager;
    private IPreferenceManager preferenceManager;
    private IBreakoutManager breakoutManager;
    private RoomSettingsInfo roomSettingsInfo;
    private ILayoutManager layoutManager;
    private ISession session;
    private IConnectAudioManager connectAudioManager;

    /**
     * Ordered user IDs, highest ranking first. sortUserList replaces it wholesale, and moveUser,
     * onUserCreated and onUserDeleted edit it in place; those edits rely on it staying sorted for
     * the binary search.
     */
    private List<Integer> userList;

    /**
     * Width of one role band in the ranking number: the role number times this value, plus the
     * activity count taken modulo this value, so activity never spills into the next band. E.g.,
     * an active viewer with activity 7 ranks 1*10000000000+7.
     */
    final long maxActivityCount = 10000000000L;

    /**
     * Set from the display-name preference; when true, isEditMyInfoVisible hides editing for
     * registered users.
     */
    boolean isNameDisplayCustomized = false;
    /**
     * Set from the chat preference; viewers get private chat only when this is true.
     */
    boolean isPrivateChatEnabled = false;
    /**
     * Tie-break criteria from the attendee pod preferences. compareUserDesc calls isEmpty on this,
     * so it must be assigned before any comparison; initializePreferences assigns it inside
     * connect.
     */
    List<AttendeeSortCriteria> attendeeSort;

    /**
     * Ranking number per user ID, built by buildUserComparisonIndex; a user with no entry compares
     * as -1.
     */
    private final Map<Integer, Long> userComparisonIndexTable = new HashMap<>();

    /**
     * Comparator used by sortUserList; a higher ranking comes first.
     */
    Comparator<UserInfo> listCompareFunction = AttendeePodModel.this::compareUserDesc;

    public AttendeePodModel(int podId, IModelContext context) {
        super(podId, context);
        initManagers();
    }

    @Override
    public synchronized void refreshReferences(IModelContext context) {
        // Listeners must be removed from the old manager instances before initManagers replaces
        // the fields, otherwise the old managers would keep calling back into this model.
        disconnect();
        initManagers();
        connect();
    }

    @Override
    public void connect() {
        // The local copy is wrapped as synchronized because manager callbacks edit it while
        // getUserDescList copies it.
        userList = Collections.synchronizedList(new ArrayList<>(userManager.getUserList()));
        registerEventListeners();
        // The ranking table must exist before initializePreferences sorts the list and fires the
        // first update.
        createUserComparisonIndices();
        initializePreferences();
    }

    @Override
    public void disconnect() {
        // Removes this model as a client from every manager registerEventListeners subscribes to;
        // the audio manager is included even when the meeting is not live.
        userManager.removeAllEventListeners(this);
        preferenceManager.removeAllEventListeners(this);
        breakoutManager.removeAllEventListeners(this);
        podManager.removeAllEventListeners(this);
        layoutManager.removeAllEventListeners(this);
        connectAudioManager.removeAllEventListeners(this);
    }

    @Override
    public List<UserExtendedInfo> getUserDescList() {
        // Breakout room 0 is treated as the main room here.
        boolean isUserPresentInMainRoom = getMyExtendedDescriptor().getBreakoutRoom() == 0;

        //Copy of all the user in the main room or breakout room
        List<UserExtendedInfo> userDescList = new ArrayList<>();

        // A size difference from the manager's list is only reported; the result is still built
        // from the local copy.
        if (userList.size() != userManager.getUserList().size()) {
            String msg = "Possible mismatch count, userList- "+ userList.size() + ", getUserList -" + userManager.getUserList().size();
            Exception e = new Exception(msg);
            ErrorHandler.reportException(e, e.getMessage());
        }

        // A snapshot shadows the field, so the loop does not see edits made by callbacks while it
        // runs.
        List<Integer> userList = new ArrayList<>(this.userList);

        TimberJ.d(TAG, "Total number of users in the meeting currently : %s", userList.size());

        for(int userId : userList) {

            UserExtendedInfo userExtendedInfo = getExtendedUserDesc(userId);

            // Users without an extended descriptor and recording users are skipped.
            if (userExtendedInfo != null && !userManager.isRecordingUser(userId)) {

                // During a breakout session a user in the main room sees everyone, and anyone else
                // sees only users in the same breakout room; outside breakouts everyone is listed.
                // The order follows userList.
                if (isBreakoutSession()) {
                    if (isUserPresentInMainRoom || isMyRoomMate(userExtendedInfo.getId())) {
                        userDescList.add(getExtendedUserDesc(userId));
                    }
                } else {
                    userDescList.add(getExtendedUserDesc(userId));
                }
            }
        }

        TimberJ.i(TAG, "My Breakout room no is %s", getMyExtendedDescriptor().getBreakoutRoom());

        TimberJ.i(TAG, "Total number of users in my breakout / main room : %s, meeting user count : %s", userDescList.size(), this.userList.size());

        return userDescList;
    }

    @Override
    public UserInfo getBasicUserDesc(int userId) {
        return userManager.getBasicUserDescAt(userId);
    }

    @Override
    public UserExtendedInfo getExtendedUserDesc(int userId) {
        return userManager.getExtendedUserDescAt(userId);
    }

    @Override
    public int getMyUserId() {
        return userManager.getMyUserId();
    }

    @Override
    public boolean isEditMyInfoVisible() {
        boolean admin_showEditInfo = roomSettingsInfo.sEdit_my_info() ;
        UserInfo userInfo = getMyBasicDescriptor();

        boolean isCustomName = false;

        if(userInfo != null && userInfo.isRegisteredUser()) {
            isCustomName = isNameDisplayCustomized;
        }

        return  admin_showEditInfo && ! isCustomName;
    }

    @Override
    public void editMyUserDetails(String value) {
        try {
            // The array holds only my ID, and the same value is written to both name and fullName.
            // A JSON failure is only logged, and nothing is sent.
            String[] userIds = { String.valueOf(getMyUserId())};
            JSONObject properties = new JSONObject();
            properties.put("name",value);
            properties.put("fullName", value);
            userManager.editUserDetailsAt(userIds[0], properties);
        } catch (JSONException e) {
            TimberJ.d(TAG, "Error occurred while editing value");
        }
    }

    @Override
    public boolean isTelephonyUser(int userId) {
        return userManager.isTelephonyUser(userId);
    }

    @Override
    public boolean isUserVoipConnected(int userId) {
        return connectAudioManager.isUserVoipConnected(userId);
    }

    @Override
    public boolean isUserVoipConnectedOnServer(int userId) {
        // Inside a breakout room the server state counts only if the microphone is allowed in
        // breakout rooms.
        if (isBreakoutSession() && !breakoutManager.amIInMainRoom()) {
            return connectAudioManager.micAllowedInBOR() && connectAudioManager.isUserVoipConnectedOnServer(userId);
        }
        return connectAudioManager.isUserVoipConnectedOnServer(userId);
    }

    @Override
    public ConnectionStates getConnectionState(String userId) {
        return connectAudioManager.getConnectionState(userId);
    }

    @Override
    public boolean hasEnhancedVoipRights(int userId) {
        // In a breakout room the answer is the room-wide microphone setting for every user.
        // Otherwise only a viewer whose enhanced rights include the microphone gets true, so
        // presenters and hosts get false here.
        if (isBreakoutSession() && !breakoutManager.amIInMainRoom()) {
            return connectAudioManager.micAllowedInBOR();
        }

        UserInfo userDesc = getBasicUserDesc(userId);

        if(userDesc != null && userDesc.getEnhancedRights().isMic()) {
            if(userDesc.getRole() == Role.VIEWER) {
                return userDesc.getEnhancedRights().isMic();
            }
        }

        return false;
    }

    @Override
    public boolean isVoipEnabledForUser(UserExtendedInfo userDesc) {
        return connectAudioManager.micAllowedInBOR() && connectAudioManager.isUserVoipEnabled(userDesc.getId());
    }

    @Override
    public boolean isBreakoutSessionActive() {
        return breakoutManager.isBreakoutSession();
    }

    @Override
    public String getBreakoutRoomName() {
        // Looks up my room number and then its group; returns null when the group is not found.
        int breakoutRoomId = breakoutManager.getUserRoom(getMyUserId());
        BreakoutRoomInfo breakoutRoomInfo = breakoutManager.getBreakoutGroupAt(breakoutRoomId);
        return breakoutRoomInfo != null ? breakoutRoomInfo.getName() : null ;
    }

    @Override
    public boolean isPrivateChatAllowed(int userId) {

        UserExtendedInfo userExtendedInfo = getExtendedUserDesc(userId);

        if (userExtendedInfo == null) {
            return false;
        }

        // Requires a known user, a live meeting, private chat permitted for the meeting as a
        // whole, and the user being active and reachable from my room.
        if (isLiveMeeting() && isPrivateChatEnabledForMeeting()) {
            return isPrivateChatEnabledForUser(userExtendedInfo);
        }

        return false;
    }

    @Override
    public boolean isChangeRoleAllowed(int userId) {
        UserExtendedInfo userExtendedInfo = getExtendedUserDesc(userId);

        if (userExtendedInfo == null) {
            return false;
        }

        // Only the host may change roles, and the target must pass the same active-and-same-room
        // check used for private chat.
        if (amIHost()) {
            return isPrivateChatEnabledForUser(userExtendedInfo);
        }

        return false;
    }

    @Override
    public void addOnUserListUpdated(Object client, Function<List<UserExtendedInfo>, Void> listener) {
        // Listeners receive the full filtered descriptor list from getUserDescList on every
        // update.
        addEventListener(EventType.USER_LIST_UPDATED, client, listener);
    }

    @Override
    public void addOnPodRenamed(Object client, Function<String, Void> listener) {
        addEventListener(EventType.POD_RENAMED, client, listener);
    }

    @Override
    public void addOnConnectionChanged(Object client, Function<Pair<String, ConnectionStates>, Void> listener) {
        addEventListener(EventType.CONNECTION_CHANGED, client, listener);
    }

    private void initManagers() {
        IManagerReferences managerReferences = context.getManagerRef();
        userManager = managerReferences.getUserManager();
        preferenceManager = managerReferences.getPreferenceManager();
        // The room settings object is fetched only here, so a replaced settings object is picked
        // up only through refreshReferences.
        roomSettingsInfo = managerReferences.getRoomSettingsManager().getRoomSettings();
        breakoutManager = managerReferences.getBreakoutManager();
        layoutManager = managerReferences.getLayoutManager();
        podManager = managerReferences.getPodManager();
        connectAudioManager = managerReferences.getAudioManager();
        session = context.getSession();
    }

    private boolean isPrivateChatEnabledForUser(UserExtendedInfo userExtendedInfo) {

        int userId = userExtendedInfo.getId();

        // An ID of -1 is rejected.
        if (userId == -1) {
            return false;
        }

        // allowed outside breakout sessions, or when the user is in my room
        boolean hostInMainRoom = !isBreakoutSession() || breakoutManager.isUserInMyRoom(userId);
        // isNotInLive marks an inactive user.
        boolean isActiveUser = !userExtendedInfo.isNotInLive();

        return isActiveUser && hostInMainRoom;

    }

    private boolean isPrivateChatEnabledForMeeting() {
        boolean isAllowedPrivateChatByAdmin = roomSettingsInfo.sPrivChat();

        Role role = getMyRole();
        // A missing role is handled as viewer, so it needs the viewer private chat preference.
        if (role == null) {
            role = Role.VIEWER;
        }
        boolean isAllowedPrivateChatByRole = true;
        if (role == Role.VIEWER && !isPrivateChatEnabled) {
            isAllowedPrivateChatByRole = false;
        }

        Pod chatPodDetails = layoutManager.getHighestPercentVisiblePodDetailsofType(PodType.CHAT_POD);
        // The chat pod counts as visible when one exists and its intersection percentage is under
        // 95; e.g. 40.0 passes and 95.0 fails. With no chat pod, private chat is off.
        boolean isChatPodVisibleAtUserLayout = (chatPodDetails != null ? chatPodDetails.getIntersectionPercentage() < 95.0 : false);

        return isAllowedPrivateChatByAdmin && isAllowedPrivateChatByRole
                && isChatPodVisibleAtUserLayout;
    }

    private Role getMyRole() {
        return userManager.getMyRole();
    }

    private boolean isLiveMeeting() {
        return session.isLiveMeeting();
    }

    private void registerEventListeners() {

        userManager.addOnUserCreated(this, (userId) -> onUserCreated(userId));
        userManager.addOnUserDeleted(this, (userId) -> onUserDeleted(userId));
        // Role changes and detail changes share one handler that repositions the user; status,
        // VoIP and phone status changes share another.
        userManager.addOnUserRoleChanged(this, (userId) -> onUserRoleOrNameChanged(userId));
        userManager.addOnUserDetailsChanged(this, (userId) -> onUserRoleOrNameChanged(userId));
        userManager.addOnUserBreakOutDetailsChanged(this, (userIds ->  onUserBreakoutDetailsChanged(userIds)));
        userManager.addOnUserStatusChanged(this, (userId) -> onUserStatusChanged(userId));
        userManager.addOnUserVoipStatusChanged(this, (userId) -> onUserStatusChanged(userId));
        userManager.addOnUserPhoneStatusChanged(this, userId -> onUserStatusChanged(userId));
        userManager.addOnEnhanceRightsChanged(this, userIds -> onEnhancedRightsChanged(userIds));
        // Speaking-status changes only refire the list, without repositioning anyone.
        userManager.addOnUserSpeakingStatusChanged(this, userIdAndSpeakingStat -> onUserSpeakingStatusChanged(userIdAndSpeakingStat));

        preferenceManager.onDisplayNamePreferencesChanged(this, (displayNamePrefInfo -> onDisplayNamePreferenceChanged(displayNamePrefInfo)));
        preferenceManager.onChatPreferencesChanged(this, (chatPodPrefInfo -> onChatPrefChanged(chatPodPrefInfo)));
        preferenceManager.onAttendeePreferencesChanged(this, (attendeePodPrefInfo -> onAttendeePrefChanged(attendeePodPrefInfo)));
        breakoutManager.addOnBreakoutSessionListener(this, (breakOutAction -> onBreakoutChanged(breakOutAction)));

        breakoutManager.addOnBreakoutRoomListChangedListener(this, (v -> onBreakOutRoomListChanged(v)));

        podManager.addOnPodRenamed(this, (podId -> onPodRenamed(podId)));

        // Audio listeners are attached only for live meetings. Each one refires the whole user
        // list, and downstream connection changes are forwarded as CONNECTION_CHANGED.
        if (isLiveMeeting()) {

            connectAudioManager.addOnVoipRightsChangedListener(this, (e -> onAudioDetailsUpdated(e)));
            connectAudioManager.addConferenceStartedListener(this, (e -> onAudioDetailsUpdated(e)));
            connectAudioManager.addConferenceStoppedListener(this, (e -> onAudioDetailsUpdated(e)));
            connectAudioManager.addOnAudioStreamAddedListener(this, (e -> onAudioDetailsUpdated(e)));
            connectAudioManager.addOnAudioStreamRemovedListener(this, (e -> onAudioDetailsUpdated(e)));
            connectAudioManager.addOnMyMicMuteStatusChanged(this, (e -> onAudioDetailsUpdated(e)));
            connectAudioManager.addOnMyMicStreamConnected(this, e -> onAudioDetailsUpdated(e));
            connectAudioManager.addOnMyMicStreamDisconnected(this, e -> onAudioDetailsUpdated(e));

            connectAudioManager.addOnDownstreamConnectionChanged(this, (userIdAndState -> onConnectionChanged(userIdAndState)));
        }
    }

    private Void onDisplayNamePreferenceChanged(PreferenceInfo preferenceInfo) {
        displayNamePreferenceChanged();

        return null;
    }

    /**
     * Fills the ranking table for users currently in the list; a user without a descriptor gets no
     * entry.
     */
    private void createUserComparisonIndices() {
        userList.forEach(userId -> {
            UserExtendedInfo userInfo = getExtendedUserDesc(userId);
            if (userInfo != null) {
                setUserComparisonIndex(userInfo);
            }
        });
    }

    private void setUserComparisonIndex(UserExtendedInfo user) {
        long comparisonIndex = buildUserComparisonIndex(user);
        // A -1 result is not stored, which compares the same as a missing entry.
        if (comparisonIndex != -1)
            userComparisonIndexTable.put(user.getId(), comparisonIndex);

    }

    /**
     * Larger numbers rank higher, and inactive users and unknown roles fall to role number 0. For
     * a role whose string form is viewer, the activity count is added; any other role adds a full
     * band instead, so with a non-negative activity count it ranks above viewers with the same
     * role number and ties with its peers. E.g., an active presenter scores 2*10^10+10^10 =
     * 3*10^10 and an active owner 4*10^10. An inactive presenter scores 10^10, which equals an
     * active viewer with activity 0.
     */
    private long buildUserComparisonIndex(UserExtendedInfo user) {

        boolean isInactive = user.isNotInLive();

        // A null role is scored as viewer.
        Role role;
        if(user.getRole() != null) {
            role = user.getRole();
        } else {
            role = Role.VIEWER;
        }

        int roleNumber = getRoleNumber(role);
        if(isInactive || roleNumber == -1) {
            roleNumber = 0;
        }

        long activityCount = user.getActivityCount() % maxActivityCount;

        if(role.toString().equals("viewer")) {
            return (roleNumber * maxActivityCount) + activityCount;
        } else {
            return (roleNumber * maxActivityCount) + maxActivityCount;
        }
    }

    /**
     * Roles other than the three listed yield -1, which the caller turns into 0.
     */
    private int getRoleNumber(Role role) {
        switch(role) {
            case VIEWER:
                return 1;
            case PRESENTER:
                return 2;
            case OWNER:
                return 3;
        }
        return -1;
    }

    private void removeUserComparisonIndex(int userId) {
        userComparisonIndexTable.remove(userId);
    }

    private void initializePreferences() {
        displayNamePreferenceChanged();
        chatPreferenceChanged();
        updateAttendeePodPreferences((AttendeePodPrefInfo) preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_ATTENDEE_POD));
    }

    private void updateAttendeePodPreferences(AttendeePodPrefInfo attendeePodPrefInfo) {
        // The new criteria are stored before re-sorting, so the comparator sees them.
        attendeeSort = attendeePodPrefInfo.getAttendeesSort();
        sortUserList();
    }

    private void sortUserList() {
        // Rebuilds from the manager's user list, not the local copy, dropping users with missing
        // descriptors and recording users. Ranking numbers are not recomputed here; the existing
        // table is used.
        List<Integer> userList = new ArrayList<>(userManager.getUserList());

        List<UserExtendedInfo> extendedUserList = new ArrayList<>();

        for(int userId : userList) {
            if(getExtendedUserDesc(userId) != null && !userManager.isRecordingUser(userId)) {
                extendedUserList.add(getExtendedUserDesc(userId));
            }
        }

        // A new synchronized list replaces the field, and then the update fires.
        this.userList = Collections.synchronizedList(extendedUserList.stream().sorted(listCompareFunction)
                .map(userInfo -> userInfo.getId())
                .collect(Collectors.toList()));

        TimberJ.d(TAG, "User list size after performing sorting and cleanup %s", this.userList.size());

        updateUserList();
    }

    private void updateUserList() {
        fire(EventType.USER_LIST_UPDATED, getUserDescList());
    }

    /**
     * Orders by ranking number, descending. Ties go through the attendee sort criteria and then
     * the full name, ignoring case. E.g., an owner at 4*10^10 against a viewer at 10^10+5 returns
     * a negative value, so the owner comes first.
     */
    private int compareUserDesc(UserInfo user1, UserInfo user2) {
        long user1ComparisonIndex = userComparisonIndexTable.getOrDefault(user1.getId(), -1L);
        long user2ComparisonIndex = userComparisonIndexTable.getOrDefault(user2.getId(), -1L);

        if (user1ComparisonIndex == user2ComparisonIndex) {

            if (!attendeeSort.isEmpty()) {

                boolean isUser1DataEmpty = user1.getCustomFields() == null;
                boolean isUser2DataEmpty = user2.getCustomFields() == null;

                // When criteria are set, a user with custom fields comes before one without; when
                // neither has them, the name decides.
                if (!isUser1DataEmpty && isUser2DataEmpty) {
                    return -1;
                } else if (isUser1DataEmpty && !isUser2DataEmpty) {
                    return 1;
                }

                if (!isUser1DataEmpty) {

                    for(AttendeeSortCriteria attendeeSortCriteria: attendeeSort) {
                        String customField = attendeeSortCriteria.getFieldId();
                        int sortType = attendeeSortCriteria.getSortType();
                        Map<String, Integer> customFieldSort = attendeeSortCriteria.getCustomSortIndex();

                        // Sort type 1 orders values by their position in the custom index map, and
                        // unknown or missing values get -1, which sorts ahead of index 0. E.g.,
                        // with the map A→0, B→1, user1 with B (1) against user2 with C (-1) gives
                        // a positive value, so user2 comes first. Other sort types compare the raw
                        // strings, with nulls last. A null map leaves this criterion at 0 and
                        // moves to the next.
                        boolean isCustomFieldSort = (sortType == 1);
                        int compValue = 0;

                        String customField1 = user1.getCustomFieldsValue(customField);
                        String customField2 = user2.getCustomFieldsValue(customField);
                        if (isCustomFieldSort)  {
                            if (customFieldSort != null) {
                                int customFieldSortIndex1 = (customField1 != null && customFieldSort.containsKey(customField1)) ? customFieldSort.get(customField1) : -1;
                                int customFieldSortIndex2 = (customField2 != null && customFieldSort.containsKey(customField2)) ? customFieldSort.get(customField2) : -1;
                                compValue = sortByCustomFieldValue(customFieldSortIndex1, customFieldSortIndex2);
                            }
                        } else {
                            compValue = sortByCustomFieldValue(customField1, customField2);
                        }
                        // The first criterion that differs decides.
                        if (compValue != 0) {
                            return compValue;
                        }
                    }
                }
            }

            return user1.getFullName().toLowerCase().compareTo(user2.getFullName().toLowerCase());
        }

        // The arguments are reversed so that the higher ranking comes first.
        return sortByCustomFieldValue(user2ComparisonIndex, user1ComparisonIndex);
    }

    /**
     * Nulls sort after non-null values; otherwise the values are in natural ascending order.
     */
    private <T extends Comparable<T>> int sortByCustomFieldValue(T customFieldValue1, T customFieldValue2) {
        int compValue = 0;

        if (customFieldValue1 == null && customFieldValue2 == null) {
            // two missing values are treated as equal
            compValue = 0;
        } else if (customFieldValue1 != null && customFieldValue2 == null) {
            // prefer non-null object to the null one
            compValue = -1;
        } else if (customFieldValue1 == null) {
            // prefer non-null object to the null one
            compValue = 1;
        } else {
            compValue = customFieldValue1.compareTo(customFieldValue2);
        }

        return compValue;
    }

    private void displayNamePreferenceChanged(){
        // Copies the custom-format flag read by isEditMyInfoVisible; the list is not refired.
        DisplayNamePrefInfo displayNamePrefInfo = (DisplayNamePrefInfo) preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_DISPLAY_NAME);
        boolean isUseCustomFormat = displayNamePrefInfo.isUseCustomFormat();
        if (isNameDisplayCustomized != isUseCustomFormat) {
            isNameDisplayCustomized = isUseCustomFormat;
        }
    }

    private void chatPreferenceChanged(){
        // Copies the private viewer chat flag read by isPrivateChatEnabledForMeeting.
        ChatPodPrefInfo chatPrefInfo = (ChatPodPrefInfo) preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_CHAT);
        boolean isPrivateViewerChatEnabled = chatPrefInfo.isPrivateViewerChatEnabled();
        if (isPrivateChatEnabled != isPrivateViewerChatEnabled) {
            isPrivateChatEnabled = isPrivateViewerChatEnabled;
        }
    }

    private Void onPodRenamed(Integer podId) {

        // Only renames of this pod are forwarded, carrying the title plus its suffix.
        if (this.podId == podId) {
            String attendeePodTitle = getPodTitle(podId);
            fire(EventType.POD_RENAMED, attendeePodTitle);
        }

        return null;
    }

    private Void onBreakOutRoomListChanged(Void v){

        updateUserList();

        return null;
    }

    private Void onBreakoutChanged(BreakoutAction newBreakOutStatus) {

        updateUserList();

        return null;
    }

    private Void onAttendeePrefChanged(PreferenceInfo attendeePrefInfo) {

        AttendeePodPrefInfo attendeePodPrefInfo = (AttendeePodPrefInfo) attendeePrefInfo;
        // A null preference object is ignored.
        if(attendeePodPrefInfo != null) {
            updateAttendeePodPreferences(attendeePodPrefInfo);
        }
        return null;
    }

    private Void onChatPrefChanged(PreferenceInfo chatPrefInfo) {

        chatPreferenceChanged();

        return null;
    }

    private Void onUserSpeakingStatusChanged(Pair<Integer, Boolean> userIdAndSpeakingStatus) {
        updateUserList();
        return null;
    }

    private Void onEnhancedRightsChanged(List<Integer> userIds) {
        updateUserList();
        return null;
    }

    /**
     * Repositions the user because their active flag feeds into the ranking number.
     */
    private Void onUserStatusChanged(Integer userId) {
        UserInfo user = getBasicUserDesc(userId);
        UserExtendedInfo extendedUser = getExtendedUserDesc(userId);
        // The move and list update happen only when the user still has its descriptors.
        if(user != null && extendedUser != null) {
            moveUser(extendedUser);
            updateUserList();
        }

        return null;
    }

    private Void onAudioDetailsUpdated(Object obj) {

        updateUserList();

        return null;
    }

    private Void onConnectionChanged(Pair<String, ConnectionStates> userIdAndState){

        fire(EventType.CONNECTION_CHANGED, userIdAndState);

        return null;
    }

    private Void onUserBreakoutDetailsChanged(List<Integer> userIds) {

        // One USER_LIST_UPDATED fires per repositioned user, so a batch of n users fires up to n
        // times.
        for (Integer userId: userIds) {
            UserExtendedInfo userDesc = getExtendedUserDesc(userId);
            if(userId != -1 && userDesc != null) {
                moveUser(userDesc);
                updateUserList();
            }
        }

        return null;
    }

    private Void onUserRoleOrNameChanged(Integer userId) {

        UserExtendedInfo user = getExtendedUserDesc(userId);

        if(userId != -1 && user != null) {
            moveUser(user);
            updateUserList();
        }

        return null;
    }

    /**
     * Removes every occurrence of the ID, recomputes its ranking number and reinserts it by binary
     * search; when the search returns -1, the user goes to the end.
     */
    private void moveUser(UserExtendedInfo user) {

        TimberJ.i(TAG, "Moving user : %s, userList size : %s", user.getId(), userList.size());

        int userId = user.getId();
        userList.removeIf( id -> userId == id );

        setUserComparisonIndex(user);
        int insertPos = userList.isEmpty() ? 0 : binarySearchUserList(user);
        if (insertPos < 0) {
            insertPos = userList.size();
        }
        userList.add(insertPos, userId);
    }

    private Void onUserDeleted(Integer userId) {

        removeUserComparisonIndex(userId);
        // userId is an Integer, so List.remove(Object) is chosen, and the entry equal to the ID is
        // removed rather than the element at that index.
        userList.remove(userId);
        updateUserList();

        return null;
    }

    private Void onUserCreated(Integer userId) {

        UserExtendedInfo userExtendedInfo = getExtendedUserDesc(userId);

        setUserComparisonIndex(userExtendedInfo);

        // An empty list inserts at 0 because the search needs at least one element.
        int insertPosition = userList.isEmpty() ? 0 : binarySearchUserList(userExtendedInfo);
        if (insertPosition < 0) {
            insertPosition = userList.size();
        }

        userList.add(insertPosition, userId);

        updateUserList();

        return null;
    }

    /**
     * Returns the insertion index for currentUser in the sorted list, or the position of its own
     * ID if it is already there, or -1 when a probed ID has no basic descriptor. E.g., in a
     * one-element list mid is 0. If currentUser sorts before that user, high becomes -1 and 0 is
     * returned; otherwise mid becomes 1, which exceeds high 0, and 1 is returned.
     */
    private int binarySearchUserList(UserExtendedInfo currentUser) {
        int high = userList.size() - 1, low = 0, mid;
        boolean isAssign = false;
        while (!isAssign) {
            mid = low + (high - low) / 2;
            UserInfo midUser = getBasicUserDesc(userList.get(mid));
            if(midUser == null) {
                return -1;
            }
            if (midUser.getId() == currentUser.getId()) {
                isAssign = true;
                return mid;
            } else if(compareUserDesc(currentUser, midUser) < 0) {
                high = mid - 1;
                if(high < low) {
                    isAssign = true;
                    return mid;
                }
            } else {
                // Stepping past the probe gives the insertion point once the range is used up;
                // otherwise it becomes the new low bound.
                mid = mid + 1;
                if(high < mid) {
                    isAssign = true;
                    return mid;
                }
                low = mid;
            }
        }
        return -1;
    }

    private boolean isBreakoutSession() {
        return breakoutManager.isBreakoutSession();
    }

    private boolean isMyRoomMate(int userId){
        return breakoutManager.isUserInMyRoom(userId);
    }

    private UserExtendedInfo getMyExtendedDescriptor() {
        return userManager.getMyExtendedDescriptor();
    }

    @Override
    public boolean amIHost() {
        // Host means the owner role.
        return getMyRole() == Role.OWNER;
    }

    private UserInfo getMyBasicDescriptor() {
        return userManager.getMyBasicDescriptor();
    }

    private String getPodTitle(Integer podId) {
        Pod pod = podManager.getPodFromPodId(podId);
        // An unknown pod gives an empty title; the suffix is appended with no separator.
        if (pod == null) {
            return "";
        } else {
            String podTitle = pod.getName();
            String podTitleSuffix = pod.getTitleSuffix();

            return podTitleSuffix != null ? podTitle + podTitleSuffix : podTitle;
        }
    }

    @Override
    public void promoteUser(int userId, Role role) {
        userManager.setUserRoleAt(userId, role);
    }

    /**
     * Keys for addEventListener and fire; each event carries its own payload type.
     */
    private enum EventType {
        USER_LIST_UPDATED,
        POD_RENAMED,
        CONNECTION_CHANGED
    }
}
