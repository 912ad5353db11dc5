/*
 * Declares the Java side of the native RTMP library, with one method for each native operation.
 * Connection calls (nc*) name a connection by its int id. Stream calls (ns*) take the connection
 * object plus a stream id string. Shared-object calls (so*) take the connection plus the object's
 * name. A remote call's reply is matched through an int responder id, not the responder object.
 */
package com.adobe.connect.rtmp.wrapper;

import com.adobe.connect.common.constants.MessageType;
import com.adobe.connect.common.media.descriptor.AudioData;
import com.adobe.connect.common.media.descriptor.AudioSettings;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoSettings;

import org.json.JSONArray;

public interface IRtmpJniBridge {

    void updateBuildConfig(boolean develop, int hashOfSettings);

    /**
     * Both send methods return an int from the native side; only the audio send takes a flush
     * flag.
     */
    int nsSendAudioData(INetConnection netConnection, String id, AudioData audioData, boolean flush);

    int nsSendVideoData(INetConnection netConnection, String id, VideoData videoData);

    void initializeAudioEncoder(String id, AudioSettings audioSettings);

    void initializeVideoEncoder(String id, VideoSettings videoSettings);

    /**
     * Takes the int id as well as the connection object, and adds an auth token that
     * INetConnection.connect does not take.
     */
    void ncConnect(int connectionId, INetConnection connection, String server, String proxyType, boolean useSSL, String configXML, String authToken);

    void ncClose(int connectionId);

    void ncCall(int connectionId, String remoteMethodName, int responderId, JSONArray args);

    void nsPlay(INetConnection netConnection, String id, double timeFrom, double duration, int reset);

    void nsSend(INetConnection netConnection, String id, String remoteMethodName, JSONArray args);

    void nsCreate(INetConnection netConnection, String id, INetStream netStream);

    void nsClose(INetConnection netConnection, String id);

    void nsPublish(INetConnection netConnection, String id);

    void nsPause(INetConnection netConnection, String id, boolean setPause);

    void nsSeek(INetConnection netConnection, String id, double time);

    /**
     * One method switches reception for both audio and video; messageType selects which.
     */
    void setReceivingOfType(INetConnection netConnection, String id, MessageType messageType, boolean setReceive);

    void soConnect(INetConnection netConnection, ISharedObject sharedObject, String name, boolean persist);

    void soClose(INetConnection netConnection, String name);
}
