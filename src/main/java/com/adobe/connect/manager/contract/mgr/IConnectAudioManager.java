/*
 * Declares the audio contract for a meeting client along two paths. In the VoIP path the local mic
 * stream is connected, muted and published, and remote users' subscribed streams are looked up by
 * user id or stream name. In the telephone path the client handles dial-in details, dial-out,
 * hang-up and conference mute. Most state changes reach callers through add...Listener
 * registrations that pair a requester with a Function callback. Many operations declare
 * InvalidStateException, so callers must handle a call being refused in the current state, and
 * default methods make WebRTC connection tracking and video pausing optional for implementors.
 */
package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.data.contract.IDialInInfo;
import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioPublishStream;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.descriptor.ConnectionStates;
import com.adobe.connect.manager.contract.descriptor.IAudioStateFlags;
import com.adobe.connect.manager.contract.descriptor.VadParams;
import com.adobe.connect.manager.contract.exception.InvalidStateException;

import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public interface IConnectAudioManager extends IConnectMeetingManager {
    /**
     * Unlike the upstream and downstream variants below, this registration has no default body, so
     * every implementor must supply it.
     */
    void addOnAudioVideoConnectionChanged(@NotNull final Object requester, @NotNull final Function< Pair<WebRTCConnnectionError, Boolean>, Void> callback);
    /**
     * The default does nothing, so on an implementation that does not override it the callback is
     * never stored and never fires. The pair holds the new state and the connection source.
     */
    default void addOnUpstreamConnectionChanged(Object requester, final Function<Pair<ConnectionStates,  ConnectionStates.ConnectionSource>, Void> callback) {}
    /**
     * The default also ignores the registration. The String in the pair has the same type as the
     * streamId taken by getConnectionState.
     */
    default void addOnDownstreamConnectionChanged(Object requester, final Function<Pair<String, ConnectionStates>, Void> callback) {}
    /**
     * Returns false unless overridden, so a caller cannot tell an implementation without upstream
     * tracking from one whose upstream is closed.
     */
    default boolean isUpstreamConnectionOpen() {
        return false;
    }
    /**
     * Both pause defaults are no-ops, so video is not paused on an implementation that does not
     * override them.
     */
    default void pauseRemoteIncomingVideos(final boolean pause) {}
    default void pauseRemotePublishVideo(final boolean pause) {}
    void addOnVoipRightsChangedListener(Object requester,Function<Void,Void> callback);
    void refreshMicRights();
    void addOnMyMicRightsChangeListener(Object requester, Function<Boolean,Void> callback);
    void addOnMyMicAccessRequestChangedListener(Object requester, Function<Boolean,Void> callback);
    void addOnMyMicStreamConnected(Object requester, final Function<IStreamInfo<IAudioPublishStream, AudioStreamDescriptor>,Void> callback);
    void addOnMyMicStreamDisconnected(Object requester, final Function<String,Void> callback);
    /**
     * Connect, disconnect, mute and unmute of the local mic stream each declare
     * InvalidStateException and must be wrapped by callers.
     */
    void connectMyMicStream() throws InvalidStateException;
    void disconnectMyMicStream() throws InvalidStateException;
    void muteMyMicStream() throws InvalidStateException;
    void unmuteMyMicStream() throws InvalidStateException;
    /**
     * Three per-user checks are kept as separate queries: VoIP enabled, connected as seen by the
     * server, and connected.
     */
    boolean isUserVoipEnabled(int userId);
    boolean isUserVoipConnectedOnServer(int userId);
    boolean isUserVoipConnected(final int userId);
    List<String> getAudioPublishers();
    void addOnMyMicMuteStatusChanged(Object requester,Function<Boolean,Void> callback);
    void addOnUnmuteMicRequestListener(Object requester,Function<Boolean, Void> callback);
    boolean micAllowedInBOR();
    boolean disconnectPublishMicInBOR();
    /**
     * Declared as a boxed Boolean rather than boolean, so a caller that unboxes the result should
     * allow for null.
     */
    Boolean getMicRequestToBeShown();
    void addSingleSpeakerModeToggledListener(Object requester,Function<Boolean,Void> callback);
    boolean isLectureModeEnabled();
    List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> getAllSubscriberAudioStreamInfo();
    /**
     * These overloads find one subscribed stream either by user id or by stream name, while
     * getAllSubscriberAudioStreamInfo returns every subscribed stream.
     */
    IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> getSubscriberAudioStream(final int userId);
    IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> getSubscriberAudioStream(final String streamName);
    IStreamInfo<IAudioPublishStream, AudioStreamDescriptor> getPublisherVoipStream();
    /**
     * The default returns ConnectionStates.Undefined for any stream id, which matches the no-op
     * downstream listener default above.
     */
    default ConnectionStates getConnectionState(String streamId) {
        return ConnectionStates.Undefined;
    }
    void receiveWebRTCAudio(final boolean enabled);
    void requestMicMuteChangeByUser();
    void muteMeOnConference(boolean mute) throws InvalidStateException;
    /**
     * The holder is returned as an int. Later changes are delivered as an Integer through
     * addOnBatonHolderChangeListener.
     */
    int getBatonHolderInSingleSpeakerMode() throws InvalidStateException;
    /**
     * isUserPhoneMuted declares InvalidStateException but isUserPhoneConnected declares none, so
     * only the connected check can be called without handling that exception.
     */
    boolean isUserPhoneMuted() throws InvalidStateException;
    boolean isUserPhoneConnected() ;
    void hangUpMe() throws InvalidStateException;
    /**
     * Country code and phone number are passed as separate strings. Progress, success and failure
     * are reported through the three dial-out listeners, and only failure carries a String.
     */
    void dialOutMe(String countryCode, String phone) throws InvalidStateException;
    IDialInInfo getDialInDetails() throws InvalidStateException;
    void addDialinSuccessListener(Object requester, Function<Void,Void> callback);
    void addOnMutedByHostListener(Object requester, Function<Boolean,Void> callback);
    void addDialoutInProgressListener(Object requester, Function<Void,Void> callback);
    void addDialoutSuccessListener(Object requester, Function<Void,Void> callback);
    void addDialoutFailureListener(Object requester, Function<String,Void> callback);
    void addOnAudioStreamAddedListener(Object requester, final Function<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>,Void> callback);
    void addOnAudioStreamRemovedListener(Object requester, Function<String,Void> callback);
    void addOnAudioDescriptorUpdatedListener(Object requester, Function<IAudioDescriptor,Void> callback);
    boolean isOnHold() throws InvalidStateException;
    void addOnAudioModeUpdatingListener(Object requester,Function<Void,Void> callback);
    void addOnAudioModeUpdatedListener(Object requester,Function<Void,Void> callback);
    IAudioStateFlags getAudioStateFlags();
    void setAudioDevice(int status);
    void addOnAudioLevelChange(Object requester, Function<Integer,Void> callback);
    void addConferenceStartedListener(Object requester, Function<Void,Void> callback);
    void addConferenceStoppedListener(Object requester, Function<Void,Void> callback);
    void addDisconnectionSuccessListener(Object requester, Function<Void,Void> callback);
    void addOnBatonHolderChangeListener(Object requester, Function<Integer, Void> callback);
    void updateActivityLevel(boolean check, int normalizedAudioVolume) throws InvalidStateException;
    boolean isUserMicStreamMuted(int userId) throws InvalidStateException;
    boolean isSpeakerMuted();
    boolean isBreakoutUVConferenceEnabled();
    /**
     * Capability checks for the three ways of joining audio: through the mic, by dialing in, or by
     * being dialed out to.
     */
    boolean canIConnectViaMic();
    boolean canIDialIn();
    boolean canIDialOut();
    VadParams getVadParams() throws InvalidStateException;
}
