/*
 * Builds the native-library versions of each RTMP wrapper object: connections, streams, shared
 * objects, responders and their sinks. Only createNetConnection and updateBuildConfig use the JNI
 * bridge, and both get it through RtmpJniBridge.getInstance(). Streams and shared objects are
 * built around a connection the caller passes in, so a connection has to be created first. The
 * factory keeps no state of its own, so each method returns a new object.
 */
package com.adobe.connect.rtmp.nativeLib.wrapper.factory;

import com.adobe.connect.common.constants.MediaType;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.rtmp.nativeLib.wrapper.NetConnection;
import com.adobe.connect.rtmp.nativeLib.wrapper.NetConnectionSink;
import com.adobe.connect.rtmp.nativeLib.wrapper.NetStream;
import com.adobe.connect.rtmp.nativeLib.wrapper.NetStreamSink;
import com.adobe.connect.rtmp.nativeLib.wrapper.Responder;
import com.adobe.connect.rtmp.nativeLib.wrapper.RtmpJniBridge;
import com.adobe.connect.rtmp.nativeLib.wrapper.SharedObject;
import com.adobe.connect.rtmp.nativeLib.wrapper.SharedObjectSink;
import com.adobe.connect.rtmp.wrapper.INetConnection;
import com.adobe.connect.rtmp.wrapper.INetConnectionSink;
import com.adobe.connect.rtmp.wrapper.INetStream;
import com.adobe.connect.rtmp.wrapper.INetStreamSink;
import com.adobe.connect.rtmp.wrapper.IResponder;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink;
import com.adobe.connect.rtmp.wrapper.factory.IRtmpFactory;

public class RtmpCppNativeLibFactory implements IRtmpFactory {

    @Override
    public INetConnection createNetConnection() {
        // Only the bridge is passed in here; the connection gets no server, proxy or SSL settings
        // until connect is called on it.
        return new NetConnection(RtmpJniBridge.getInstance());
    }

    @Override
    public INetConnectionSink createNetConnectionSink() {
        return new NetConnectionSink();
    }

    @Override
    public INetStream createNetStream(INetConnection netConnection, String id, MediaType mediaType, StreamType streamType) {
        return new NetStream(netConnection, id, mediaType, streamType);
    }

    @Override
    public ISharedObject createRemoteSharedObject(INetConnection connection, String name, boolean remote) {
        return new SharedObject(connection, name, remote);
    }

    @Override
    public IResponder createResponder() {
        return new Responder();
    }

    @Override
    public ISharedObjectSink createSharedObjectSink() {
        return new SharedObjectSink();
    }

    @Override
    public INetStreamSink createNetStreamSink() {
        return new NetStreamSink();
    }

    @Override
    public void updateBuildConfig(boolean develop, int defaultConfigHash) {
        // Forwards both values to the bridge unchanged; nothing is cached here.
        RtmpJniBridge.getInstance().updateBuildConfig(develop, defaultConfigHash);
    }
}
