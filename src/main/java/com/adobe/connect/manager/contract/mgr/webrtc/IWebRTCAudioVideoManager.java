package com.adobe.connect.manager.contract.mgr.webrtc;

import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.manager.contract.mgr.IConnectMeetingManager;

import java.util.List;

/**
 * this will be used to manage the AudioVideo manager of webrtc
 */
public interface IWebRTCAudioVideoManager extends IConnectMeetingManager {


    /**
     * Publishers come back as strings. The per-user lookups below take either an int user id or a
     * string uuid.
     */
    List<String> getVideoPublishers();


    boolean isUserVoipEnabled(int userId);

    List<String> getAudioPublishers();

    /**
     * This overload looks the stream up by numeric user id and the next one by string uuid. Both
     * return the same stream-info type.
     */
    IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> getSubscriberAudioStream(int userId);

    IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> getSubscriberAudioStream(String uuid);


    boolean isConnectAudioManagerInitialized();



    /**
     * Disconnects the publishing microphone and audio endpoints for BOR.
     * Result indicates if disconnection was successful.
     *
     * @return boolean
     */
    boolean disconnectPublishMicInBOR();


}
