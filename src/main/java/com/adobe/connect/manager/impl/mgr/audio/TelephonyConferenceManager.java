/*
 * Tracks an integrated telephony audio conference for the meeting client: it reads conference
 * state and capabilities from a shared object, sends start, stop, mute, dial and hang-up requests
 * to the server through one "conferenceCall" RPC, and turns server events and the local user's
 * phone status into typed events for listeners. Server events arrive through the conference shared
 * object's dispatch sink with a sequence number; those ahead of the event-queue shared object's
 * "counter" wait in a FIFO list until that counter syncs. connectMgr must run before the other
 * methods, because it creates the shared objects and the queue. Phone connect, disconnect and mute
 * transitions are found by comparing the user's extended descriptor with remembered flags, and a
 * flag set by requestMicMuteChangeByUser decides whether a mute change is reported as coming from
 * the host.
 */
package com.adobe.connect.manager.impl.mgr.audio;

import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.data.ConferenceNumber;
import com.adobe.connect.common.data.contract.IDialInInfo;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.DialInInfo;
import com.adobe.connect.manager.contract.descriptor.RoomSettingsInfo;
import com.adobe.connect.manager.contract.descriptor.UserExtendedInfo;
import com.adobe.connect.manager.contract.descriptor.UserInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.AudioConfPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceTypeEnum;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.template.ITeleConferenceManagerBase;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;
import com.adobe.connect.rtmp.wrapper.event.ISoSyncEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for managing the telephony conference
 * feature.
 */
public class TelephonyConferenceManager extends AbstractMeetingManager implements ITeleConferenceManagerBase {
    /**
     * Log tag passed to every TimberJ call in this class.
     */
    private static final String TAG = "TelephonyConferenceManager [audio]";
    /**
     * Shared object holding conference state ("providerType", "isStarted", "isMuted" and the
     * capability objects); its client sink also receives the server's dispatched events.
     */
    private final String SO_CONFERENCE = "presenters/all/telephonyConference";
    /**
     * Shared object whose "counter" value decides when queued server events may be dispatched.
     */
    private final String SO_EVENT_QUEUE = "presenters/all/conference_eventQueue";

    private ISharedObject soConference;
    private ISharedObject soEventQueue;
    /**
     * Server events whose sequence number is above mEventCount, kept in arrival order and paired
     * with that number; created in connectMgr, so it is null before the first connect.
     */
    private LinkedList<Pair<Integer, IRtmpEvent>> mEventQueue;
    /**
     * Last "counter" read from the event-queue shared object; events numbered at or below it are
     * dispatched at once.
     */
    private int mEventCount = 0;

    /**
     * Phone connection state seen at the previous status change, so connect and disconnect events
     * fire only on a transition.
     */
    private boolean wasPhoneConnected = false;
    /**
     * Set when a dial-out is requested or reported in progress for this user, and cleared on
     * dial-out failure or on connection; it decides whether the next connection is reported as
     * dial-out or dial-in success.
     */
    private boolean isDialoutPending = false;
    /**
     * Mute-or-hold state last reported while the phone stayed connected, so MUTE_STATE_CHANGED
     * fires only when it differs.
     */
    private boolean wasUserOnMute = false;
    /**
     * Set by requestMicMuteChangeByUser and consumed by resolveMicMuteOrigin; volatile so a write
     * on one thread is visible to a read on another.
     */
    private volatile boolean micMuteChangeUserRequest;
    /**
     * Snapshot of isMuted taken when the user asks for a mute change.
     */
    private volatile boolean micMuteChangeUserRequestState;
    /**
     * Latest mute-or-hold state of the local user, refreshed on each of the user's own phone
     * status changes.
     */
    private volatile boolean isMuted;

    // various event types supported by this manager
    enum EventType {
        /**
         * Keys under which fire() notifies listeners; the add*Listener methods below register for
         * a subset of these keys.
         */
        TELE_CAPABILITIES_SYNCED,
        STARTING_CONFERENCE,
        STARTED_CONFERENCE,
        STOPPED_CONFERENCE,
        START_CONFERENCE_FAILED,
        CONNECT_CONFERENCE_FAILED,
        RECONNECT_CONFERENCE_FAILED,
        DIALOUT_IN_PROGRESS,
        DIALIN_SUCCESSFUL,
        DIALOUT_SUCCESSFUL,
        DIALOUT_FAILED,
        MUTE_STATE_CHANGED,
        MUTED_BY_HOST,
        DISCONNECT_SUCCESSFUL
    }

    /**
     * Source of the local and other users' descriptors and of phone-status change notifications.
     */
    private final IUserManager userMgr;
    private final IPreferenceManager preferenceMgr;

    /**
     * Shared tracker that receives the audio analytics events sent from the handlers below.
     */
    private final InternalAnalyticsTrackerInsideMeeting analytics = InternalAnalyticsTrackerInsideMeeting.getInstance();

    /**
     * Only takes the managers it needs from the context; no shared object is connected until
     * connectMgr runs.
     */
    public TelephonyConferenceManager(IManagerContext context) {
        super(context);
        userMgr = context.getUserManager();
        preferenceMgr = context.getPreferenceManager();
    }

    @Override
    public void connectMgr() {
        // Resets all per-connection state, so a reconnect starts with an empty queue, a counter of
        // 0 and no pending dial-out.
        mEventCount = 0;
        mEventQueue = new LinkedList<>();
        wasPhoneConnected = false;
        isDialoutPending = false;
        wasUserOnMute = false;
        // Syncs of this shared object go to onConferenceSoChange, which reports capability
        // updates.
        soConference = connectSo(SO_CONFERENCE, false, true, this::onConferenceSoChange);
        ISharedObjectSink sink = getContext().getRtmpFactory().createSharedObjectSink();
        // Messages the server dispatches on the conference shared object reach handleServerEvent
        // through this sink once it is set as the client.
        sink.addEventListener(ISharedObjectSink.EventType.DISPATCH_EVENT, this, this::handleServerEvent);
        soConference.setClient(sink);
        // Each sync of the event-queue object re-reads "counter" and drains mEventQueue.
        soEventQueue = connectSo(SO_EVENT_QUEUE, false, true, this::onEventQueueSoChange);
        // Lets phone connect, disconnect and mute changes of the local user drive the transition
        // logic in onUserPhoneStatusChanged.
        userMgr.addOnUserPhoneStatusChanged(this, this::onUserPhoneStatusChanged);
    }

    @Override
    protected void disconnectMgr() {
        // Removes the listeners this manager registered on the user and preference managers, keyed
        // by this instance.
        userMgr.removeAllEventListeners(this);
        preferenceMgr.removeAllEventListeners(this);
    }

    @Override
    public boolean isConferenceConfigured() {
        // A missing "providerType" reads as an empty string, so the conference counts as
        // configured only when the value is exactly "integrated".
        return "integrated".equals(soConference.s("providerType", ""));
    }

    @Override
    public boolean isConferenceStarted() {
        // Reads false when the shared object has no "isStarted" value.
        return soConference.b("isStarted", false);
    }

    @Override
    public boolean isPhoneConnected() {
        // Phone status values above 1 count as connected; for example 2 gives true, while 0 or 1
        // gives false.
        return (userMgr.getMyExtendedDescriptor().getPhoneStatus() > 1);
    }

    @Override
    public boolean isPhoneMuted() {
        // Being on hold counts as muted here, the same rule onUserPhoneStatusChanged uses.
        return (userMgr.getMyExtendedDescriptor().isMuted() || userMgr.getMyExtendedDescriptor().isOnHold());
    }

    @Override
    public boolean isOnHold() {
        return userMgr.getMyExtendedDescriptor().isOnHold();
    }

    /**
     * Asks the server to start the audio conference.
     */
    public void startConference() {
        // Sends an empty argument list; callServer wraps the method name and arguments for the
        // server.
        callServer("startConference", new JSONArray());
    }

    /**
     * Asks the server to stop the audio conference.
     */
    public void stopConference() {
        callServer("stopConference", new JSONArray());
    }

    @Override
    public boolean isConferenceMuted() {
        // Conference-wide mute flag from the shared object, false when absent.
        return soConference.b("isMuted", false);
    }

    /**
     * Mutes or Un mutes the entire conference
     *
     * @param isMuted - <ul>
     *                <li> true - Mute the conference</li>
     *                <li>false - Un Mute the conference</li>
     *                </ul>
     */
    public void muteConference(boolean isMuted) {
        // The server receives a single boolean argument: true mutes, false unmutes.
        JSONArray args = new JSONArray();
        args.put(isMuted);
        callServer("muteConference", args);
    }

    private boolean isDialInEnabledInPreferences() {
        // The dial-in preference counts only when audio conference preference data exists; a null
        // result makes this false.
        AudioConfPrefInfo audioConfPref = (AudioConfPrefInfo)preferenceMgr.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_AUDIO_CONF);
        if (audioConfPref != null) {
            return audioConfPref.isProvideDialInDetails();
        }
        return false;
    }

    @Override
    public boolean isDialInEnabledForUser(int clientId) {
        // The preference alone enables dial-in for anyone; otherwise the conference must be
        // configured and started and the user known and not a viewer. For example, with the
        // preference off and a started conference, a viewer gets false and an owner gets true.
        if (isDialInEnabledInPreferences()) {
            return true;
        }
        if (isConferenceConfigured() && isConferenceStarted()) {
            UserInfo basicUserInfo = userMgr.getBasicUserDescAt(clientId);
            return (basicUserInfo != null && basicUserInfo.getRole() != Role.VIEWER);
        }
        return false;
    }

    /**
     * Get the hint format of E-164 numbers.
     *
     * @return E-164 number hint format
     */
    public String getDialinNumberHintFormat() {
        // Reads the hint format from the "bridgeCapabilities" object and falls back to "E164" when
        // the key is missing.
        JSONObject metaInfoObject = soConference.jo("bridgeCapabilities");
        return metaInfoObject.optString("telephone-number-hint-format", "E164");
    }

    @Override
    public IDialInInfo getDialInDetails() {
        RoomSettingsInfo roomSettings = mgrContext.getRoomSettings();
        JSONObject dialInObject = roomSettings.getConferenceValues();
        // Every key of "confNumbers" except "count" becomes one ConferenceNumber, in the order the
        // JSON object's key iterator yields them.
        final JSONObject confNumbers = dialInObject.optJSONObject("confNumbers");

        List<ConferenceNumber> confNumList = new ArrayList<>();
        if (confNumbers != null) {
            confNumbers.keys().forEachRemaining(keyStr -> {
                // ignore the count object
                if (!"count".equals(keyStr)) {
                    confNumList.add(new ConferenceNumber(confNumbers.optJSONObject(keyStr)));
                }
            });
        }

        // Every non-"count" value of "participantDetails" is appended to one string, which is then
        // parsed as a JSON object to read its "value"; for example, one entry {"value":"1234"}
        // gives the code "1234".
        final JSONObject partNumbers = dialInObject.optJSONObject("participantDetails");
        String partCode = "";
        StringBuilder partNumStr = new StringBuilder();
        if (partNumbers != null) {
            partNumbers.keys().forEachRemaining(keyStr -> {
                // ignore the count object
                if (!"count".equals(keyStr)) {
                    partNumStr.append(partNumbers.optString(keyStr));
                }
            });
        }
        if (partNumStr.length() > 0) {
            // If the joined text is not a single JSON object, the parse throws, the error is
            // reported and the participant code stays empty.
            try {
                JSONObject partCodeObj = new JSONObject(partNumStr.toString());
                partCode = partCodeObj.optString("value");
            } catch (JSONException e) {
                ErrorHandler.reportException(e, e.getMessage());
            }
        }

        IDialInInfo dialInInfo = new DialInInfo();
        dialInInfo.setConferenceTokenEnabled(roomSettings.isConferenceTokenEnabled());
        dialInInfo.setConferenceToken(roomSettings.getConferenceToken());
        dialInInfo.setConferenceNumbers(confNumList);
        dialInInfo.setNumberHintFormat(getDialinNumberHintFormat());
        dialInInfo.setParticipantCode(partCode);
        String moreInfo = dialInObject.optString("moreInfoUrl");
        // optString returns the text "null" for a JSON null, which is skipped; a missing key gives
        // an empty string, which is still set.
        if (!"null".equals(moreInfo)) {
            dialInInfo.setMorInfoUrl(moreInfo);
        }
        return dialInInfo;
    }

    private boolean isDialoutEnabledInSettings() {
        // Room-level dial-out switch, the first gate checked in isDialoutEnabledForUser.
        return mgrContext.getRoomSettings().sDialOut();
    }

    private boolean isDialoutEnabledInConference() {
        // Conference-level dial-out capability from the UI capabilities object, false when the key
        // is absent.
        return soConference.jo("breezeTelephonyUICapabilities")
                           .optBoolean("dial-out", false);
    }

    private boolean isDialoutEnabledForRole(Role role) {
        // OWNER is looked up as "host" and VIEWER as "participant"; any other role uses its enum
        // name as the key.
        String keyId = role.name();
        switch (role) {
            case OWNER:
                keyId = "host";
                break;

            case VIEWER:
                keyId = "participant";
                break;
        }
        return soConference.jo("breezeTelephonyUICapabilities")
                           .optBoolean(keyId, false);
    }

    private boolean isDialoutEnabledInPreferences() {
        // Same audio conference preference data as for dial-in, but reading the dial-out flag;
        // null data gives false.
        AudioConfPrefInfo audioConfPref = (AudioConfPrefInfo)preferenceMgr.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_AUDIO_CONF);
        if (audioConfPref != null) {
            return audioConfPref.isProvideDialOutDetails();
        }
        return false;
    }

    @Override
    public boolean isDialoutEnabledForUser(int clientId) {
        // All four gates must pass: the room setting, an integrated provider, a started conference
        // and the conference dial-out capability. Then the user must be known and their role's
        // capability set, and viewers also need the preference. For example, a viewer with
        // "participant" true but the preference off gets false, while an owner with "host" true
        // gets true whatever the preference.
        if (isDialoutEnabledInSettings() && isConferenceConfigured() && isConferenceStarted() && isDialoutEnabledInConference()) {
            UserInfo basicUserInfo = userMgr.getBasicUserDescAt(clientId);
            if (basicUserInfo == null) {
                return false;
            }
            Role uRole = basicUserInfo.getRole();
            if (isDialoutEnabledForRole(uRole)) {
                return (uRole != Role.VIEWER || isDialoutEnabledInPreferences());
            }
        }
        return false;
    }

    /**
     * Requests a call via the Conference to partner with this userId
     *
     * @param userId             userId to be called
     * @param phoneNumber        number to be called
     * @param bypassProximityIvr sent to the server as the last call parameter
     */
    @Override
    public void dialoutUser(int userId, String phoneNumber, String bypassProximityIvr) {
        // Set before the request goes out, so the next phone connection of this user is reported
        // as dial-out success rather than dial-in.
        isDialoutPending = true;
        UserInfo basicUserInfo = userMgr.getBasicUserDescAt(userId);
        // unknown users are treated like viewers
        boolean isViewer = (basicUserInfo == null || basicUserInfo.getRole() == Role.VIEWER);
        // Parameter order sent to "dialUser": user id, phone number, a fixed false, the viewer
        // flag, then the bypass value.
        JSONArray arrayParams = new JSONArray();
        arrayParams.put(userId);
        arrayParams.put(phoneNumber);
        arrayParams.put(false);
        arrayParams.put(isViewer);
        arrayParams.put(bypassProximityIvr);
        callServer("dialUser", arrayParams);
    }

    @Override
    public void hangUpUser(int userId) {
        // The server receives only the id of the user to hang up.
        JSONArray arrayParams = new JSONArray();
        arrayParams.put(userId);
        callServer("hangUpUser", arrayParams);
    }

    @Override
    public void muteUser(int userId, boolean shouldMute) {
        // Arguments are the target user id followed by the wanted mute state.
        JSONArray arrayParams = new JSONArray();
        arrayParams.put(userId);
        arrayParams.put(shouldMute);
        callServer("muteUser", arrayParams);
    }

    private Void onConferenceSoChange(IRtmpEvent rtmpEvent) {
        // Fires TELE_CAPABILITIES_SYNCED once for each matching change, so a sync that touches
        // both capability keys fires twice.
        ISoSyncEvent evt = (ISoSyncEvent)rtmpEvent;
        Collection<ISoSyncEvent.Change> changeList = evt.getChangeList();

        for (ISoSyncEvent.Change change : changeList) {
            if ("bridgeCapabilities".equals(change.getName()) || "breezeTelephonyUICapabilities".equals(change.getName())) {
                TimberJ.d(TAG, "Event dispatched EventType.TELE_CAPABILITIES_SYNCED");
                fire(TelephonyConferenceManager.EventType.TELE_CAPABILITIES_SYNCED);
            }
        }
        return null;
    }

    Void handleServerEvent(IRtmpEvent ev) {
        // The sequence number travels as "arg_1"; a missing number reads as 0, so such an event
        // dispatches at once whenever the counter is 0 or more.
        int eventCount = ev.i("arg_1", 0);
        handleServerEvent(ev, eventCount);
        return null;
    }

    /**
     * With mEventCount 5, an event numbered 5 dispatches now, while one numbered 7 waits in the
     * queue until the counter reaches 7.
     */
    private void handleServerEvent(IRtmpEvent ev, int eventCount) {
        if (eventCount <= mEventCount) {
            dispatchServerEvent(ev);
        } else {
            // add appends at the tail of the list, and onEventQueueSoChange drains from the head.
            mEventQueue.add(new Pair<>(eventCount, ev));
        }
    }

    private Void onEventQueueSoChange(IRtmpEvent rtmpEvent) {
        // Syncs that arrive before connectMgr has created the queue are ignored.
        if (mEventQueue == null) return null;
        // A missing "counter" reads as 0.
        mEventCount = soEventQueue.i("counter", 0);
        // Only the head is checked, so events leave in arrival order, and draining stops at the
        // first one whose number is above the counter.
        while (mEventQueue.size() > 0 && mEventQueue.get(0).getValue1().intValue() <= mEventCount) {
            dispatchServerEvent(mEventQueue.pop().getValue2());
        }
        return null;
    }

    private void dispatchServerEvent(IRtmpEvent rtmpEvent) {
        // The event payload is the "arg_0" object, and its "type" string selects the handler; an
        // unknown type is logged as a warning and a missing payload as an error.
        JSONObject events = rtmpEvent.getEventDetail().optJSONObject("arg_0");
        if (events != null) {
            String eventType = events.optString("type");
            TimberJ.i(TAG, "TelephonyConference update :- EventType = %s , Event Object = %s", eventType, events.toString());
            switch (eventType) {
                case ConfConst.STARTING_CONFERENCE:
                    onStartingConference(events.optInt("initiatorID"));
                    break;
                case ConfConst.STARTED_CONFERENCE:
                    onConferenceStarted();
                    break;
                case ConfConst.START_CONFERENCE_FAILED:
                    onStartConferenceFailed();
                    break;
                case ConfConst.STOPPED_CONFERENCE:
                    onConferenceStopped();
                    break;
                case ConfConst.CONNECT_CONFERENCE_FAILED:
                    onConferenceConnectionFailed();
                    break;
                case ConfConst.RECONNECT_CONFERENCE_FAILED:
                    onConferenceReconnectionFailed();
                    break;
                case ConfConst.DIALOUT_IN_PROGRESS:
                    onDialoutStarted(events);
                    break;
                case ConfConst.DIALOUT_FAILED:
                    onDialoutFailed(events);
                    break;
                case ConfConst.MUTE_STATE_CHANGED:
                    // A conference mute change is handled like a phone status change of the local
                    // user, so the same transition logic reports it.
                    onUserPhoneStatusChanged(mgrContext.getMyUserId());
                    break;
                default:
                    TimberJ.w(TAG, " Null Object received in dispatchEvent ");
            }
        } else {
            TimberJ.e(TAG, " Null Object received in dispatchEvent ");
        }
    }

    // Server event types and shared object keys used by the telephony conference
    private static class ConfConst {
        /**
         * Server event type strings matched in dispatchServerEvent; some also serve as event type
         * values sent to analytics.
         */
        public static final String CONNECT_CONFERENCE_FAILED = "conferenceConnectionFailed";
        public static final String RECONNECT_CONFERENCE_FAILED = "conferenceReconnectFailed";
        public static final String STARTING_CONFERENCE = "startingConference";
        public static final String STARTED_CONFERENCE = "conferenceStarted";
        public static final String STOPPED_CONFERENCE = "conferenceStopped";
        public static final String START_CONFERENCE_FAILED = "startConferenceFailed";
        public static final String DIALOUT_FAILED = "dialoutFailed";
        public static final String DIALOUT_IN_PROGRESS = "userDialed";
        public static final String BRIDGE_CAPABILITIES = "bridgeCapabilities";
        public static final String NOTIFY_UI = "showNotifier";
        public static final String AUDIO_CONF_PREF_CHANGED = "audioConferencePreferencesChanged";
        public static final String DISCONNECT_SUCCESSFUL = "disconnectSuccess";
        public static final String DIALIN_SUCCESSFUL = "dialinSuccess";
        public static final String DIALOUT_SUCCESSFUL = "dialoutSuccess";
        public static final String MUTE_STATE_CHANGED = "conferenceMuteChanged";
        public static final String TELEPHONY_CAPABILITIES_SYNCED = "telephonyCapabilitiesSynced";
        public static final String UI_CAPABILITIES = "breezeTelephonyUICapabilities";
    }

    private void onStartingConference(int initiatedUserId) {
        // Only the user who started the conference gets STARTING_CONFERENCE.
        if (initiatedUserId != mgrContext.getMyUserId())
            return;
        TimberJ.d(TAG, "Event dispatched STARTING_CONFERENCE");
        fire(EventType.STARTING_CONFERENCE);
    }

    private void onConferenceConnectionFailed() {
        fire(EventType.CONNECT_CONFERENCE_FAILED);
        TimberJ.d(TAG, "Event dispatched CONNECT_CONFERENCE_FAILED");
    }

    private void onConferenceReconnectionFailed() {
        TimberJ.d(TAG, "Event dispatched RECONNECT_CONFERENCE_FAILED");
        fire(EventType.RECONNECT_CONFERENCE_FAILED);
    }

    private void onConferenceStarted() {
        // Queues "audioConferenceUpdated" on the shared EventAccumulator before listeners are
        // notified, then records a successful start in analytics.
        EventAccumulator.getInstance().addToEventQueue("audioConferenceUpdated");
        TimberJ.d(TAG, "Event dispatched STARTED_CONFERENCE");
        fire(EventType.STARTED_CONFERENCE);
        analytics.trackEvent(InternalAnalyticsFields.EVENT_AUDIO, new Pair<>(InternalAnalyticsFields.TRACK_AUDIO_EVENT_TYPE, ConfConst.STARTED_CONFERENCE), new Pair<>(InternalAnalyticsFields.TRACK_AUDIO_EVENT_DATA, "noError"));
    }

    private void onStartConferenceFailed() {
        TimberJ.d(TAG, "Event dispatched START_CONFERENCE_FAILED");
        fire(EventType.START_CONFERENCE_FAILED);
        // Failure analytics use "conferenceError" as the type and "conferenceStartError" as the
        // data.
        analytics.trackEvent(InternalAnalyticsFields.EVENT_AUDIO, new Pair<>(InternalAnalyticsFields.TRACK_AUDIO_EVENT_TYPE, "conferenceError"), new Pair<>(InternalAnalyticsFields.TRACK_AUDIO_EVENT_DATA, "conferenceStartError"));
    }

    private void onConferenceStopped() {
        // Queues "stopAudioConference" on the EventAccumulator, notifies listeners, then records
        // the stop in analytics.
        EventAccumulator.getInstance().addToEventQueue("stopAudioConference");
        TimberJ.d(TAG, "Event dispatched STOPPED_CONFERENCE");
        fire(EventType.STOPPED_CONFERENCE);
        analytics.trackEvent(InternalAnalyticsFields.EVENT_AUDIO, new Pair<>(InternalAnalyticsFields.TRACK_AUDIO_EVENT_TYPE, ConfConst.STOPPED_CONFERENCE), new Pair<>(InternalAnalyticsFields.TRACK_AUDIO_EVENT_DATA, "noError"));
    }

    private void onDialoutStarted(JSONObject events) {
        // A missing "callingUserId" reads as 0; only a dial-out aimed at the local user marks it
        // pending and notifies listeners.
        if (events.optInt("callingUserId", 0) == mgrContext.getMyUserId()) {
            TimberJ.d(TAG, "Event dispatched DIALOUT_IN_PROGRESS");
            isDialoutPending = true;
            fire(EventType.DIALOUT_IN_PROGRESS);
        }
    }

    private void onDialoutFailed(JSONObject events) {
        int dialUserId = events.optInt("callingUserId");
        int myUserId = mgrContext.getMyUserId();
        // The failure counts only for the local user and only when "dialoutType" is
        // "dialSelected"; any other type returns early and leaves isDialoutPending unchanged.
        if (dialUserId == myUserId) {
            String type = events.optString("dialoutType");
            if (!"dialSelected".equals(type) || events.optInt("callingUserId") != myUserId)
                return;

            // Listeners and analytics both receive the server's error code string, which is empty
            // when absent.
            String sErrorCode = events.optString("errorCode");
            TimberJ.d(TAG, "Event dispatched DIALOUT_FAILED");
            isDialoutPending = false;
            fire(EventType.DIALOUT_FAILED, sErrorCode);

            analytics.trackEvent(InternalAnalyticsFields.EVENT_AUDIO, new Pair<>(InternalAnalyticsFields.TRACK_AUDIO_EVENT_TYPE, ConfConst.DIALOUT_FAILED), new Pair<>(InternalAnalyticsFields.TRACK_AUDIO_EVENT_DATA, sErrorCode));
        }
    }

    /**
     * Handles only the local user's id. A new connection fires DIALOUT_SUCCESSFUL if a dial-out
     * was pending, otherwise DIALIN_SUCCESSFUL. While connected, a mute-or-hold change fires
     * MUTE_STATE_CHANGED and then resolves its origin. A lost connection fires
     * DISCONNECT_SUCCESSFUL. For example, with a pending dial-out and status going from 0 to 2,
     * the dial-out success fires and the pending flag clears.
     */
    private Void onUserPhoneStatusChanged(int clientId) {
        if (clientId == mgrContext.getMyUserId()) {
            UserExtendedInfo myExtDescriptor = userMgr.getMyExtendedDescriptor();
            boolean userMuted = myExtDescriptor.isMuted() || myExtDescriptor.isOnHold();
            // Refreshed on every call for the local user, before any transition check, so
            // requestMicMuteChangeByUser always sees the latest state.
            isMuted = userMuted;
            boolean isPhoneConnected = (myExtDescriptor.getPhoneStatus() > 1);
            if (isPhoneConnected) {
                if (!wasPhoneConnected) {
                    TimberJ.d(TAG, "I am just connected through phone");
                    if (isDialoutPending) {
                        isDialoutPending = false;
                        TimberJ.d(TAG, "Dial-out successful");
                        fire(EventType.DIALOUT_SUCCESSFUL);
                        analytics.trackEvent(InternalAnalyticsFields.EVENT_AUDIO, new Pair<>(InternalAnalyticsFields.TRACK_AUDIO_EVENT_TYPE, ConfConst.DIALOUT_SUCCESSFUL), new Pair<>(InternalAnalyticsFields.TRACK_AUDIO_EVENT_DATA, "noError"));
                    } else {
                        TimberJ.d(TAG, "Dial-in successful");
                        fire(EventType.DIALIN_SUCCESSFUL);
                        analytics.trackEvent(InternalAnalyticsFields.EVENT_AUDIO, new Pair<>(InternalAnalyticsFields.TRACK_AUDIO_EVENT_TYPE, "dialInUser"), new Pair<>(InternalAnalyticsFields.TRACK_AUDIO_EVENT_DATA, "noError"));
                    }
                } else {
                    // Mute is compared only while the phone was already connected; the connecting
                    // call itself does not update wasUserOnMute.
                    if (userMuted != wasUserOnMute) {
                        wasUserOnMute = userMuted;
                        TimberJ.d(TAG, "My phone mute status changed");
                        fire(EventType.MUTE_STATE_CHANGED, userMuted);
                        resolveMicMuteOrigin(userMuted);
                    }
                }
            } else {
                if (wasPhoneConnected) {
                    TimberJ.d(TAG, "I am just disconnected from phone");
                    fire(EventType.DISCONNECT_SUCCESSFUL);
                } else {
                    TimberJ.w(TAG, "Phone disconnect called before phone connect");
                }
            }
            // Remembered on every path for the local user, so the next call can detect a
            // transition.
            wasPhoneConnected = isPhoneConnected;
        }
        return null;
    }

    /**
     * If the user flagged a request, the change is taken as theirs and the flag is consumed;
     * otherwise MUTED_BY_HOST fires with the new state.
     */
    void resolveMicMuteOrigin(boolean userMuted) {
        if (micMuteChangeUserRequest) {
            micMuteChangeUserRequest = false;
            TimberJ.d(TAG, "Mic mute change received and requested by USER %s", userMuted);
        } else {
            TimberJ.d(TAG, "Mic mute change received and requested by HOST %s", userMuted);
            fire(TelephonyConferenceManager.EventType.MUTED_BY_HOST, userMuted);
        }
    }

    /*
    Whenever user is going to make an attempt to change the state of mic mute, this method should be
    invoked to track the state.
     */
    @Override
    public void requestMicMuteChangeByUser() {
        // Must be called before the mute change arrives from the server; otherwise
        // resolveMicMuteOrigin reports that change as made by the host.
        TimberJ.i(TAG , "requestMicMuteChangeByUser()");
        micMuteChangeUserRequest = true;
        micMuteChangeUserRequestState = isMuted;
    }

    /**
     * Wraps the call as [method, args] and invokes the server's "conferenceCall"; for example,
     * muteUser(12, true) sends ["muteUser", [12, true]].
     */
    private void callServer(String method, JSONArray args) {
        TimberJ.i(TAG, "TelephonyConference update :- Conference Call Name = %s , Conference Call Params = %s", method, args.toString());
        JSONArray arrayParams = new JSONArray();
        arrayParams.put(method);
        arrayParams.put(args);
        connector.call("conferenceCall", arrayParams);
    }

    @Override
    public void addConferenceStartedListener(Object srcRef, Function<Void, Void> inp) {
        // Each registration goes through the base class under one event key, with srcRef as the
        // owner, the same key that removeAllEventListeners(this) uses.
        super.addEventListener(EventType.STARTED_CONFERENCE, srcRef, inp);
    }

    @Override
    public void addConferenceStoppedListener(Object srcRef, Function<Void, Void> inp) {
        super.addEventListener(EventType.STOPPED_CONFERENCE, srcRef, inp);
    }

    @Override
    public void addDialoutInProgressListener(Object srcRef, Function<Void, Void> inp) {
        super.addEventListener(EventType.DIALOUT_IN_PROGRESS, srcRef, inp);
    }

    @Override
    public void addDialoutFailureListener(Object srcRef, Function<String, Void> inp) {
        // The listener receives the server's error code string from onDialoutFailed.
        super.addEventListener(EventType.DIALOUT_FAILED, srcRef, inp);
    }

    @Override
    public void addDialoutSuccessListener(Object srcRef, Function<Void, Void> inp) {
        super.addEventListener(EventType.DIALOUT_SUCCESSFUL, srcRef, inp);
    }

    @Override
    public void addDialinSuccessListener(Object srcRef, Function<Void, Void> inp) {
        super.addEventListener(EventType.DIALIN_SUCCESSFUL, srcRef, inp);
    }

    @Override
    public void addMuteStateChangeListener(Object srcRef, Function<Boolean, Void> inp) {
        // The listener receives the new mute-or-hold state of the local user.
        super.addEventListener(EventType.MUTE_STATE_CHANGED, srcRef, inp);
    }

    @Override
    public void addOnMutedByHostListener(Object srcRef, Function<Boolean, Void> inp) {
        // Receives the new mute state only when the change was not flagged as user-requested.
        super.addEventListener(EventType.MUTED_BY_HOST, srcRef, inp);
    }

    @Override
    public void addDisconnectionSuccessListener(Object srcRef, Function<Void, Void> inp) {
        super.addEventListener(EventType.DISCONNECT_SUCCESSFUL, srcRef, inp);
    }

    @Override
    public boolean isWebAudioBreakoutEnabled() {
        // Reads the web audio breakout capability from "bridgeCapabilities", false when the key is
        // absent.
        JSONObject metaInfoObject = soConference.jo("bridgeCapabilities");
        return metaInfoObject.optBoolean("web-audio-breakouts", false);
    }

}
