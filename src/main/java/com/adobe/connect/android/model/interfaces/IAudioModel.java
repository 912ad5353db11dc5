/*
 * Contract for the meeting audio model. It covers microphone and speaker muting, the mic stream,
 * phone dial-in and dial-out, VoIP support checks, baton and single speaker mode state, and
 * host-driven mute requests. State is read through the query methods, and changes are pushed to
 * Function callbacks registered under a caller key. The video pause and stream connect methods
 * default to doing nothing, so implementations that lack them still satisfy the interface.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.data.contract.ICountryCodes;
import com.adobe.connect.common.data.contract.IDialInInfo;
import com.adobe.connect.common.media.interfaces.IAudioDescriptor;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.util.Pair;

import java.util.Collection;
import java.util.function.Function;

public interface IAudioModel extends IConnectMeetingModel {

    boolean amIHost();
    boolean muteMeOnConference(boolean onPhoneRoom);
    /**
     * Takes the number and its country code as separate strings; getAvailableCountryCodes returns
     * the ICountryCodes values.
     */
    boolean requestDialOutCall(String phoneNumber, String countryCode);
    boolean unmuteMicStream();
    boolean muteMicStream();
    boolean disconnectMicStream();
    boolean connectMicStream();
    boolean hangUp();
    void disconnectAudio();

    void disconnectMicAudio();
    /**
     * Reports the publisher state as an IStream.Status, the same type that
     * addOnPublishStreamChange delivers.
     */
    IStream.Status getAudioPublisherStatus();

    IDialInInfo getDialInDetails();

    Collection<ICountryCodes> getAvailableCountryCodes();

    boolean isUserPhoneConnected();

    boolean isUserPhoneMuted();

    boolean isOnHold();

    boolean isUserVoipConnected();

    boolean isVoipSupported();

    boolean isDialInSupported();

    boolean isDialOutSupported();

    boolean isMicMuted();

    boolean isMicStreamMuted();

    boolean isSpeakerMuted();

    boolean isUserMuted();

    boolean isLectureModeEnabled();

    boolean isBatonHolder();

    String getBatonHolderName();

    boolean isBatonFree();

    /*
     * Single Speaker Mode Related Methods
     */
    int getBatonHolderInSingleSpeakerMode();

    /**
     * Pairs with addOnSingleSpeakerModeChange, which pushes a Boolean to listeners.
     */
    boolean isSingleSpeakerModeEnabled();

    void muteMic();

    void unmuteMic();

    void muteSpeakers();

    void unmuteSpeakers();

    void refreshMicRights();

    void requestForMicAccess();

    void requestMicMuteChangeByUser();

    /**
     * Both connection callbacks take a Pair of a WebRTCConnnectionError and a Boolean, so one
     * callback shape serves the general audio-video connection and the Ams connection.
     */
    void addOnAudioVideoConnectionChanged(Object key, Function<Pair<WebRTCConnnectionError, Boolean>, Void> callback);

    void addOnAmsConnected(Object key, Function<Pair<WebRTCConnnectionError, Boolean>, Void> callback);
    /**
     * Callbacks typed Function<Void, Void> receive no data; they only signal that the event
     * happened.
     */
    void addOnDialoutProgressListener(Object key, Function<Void, Void> callback);

    void addOnSubscribeStreamAdded(Object key, Function<String, Void> callback);
    void addOnPublishStreamChange(Object key, Function<IStream.Status, Void> callback);
    void addOnMuteStatusChanged(Object key, Function<Boolean, Void> callback);

    void addOnPhoneDisconnectedListener(Object key, Function<Void, Void> callback);

    void addOnDialoutFailListener(Object key, Function<Void, Void> callback);

    void addOnMicRightsChange(Object key, Function<Boolean, Void> callback);

    void addOnAudioModeUpdate(Object key, Function<Void, Void> callback);

    void addOnAudioModeUpdating(Object key, Function<Void, Void> callback);

    void addOnMutedByHostListener(Object key, Function<Boolean, Void> callback);
    void addOnUnmuteMicRequestedByHostListener(Object key, Function<Boolean, Void> callback);

    /**
     * Phone status arrives as an Integer rather than an enum value.
     */
    void addOnUserPhoneStatusChangeListener(Object key, Function<Integer, Void> callback);

    void addOnConferenceStartListener(Object key, Function<Void, Void> callback);

    void addOnSingleSpeakerModeChange(Object key, Function<Boolean, Void> callback);

    void addOnConferenceStopListener(Object key, Function<Void, Void> callback);

    /**
     * Delivers a Pair of a String and a Boolean when the baton holder changes.
     */
    void addOnBatonHolderChange(Object key, Function<Pair<String, Boolean>, Void> callback);

    void addOnDialinSuccessListener(Object key, Function<Void, Void> callback);

    void addOnDialoutSuccessListener(Object key, Function<Void, Void> callback);

    /**
     * Mic and general audio descriptor updates both deliver an IAudioDescriptor.
     */
    void addOnMicDescriptorUpdate(Object key, Function<IAudioDescriptor, Void> callback);

    void addOnAudioDescriptorUpdate(Object key, Function<IAudioDescriptor, Void> callback);

    void addOnModelReconnectedListener(Object key, Function<Void, Void> callback);

    /**
     * Disable the video subscription for other attendees video.
     *
     * @param shouldPauseRemoteIncomingVideos true if you want to disable the Video Subscription. false otherwise.
     */
    default void pauseRemoteIncomingVideos(boolean shouldPauseRemoteIncomingVideos) {
    }
    /**
     * Disable the video publication for voip video.
     *
     * @param pauseRemotePublishVideo true if you want to disable publish Video. false otherwise.
     */
    default void pauseRemotePublishVideo(boolean pauseRemotePublishVideo) {
    }
    /**
     * Connects the Audio Publisher stream based on the event call
     */
    default void connectAudioPublisher() {
    }

    /**
     * Connects the Audio Subscriber stream based on the event call
     */
    default void connectAudioSubscriber() {
    }

    /**
     * The default returns true without doing anything, so callers see success from implementations
     * that do not override it.
     */
    default boolean connectExistingStreams() {
        return true;
    }

}
