/*
 * Declares the client side of an RTMP connection: connect to a server, call remote methods with a
 * responder for the replies, close, and attach a client sink and a status listener. Status
 * changes, errors and connect timeouts arrive through the nested listener interface.
 */
package com.adobe.connect.rtmp.wrapper;

import com.adobe.connect.common.event.IEventDispatcher;
import com.adobe.connect.common.event.IListener;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import org.json.JSONArray;

public interface INetConnection extends IEventDispatcher {
    String getConnectionUrl();

    void connect(String server, String proxyType, boolean useSSL, String configXML);

    /**
     * Deprecated varargs form; the overload below takes the arguments already packed in a JSON
     * array.
     */
    @Deprecated
    void call(String remoteMethodName, IResponder responder, Object... args);

    void call(String remoteMethodName, IResponder responder, JSONArray args);

    void close();

    void setNetConnectionEventListener(NetConnectionEventListener netConnectionEventListener);

    void setClient(INetConnectionSink netConnectionSink);

    String getProxyType();

    void setProxyType(String proxyType);

    INetConnectionSink getClient();

    int getNetConnectionId();

    interface NetConnectionEventListener extends IListener {
        void onNetConnectionNetStatus(IRtmpEvent event);

        void onNetConnectionAsyncError(IRtmpEvent event);

        void onNetConnectionIoError(IRtmpEvent event);

        void onNetConnectionSecurityError(IRtmpEvent event);

        /**
         * Unlike the other four callbacks, this one gets no IRtmpEvent.
         */
        void onNetConnectionConnectTimeout();
    }
}
