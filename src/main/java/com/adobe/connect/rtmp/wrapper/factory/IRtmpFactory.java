package com.adobe.connect.rtmp.wrapper.factory;

import com.adobe.connect.common.constants.MediaType;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.rtmp.wrapper.INetConnection;
import com.adobe.connect.rtmp.wrapper.INetConnectionSink;
import com.adobe.connect.rtmp.wrapper.INetStream;
import com.adobe.connect.rtmp.wrapper.INetStreamSink;
import com.adobe.connect.rtmp.wrapper.IResponder;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink;

/**
 * Factory for the RTMP connection, stream and shared object wrappers.
 */

public interface IRtmpFactory {

    /**
     * Method to create a net connection
     * @return the created net connection
     */
    INetConnection createNetConnection();

    /**
     * Method to create a net connection sink
     * @return the created net connection sink
     */
    INetConnectionSink createNetConnectionSink();

    /**
     * Method to create a net stream
     * @param netConnection the netConnection Instance
     * @param spaceName the stream's name space
     * @param mediaType type of media from MediaType class
     * @param streamType type of stream from StreamType class
     * @return the created net stream
     */
    INetStream createNetStream(INetConnection netConnection, String spaceName, MediaType mediaType, StreamType streamType);


    /**
     * Method to create a net stream sink
     * @return the created net stream sink
     */
    INetStreamSink createNetStreamSink();


    /**
     * Method to create a responder
     * @return the created responder
     */
    IResponder createResponder();

    /**
     * Method to create a remote shared object
     * @return the created shared object
     */
    ISharedObject createRemoteSharedObject(INetConnection netConnection, String path, boolean persistence);

    /**
     * Method to create a shared object sink
     * @return the created shared object sink
     */
    ISharedObjectSink createSharedObjectSink();

    /**
     * Method invoked if there are any changes to the build configurations of the module
     * @param compileWithRtmpSdk whether the RTMP SDK is used
     * @param loggingLevel the logging level
     */
    void updateBuildConfig(boolean compileWithRtmpSdk, int loggingLevel);
}
