/*
 * Keeps this client's view of meeting VoIP audio in step with three server shared objects and the
 * stream manager, and sends the local user's mic actions to the server. connectMgr opens the
 * voipUsers, voipParams and singleSpeaker shared objects and registers listeners. voipUsers
 * changes are split into the local user's own publisher descriptor and a user-id map of subscriber
 * descriptors for everyone else. A stream's descriptor and its stream info can arrive in either
 * order, so stream ids known from one side only are parked in two half-baked sets, and the
 * stream-added event fires once the other side arrives. Mic actions go out as "voipCall" requests,
 * and their result comes back through the voipUsers shared object rather than being applied
 * locally.
 */
package com.adobe.connect.manager.impl.mgr.audio;

import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.common.constants.MediaType;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.data.PublishType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioPublishStream;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IStreamMetadata;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.AudioDescriptor;
import com.adobe.connect.manager.contract.descriptor.UserInfo;
import com.adobe.connect.manager.contract.descriptor.VadParams;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.impl.descriptor.StreamInfo;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.template.IStreamManagerBase;
import com.adobe.connect.manager.template.IVoipManagerBase;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;
import com.adobe.connect.rtmp.wrapper.event.ISoSyncEvent;
import com.adobe.connect.rtmp.wrapper.event.SoSyncEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoipManager extends AbstractMeetingManager implements IVoipManagerBase {
    private static final String TAG = "VoipManager [audio]";

    /**
     * Shared object names. Each is opened in connectMgr with its own change callback.
     */
    private static final String SO_VOIP_USERS = "public/all/voipUsers";
    private static final String SO_VOIP_PARAMS = "public/all/voipParams";
    private static final String SO_SINGLE_SPEAKER = "public/all/singleSpeaker";

    private boolean voipUsersSoSyncFirstTime = false;
    private boolean voipParamsSoSyncFirstTime = false;
    private boolean singleSpeakerSoSyncFirstTime = false;
    /**
     * Descriptors of other users who are on VoIP, keyed by user id. The local user is never stored
     * here; onVoipUsersSoChange routes the local id to the publisher field instead.
     */
    private Map<Integer, AudioDescriptor> uIdVoipDescriptorMapSubscriber;
    /**
     * The local user's own descriptor as last synced from voipUsers. It is null while the local
     * user has no entry there, and mute, unmute and activity updates then do nothing.
     */
    private AudioDescriptor voipDescriptorPublisher;
    private ISharedObject voipUsersSo;
    private ISharedObject voipParamsSo;
    private ISharedObject singleSpeakerSo;
    /**
     * Stream ids whose descriptor has synced but whose stream info the stream manager did not yet
     * have, or whose stream was removed. While an id is here, isUserVoipConnected reports that
     * user as not connected.
     */
    private Set<String> halfBakedStreamsSubscriber;
    private Set<String> halfBakedStreamsPublisher;
    // Set while a mute request is pending; suppresses activity level updates.
    private boolean isMuteRequestSent;
    // micMuteChangeUserRequest is false when HOST mutes or unmutes any users mic.
    private volatile boolean micMuteChangeUserRequest;
    private volatile boolean micMuteChangeUserRequestState;
    /**
     * Mirrors the publisher descriptor's mute flag. It is set only when a voipUsers sync flips
     * that flag.
     */
    private volatile boolean isMuted;
    /**
     * Last value taken from the isVoipRequestEnabledForParticipants change in voipParams.
     * handleMyVoipRightsChange reports it to listeners while the local user lacks mic rights.
     */
    private Boolean canWeRequestMic = false;
    /**
     * Last broadcast state seen. The five known values fall into two groups, {live, disabled} and
     * {started, paused, ended}, and only a move between groups counts as a change.
     */
    private String stateOfBroadcast = "disabled";
    /**
     * Last baton holder and single-speaker flag that were fired. They let onSingleSpeakerSoChange
     * fire each event only when the value actually differs.
     */
    private Integer batonHolderId = -1;
    private Boolean isSSM = false;

    private final IStreamManagerBase streamMgr;
    private final IUserManager userMgr;
    private final IBreakoutManager breakoutMgr;
    private final IRoomSettingsManager roomSettingsManager;


    /**
     * Only takes collaborators from the context. No shared object or listener exists until
     * connectMgr runs.
     */
    public VoipManager(IManagerContext mgrContext) {
        super(mgrContext);
        streamMgr = mgrContext.getStreamManager();
        userMgr = mgrContext.getUserManager();
        breakoutMgr = mgrContext.getBreakoutManager();
        roomSettingsManager = mgrContext.getRoomSettingsManager();
    }

    @Override
    public void connectMgr() {
        // The change callbacks run on every sync of their shared object. Later code reads the
        // current data straight from these handles, so they must be set before any sync arrives.
        voipUsersSo = connectSo(SO_VOIP_USERS, false, true, this::onVoipUsersSoChange);
        voipUsersSoSyncFirstTime = true;
        voipParamsSo = connectSo(SO_VOIP_PARAMS, false, true, this::onVoipParamsSoChange);
        voipParamsSoSyncFirstTime = true;
        singleSpeakerSo = connectSo(SO_SINGLE_SPEAKER, true, true, this::onSingleSpeakerSoChange);
        singleSpeakerSoSyncFirstTime = true;

        // A role or enhanced-rights change can grant or remove mic rights, so both re-run the
        // rights check for the local user.
        mgrContext.getUserManager().addOnEnhanceRightsChanged(this, this::onEnhancedRightsChanged);
        userMgr.addOnUserRoleChanged(this, this::onUserRoleChanged);
        roomSettingsManager.addOnGreenRoomSettingChanged(this, this::greenRoomWebinarChanged);
        breakoutMgr.addOnBreakoutSessionListener(this, this::onBreakoutSessionListener);
        streamMgr.addOnAudioSubscribeStreamAddedListener(this, this::onSubscriberStreamAdded);
        streamMgr.addOnAudioSubscribeStreamRemovedListener(this, this::onSubscriberStreamRemoved);
        streamMgr.addOnAudioPublishStreamAddedListener(this, this::onPublisherStreamAdded);
        streamMgr.addOnAudioPublishStreamRemovedListener(this, this::onPublisherStreamRemoved);
        // Server calls to onHostRequestedToUnmute in the VoipManager namespace reach
        // onHostRequestedMeToUnmute.
        connector.registerNamespaceListener("VoipManager", "onHostRequestedToUnmute", this::onHostRequestedMeToUnmute);

        // Resets the descriptor map and half-baked sets at the end of connecting. Descriptor state
        // left from an earlier connection does not carry over.
        cleanupState();
    }

    /**
     * Only the local user's role matters here. hasMicRights grants the mic to PRESENTER and OWNER
     * roles, so a role change can grant or remove it.
     */
    private Void onUserRoleChanged(Integer userId) {
        int myUserId = mgrContext.getMyUserId();
        if (userId == myUserId) {
            TimberJ.d(TAG, "onUserRoleChanged " + userId);
            handleMyVoipRightsChange();
        }
        return null;
    }

    /**
     * When a breakout session ends, the stored broadcast state is passed back through the same
     * check used for green-room changes.
     */
    private Void onBreakoutSessionListener(BreakoutAction breakoutAction) {
        if (breakoutAction == BreakoutAction.ENDED) {
            greenRoomWebinarChanged(stateOfBroadcast);
        }
        return null;
    }

    /**
     * Acts only when the state moves between the two groups. For example, going from "live" to
     * "started" crosses groups, so a user in the main room has their mic disconnected. Going from
     * "started" to "paused" stays in one group and returns early. The stored state is updated on
     * both paths.
     */
    private Void greenRoomWebinarChanged(String broadcastDetailStatus) {
        if (isBroadCastStateSame(stateOfBroadcast, broadcastDetailStatus))
            return null;
        else
            stateOfBroadcast = broadcastDetailStatus;

        TimberJ.d(TAG, "onGreenRoom in Voip Manager " + broadcastDetailStatus + " amIInMainRoom " + breakoutMgr.amIInMainRoom());

        // Disconnects only in the main room and only for the started, paused and ended states. A
        // move into "live" or "disabled" leaves the mic alone.
        if (((broadcastDetailStatus.equals("started") || broadcastDetailStatus.equals("paused") || (broadcastDetailStatus.equals("ended")))) && breakoutMgr.amIInMainRoom())
            this.disconnectMyMicStream();

        return null;
    }

    /**
     * Also writes the new state into stateOfBroadcast as a side effect, even when it returns true.
     * A value outside both groups never matches, so it returns false. Example: "paused" to "ended"
     * gives true, and "disabled" to "started" gives false.
     */
    private boolean isBroadCastStateSame(String oldStateOfBroadcast, String broadcastDetailStatus) {
        stateOfBroadcast = broadcastDetailStatus;
        return ((oldStateOfBroadcast.equals("live") || oldStateOfBroadcast.equals("disabled"))
                && (broadcastDetailStatus.equals("live") || broadcastDetailStatus.equals("disabled"))) ||
                ((oldStateOfBroadcast.equals("ended") || oldStateOfBroadcast.equals("paused") || oldStateOfBroadcast.equals("started"))
                        && (broadcastDetailStatus.equals("ended") || broadcastDetailStatus.equals("paused") || broadcastDetailStatus.equals("started")));

    }

    /**
     * Replaces the collections instead of clearing them, and forgets the publisher descriptor.
     * Called at the end of connectMgr and in disconnectMgr.
     */
    private void cleanupState() {
        uIdVoipDescriptorMapSubscriber = new HashMap<>();
        voipDescriptorPublisher = null;
        halfBakedStreamsSubscriber = new HashSet<>();
        halfBakedStreamsPublisher = new HashSet<>();
    }

    /**
     * For each CHANGE or DELETE entry, reads the whole current single-speaker state rather than
     * the entry itself. Several entries in one sync therefore repeat the same checks, but the
     * comparisons with isSSM and batonHolderId keep each event from firing twice for one value.
     */
    private Void onSingleSpeakerSoChange(IRtmpEvent event) {
        SoSyncEvent soSyncEvent = (SoSyncEvent) event;
        TimberJ.i(TAG, "onSingleSpeakerSoChange : %s", soSyncEvent.getEventDetail().toString());

        Iterator<ISoSyncEvent.Change> changeEvent = soSyncEvent.getChangeList().iterator();
        while (changeEvent.hasNext()) {
            ISoSyncEvent.Change ch = changeEvent.next();
            if (ch.getCode() == ISoSyncEvent.Code.CHANGE || ch.getCode() == ISoSyncEvent.Code.DELETE) {

                boolean newSSM = isSingleSpeakerModeEnabled();
                int newBatonHolder = getBatonHolderInSingleSpeakerMode();

                int myUserID = mgrContext.getMyUserId();
                // In single-speaker mode, a connected local mic is dropped if it is muted or if
                // the local user does not hold the baton. Example: baton holder 7, local user 5
                // connected and unmuted, so the mic is disconnected.
                if (newSSM && isUserVoipConnected(myUserID) && (isUserMicStreamMuted(myUserID) || (myUserID != getBatonHolderInSingleSpeakerMode()))) {
                    disconnectMyMicStream();
                }

                if (newSSM != isSSM) {
                    isSSM = newSSM;
                    fire(EventType.SINGLE_SPEAKER_CHANGED, isSSM);
                }

                if (newBatonHolder != batonHolderId) {
                    batonHolderId = newBatonHolder;
                    fire(EventType.BATON_HOLDER_CHANGED, newBatonHolder);
                }
            }
        }
        return null;
    }

    private Void onVoipParamsSoChange(IRtmpEvent event) {
        SoSyncEvent soSyncEvent = (SoSyncEvent) event;
        TimberJ.d(TAG, "onVoipParamsSoChange : %s", soSyncEvent.getEventDetail().toString());

        // Index into the raw JSON changeList. It is advanced for every parsed change so that entry
        // i of the JSON matches change i of getChangeList.
        int i = 0;
        JSONArray changeListJson = soSyncEvent.getEventDetail().optJSONArray("changeList");

        for (ISoSyncEvent.Change change : soSyncEvent.getChangeList()) {
            if ("isVoipEnabledForParticipants".equals(change.getName())
                    && (change.getCode() == ISoSyncEvent.Code.CHANGE || change.getCode() == ISoSyncEvent.Code.DELETE)) {
                // Fires for every listener first. Then only a viewer without enhanced mic rights
                // re-evaluates their own rights, because presenters, owners and enhanced users
                // keep the mic whatever this flag says.
                fire(EventType.VOIP_RIGHTS_CHANGED);
                if (userMgr.amIaViewer() && !doesUserHasEnhancedVoipRights(mgrContext.getMyUserId())) {
                    handleMyVoipRightsChange();
                }
            }

            if ("isVoipRequestEnabledForParticipants".equals(change.getName())
                    && (change.getCode() == ISoSyncEvent.Code.CHANGE || change.getCode() == ISoSyncEvent.Code.DELETE)) {
                // The request flag is read from arg_0 inside the oldValue object of the matching
                // JSON entry. It is false when that key is absent.
                JSONObject changeJson = changeListJson.optJSONObject(i).optJSONObject("oldValue");
                boolean myRequest = changeJson.optBoolean("arg_0");
                TimberJ.d(TAG, "mic access request in void manager " + myRequest);
                canWeRequestMic = myRequest;
                if (userMgr.amIaViewer()) {
                    handleMicAccessRequestChange(canWeRequestMic);
                }
            }
            i++;
        }
        return null;
    }

    /**
     * Change names are user ids as strings. Each CHANGE reads that user's full current entry from
     * the shared object, and each DELETE drops that user's descriptor.
     */
    private Void onVoipUsersSoChange(IRtmpEvent event) {
        SoSyncEvent soSyncEvent = (SoSyncEvent) event;
        TimberJ.d(TAG, "onVoipUsersSoChange : %s", soSyncEvent.getEventDetail().toString());

        // Keeps the previous id when a change name can't be parsed.
        int userId = -1;
        for (ISoSyncEvent.Change change : soSyncEvent.getChangeList()) {
            try {
                userId = Integer.parseInt(change.getName());
            } catch (NumberFormatException ex) {
                TimberJ.e(TAG, "Invalid user id in so sync: %s", change.toString());
            }

            if (change.getCode() == ISoSyncEvent.Code.CHANGE) {
                // Reads the user's current entry from the shared object rather than from the
                // change record. The descriptor is always built from the full synced state.
                JSONObject userJson = voipUsersSo.jo("" + userId);
                if ("".equals(userJson.optString("streamId"))) {
                    TimberJ.e(TAG, "onVoipUsersSoChange:- invalid streamId for user: % ", change.getName());
                    // An empty streamId ends processing of the whole change list, not just this
                    // entry. Any later changes in the same sync are not applied.
                    break;
                }
                // The local user's entry drives the publisher side, and every other user's entry
                // drives the subscriber side.
                if (userId == mgrContext.getMyUserId()) {
                    onVoipUserAddedOrUpdatedPublisher(userId, userJson);
                } else {
                    onVoipUserAddedOrUpdatedSubscriber(userId, userJson);
                }
            } else if (change.getCode() == ISoSyncEvent.Code.DELETE) {
                if (userId == mgrContext.getMyUserId()) {
                    onVoipUserDeletedPublisher(userId);
                } else {
                    onVoipUserDeletedSubscriber(userId);
                }
            }
        }
        return null;
    }

    private void onVoipUserAddedOrUpdatedSubscriber(int userId, JSONObject userJson) {
        // A known user is updated in place. An unknown user is added, which may fire
        // VOIP_STREAM_ADDED.
        AudioDescriptor oldVd = getSubscriberVoipDescriptor(userId);
        AudioDescriptor newVd = new AudioDescriptor(userId, userJson);

        if (oldVd != null) {
            onVoipUserUpdatedSubscriber(oldVd, newVd);
        } else {
            onVoipUserAddedSubscriber(userId, newVd);
        }
    }

    private void onVoipUserAddedOrUpdatedPublisher(int userId, JSONObject userJson) {
        TimberJ.d(TAG, "onVoipUserAddedOrUpdatedPublisher : %s", (userJson != null) ? userJson.toString() : "");

        // On the update path the new descriptor is stored before the mute comparison runs, so
        // listeners called from there already see the new state through
        // getPublisherVoipAudioStream.
        AudioDescriptor newVd = new AudioDescriptor(userId, userJson);
        AudioDescriptor oldVd = voipDescriptorPublisher;

        if (oldVd != null) {
            voipDescriptorPublisher = newVd;
            onVoipUserUpdatedPublisher(oldVd, newVd);
        } else {
            onVoipUserAddedPublisher(userId, newVd);
        }
    }

    private void onVoipUserAddedSubscriber(int userId, AudioDescriptor newVd) {
        // The descriptor is stored first because getSubscriberVoipAudioStream finds it through
        // this map. If the stream manager has no stream info yet, the id is parked so
        // onSubscriberStreamAdded can fire the event later.
        uIdVoipDescriptorMapSubscriber.put(userId, newVd);
        String streamId = newVd.getStreamId();
        if (streamMgr.getAudioSubscribeStreamInfo(streamId) != null) {
            IStreamInfo streamInfo = getSubscriberVoipAudioStream(streamId);
            dispatchSubscribeVoipStreamAdded(streamInfo);
        } else {
            halfBakedStreamsSubscriber.add(streamId);
            TimberJ.i(TAG, "Stream descriptor (meta-data) not yet synced for stream id - %s", streamId);
        }

        // The user counts toward the room's audio publisher limit as soon as the descriptor
        // arrives, whether or not the stream is ready.
        addPublisher(userId);
    }

    private void onVoipUserAddedPublisher(int userId, AudioDescriptor newVd) {
        voipDescriptorPublisher = newVd;
        String streamId = newVd.getStreamId();
        // Same ready-or-park split as on the subscriber side. Parked publisher ids are resolved in
        // onPublisherStreamAdded.
        if (streamMgr.getAudioPublishStreamInfo(streamId) != null) {
            IStreamInfo streamInfo = streamMgr.getAudioPublishStreamInfo(streamId);
            if (streamInfo != null) {
                dispatchPublishStreamAddedEvent(streamInfo);
            }
        } else {
            halfBakedStreamsPublisher.add(streamId);
            TimberJ.i(TAG, "Stream descriptor (meta-data) not yet synced for stream id - %s", streamId);
        }

        addPublisher(userId);
    }

    private void onVoipUserUpdatedSubscriber(AudioDescriptor oldVd, AudioDescriptor newVd) {
        // Always stores the new descriptor, but fires VOIP_DESCRIPTOR_UPDATED only when
        // AudioDescriptor.equals reports a difference.
        uIdVoipDescriptorMapSubscriber.put(newVd.getUserId(), newVd);
        if (!oldVd.equals(newVd)) {
            super.fire(EventType.VOIP_DESCRIPTOR_UPDATED, newVd);
        }
    }

    private void onVoipUserUpdatedPublisher(AudioDescriptor oldVd, AudioDescriptor newVd) {
        // Reacts only to a flip of the mute flag. Speaking or activity-level updates to the local
        // user's own entry fire nothing here.
        if ((!oldVd.isMuted() && newVd.isMuted()) || (oldVd.isMuted() && !newVd.isMuted())) {
            boolean isMuted = newVd.isMuted();
            this.isMuted = isMuted;
            if (isMuted) {
                String streamId = newVd.getStreamId();
                IStreamInfo<IAudioPublishStream, AudioStreamDescriptor> myVoipAudioStreamInfo = getPublisherVoipAudioStream();
                if(myVoipAudioStreamInfo != null) {
                    IStream myVoipStream = myVoipAudioStreamInfo.getStream();
                    if (myVoipStream != null) {
                        // When muting and the latency state is ON, the publish stream's audio
                        // debug info is cleared.
                        if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON)
                            (myVoipStream).clearAudioStreamDebugInfo();
                    }
                }
            }
            TimberJ.i(TAG, "oldVd.isMuted() -> %s, newVd.isMuted() -> %s, this.isMuted -> %s", oldVd.isMuted(), newVd.isMuted(), this.isMuted);
            TimberJ.i(TAG, "Firing VoIP publisher update for user with user-id : %d, isMuted status : %s", newVd.getUserId(), isMuted);
            super.fire(EventType.MY_MIC_MUTE_STATUS_CHANGED, isMuted);

            // Decides after the mute-status event whether the flip came from the local user or
            // from the host.
            resolveMicMuteOrigin(isMuted);
        }
    }

    /**
     * micMuteChangeUserRequest is set by requestMicMuteChangeByUser and consumed by the first flip
     * that follows. Example: request then mute, so the flip clears the flag and no MUTED_BY_HOST
     * fires. A flip with no pending request fires MUTED_BY_HOST with the new mute state.
     */
    void resolveMicMuteOrigin(boolean isMuted) {
        if (micMuteChangeUserRequest) {
            micMuteChangeUserRequest = false;
            TimberJ.d(TAG, "Mic mute change received and requested by user %s", isMuted);
        } else {
            TimberJ.d(TAG, "Mic mute change received and requested by HOST %s", isMuted);
            fire(EventType.MUTED_BY_HOST, isMuted);
        }
    }

    private void onVoipUserDeletedSubscriber(int userId) {
        // The map entry and the publisher count are removed first, whatever happens next. The
        // stream is closed and VOIP_STREAM_REMOVED fires only when stream info with AUDIO metadata
        // is found; otherwise the method logs and stops, leaving the stream manager untouched.
        AudioDescriptor voipDescriptor = uIdVoipDescriptorMapSubscriber.remove(userId);
        removePublisher(userId);
        IStreamInfo streamInfo = (voipDescriptor != null) ? streamMgr.getAudioSubscribeStreamInfo(voipDescriptor.getStreamId()) : null;
        if (streamInfo == null) {
            TimberJ.i(TAG, "Unable to delete subscribed user: streamInfo is null for userId = " + userId);
            return;
        }
        IStreamMetadata streamMetadata = streamInfo.getStreamMetadata();
        if (streamMetadata == null) {
            TimberJ.i(TAG, "Unable to delete subscribed user: streamMetadata is null for userId = " + userId);
            return;
        }
        MediaType mediaType = streamMetadata.getMediaType();
        if (mediaType != null && mediaType.equals(MediaType.AUDIO)) {
            if (voipDescriptor != null) {
                String streamId = voipDescriptor.getStreamId();
                streamMgr.closeAudioStream(streamId);
                super.fire(EventType.VOIP_STREAM_REMOVED, voipDescriptor);
            } else {
                TimberJ.i(TAG, "Unable to delete: voipDescriptor is null for userId = " + userId);
            }
        } else {
            TimberJ.i(TAG, "Unable to delete subscribed user: mediaType is %s (expected AUDIO) for userId = %d", mediaType, userId);
        }
    }

    private void onVoipUserDeletedPublisher(int userId) {
        TimberJ.i(TAG, "onVoipUserDeletedPublisher");
        // Does nothing if the local user was never added. Otherwise it closes the stream, fires
        // the disconnect with the stream id, and only then clears the descriptor.
        if (voipDescriptorPublisher != null) {
            streamMgr.closeAudioStream(voipDescriptorPublisher.getStreamId());
            super.fire(EventType.MY_MIC_STREAM_DISCONNECTED, voipDescriptorPublisher.getStreamId());
            voipDescriptorPublisher = null;
            removePublisher(userId);
        }
    }

    /**
     * Fires VOIP_RIGHTS_CHANGED for every change. The local user's rights are re-evaluated once if
     * their id is in the list; the break stops it running again for duplicates.
     */
    private Void onEnhancedRightsChanged(List<Integer> idList) {
        TimberJ.i(TAG, "onEnhancedRightsChanged");
        int myUserId = mgrContext.getMyUserId();
        fire(EventType.VOIP_RIGHTS_CHANGED);

        for (int id : idList) {
            if (id == myUserId) {
                TimberJ.d(TAG, "enhanced rights " + id);
                handleMyVoipRightsChange();
                break;
            }
        }
        return null;
    }

    /**
     * Order matters. A user who lost rights and still has a CAMERA_VOIP stream is disconnected
     * first, then the request-mic state is reported (false while the user has rights), then the
     * new rights value is fired.
     */
    private void handleMyVoipRightsChange() {
        TimberJ.i(TAG, "handleMyVoipRightsChange ");
        boolean currentRights;
        currentRights = doIHaveMicRights();

        if(!currentRights && streamMgr.doesStreamExist(mgrContext.getMyUserId(), true, true, StreamType.CAMERA_VOIP)) {
            disconnectMyMicStream();
        }
        settingVoipRightPermission(currentRights);
        if(currentRights){
            fire(EventType.MIC_ACCESS_REQUEST_CHANGED, false);
        }
        else {
            fire(EventType.MIC_ACCESS_REQUEST_CHANGED, canWeRequestMic);
        }
        super.fire(EventType.MY_MIC_RIGHT_CHANGE, currentRights);
    }

    /**
     * Listeners see the request option only while the local user lacks mic rights. A user who
     * already has rights is always told false.
     */
    private void handleMicAccessRequestChange(Boolean requestChange) {
        if(doIHaveMicRights()){
            fire(EventType.MIC_ACCESS_REQUEST_CHANGED, false);
        }
        else {
            fire(EventType.MIC_ACCESS_REQUEST_CHANGED, requestChange);
        }
    }

    @Override
    public void disconnectMgr() {
        TimberJ.i(TAG, "disconnectMgr");

        // Sends a muted update for the local user while the connection still exists, before
        // listeners and local state are dropped. Only listeners this manager registered with the
        // user manager are removed.
        cleanActivityLevelState();
        mgrContext.getUserManager().removeAllEventListeners(this);
        cleanupState();
        isMuteRequestSent = false;
    }

    private void cleanActivityLevelState() {
        // Built from the user id alone with muted set, so it does not depend on
        // voipDescriptorPublisher, which may be null.
        AudioDescriptor descriptor = new AudioDescriptor(userMgr.getMyUserId());
        descriptor.setMuted(true);
        updateVoipUser(descriptor.getUserId(), descriptor);
    }

    public boolean isVoipPublishEnabledForParticipants() {
        // Reads false when voipParams has no isVoipEnabledForParticipants key.
        return voipParamsSo.b("isVoipEnabledForParticipants", false);
    }

    @Override
    public boolean hasMicRights(int userId) {
        UserInfo userDesc = userMgr.getBasicUserDescAt(userId);
        return userDesc != null && (isVoipPublishEnabledForParticipants() || doesUserHasEnhancedVoipRights(userId)
                || userDesc.getRole() == Role.PRESENTER || userDesc.getRole() == Role.OWNER);
    }

    public boolean doesUserHasEnhancedVoipRights(int userId) {
        UserInfo userDesc = userMgr.getBasicUserDescAt(userId);
        // True only when the user exists, has enhanced rights, and those rights include the mic.
        return (userDesc != null && userDesc.getEnhancedRights() != null && userDesc.getEnhancedRights().isMic());
    }

    @Override
    public void connectMyMicStream() {
        TimberJ.d(TAG, "connectMyMicStream() -> MicRights %s", doIHaveMicRights());
        int myUserId = mgrContext.getMyUserId();
        String fullName = userMgr.getFullNameAt(myUserId);

        if (doIHaveMicRights()) {
            AudioDescriptor audioDescriptor = new AudioDescriptor(mgrContext.getMyUserId());
            audioDescriptor.setUserName(fullName);
            audioDescriptor.setMuted(false);
            audioDescriptor.setSpeaking(false);
            audioDescriptor.setActivityLevel(0);

            addVoipUser(myUserId, audioDescriptor,
                    !streamMgr.doesStreamExist(myUserId, true, true, StreamType.CAMERA_VOIP));
        } else {
            TimberJ.d(TAG, "User id %d doesn't has mic right", myUserId);
        }
    }

    private boolean doIHaveMicRights() {
        return hasMicRights(mgrContext.getMyUserId());
    }

    @Override
    public void disconnectMyMicStream() {
        TimberJ.i(TAG, "disconnectMyMicStream");
        removeVoipUser(mgrContext.getMyUserId());
    }

    @Override
    public boolean isUserVoipConnected(int userId) {
        AudioDescriptor voipDescriptor = getVoipDescriptor(userId);
        return voipDescriptor != null && !halfBakedStreamsSubscriber.contains(voipDescriptor.getStreamId()) &&
                !halfBakedStreamsPublisher.contains(voipDescriptor.getStreamId());
    }

    @Override
    public boolean isUserVoipConnectedonServer(int userId) {
        return (userId == mgrContext.getMyUserId()) ? (voipDescriptorPublisher != null) : voipUsersSo.getData().has(String.valueOf(userId));
    }

    /**
     * Linear search over subscriber descriptors. Returns the first match, or null when no
     * subscriber uses that stream id.
     */
    public Integer getUserIdForSubscriberStream(String streamId) {
        Optional<AudioDescriptor> result = uIdVoipDescriptorMapSubscriber.values().stream()
                .filter(voipDescriptor -> voipDescriptor.getStreamId().equals(streamId))
                .findFirst();

        return result.isPresent() ? result.get().getUserId() : null;
    }

    @Override
    public void muteMyMicStream() {
        TimberJ.i(TAG, "muteMyMicStream()");
        int myUserId = mgrContext.getMyUserId();

        if(voipDescriptorPublisher != null) {
            isMuteRequestSent = true;
            AudioDescriptor descriptor = new AudioDescriptor(voipDescriptorPublisher);
            descriptor.setMuted(true);
            updateVoipUser(myUserId, descriptor);
        }
    }

    @Override
    public void unmuteMyMicStream() {
        TimberJ.i(TAG, "unmuteMyMicStream()");
        if(voipDescriptorPublisher != null) {
            // Clears the activity block before sending, so updates can resume once the server
            // reports the mic as unmuted.
            isMuteRequestSent = false;
            AudioDescriptor descriptor = new AudioDescriptor(voipDescriptorPublisher);
            descriptor.setMuted(false);
            int myUserId = mgrContext.getMyUserId();
            updateVoipUser(myUserId, descriptor);
        }
    }

    @Override
    public void requestMicMuteChangeByUser() {
        TimberJ.i(TAG, "requestMicMuteChangeByUser()");
        micMuteChangeUserRequest = true;
        micMuteChangeUserRequestState = isMuted;
    }

    @Override
    public boolean isUserMicStreamMuted(int userId) {
        // False both for a muted user and for a user with no descriptor.
        AudioDescriptor descriptor = getVoipDescriptor(userId);
        return descriptor != null && descriptor.isMuted();
    }

    @Override
    public boolean isSingleSpeakerModeEnabled() {
        return singleSpeakerSo.b("enabled", false);
    }

    @Override
    public int getBatonHolderInSingleSpeakerMode() {
        // Returns -1 when the battonHolder key is absent.
        return singleSpeakerSo.i("battonHolder", -1);
    }

    @Override
    public VadParams getVadParams() {
        // Built fresh from the current voipParams data on every call.
        return new VadParams(voipParamsSo.getData());
    }

    @Override
    public void updateActivityLevel(boolean isSpeaking, int activityLevel) {
        if (voipDescriptorPublisher == null) {
            return;
        }
        boolean isMuted = voipDescriptorPublisher.isMuted();
        boolean isSpeakingSame = (voipDescriptorPublisher.isSpeaking() == isSpeaking);
        boolean isActivityLevelSame = (voipDescriptorPublisher.getActivityLevel() == activityLevel);
        if (!isMuted && !isMuteRequestSent) {
            // Only send while speaking or when the activity level has changed.
            if (isSpeaking || !isActivityLevelSame) {
                // Nothing to send if neither the speaking flag nor the activity level changed.
                if (isSpeakingSame && isActivityLevelSame) {
                    return;
                }
                AudioDescriptor descriptor = new AudioDescriptor(voipDescriptorPublisher);
                descriptor.setSpeaking(isSpeaking);
                descriptor.setActivityLevel(activityLevel);
                updateVoipUser(mgrContext.getMyUserId(), descriptor);
            }
        }
    }

    @Override
    public IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> getSubscriberVoipAudioStream(String streamId) {
        // Finds the user through the stream id. When no subscriber matches, the HashMap lookup
        // with a null key returns null, and so does this method.
        Integer userId = getUserIdForSubscriberStream(streamId);
        AudioDescriptor voipDescriptor = uIdVoipDescriptorMapSubscriber.get(userId);
        if (voipDescriptor != null) {
            StreamInfo info = (StreamInfo) streamMgr.getAudioSubscribeStreamInfo(streamId);
            if (info != null) {
                // Sets the voip descriptor on the stream manager's StreamInfo object itself before
                // returning it.
                info.setStreamDescriptor(voipDescriptor);
                return info;
            }
        }
        return null;
    }

    @Override
    public IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> getSubscriberVoipAudioStream(Integer userId) {
        AudioDescriptor voipDescriptor = uIdVoipDescriptorMapSubscriber.get(userId);
        if (voipDescriptor != null) {
            StreamInfo info = (StreamInfo) streamMgr.getAudioSubscribeStreamInfo(voipDescriptor.getStreamId());
            if (info != null) {
                info.setStreamDescriptor(voipDescriptor);
                return info;
            }
        }
        return null;
    }

    @Override
    public List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> getAllSubscriberVoipAudioStreamInfo() {
        List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> streamDescriptors = new ArrayList<>();
        // Subscribers whose stream info is not available yet are left out, so the list can be
        // shorter than the number of descriptors.
        for (AudioStreamDescriptor voipDescriptor : uIdVoipDescriptorMapSubscriber.values()) {
            StreamInfo info = (StreamInfo) streamMgr.getAudioSubscribeStreamInfo(voipDescriptor.getStreamId());
            if (info != null) {
                info.setStreamDescriptor(voipDescriptor);
                streamDescriptors.add(info);
            }
        }
        TimberJ.d(TAG, "VoipStream Info " + streamDescriptors);
        return streamDescriptors;
    }

    @Override
    public IStreamInfo<IAudioPublishStream, AudioStreamDescriptor> getPublisherVoipAudioStream() {
        // Null until the local user has a descriptor and the stream manager has its publish stream
        // info.
        if (voipDescriptorPublisher != null) {
            StreamInfo info = (StreamInfo) streamMgr.getAudioPublishStreamInfo(voipDescriptorPublisher.getStreamId());
            if (info != null) {
                info.setStreamDescriptor(voipDescriptorPublisher);
                return info;
            }
        }
        return null;
    }

    private void updateVoipUser(int userId, AudioDescriptor voipDescriptor) {
        TimberJ.d(TAG, "updateVoipUser called. %s", voipDescriptor.toString());
        // Sends the complete descriptor JSON, not just the changed fields.
        callServerVoipMgr("updateVoipUser", userId, voipDescriptor.getJson());
    }

    private void addVoipUser(int userId, AudioDescriptor audioDescriptor, boolean createStream) {
        EventAccumulator.getInstance().addToEventQueue("addVoipUser");
        // createStream is passed as the third argument of the server call.
        callServerVoipMgr("addVoipUser", userId, audioDescriptor.getJson(), createStream);
    }

    private void removeVoipUser(int userId) {
        EventAccumulator.getInstance().addToEventQueue("removeVoipUser");
        callServerVoipMgr("removeVoipUser", userId);
    }

    private void enableVoipForParticipants(boolean enable) {
        if (enable) {
            EventAccumulator.getInstance().addToEventQueue("enableVoipForParticipants");
        } else {
            EventAccumulator.getInstance().addToEventQueue("voipDisabled");
        }

        // The server action name is "enabledVoipForParticipants", while the event queue entry
        // depends on enable.
        callServerVoipMgr("enabledVoipForParticipants", enable);
    }

    private void enableSingleSpeakerMode(boolean enable) {
        callServerVoipMgr("enableSingleSpeakerMode", enable);
    }

    private void releaseMicFromSpeaker() {
        EventAccumulator.getInstance().addToEventQueue("releaseMicFromSpeaker");
        callServerVoipMgr("releaseMicFromSpeaker");
    }

    /**
     * Builds [action, [args...]] and sends it as "voipCall". Example: addVoipUser(5, json, true)
     * sends ["addVoipUser", [5, json, true]]. A call with no arguments still sends an empty
     * argument array, because varargs then gives an empty array, not null.
     */
    private void callServerVoipMgr(String action, Object... data) {

        JSONArray array = new JSONArray();
        if (data != null) {
            array.put(action);
            JSONArray argsArray = new JSONArray();
            array.put(argsArray);
            for (Object obj : data) {
                argsArray.put(obj);
            }
        }

        connector.call("voipCall", array);
    }

    public AudioDescriptor getSubscriberVoipDescriptor(int userId) {
        return uIdVoipDescriptorMapSubscriber.get(userId);
    }

    public AudioDescriptor getVoipDescriptor(int userId) {
        // The local user's descriptor comes from the publisher field; everyone else's comes from
        // the subscriber map.
        return (userId == mgrContext.getMyUserId()) ? voipDescriptorPublisher : uIdVoipDescriptorMapSubscriber.get(userId);
    }

    private Void onSubscriberStreamAdded(String streamId) {
        // Only a stream id that was parked earlier causes an event. The removal both checks for
        // the id and clears it in one step, so the event fires once per parked id.
        if (halfBakedStreamsSubscriber.remove(streamId)) {
            Integer userId = getUserIdForSubscriberStream(streamId);
            if (uIdVoipDescriptorMapSubscriber.get(userId) != null) {
                dispatchSubscribeVoipStreamAdded(getSubscriberVoipAudioStream(streamId));
            } else {
                TimberJ.w(TAG, "Stream [%s] was added in halfBakedStreams, but doesn't exist in voipDescriptorMap. Little strange!!!", streamId);
            }
        }
        return null;
    }

    private Void onPublisherStreamAdded(String streamId) {
        TimberJ.i(TAG, "onPublisherStreamAdded %s", streamId);
        // Fires MY_MIC_STREAM_CONNECTED only for a parked id that matches the current publisher
        // descriptor. The descriptor is set on the stream info before firing.
        StreamInfo info = (StreamInfo) streamMgr.getAudioPublishStreamInfo(streamId);
        if (halfBakedStreamsPublisher.remove(streamId)) {
            if (streamId.equals(voipDescriptorPublisher.getStreamId())) {
                info.setStreamDescriptor(voipDescriptorPublisher);
                super.fire(EventType.MY_MIC_STREAM_CONNECTED, info);
            }
        }
        return null;
    }

    private Void onSubscriberStreamRemoved(String streamId) {
        // Parks the stream id again, so isUserVoipConnected reports false and a later stream add
        // fires VOIP_STREAM_ADDED again. The descriptor stays in the map until voipUsers deletes
        // it.
        Integer userId = getUserIdForSubscriberStream(streamId);
        AudioDescriptor voipDescriptor = (userId != null) ? uIdVoipDescriptorMapSubscriber.get(userId) : null;
        if (voipDescriptor != null) {
            halfBakedStreamsSubscriber.add(streamId);
            super.fire(EventType.VOIP_STREAM_REMOVED, voipDescriptor);
        }
        return null;
    }

    private Void onPublisherStreamRemoved(String streamId) {
        StreamInfo info = (StreamInfo) streamMgr.getAudioPublishStreamInfo(streamId);
        // Parks the id only when it matches the local descriptor's stream, but fires the
        // disconnect for any removed publish stream while a descriptor exists.
        if (voipDescriptorPublisher != null) {
            if (streamId.equals(voipDescriptorPublisher.getStreamId())) {
                halfBakedStreamsPublisher.add(streamId);
            }
            super.fire(EventType.MY_MIC_STREAM_DISCONNECTED, streamId);
        }
        return null;
    }

    private Void onHostRequestedMeToUnmute(Object arg) {
        IRtmpEvent event = (IRtmpEvent) arg;
        TimberJ.i(TAG, "onHostRequestedMeToUnmute " + event.getEventDetail());
        JSONObject eventDetail = event.getEventDetail();
        // Fires when the detail is non-empty and arg_0 is false or absent, since optBoolean
        // defaults to false.
        if (eventDetail.length() > 0) {
            if (!eventDetail.optBoolean("arg_0")) {
                super.fire(EventType.UNMUTE_MIC_REQUEST, true);
                TimberJ.d(TAG, "Need to show the notification ");
            }
        }
        return null;
    }

    private void dispatchSubscribeVoipStreamAdded(IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> streamInfo) {
        // A null stream info is only logged, so listeners never receive null.
        if (streamInfo != null) {
            super.fire(EventType.VOIP_STREAM_ADDED, streamInfo);
        } else {
            TimberJ.d(TAG, "dispatchVoipStreamAddedEvent called with null streamInfo");
        }
    }

    private void dispatchPublishStreamAddedEvent(IStreamInfo<IAudioPublishStream, AudioStreamDescriptor> streamInfo) {
        if (streamInfo != null) {
            super.fire(EventType.MY_MIC_STREAM_CONNECTED, streamInfo);
        } else {
            TimberJ.i(TAG, "dispatchPublishVoipStreamAddedEvent called with null streamInfo");
        }
    }


    /**
     * Publisher-limit tracking is skipped when the context has no limit object.
     */
    private void addPublisher(int userId) {
        if (mgrContext.getRoomPublisherLimit() != null)
            mgrContext.getRoomPublisherLimit().addPublisher(userId, PublishType.PUBLISH_AUDIO);
    }

    private void removePublisher(int userId) {
        if (mgrContext.getRoomPublisherLimit() != null)
            mgrContext.getRoomPublisherLimit().removePublisher(userId, PublishType.PUBLISH_AUDIO);
    }


    @Override
    public void addOnVoipRightsChangedListener(Object owner, Function<Void, Void> callback) {
        super.addEventListener(EventType.VOIP_RIGHTS_CHANGED, owner, callback);
    }

    @Override
    public void refreshMicRights() {
        handleMyVoipRightsChange();
    }

    @Override
    public void addOnMyMicRightsChangeListener(Object owner, Function<Boolean, Void> callback) {
        super.addEventListener(EventType.MY_MIC_RIGHT_CHANGE, owner, callback);
    }

    @Override
    public void addOnMyMicAccessRequestChangeListener(Object owner, Function<Boolean, Void> callback){
        super.addEventListener(EventType.MIC_ACCESS_REQUEST_CHANGED, owner, callback);
    }

    @Override
    public void addOnSingleSpeakerModeChangeListener(Object owner, Function<Boolean, Void> callback) {
        super.addEventListener(EventType.SINGLE_SPEAKER_CHANGED, owner, callback);
    }

    @Override
    public void addOnBatonHolderUpdatedListener(Object owner, Function<Integer, Void> callback) {
        super.addEventListener(EventType.BATON_HOLDER_CHANGED, owner, callback);
    }

    @Override
    public void addOnVoipStreamAddedListener(Object owner, Function<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>, Void> callback) {
        super.addEventListener(EventType.VOIP_STREAM_ADDED, owner, callback);
    }

    @Override
    public void addOnVoipDescriptorUpdatedListener(Object owner, Function<IAudioDescriptor, Void> callback) {
        super.addEventListener(EventType.VOIP_DESCRIPTOR_UPDATED, owner, callback);
    }

    @Override
    public void addOnVoipStreamRemovedListener(Object owner, Function<AudioDescriptor, Void> callback) {
        super.addEventListener(EventType.VOIP_STREAM_REMOVED, owner, callback);
    }

    @Override
    public void addOnMyMicStreamConnected(Object owner, Function<IStreamInfo<IAudioPublishStream, AudioStreamDescriptor>, Void> callback) {
        super.addEventListener(EventType.MY_MIC_STREAM_CONNECTED, owner, callback);
    }

    @Override
    public void addOnMyMicStreamDisconnected(Object owner, Function<String, Void> callback) {
        super.addEventListener(EventType.MY_MIC_STREAM_DISCONNECTED, owner, callback);
    }

    @Override
    public void addOnMyMuteStatusChanged(Object owner, Function<Boolean, Void> callback) {
        super.addEventListener(EventType.MY_MIC_MUTE_STATUS_CHANGED, owner, callback);
    }

    @Override
    public void addOnMutedByHostListener(Object owner, Function<Boolean, Void> callback) {
        super.addEventListener(EventType.MUTED_BY_HOST, owner, callback);
    }

    @Override
    public void addOnMicUnmuteRequestListener(Object owner, Function<Boolean, Void> callback) {
        super.addEventListener(EventType.UNMUTE_MIC_REQUEST, owner, callback);
    }

    public void settingVoipRightPermission(boolean audioHasPublishRights) {
    }

    /**
     * Keys shared by fire and addEventListener. Each listener only receives events of the key it
     * was registered under.
     */
    enum EventType{
        MY_MIC_RIGHT_CHANGE, VOIP_STREAM_ADDED, VOIP_DESCRIPTOR_UPDATED, VOIP_STREAM_REMOVED,
        MY_MIC_STREAM_CONNECTED, MY_MIC_STREAM_DISCONNECTED, MY_MIC_MUTE_STATUS_CHANGED,
        MUTED_BY_HOST, SINGLE_SPEAKER_CHANGED, BATON_HOLDER_CHANGED, VOIP_RIGHTS_CHANGED,
        MIC_ACCESS_REQUEST_CHANGED, STREAM_TO_BE_CLOSED, STREAM_TO_BE_ADDED, UNMUTE_MIC_REQUEST
    }
}
