/*
 * Wraps one native RTMP connection, which every bridge call addresses by an id taken from a static
 * counter, so instances get 1, 2, 3 in creation order. connect, call and close forward to the JNI
 * bridge, and replies come back as JSON through handleNCMessage. A call with a responder stores it
 * under a fresh id, and the matching onResponder message runs its listener once and then drops it.
 * Command messages go to the client sink, and status messages go to a weakly held listener, which
 * must be kept alive elsewhere.
 */
package com.adobe.connect.rtmp.nativeLib.wrapper;

import com.adobe.connect.common.constants.AppVersionsInfo;
import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.rtmp.wrapper.INetConnection;
import com.adobe.connect.rtmp.wrapper.INetConnectionSink;
import com.adobe.connect.rtmp.wrapper.IResponder;
import com.adobe.connect.rtmp.wrapper.IRtmpJniBridge;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;
import com.adobe.connect.rtmp.wrapper.event.RtmpEvent;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetConnection extends EventDispatcher implements INetConnection {
  private static final String TAG = NetConnection.class.getSimpleName();
  private String connectionUrl = "";
  private static int ncCounter = 0;
  private INetConnectionSink client = null;
  private WeakReference<NetConnectionEventListener> netConnectionEventListener =
    MeetingConstants.NULL_WEAK_REFERENCE;
  private String proxyType = "none";
  /**
   * setProxyType accepts only these exact strings, with case counted.
   */
  List<String> proxyTypesAllowed = Arrays.asList("none", "HTTP", "CONNECTOnly", "CONNECT", "best");

  private final int internalConnectionId = ++ncCounter;
  private IRtmpJniBridge rtmpJniBridge;
  /**
   * Holds the last id handed out. Ids start at 1, so -1 (no responder) and 0 (what optInt gives
   * for a missing id) never match a stored responder.
   */
  int responderId = 0;
  Map<Integer, IResponder> responderMap = new HashMap<>();

  public NetConnection(IRtmpJniBridge rtmpJniBridge) {
    this.rtmpJniBridge = rtmpJniBridge;
  }

  public IRtmpJniBridge getRtmpJniBridge() {
    return rtmpJniBridge;
  }

  /**
   * Each responder gets the next id, and its entry stays until its reply arrives in
   * handleNCMessage.
   */
  private int saveResponder(IResponder responder) {
    responderId++;
    responderMap.put(responderId, responder);
    return responderId;
  }

  @Override
  public int getNetConnectionId() {
    return internalConnectionId;
  }


  @Override
  public String getConnectionUrl() {
    return connectionUrl;
  }

  @Override
  public void connect(String command, String ticket, boolean load, String connectionType) {
    // appVersion reads as "<version name>, <connectionType>, <display language of the default
    // locale>".
    String appType = "app:/android-" + AppVersionsInfo.getAppVersionName();
    String appVersion = AppVersionsInfo.getAppVersionName() + ", " + connectionType + ", " + Locale.getDefault().getDisplayLanguage();
    // The command is stored before the check, so getConnectionUrl returns it even when the connect
    // is refused and nothing reaches the bridge.
    this.connectionUrl = command;
    if (command == null || ticket == null || ticket.isEmpty() || command.isEmpty()) {
      KMPLogger.INSTANCE.e(
          LogMessage.instance(LogCategory.MEETING, TAG,
              "Inappropriate value passed for command/ticket: command = " + command + ", ticket missing = " + (ticket == null || ticket.isEmpty())));
    } else {
      rtmpJniBridge.ncConnect(internalConnectionId, this, command, ticket, load, appType,
        appVersion);
    }
  }


  @Override
  public void call(String functionName, IResponder responder, JSONArray params) {
    // -1 tells the bridge that no reply handler is waiting, because stored ids are always
    // positive.
    int responderId = -1;
    if(responder!=null) {
      responderId = saveResponder(responder);
    }
    rtmpJniBridge.ncCall(internalConnectionId, functionName, responderId, params);
  }

  @Override
  public void call(String functionName, IResponder responder, Object... params) {
  }

  @Override
  public void close() {
    rtmpJniBridge.ncClose(internalConnectionId);
  }

  @Override
  public void setProxyType(String proxyType) {
    // A rejected value is only logged, and the previous type stays, which is "none" by default.
    if(proxyType == null || proxyType.isEmpty() || !proxyTypesAllowed.contains(proxyType)){
      KMPLogger.INSTANCE.e(
          LogMessage.instance(LogCategory.MEETING, TAG,
              "Inappropriate value passed for proxyType: " + proxyType));
    }else {
      this.proxyType = proxyType;
    }
  }

  @Override
  public String getProxyType() {
    return proxyType;
  }

  @Override
  public void setClient(INetConnectionSink client) {
    this.client = client;

  }

  @Override
  public INetConnectionSink getClient() {
    return client;
  }

  @Override
  public void setNetConnectionEventListener(NetConnectionEventListener netConnectionEventListener) {
    this.netConnectionEventListener = new WeakReference<>(netConnectionEventListener);
  }

  /**
   * Routes a JSON message from the native side by its "method" field and ignores unknown methods.
   */
  public void handleNCMessage(JSONObject jsonObj) {
    String method = jsonObj.optString("method");
    switch (method) {
      case "onCommand":
        String command = jsonObj.optString("command");
        INetConnectionSink.EventType eventType;
        // With no client, the whole command is logged and dropped.
        if (client == null) {
          KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
              "NetConnection client not defined"));
        } else {
          switch (command) {
            case "ejected":
              eventType = INetConnectionSink.EventType.EJECTED;
              break;
            case "onError":
              eventType = INetConnectionSink.EventType.ON_ERROR;
              break;
            case "loginHandler":
              eventType = INetConnectionSink.EventType.LOGIN_HANDLER;
              break;
            case "serverToClientCall":
              eventType = INetConnectionSink.EventType.SERVER_TO_CLIENT_CALL;
              break;
            default:
              eventType = INetConnectionSink.EventType.UNKNOWN_COMMAND;
          }
          RtmpEvent event = null;
          // params.arg_0 names the namespace, arg_1 the method and arg_2 the data array.
          if (command.equals("serverToClientCall")) {
            JSONObject params = jsonObj.optJSONObject("params");
            if (params != null) {
              String scopeName = params.optString("arg_0");
              String method_name = params.optString("arg_1");
              JSONArray dataArray = params.optJSONArray("arg_2");
              int dataArrayLength = dataArray == null ? 0 : dataArray.length();
              JSONObject jsonDataArrayItem;
              JSONObject jsonUnknownDataArrayItem = new JSONObject();
              // Each item yields one call. An object item is passed as it is, and any other item
              // is passed as an empty object while its raw value is kept under "arg_<index>". For
              // example, [{a:1}, 5] gives calls with {a:1} and {}, then the extra call below with
              // {"arg_1":5}.
              for (int i = 0; i < dataArrayLength; i++) {
                jsonDataArrayItem = dataArray.optJSONObject(i);
                if (jsonDataArrayItem != null) {
                  event = new RtmpEvent(eventType, jsonDataArrayItem);
                } else {
                  event = new RtmpEvent(eventType, new JSONObject());
                  try {
                    jsonUnknownDataArrayItem.put("arg_" + i, dataArray.get(i));
                  } catch (JSONException e) {
                    // A value read back from a parsed array is always valid JSON.
                    throw new IllegalStateException(e);
                  }
                }
                client.serverToClientCall(scopeName, method_name, event);
              }
              // All non-object items go out together in one more call, after the per-item calls.
              if (jsonUnknownDataArrayItem.length() > 0) {
                event = new RtmpEvent(eventType, jsonUnknownDataArrayItem);
                client.serverToClientCall(scopeName, method_name, event);
              }
            } else {
              KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                  "No params passed in serverToClientCall"));
            }
          } else {
            // Other commands carry their payload in params.arg_0, and without it the event gets an
            // empty object.
            if ((jsonObj.optJSONObject("params") != null) && (jsonObj.optJSONObject(
              "params").optJSONObject("arg_0") != null)) {
              event = new RtmpEvent(eventType,
                  jsonObj.optJSONObject("params").optJSONObject("arg_0"));
            } else {
              event = new RtmpEvent(eventType, new JSONObject());
            }
            // The cast requires the client to be a NetConnectionSink, whose dispatchEvent fires
            // the event to the listeners registered on it.
            event.setNetConnection(this);
            ((NetConnectionSink) client).dispatchEvent(event);
          }
        }
        break;
      case "onResponder": {
        // optInt gives 0 when the id is absent, and 0 matches no stored responder.
        int id = jsonObj.optInt("responderId");
        if (responderMap.containsKey(id)) {
          IResponder responder = responderMap.get(id);
          JSONObject params = jsonObj.optJSONObject("params");
          JSONArray array = new JSONArray();
          // The values of params are collected into an array in the order keys() yields them, and
          // missing params give an empty array.
          Iterator<String> keys = params != null ? params.keys() : new JSONObject().keys();
          while (keys.hasNext()) {
            String key = keys.next();
            array.put(params.opt(key));
          }
          // Only "result" goes to the result listener. Any other responseType, or none, goes to
          // the status listener.
          if (jsonObj.optString("responseType").equals("result")) {
            if (responder.getOnResultListener() != null) {
              responder.getOnResultListener().apply(array);
            }
          } else {
            if (responder.getOnStatusListener() != null) {
              responder.getOnStatusListener().apply(array);
            }
          }
          // The entry is removed even when the chosen listener is null, so each responder handles
          // one reply at most.
          responderMap.remove(id);
          break;
        } else {
          KMPLogger.INSTANCE.d(
              LogMessage.instance(LogCategory.MEETING, TAG,
                  "Responder with id " + id + " not found in map"));
          break;
        }
      }

      case "onStatus":
        JSONObject status = jsonObj.optJSONObject("status");
        RtmpEvent rtmpEvent = new RtmpEvent(IRtmpEvent.EventType.NET_STATUS, status);
        rtmpEvent.setNetConnection(this);
        // The listener is weakly held. If it was collected or never set, the status is logged and
        // dropped.
        if (netConnectionEventListener.get() == null) {
          KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
              "NetConnection listener not defined"));
        } else {
          netConnectionEventListener.get().onNetConnectionNetStatus(rtmpEvent);
        }

        break;
      default:
        break;
    }
  }

  @Override
  protected void removeAllP2PEventListeners(Object trackObject) {
    // The check compares by identity, so any other object leaves the current listener in place.
    if (netConnectionEventListener.get() == trackObject) {
      netConnectionEventListener = MeetingConstants.NULL_WEAK_REFERENCE;
    }
  }


}
