/*
 * Declares a remote shared object: a named key-value store tied to a connection. It can connect
 * and close, hand out its current data and the data that has been synchronized, and report errors
 * and sync events to listeners registered with a caller object.
 */
package com.adobe.connect.rtmp.wrapper;

import com.adobe.connect.common.event.IEventDispatcher;
import com.adobe.connect.common.util.IKeyValueObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;
import com.adobe.connect.rtmp.wrapper.event.ISoSyncEvent;

import java.util.function.Function;

import org.json.JSONObject;

public interface ISharedObject extends IEventDispatcher, IKeyValueObject {
    void addOnSoErrorListener(Object caller, Function<IRtmpEvent, Void> libFunc);

    /**
     * Deprecated; this listener gets the general IRtmpEvent, while addOnSyncListener gets the
     * narrower ISoSyncEvent.
     */
    @Deprecated
    void addOnSoSyncListener(Object caller, Function<IRtmpEvent, Void> libFunc);

    void addOnSyncListener(Object caller, Function<ISoSyncEvent, Void> listenerFunction);

    void connect();

    void close();

    Object acquireLock();

    JSONObject getData();

    /**
     * getData and getSynchronizedData are separate methods, so the two can differ.
     */
    JSONObject getSynchronizedData();

    boolean isConnected();

    String getName();

    void setClient(ISharedObjectSink client);

    ISharedObjectSink getClient();
}
