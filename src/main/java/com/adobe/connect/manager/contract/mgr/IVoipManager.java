package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioPublishStream;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.manager.contract.descriptor.AudioDescriptor;
import com.adobe.connect.manager.contract.descriptor.VadParams;

import java.util.List;
import java.util.function.Function;

/**
 * Contract for VoIP audio: mic publishing, subscribed voice streams, mic rights and single-speaker
 * mode. Unlike IUserManager, it does not extend IConnectMeetingManager.
 */
public interface IVoipManager {

    void addOnVoipDescriptorUpdatedListener(Object initiator, Function<IAudioDescriptor, Void> handler);

    void addOnMyMicAccessRequestChangeListener(Object initiator, Function<Boolean, Void> handler);

    void addOnMicUnmuteRequestListener(Object initiator, Function<Boolean, Void> handler);

    void addOnMyMicRightsChangeListener(Object initiator, Function<Boolean, Void> handler);

    /**
     * The handler's Void argument is always null. It only signals that rights changed, so callers
     * have to re-query, for example through hasMicRights.
     */
    void addOnVoipRightsChangedListener(Object initiator, Function<Void, Void> handler);

    void addOnSingleSpeakerModeChangeListener(Object initiator, Function<Boolean, Void> handler);

    /**
     * The handler gets an Integer, and getBatonHolderInSingleSpeakerMode returns an int. Unboxing
     * a null Integer would throw.
     */
    void addOnBatonHolderUpdatedListener(Object initiator, Function<Integer, Void> handler);

    boolean isSingleSpeakerModeEnabled();

    /**
     * Method to request a change of the microphone mute state by user
     */
    void requestMicMuteChangeByUser();

    void addOnMutedByHostListener(Object initiator, Function<Boolean, Void> handler);

    /**
     * Update audio manager when there is a change
     * @param isMuted
     *        whether the microphone is muted
     * @param activityLevel
     *        current activity level
     */
    void updateActivityLevel(final boolean isMuted, final int activityLevel);

    /**
     * Getter method to fetch stream info of all subscribed voip audio streams
     * @return list of {@link IStreamInfo} instances
     */
    List<IStreamInfo<IAudioSubscribeStream,AudioStreamDescriptor>> getAllSubscriberVoipAudioStreamInfo();

    /**
     * Method to return streamInfo for user id.
     * @param userId
     *        an user id
     * @return {@link IStreamInfo} instance
     */
    IStreamInfo<IAudioSubscribeStream,AudioStreamDescriptor> getSubscriberVoipAudioStream(Integer userId);

    /**
     * Method to return streamInfo for stream id.
     * @param streamId
     *        stream id of user
     * @return {@link IStreamInfo} instance
     */
    IStreamInfo<IAudioSubscribeStream,AudioStreamDescriptor> getSubscriberVoipAudioStream(String streamId);

    /**
     * Method to publish own audio stream
     */
    void connectMyMicStream();

    /**
     * Method unpublishes users audio local stream
     */
    void disconnectMyMicStream();

    /**
     * Method to mute own audio stream
     */
    void muteMyMicStream();
    /**
     * On connect, handlers receive the full publish IStreamInfo. On disconnect, they receive only
     * a String.
     */
    void addOnMyMicStreamConnected(Object initiator, Function<IStreamInfo<IAudioPublishStream, AudioStreamDescriptor>, Void> handler);
    void addOnMyMicStreamDisconnected(Object initiator, Function<String, Void> handler);
    void addOnVoipStreamAddedListener(Object initiator, Function<IStreamInfo<IAudioSubscribeStream,AudioStreamDescriptor>, Void> handler);
    /**
     * Removal handlers get an AudioDescriptor from manager.contract.descriptor, not the
     * AudioStreamDescriptor that the add handlers receive.
     */
    void addOnVoipStreamRemovedListener(Object initiator, Function<AudioDescriptor, Void> handler);

    /**
     * Method to unmute own audio stream
     */
    void unmuteMyMicStream();


    void refreshMicRights();

    void addOnMyMuteStatusChanged(Object initiator, Function<Boolean, Void> handler);

    IStreamInfo<IAudioPublishStream, AudioStreamDescriptor> getPublisherVoipAudioStream();

    boolean hasMicRights(int userId);

    boolean isUserVoipConnected(int userId);

    boolean isUserVoipConnectedonServer(int userId);

    boolean isUserMicStreamMuted(int userId);

    int getBatonHolderInSingleSpeakerMode();

    VadParams getVadParams();
}
