package com.adobe.connect.manager.impl.mgr.streamManager;

import com.adobe.connect.common.media.interfaces.IConnectStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;

/**
 * AS and VS are the audio and video stream types. D is the descriptor type shared by both stream
 * infos, so each handler fixes all three.
 */
public interface IStreamHandler<AS extends IStream,VS extends IStream,D extends IConnectStreamDescriptor>
{
    /**
     * Close the audio stream
     */
    void closeAudio();
    
    /**
     * Close the video stream
     */
    void closeVideo();
    
    /**
     * Here it returns the audio stream info about the stream associated with the current user
     * @return IStreamInfo implementation pertaining to audio stream
     */
    IStreamInfo<AS,D> getAudioStreamInfo();
    
    /**
     * Here it returns the video stream info about the stream associated with the current user
     * @return IStreamInfo implementation pertaining to video stream
     */
    IStreamInfo<VS,D> getVideoStreamInfo();
    
    /**
     * Open a streaming connection to the server
     */
    void openStreamingConnection();
    
    /**
     * Close all the streaming connections and de-allocate the resources 
     * related with stream creation
     */
    void closeStreamingConnection();
}
