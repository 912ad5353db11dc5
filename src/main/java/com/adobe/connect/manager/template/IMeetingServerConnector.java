/*
 * Declares a meeting-server connection that also dispatches events. It covers connect and
 * disconnect with state queries, and factories for net streams and shared objects by name. Remote
 * calls can be sent with an IResponder for the reply or with no responder at all. Listeners can be
 * registered per event namespace and server signal. Deprecated overloads take varargs Object
 * arguments, while the current ones take a JSONArray.
 */
package com.adobe.connect.manager.template;

import com.adobe.connect.common.constants.MediaType;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.event.IEventDispatcher;
import com.adobe.connect.common.event.IListener;
import com.adobe.connect.manager.contract.event.LoginEvent;
import com.adobe.connect.rtmp.wrapper.INetStream;
import com.adobe.connect.rtmp.wrapper.INetStreamSink;
import com.adobe.connect.rtmp.wrapper.IResponder;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.function.Function;

import org.json.JSONArray;

public interface IMeetingServerConnector extends IEventDispatcher {

    /**
     * Lifecycle callbacks for the connection. Only the failure and invalid-certificate callbacks
     * receive the RTMP event.
     */
    interface MeetingServerConnectorListener extends IListener {

        public void onLoginHandler(LoginEvent event);

        public void onUserEjected();

        public void onConnectorDisconnect();

        public void onConnectorConnecting();

        public void onConnectionFailed(IRtmpEvent event);

        public void onConnectorInvalidCert(IRtmpEvent event);
    }

    public boolean isConnected();

    public void connect();

    public void disconnect();

    INetStream getNetStream(String networkId, MediaType mediaType, StreamType streamType);

    ISharedObject getSharedObject(String sharedObjectName, boolean strictSrvValues);

    /**
     * Takes the id as a String, whereas the other callClientToServerCall overloads take an int.
     */
    void callClientToServerCall(String hexId, String callStr, IResponder responder, JSONArray arguments);

    @Deprecated
    void call(String serverMethodName, IResponder responder, Object... arguments);
    @Deprecated
    void callClientToServerCall(int hexId, String callStr,
                                final IResponder responder, Object... arguments);

    void call(String rpcCallName, IResponder responder, JSONArray arguments);

    void callClientToServerCall(int hexId, String callStr,
                                final IResponder responder, JSONArray arguments);

    void call(String rpcCallName, JSONArray arguments);

    @Deprecated
    void call(String rpcCallName, Object... arguments);

    /**
     * The Function is a raw type. Remove it with unregisterNamespaceListener using the same
     * namespace and signal pair.
     */
    void registerNamespaceListener(String eventNamespace, String serverSignal,
                                   Function function);

    void unregisterNamespaceListener(String eventNamespace, String serverSignal);

    ISharedObjectSink getSharedObjectSink();

    INetStreamSink getNetStreamSink();

    boolean wasConnectedAtSometime();
}
