/*
 * Mirrors a remote shared object's key/value state in a local JSONObject and relays its messages
 * to registered listeners. connect and close go through the JNI bridge taken from the
 * NetConnection. The native side delivers each message to handleSOMessage. An "onSync" message
 * marks the object connected, applies its change list to the data, then fires an SO_SYNC event. An
 * "onData" message is mapped to a sink event type and dispatched through the client. The typed
 * getters read the current data and fall back to null or a caller default, while acquireLock
 * exposes the monitor that sync updates take per change item.
 */
package com.adobe.connect.rtmp.nativeLib.wrapper;

import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.common.util.JsonUtil;
import com.adobe.connect.rtmp.nativeLib.wrapper.event.EventDispatcherRtmp;
import com.adobe.connect.rtmp.wrapper.INetConnection;
import com.adobe.connect.rtmp.wrapper.IRtmpJniBridge;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;
import com.adobe.connect.rtmp.wrapper.event.ISoSyncEvent;
import com.adobe.connect.rtmp.wrapper.event.RtmpEvent;
import com.adobe.connect.rtmp.wrapper.event.SoSyncEvent;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedObject extends EventDispatcherRtmp implements ISharedObject {
    private static final String TAG = SharedObject.class.getSimpleName();
    private final String soName;
    private final boolean persistence;
    private final INetConnection netConnection;
    private final IRtmpJniBridge rtmpJniBridge;
    /**
     * Set true by the first "onSync" message rather than by connect, and cleared by close.
     */
    private boolean isConnected;
    /**
     * Mutated only inside handleOnSync, which holds both this object's monitor and the lock
     * object.
     */
    private JSONObject data;
    private ISharedObjectSink client = null;
    /**
     * Handed out by acquireLock. handleOnSync takes it once per change item, so a reader holding
     * it never sees an item half applied, though it can see a list partly applied.
     */
    private final Object lock = new Object();

    public SharedObject(INetConnection netConnection, String name, boolean persistence) {
        this.netConnection = netConnection;
        this.soName = name;
        this.persistence = persistence;
        // The INetConnection passed in must be a NetConnection, or construction fails with a
        // ClassCastException.
        rtmpJniBridge = ((NetConnection) netConnection).getRtmpJniBridge();
        isConnected = false;
        data = new JSONObject();
    }

    @Override
    public void connect() {
        // Does not mark the object connected; that waits for the first "onSync" message to arrive
        // through handleSOMessage.
        rtmpJniBridge.soConnect(netConnection, this, soName, persistence);
    }

    @Override
    public void close() {
        // Only reaches the bridge once an "onSync" has arrived. Closing before that, or closing
        // twice, only logs a warning.
        if (isConnected) {
            isConnected = false;
            rtmpJniBridge.soClose(netConnection, soName);
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, String.format("so: %s is already closed", soName)));
        }
    }

    @Override
    public JSONObject getData() {
        // Returns the live object rather than a copy. After a "clear" sync it points to a replaced
        // instance. Not synchronized: callers read it under acquireLock(), which a sync takes
        // inside this monitor, so taking the monitor here under that lock would deadlock.
        return data;
    }
    
    @Override
    public synchronized JSONObject getSynchronizedData() {
        JSONObject synchronizedData = null;
        try {
            // Serializing and reparsing gives a deep copy detached from later syncs. The method is
            // synchronized on the same monitor as handleOnSync, so no sync runs mid-copy. If
            // parsing fails, the result is null.
            synchronizedData = new JSONObject(data.toString());
        } catch (JSONException e) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Error while getting synchronized data: ", e));
        }
        return synchronizedData;
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public void setClient(ISharedObjectSink client) {
        this.client = client;
    }

    @Override
    public ISharedObjectSink getClient() {
        return client;
    }

    @Override
    public String getName() {
        return this.soName;
    }

    /**
     * Keys used in the inherited listener map. addOnSoSyncListener and addOnSyncListener both
     * register under SO_SYNC, so both kinds of listener receive the same event.
     */
    private enum EventType {
        SO_SYNC,
        ERROR
    }

    @Override
    public void addOnSoSyncListener(Object observer, Function<IRtmpEvent, Void> listener) {
        addEventListener(EventType.SO_SYNC, observer, listener);
    }

    @Override
    public void addOnSyncListener(Object observer, Function<ISoSyncEvent, Void> listener) {
        // The raw Function cast lets a listener typed for ISoSyncEvent be stored with the
        // IRtmpEvent listeners. It receives whatever SO_SYNC fires, which in this class is a
        // SoSyncEvent.
        addEventListener(EventType.SO_SYNC, observer, (Function) listener);
    }

    @Override
    public void addOnSoErrorListener(Object observer, Function<IRtmpEvent, Void> listener) {
        addEventListener(EventType.ERROR, observer, listener);
    }

    @Override
    public void removeAllEventListeners(Object observer) {
        super.removeAllEventListeners(observer);
    }

    /**
     * Example: the list [{code:"change",name:"x",oldValue:{arg_0:5}}, {code:"delete",name:"y"}]
     * sets x to 5 and removes y. It then fires SO_SYNC with {"changeList": that same list}. Items
     * with any other code leave the data untouched but still appear in the event payload.
     */
    public synchronized void handleOnSync(JSONArray changeList) {
        JSONArray changedDataList;
        if (null != changeList) {
            changedDataList = changeList;
            int listSize = changedDataList.length();
            for (int i = 0; i < listSize; i++) {
                JSONObject item = changedDataList.optJSONObject(i);
                String code = item.optString("code");
                String name = item.optString("name");
                // Locked per item rather than around the whole loop.
                synchronized (lock) {
                    switch (code) {
                        case "delete":
                            data.remove(name);
                            break;
                        case "clear":
                            clearData();
                            break;
                        case "change":
                            try {
                                JSONObject oldValue = item.optJSONObject("oldValue");
                                // With org.json, putting null removes the key. A "change" item
                                // without an oldValue object therefore deletes the name instead of
                                // storing null.
                                data.put(name, oldValue != null ? oldValue.opt("arg_0") : null);
                            } catch (JSONException e) {
                                // Only a null name fails, and an item without one changes nothing.
                                KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, "Change without a name in so " + soName));
                            }
                            break;
                    }
                }
            }
        } else {
            // A missing change list still fires SO_SYNC, with an empty array as the payload.
            changedDataList = new JSONArray();
        }
        JSONObject syncEventData = new JSONObject();
        try {
            syncEventData.put("changeList", changedDataList);
        } catch (JSONException e) {
            // Never thrown: the key is a non-null literal.
            throw new IllegalStateException(e);
        }
        // Listeners run on this thread while this object's monitor is still held, after the lock
        // object has been released.
        fire(new SoSyncEvent(EventType.SO_SYNC, syncEventData));
    }

    /**
     * Turns a command name into a sink event type. Names not listed become UNKNOWN_COMMAND rather
     * than being dropped, and null params become an empty object. handleSOMessage calls this only
     * once a client is set.
     */
    public void handleOnData(String cmdString, JSONObject params) {
        ISharedObjectSink.EventType eventType;
        switch (cmdString) {
            case "message":
                eventType = ISharedObjectSink.EventType.MESSAGE;
                break;
            case "clearHistory":
                eventType = ISharedObjectSink.EventType.CLEARHISTORY;
                break;
            case "dispatchEvent":
                eventType = ISharedObjectSink.EventType.DISPATCH_EVENT;
                break;
            case "browseUrl":
                eventType = ISharedObjectSink.EventType.LAUNCHURL;
                break;
            case "serverToClientPlay":
                eventType = ISharedObjectSink.EventType.SERVERTOCLIENTPLAY;
                break;
            case "updateCaptions":
                eventType = ISharedObjectSink.EventType.UPDATE_CAPTIONS_EVENT;
                break;
            case "clearAllCaptions":
                eventType = ISharedObjectSink.EventType.CLEAR_ALL_CAPTIONS_EVENT;
                break;
            case "receiveSyncEvent":
                eventType = ISharedObjectSink.EventType.RECIEVESYNCEVENT;
                break;
            case "greenRoomLiveTimer":
                eventType = ISharedObjectSink.EventType.GREEN_ROOM_TIMER;
                break;
            default:
                eventType = ISharedObjectSink.EventType.UNKNOWN_COMMAND;
                break;
        }
        RtmpEvent soDataEvent = params != null ?
                new RtmpEvent(eventType, params) : new RtmpEvent(eventType, new JSONObject());
        ((SharedObjectSink) client).dispatchEvent(soDataEvent);
    }

    private synchronized void clearData() {
        // Replaces the object rather than emptying it, so a JSONObject obtained earlier from
        // getData keeps its old entries.
        data = new JSONObject();
    }

    /**
     * Dispatches on the message's "method" field. Messages with any other method are only logged
     * at debug level.
     */
    public void handleSOMessage(JSONObject obj) {
        String method = obj.optString("method");
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Method received in so message is  " + method));
        switch (method) {
            case "onSync":
                if (!isConnected) {
                    isConnected = true;
                }
                handleOnSync(obj.optJSONArray("changeList"));
                break;
            case "onData":
                if (client == null) {
                    KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, "SharedObject client not defined"));
                } else {
                    handleOnData(obj.optString("cmdString"), obj.optJSONObject("params"));
                }
                break;
        }
    }

    @Override
    public Object getObject(String name) {
        try {
            return data.get(name);
        } catch (JSONException e) {
            // Unlike the typed getters below, a missing key throws (unchecked).
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The boxed getters here and below return null when the key is missing or its value cannot be
     * converted. The primitive getters return the caller's default instead. org.json also converts
     * numeric strings, so a stored "12" reads as 12.
     */
    @Override
    public Integer I(String name) {
        try {
            return data.getInt(name);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int i(String name, int defaultValue) {
        try {
            return data.getInt(name);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    @Override
    public Long L(String name) {
        try {
            return data.getLong(name);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public long l(String name, long defaultValue) {
        try {
            return data.getLong(name);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    @Override
    public Double D(String name) {
        try {
            return data.getDouble(name);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public double d(String name, double defaultValue) {
        try {
            return data.getDouble(name);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    @Override
    public Boolean B(String name) {
        try {
            return data.getBoolean(name);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean b(String name, boolean defaultValue) {
        try {
            return data.getBoolean(name);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    @Override
    public String s(String name) {
        try {
            return JsonUtil.getString(data, name);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String s(String name, String defaultValue) {
        try {
            String jsonString = JsonUtil.getString(data, name);
            // A null from JsonUtil is treated like a missing key and also yields the default.
            if (jsonString == null) {
                return defaultValue;
            }
            return jsonString;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    @Override
    public JSONArray jr(String name) {
        try {
            return data.getJSONArray(name); // It would be lot better to create array copy here
        } catch (JSONException e) {
            // A missing or non-array value yields the shared MeetingConstants empty array, so
            // callers can iterate without a null check.
            return MeetingConstants.EMPTY_JSON_ARRAY;
        }
    }

    @Override
    public JSONObject jo(String name) {
        try {
            return data.getJSONObject(name);
        } catch (JSONException e) {
            // A missing or non-object value yields the shared MeetingConstants empty object rather
            // than null.
            return MeetingConstants.EMPTY_JSON_OBJECT;
        }
    }

    @Override
    public Object acquireLock() {
        // Callers synchronize on this object around reads of getData, and handleOnSync takes the
        // same object per change item.
        return lock;
    }
}
