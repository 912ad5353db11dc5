/*
 * Keeps an ordered list of user ids for a meeting's attendee pod and pushes the matching user
 * descriptors to registered listeners. The constructor and refreshReferences pull manager
 * references from the model context. connect then copies the user manager's list and registers
 * manager callbacks; when showBlankAttendeePod is true, only pod renames are registered. It also
 * precomputes a numeric rank per user and loads preferences, and the attendee sort preference
 * triggers a full sort. Later user events reposition single users by removing them and reinserting
 * them at a binary-searched slot, then fire USER_LIST_UPDATED with a freshly filtered list.
 * Ordering uses the cached rank, with custom-field criteria and then lowercase full name as
 * tie-breakers.
 */
package com.adobe.connect.android.model.impl.model.pod;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.pod.IAttendeePodModel;
import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.util.Pair;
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
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendeePodModel extends AbstractPodModel implements IAttendeePodModel {
    private final String TAG = getClass().getSimpleName();
    /**
     * Multiplier that separates role grades in a rank: grade times this value plus the activity
     * part, so activity can never lift a user into the next grade. Example: a live viewer with
     * activity 25 ranks 1*10000000000 + 25 = 10000000025.
     */
    final long maxActivityCount = 10000000000L;
    /**
     * Mirrors the display-name preference's custom-format flag; isEditMyInfoVisible reads it.
     */
    boolean isNameDisplayCustomized = false;
    /**
     * Mirrors the chat preference that lets viewers use private chat;
     * isPrivateChatEnabledForMeeting reads it through this. because a local variable there has the
     * same name.
     */
    boolean isPrivateChatEnabled = false;
    /**
     * Sort criteria from the attendee pod preference, replaced in updateAttendeePodPreferences;
     * compareUserDesc walks them in order only when two users have equal ranks.
     */
    List<AttendeeSortCriteria> attendeeSort;
    /**
     * Ordered user ids shown by the pod. connect and sortUserList replace the list wholesale,
     * while moveUser, onUserCreated and onUserDeleted edit it in place; each replacement is
     * wrapped with Collections.synchronizedList.
     */
    private List<Integer> userList;
    /**
     * Cache of user id to rank from buildUserComparisonIndex; ids missing here compare as rank -1.
     */
    private final Map<Integer, Long> userComparisonIndexTable = new HashMap<>();
    /**
     * Both the stream sort and binarySearchUserList go through compareUserDesc, so full sorts and
     * single insertions agree on order.
     */
    Comparator<UserInfo> listCompareFunction = (a, b) -> compareUserDesc(a, b);
    private IUserManager userManager;
    private IPreferenceManager preferenceManager;
    private RoomSettingsInfo roomSettingsInfo;
    private IBreakoutManager breakoutManager;
    private ILayoutManager layoutManager;
    private IPodManager podManager;
    private IConnectAudioManager connectAudioManager;
    private ISession session;

    /**
     * Keys under which listeners are stored and fired through the inherited addEventListener and
     * fire.
     */
    private enum EventType {
        USER_LIST_UPDATED,
        POD_RENAMED,
        CONNECTION_CHANGED
    }

    /**
     * Resolves manager references right away; listeners and the user list are only set up by
     * connect.
     */
    public AttendeePodModel(int id, IModelContext context) {
        super(id, context);
        initConnectModelManagers();
    }

    @Override
    public synchronized void refreshReferences(IModelContext modelContext) {
        this.context = modelContext;
        // update all model references
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        connect();
    }

    @Override
    public void connect() {
        // A separate copy, so later in-place edits here do not change the manager's own list.
        userList = Collections.synchronizedList(new ArrayList<>(userManager.getUserList()));
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.ATTENDEE_POD, TAG, "User List connected " + " user list size - " + userList.size() + "UserManager List size = " + userManager.getUserList().size()));
        // In blank mode only pod renames are tracked, and getUserDescList returns an empty list
        // anyway.
        if (!showBlankAttendeePod()) {
            registerEventListeners();
        } else {
            registerBlankAttendeePodEventListeners();
        }
        // Ranks must exist before initializePreferences runs, because that call ends in a full
        // sort that reads them.
        createUserComparisonIndices();
        initializePreferences();
    }

    @Override
    public void disconnect() {
        // Each manager is null-checked so disconnect can run after deInitConnectModelManagers or
        // when the context was null.
        if (userManager != null) userManager.removeAllEventListeners(this);
        if (preferenceManager != null) preferenceManager.removeAllEventListeners(this);
        if (breakoutManager != null) breakoutManager.removeAllEventListeners(this);
        if (podManager != null) podManager.removeAllEventListeners(this);
        if (layoutManager != null) layoutManager.removeAllEventListeners(this);
        if (connectAudioManager != null) connectAudioManager.removeAllEventListeners(this);
    }

    @Override
    public List<UserExtendedInfo> getUserDescList() {
        // When my own breakout room number is 0, every user passes the room filter during a
        // breakout; otherwise only users the breakout manager reports as in my room are kept.
        boolean myRoomsOnly = getMyExtendedDescriptor().getBreakoutRoom() == 0 ? true : false;
        List<UserExtendedInfo> currentRoomUserDescList = new ArrayList<>();
        if (showBlankAttendeePod()) {
            return currentRoomUserDescList;
        }
        // The count check only logs a warning; the list is still built from userList.
        if (userList.size() != getRealUserList()) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.ATTENDEE_POD, TAG, "Possible mismatch count, userList- " + userList.size() + ", getUserList -" + userManager.getUserList().size()));
        }

        // Iterates over a copy so event handlers changing userList meanwhile do not disturb the
        // loop.
        List<Integer> listCopy = new ArrayList<>(userList);
        for (Integer index : listCopy) {
            UserExtendedInfo bro = getExtendedUserDesc(index);
            // Users without an extended descriptor and recording users are left out; the
            // descriptor is fetched again when it is added.
            if (bro != null && !userManager.isRecordingUser(index)) {
                if (isBreakoutSession()) {
                    if (myRoomsOnly || isMyRoomMate(bro.getId()))
                        currentRoomUserDescList.add(getExtendedUserDesc(index));
                } else {
                    currentRoomUserDescList.add(getExtendedUserDesc(index));
                }
            }
        }
        return currentRoomUserDescList;
    }

    /**
     * Counts the manager's users and subtracts one when any recording user is present; the loop
     * stops at the first recording user it finds.
     */
    private int getRealUserList() {
        CopyOnWriteArrayList<Integer> list = new CopyOnWriteArrayList<>(userManager.getUserList());
        int realUserCount = list.size();
        for (Integer index : list) {
            if (userManager.isRecordingUser(index)) {
                realUserCount--;
                break;
            }
        }

        return realUserCount;
    }

    @Override
    public UserInfo getBasicUserDesc(int rowId) {
        return userManager.getBasicUserDescAt(rowId);
    }

    @Override
    public UserExtendedInfo getExtendedUserDesc(int rowId) {
        return userManager.getExtendedUserDescAt(rowId);
    }

    @Override
    public int getMyUserId() {
        return userManager.getMyUserId();
    }

    @Override
    public boolean isEditMyInfoVisible() {
        boolean showEditInfo = roomSettingsInfo.sEdit_my_info();
        UserInfo myBasicDescriptor = getMyBasicDescriptor();
        boolean cannotEditName = myBasicDescriptor != null && myBasicDescriptor.isRegisteredUser() && isNameDisplayCustomized;

        return showEditInfo && !cannotEditName;
    }

    @Override
    public void editMyUserDetails(String name) {
        // The same name is sent as both name and fullName for my user id as a string; a JSON error
        // is only logged and no edit is sent.
        try {
            String userId = String.valueOf(getMyUserId());
            JSONObject preferences = new JSONObject();
            preferences.put("name", name);
            preferences.put("fullName", name);
            userManager.editUserDetailsAt(userId, preferences);
        } catch (JSONException e) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.ATTENDEE_POD, TAG, "Error occurred while editing value: " + e.getMessage()));
        }
    }

    @Override
    public boolean isTelephonyUser(int rowId) {
        return userManager.isTelephonyUser(rowId);
    }

    @Override
    public boolean isUserVoipConnected(int rowId) {
        return connectAudioManager.isUserVoipConnected(rowId);
    }

    @Override
    public boolean isUserVoipConnectedOnServer(int rowId) {
        // Inside a breakout room other than the main room, a user counts as connected only if the
        // mic is allowed in breakout rooms.
        if (isBreakoutSession() && !breakoutManager.amIInMainRoom()) {
            return connectAudioManager.micAllowedInBOR() && connectAudioManager.isUserVoipConnectedOnServer(rowId);
        }
        return connectAudioManager.isUserVoipConnectedOnServer(rowId);
    }

    @Override
    public ConnectionStates getConnectionState(String id) {
        return connectAudioManager.getConnectionState(id);
    }

    @Override
    public boolean hasEnhancedVoipRights(int rowId) {
        // Inside a breakout room other than the main room, the answer is the room-wide mic
        // allowance and rowId is ignored; otherwise only a viewer with the mic enhanced right
        // returns true.
        if (isBreakoutSession() && !breakoutManager.amIInMainRoom()) {
            return connectAudioManager.micAllowedInBOR();
        }
        boolean canViewerUseMic = false;
        UserInfo userInfo = getBasicUserDesc(rowId);
        if (userInfo != null) {
            canViewerUseMic = userInfo.getEnhancedRights().isMic() && userInfo.getRole() == Role.VIEWER ? true : false;
        }
        return canViewerUseMic;
    }

    @Override
    public boolean isVoipEnabledForUser(UserExtendedInfo ext) {
        // Requires the breakout mic allowance even outside a breakout session, plus the user's own
        // VoIP enabled state.
        return connectAudioManager.micAllowedInBOR() && connectAudioManager.isUserVoipEnabled(ext.getId());
    }

    @Override
    public boolean isBreakoutSessionActive() {
        return breakoutManager.isBreakoutSession();
    }

    @Override
    public String getBreakoutRoomName() {
        // Looks up my room number and then that room's group; returns null when no group exists
        // for it.
        int roomNumber = breakoutManager.getUserRoom(getMyUserId());
        BreakoutRoomInfo brr = breakoutManager.getBreakoutGroupAt(roomNumber);
        return brr != null ? brr.getName() : null;
    }

    @Override
    public boolean isPrivateChatAllowed(int rowId) {
        UserExtendedInfo userDesc = getExtendedUserDesc(rowId);
        // Needs a live meeting, the meeting-level private chat rules and the target user's own
        // checks; a missing descriptor gives false.
        return userDesc == null ? false : isLiveMeeting() && isPrivateChatEnabledForMeeting() && isPrivateChatEnabledForUser(userDesc);
    }

    @Override
    public boolean isChangeRoleAllowed(int rowId) {
        UserExtendedInfo userDesc = getExtendedUserDesc(rowId);
        // Only the host (OWNER role) can change roles, and only for users who also pass the
        // per-user private chat test.
        return userDesc == null ? false : amIHost() && isPrivateChatEnabledForUser(userDesc);
    }

    @Override
    public void addOnUserListUpdated(Object enclosingObject, Function<List<UserExtendedInfo>, Void> listener) {
        // Listeners receive the whole filtered user list on each update, not just the changed
        // users.
        addEventListener(EventType.USER_LIST_UPDATED, enclosingObject, listener);
    }

    @Override
    public void addOnPodRenamed(Object enclosingObject, Function<String, Void> listener) {
        addEventListener(EventType.POD_RENAMED, enclosingObject, listener);
    }

    @Override
    public void addOnConnectionChanged(Object enclosingObject, Function<Pair<String, ConnectionStates>, Void> listener) {
        addEventListener(EventType.CONNECTION_CHANGED, enclosingObject, listener);
    }

    private void initManagers() {
        // With a null context nothing is assigned, so references keep their previous values (null
        // on first construction) and the failure is only logged.
        if (context != null) {
            IManagerReferences managerReferences = context.getManagerRef();
            userManager = managerReferences.getUserManager();
            preferenceManager = managerReferences.getPreferenceManager();
            roomSettingsInfo = managerReferences.getRoomSettingsManager().getRoomSettings();
            breakoutManager = managerReferences.getBreakoutManager();
            layoutManager = managerReferences.getLayoutManager();
            podManager = managerReferences.getPodManager();
            connectAudioManager = managerReferences.getAudioManager();
            session = context.getSession();
        } else {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.ATTENDEE_POD, TAG, "Context is null. not connecting managers for AttendeePodModel"));
        }
    }

    private boolean isPrivateChatEnabledForUser(UserExtendedInfo userDesc) {
        int userId = userDesc.getId();
        // An id of -1 never gets private chat.
        if (userId == -1) {
            return false;
        }
        boolean isNotInLiveMeetingMode = userDesc.isNotInLive();
        // Outside a breakout session every user counts as being in my room.
        boolean userInMyRoom = breakoutManager.isBreakoutSession() && !breakoutManager.isUserInMyRoom(userId) ? false : true;
        return !isNotInLiveMeetingMode && userInMyRoom;
    }

    private boolean isPrivateChatEnabledForMeeting() {
        // All three must hold: the room setting allows private chat, viewers also need the chat
        // preference, and a chat pod must be found with intersection percentage below 95.
        boolean isPrivateChatEnabled = roomSettingsInfo.sPrivChat();
        Role currentRole = getMyRole();
        // A null role is treated as VIEWER, the most restricted case here.
        Role myRole = currentRole == null ? Role.VIEWER : currentRole;
        boolean hasPrivateChatEnabled = myRole == Role.VIEWER && !this.isPrivateChatEnabled ? false : true;
        // A null pod (no chat pod found) makes the visibility condition false.
        Pod pod = layoutManager.getHighestPercentVisiblePodDetailsofType(PodType.CHAT_POD);
        boolean chatPodFullScreenOrVisible = pod != null && pod.getIntersectionPercentage() < 95 ? true : false;
        return isPrivateChatEnabled && hasPrivateChatEnabled && chatPodFullScreenOrVisible;
    }

    private Role getMyRole() {
        return userManager.getMyRole();
    }

    private boolean isLiveMeeting() {
        return session.isLiveMeeting();
    }

    private void registerEventListeners() {
        userManager.addOnUserCreated(this, this::onUserCreated);
        userManager.addOnUserDeleted(this, this::onUserDeleted);
        userManager.addOnUserRoleChanged(this, this::onUserRoleOrNameChanged);
        userManager.addOnUserDetailsChanged(this, this::onUserRoleOrNameChanged);
        userManager.addOnUserBreakOutDetailsChanged(this, this::onUserBreakoutDetailsChanged);
        userManager.addOnUserStatusChanged(this, this::onUserStatusChanged);
        userManager.addOnUserVoipStatusChanged(this, this::onUserStatusChanged);
        userManager.addOnUserPhoneStatusChanged(this, this::onUserStatusChanged);
        userManager.addOnEnhanceRightsChanged(this, this::onEnhancedRightsChanged);
        userManager.addOnUserSpeakingStatusChanged(this, this::onUserSpeakingStatusChanged);
        preferenceManager.onDisplayNamePreferencesChanged(this, this::onDisplayNamePreferenceChanged);
        preferenceManager.onChatPreferencesChanged(this, this::onChatPrefChanged);
        preferenceManager.onAttendeePreferencesChanged(this, this::onAttendeePrefChanged);
        breakoutManager.addOnBreakoutSessionListener(this, this::onBreakoutChanged);
        breakoutManager.addOnBreakoutRoomListChangedListener(this, this::onBreakOutRoomListChanged);
        podManager.addOnPodRenamed(this, this::onPodRenamed);
        // Audio listeners are only registered in live meetings, so CONNECTION_CHANGED never fires
        // otherwise.
        if (isLiveMeeting()) {
            connectAudioManager.addOnVoipRightsChangedListener(this, this::onAudioDetailsUpdated);
            connectAudioManager.addConferenceStartedListener(this, this::onAudioDetailsUpdated);
            connectAudioManager.addConferenceStoppedListener(this, this::onAudioDetailsUpdated);
            connectAudioManager.addOnAudioStreamAddedListener(this, this::onAudioDetailsUpdated);
            connectAudioManager.addOnAudioStreamRemovedListener(this, this::onAudioDetailsUpdated);
            connectAudioManager.addOnMyMicMuteStatusChanged(this, this::onAudioDetailsUpdated);
            connectAudioManager.addOnMyMicStreamConnected(this, this::onAudioDetailsUpdated);
            connectAudioManager.addOnMyMicStreamDisconnected(this, this::onAudioDetailsUpdated);
            connectAudioManager.addOnDownstreamConnectionChanged(this, this::onConnectionChanged);
        }
    }

    private void registerBlankAttendeePodEventListeners() {
        podManager.addOnPodRenamed(this, this::onPodRenamed);
    }

    private Void onDisplayNamePreferenceChanged(PreferenceInfo prefInfo) {
        displayNamePreferenceChanged();
        return null;
    }

    private void createUserComparisonIndices() {
        // Users without an extended descriptor get no rank entry and later compare as -1.
        userList.forEach(
                (index) -> {
                    UserExtendedInfo bro = getExtendedUserDesc(index);
                    if(bro != null)
                        setUserComparisonIndex(bro);
                }
        );
    }

    private void setUserComparisonIndex(UserExtendedInfo userDesc) {
        long userComparisonIndex = buildUserComparisonIndex(userDesc);
        // A -1 result leaves any earlier table entry for this user unchanged.
        if (userComparisonIndex != -1) {
            userComparisonIndexTable.put(userDesc.getId(), userComparisonIndex);
        }
    }

    private long buildUserComparisonIndex(UserExtendedInfo userDesc) {
        boolean isNotInLiveMeetingMode = userDesc.isNotInLive();
        // A null role is ranked as VIEWER.
        Role role = userDesc.getRole() != null ? userDesc.getRole() : Role.VIEWER;

        int gradedIndex = getRoleNumber(role);
        // Users not in live mode and unknown roles get grade 0, so they rank below every live
        // grade: a not-live viewer with activity 25 ranks just 25.
        if (isNotInLiveMeetingMode || gradedIndex == -1) {
            gradedIndex = 0;
        }

        // Make sure that the activity index is not too large to mess up numerical sort (sub-ordering)
        long activityIndex = userDesc.getActivityCount() % maxActivityCount;
        // Only a role whose string form is "viewer" adds its own activity; other roles add a flat
        // maxActivityCount, so a live presenter ranks 2*10^10 + 10^10 = 3*10^10 and all live
        // presenters tie, falling through to custom fields and name.
        return role.toString().equals("viewer") ? ((gradedIndex * maxActivityCount) + activityIndex) : ((gradedIndex * maxActivityCount) + maxActivityCount);
    }

    /**
     * Grades OWNER 3, PRESENTER 2, VIEWER 1; any other role gets -1, which
     * buildUserComparisonIndex turns into 0.
     */
    private int getRoleNumber(Role role) {
        switch (role) {
            case OWNER: {
                return 3;
            }
            case PRESENTER: {
                return 2;
            }
            case VIEWER: {
                return 1;
            }
            default: {
                return -1;
            }
        }
    }

    private void removeUserComparisonIndex(int userId) {
        userComparisonIndexTable.remove(userId);
    }

    private void initializePreferences() {
        // Display-name and chat flags are read first; the attendee sort preference comes last
        // because it sorts and fires the update.
        displayNamePreferenceChanged();
        chatPreferenceChanged();
        AttendeePodPrefInfo attendeeSortPref = (AttendeePodPrefInfo) preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_ATTENDEE_POD);
        updateAttendeePodPreferences(attendeeSortPref);
    }

    private void updateAttendeePodPreferences(AttendeePodPrefInfo attendeePreference) {
        // New criteria invalidate the current order, so a full re-sort follows.
        this.attendeeSort = attendeePreference.getAttendeesSort();
        sortUserList();
    }

    private void sortUserList() {
        List<UserExtendedInfo> uDescList = new ArrayList<>();
        // Rebuilds from the manager's current list rather than userList, dropping users without
        // descriptors and recording users.
        List<Integer> mList = new ArrayList<>(userManager.getUserList());
        for (Integer userListUserIndex : mList) {
            if (getExtendedUserDesc(userListUserIndex) != null && !userManager.isRecordingUser(userListUserIndex)) {
                uDescList.add(getExtendedUserDesc(userListUserIndex));
            }
        }
        // Sorts with the comparator, which orders higher ranks first, then keeps only the ids.
        this.userList = Collections.synchronizedList(uDescList.stream()
                .sorted(listCompareFunction)
                .map((startingVal) -> startingVal.getId())
                .collect(Collectors.toList()));

        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.ATTENDEE_POD, TAG, "User list size after performing sorting and cleanup " + userList.size()));
        updateUserList();
    }

    private void updateUserList() {
        // Each update recomputes the filtered descriptor list from scratch before firing it.
        fire(EventType.USER_LIST_UPDATED, getUserDescList());
    }

    private int compareUserDesc(UserInfo a, UserInfo b) {
        // Users missing from the rank table compare as -1.
        long indexA = userComparisonIndexTable.getOrDefault(a.getId(), (long) -1);
        long indexB = userComparisonIndexTable.getOrDefault(b.getId(), (long) -1);
        if (indexA == indexB) {
            //sort by custom fields
            if (!attendeeSort.isEmpty()) {
                // A user with custom fields goes before one without; when both lack them, the
                // criteria are skipped and names decide.
                boolean attributesAEmpty = a.getCustomFields() == null;
                boolean attributesBEmpty = b.getCustomFields() == null;

                if (!attributesAEmpty && attributesBEmpty) {
                    return -1; // A goes first
                } else if (attributesAEmpty && !attributesBEmpty) {
                    return 1; // B goes first
                } else if (!attributesAEmpty) {
                    // compare by each custom field in order until there is a valid non-zero result
                    for (AttendeeSortCriteria criteria : attendeeSort) {
                        String field = criteria.getFieldId();
                        int sortType = criteria.getSortType();
                        Map<String, Integer> customSortIndices = criteria.getCustomSortIndex();
                        // Sort type 1 orders by the criteria's index map, with unmapped or null
                        // values given -1 so they go first. Example: map {A:2, B:0}, values A and
                        // C give 2 versus -1, so C is placed first. Any other sort type compares
                        // the raw strings, with nulls last. A null map makes that criterion a tie.
                        boolean useCustomOrder = sortType == 1 ? true : false;

                        String fieldValueA = a.getCustomFieldsValue(field);
                        String fieldValueB = b.getCustomFieldsValue(field);
                        int fieldValueComparison;
                        if (useCustomOrder) {
                            if (customSortIndices != null) {
                                int indexValueA = (fieldValueA != null && customSortIndices.containsKey(fieldValueA)) ? customSortIndices.get(fieldValueA) : -1;
                                int indexValueB = (fieldValueB != null && customSortIndices.containsKey(fieldValueB)) ? customSortIndices.get(fieldValueB) : -1;
                                fieldValueComparison = sortByCustomFieldValue(indexValueA, indexValueB);
                            } else {
                                fieldValueComparison = 0;
                            }
                        } else {
                            fieldValueComparison = sortByCustomFieldValue(fieldValueA, fieldValueB);
                        }
                        if (fieldValueComparison != 0) {
                            return fieldValueComparison;
                        }
                    }
                }
            }

            // empty values for all criteria: sort by name
            return a.getFullName().toLowerCase().compareTo(b.getFullName().toLowerCase());
        } else {
            // sort by index
            return sortByCustomFieldValue(indexB, indexA);
        }
    }

    /**
     * Orders non-null values before null ones, and otherwise uses natural order.
     */
    private <T extends Comparable<T>>int sortByCustomFieldValue(T fieldValueA, T fieldValueB) {
        if (fieldValueA == null && fieldValueB == null) {
            return 0;
        } else if (fieldValueA != null && fieldValueB == null) {
            return -1;
        } else if (fieldValueA == null) {
            return 1;
        } else {
            return fieldValueA.compareTo(fieldValueB);
        }
    }

    private void displayNamePreferenceChanged() {
        DisplayNamePrefInfo displayNamePrefInfo = (DisplayNamePrefInfo) preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_DISPLAY_NAME);
        boolean useCustomName = displayNamePrefInfo.isUseCustomFormat();
        // Assigns only on change, which has the same effect as a plain assignment.
        if (isNameDisplayCustomized != useCustomName) {
            isNameDisplayCustomized = useCustomName;
        }
    }

    private void chatPreferenceChanged() {
        ChatPodPrefInfo chatPrefInfo = (ChatPodPrefInfo) preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_CHAT);
        boolean privateViewerChatEnabled = chatPrefInfo.isPrivateViewerChatEnabled();
        if (isPrivateChatEnabled != privateViewerChatEnabled) {
            isPrivateChatEnabled = privateViewerChatEnabled;
        }
    }

    private Void onPodRenamed(Integer podNum) {
        // podId comes from the base class; events for other pods are ignored.
        if (podId == podNum) {
            // A missing pod yields an empty title, which is still fired.
            String podTitle = getPodTitle(podNum);
            fire(EventType.POD_RENAMED, podTitle);
        }
        return null;
    }

    private Void onBreakOutRoomListChanged(Void aVoid) {
        // Breakout changes do not reorder; the room filter in getUserDescList picks them up on the
        // re-fire.
        updateUserList();
        return null;
    }

    private Void onBreakoutChanged(BreakoutAction action) {
        updateUserList();
        return null;
    }

    private Void onAttendeePrefChanged(PreferenceInfo prefInfo) {
        AttendeePodPrefInfo attendeePrefInfo = (AttendeePodPrefInfo) prefInfo;
        if (attendeePrefInfo != null) {
            updateAttendeePodPreferences(attendeePrefInfo);
        }
        return null;
    }

    private Void onChatPrefChanged(PreferenceInfo prefInfo) {
        chatPreferenceChanged();
        return null;
    }

    private Void onUserSpeakingStatusChanged(Pair<Integer, Boolean> event) {
        updateUserList();
        return null;
    }

    private Void onEnhancedRightsChanged(List<Integer> userId) {
        updateUserList();
        return null;
    }

    private Void onUserStatusChanged(Integer userId) {
        UserInfo basicUserDesc = getBasicUserDesc(userId);
        UserExtendedInfo extendedUserDesc = getExtendedUserDesc(userId);
        // A status change can change the rank, so the user is repositioned when the extended
        // descriptor exists; the update fires only when the basic descriptor exists.
        if (extendedUserDesc != null) {
            moveUser(extendedUserDesc);
        }
        if (basicUserDesc != null) {
            updateUserList();
        }
        return null;
    }

    private Void onAudioDetailsUpdated(Object x) {
        updateUserList();
        return null;
    }

    private Void onConnectionChanged(Pair<String, ConnectionStates> streamState) {
        fire(EventType.CONNECTION_CHANGED, streamState);
        return null;
    }

    private Void onUserBreakoutDetailsChanged(List<Integer> user) {
        // Each valid user is repositioned and fires its own update, so a batch of n users fires n
        // updates.
        for (Integer index : user){
            UserExtendedInfo bro = getExtendedUserDesc(index);
            if (index != -1 && bro != null) {
                moveUser(bro);
                updateUserList();
            }
        }

        return null;
    }

    private Void onUserRoleOrNameChanged(Integer user) {
        UserExtendedInfo bro = getExtendedUserDesc(user);
        // Role or name changes can change the rank or the name tie-break, so the user is moved.
        if (user != -1 && bro != null) {
            moveUser(bro);
            updateUserList();
        }
        return null;
    }

    private void moveUser(UserExtendedInfo userDesc) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.ATTENDEE_POD, TAG, "Moving user " + userDesc.getId() + " to new position in the list"));

        int userId = userDesc.getId();
        // The old entry must go before the search, so the search neither matches it by id nor
        // counts it.
        userList.removeIf(num -> (userId == num));
        setUserComparisonIndex(userDesc);
        // An empty list needs no search; a -1 result (a listed id without a basic descriptor)
        // appends the user at the end.
        int newIndex = userList.isEmpty() ? 0 : binarySearchUserList(userDesc);
        userList.add(newIndex < 0 ? userList.size() : newIndex, userId);
    }

    private Void onUserDeleted(Integer userId) {
        removeUserComparisonIndex(userId);
        // userId is an Integer, so this calls List.remove(Object) and removes the id value, not
        // the entry at that index.
        userList.remove(userId);
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.ATTENDEE_POD, TAG, "User deleted " + userId));
        updateUserList();
        return null;
    }

    private Void onUserCreated(Integer userId) {
        UserExtendedInfo userDesc = getExtendedUserDesc(userId);
        // New users get their rank before the search, since compareUserDesc reads it from the
        // table.
        setUserComparisonIndex(userDesc);
        int newIndex = userList.isEmpty() ? 0 : binarySearchUserList(userDesc);
        userList.add(newIndex < 0 ? userList.size() : newIndex, userId);
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.ATTENDEE_POD, TAG, "User is created " + userId));
        updateUserList();
        return null;
    }

    /**
     * Binary search for the insertion slot in the descending order. It returns the slot just after
     * equal-comparing users, the current slot if the same id is found, or -1 when a listed id has
     * no basic descriptor. Example: ranks [40,30,10] and new rank 20: current=1 (30) compares
     * after it, so low=2 and current=2. Against 10 it compares before, so high=1 < low and 2 is
     * returned, giving [40,30,20,10].
     */
    private int binarySearchUserList(UserExtendedInfo userDesc) {
        int high = userList.size() - 1;
        int low = 0;
        int range = (high - low) / 2;
        int current = low + range;
        while (true) {
            UserInfo userInListDesc = getBasicUserDesc(userList.get(current));
            if (userInListDesc == null) {
                return -1;
            } else if (userInListDesc.getId() == userDesc.getId()) {
                return current;
            } else {
                if (compareUserDesc(userDesc, userInListDesc) < 0) {
                    high = current - 1;
                    if (high < low) {
                        return current;
                    } else {
                        range = (high - low) / 2;
                        current = low + range;
                    }
                } else {
                    // If nothing lies to the right within range, the slot is directly after the
                    // current element.
                    if (high < current + 1) {
                        return current + 1;
                    } else {
                        low = current + 1;
                        range = (high - low) / 2;
                        current = low + range;
                    }
                }
            }
        }
    }

    private boolean isBreakoutSession() {
        return breakoutManager.isBreakoutSession();
    }

    private boolean isMyRoomMate(int username) {
        // Delegates to the breakout manager with the given value used as a user id.
        return breakoutManager.isUserInMyRoom(username);
    }

    private UserExtendedInfo getMyExtendedDescriptor() {
        return userManager.getMyExtendedDescriptor();
    }

    @Override
    public boolean showBlankAttendeePod() {
        // Seminar-type rooms show an empty attendee pod.
        return roomSettingsInfo.is3KSeminar() || roomSettingsInfo.isLargeSeminar();
    }

    @Override
    public boolean amIHost() {
        // Host means the OWNER role; a null role gives false.
        return getMyRole() == Role.OWNER;
    }

    private UserInfo getMyBasicDescriptor() {
        return userManager.getMyBasicDescriptor();
    }

    private String getPodTitle(Integer id) {
        Pod pod = podManager.getPodFromPodId(id);
        if (pod == null) {
            return "";
        }
        String podTitle = pod.getName();
        String titleSuffix = pod.getTitleSuffix();
        // A non-null suffix is appended directly to the pod name.
        return titleSuffix != null ? podTitle + titleSuffix : podTitle;
    }

    @Override
    public void promoteUser(int rowId, Role roleEnum)
    {
        userManager.setUserRoleAt(rowId, roleEnum);
    }

    @Override
    public void initConnectModelManagers() {
        initManagers();
    }

    @Override
    public void deInitConnectModelManagers() {
        // preferenceManager and session are not cleared here; initManagers overwrites them on the
        // next call when the context is non-null.
        userManager = null;
        connectAudioManager = null;
        layoutManager = null;
        podManager = null;
        roomSettingsInfo = null;
        breakoutManager = null;
    }

}
