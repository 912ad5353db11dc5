/*
 * Wraps a LiveSwitch Client so the app can register and unregister it and can subscribe to its
 * state changes through EventDispatcher. register first attaches eight client callbacks and then
 * registers; unregister detaches those callbacks and all subscribers and then unregisters. Seven
 * of the callbacks only write a debug log. The state-change callback also fires ON_STATE_CHANGE
 * with the Client to subscribers added through addOnStateChange. Each callback catches its own
 * exceptions, logs them and reports them to ErrorHandler, so none is thrown back into the client.
 * DevInfo counts each instance from construction until finalization.
 */
package com.adobe.connect.android.webrtcImpl.lshandler;

import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import fm.liveswitch.Channel;
import fm.liveswitch.Client;
import fm.liveswitch.ClientInfo;
import fm.liveswitch.ClientState;
import fm.liveswitch.Future;
import fm.liveswitch.HttpRequestCreatedArgs;
import fm.liveswitch.HttpResponseReceivedArgs;
import fm.liveswitch.IAction1;
import fm.liveswitch.IAction2;

import java.util.function.Function;

/*
    This wrapper is used as a bridge between LS and Connect SDK.
 */
public class ClientWrapper extends EventDispatcher {
    private static final String TAG = "ClientWrapper";
    /**
     * Created once in the constructor and used by every method. Nothing in the wrapper reassigns
     * it.
     */
    private Client client;

    /**
     * Each field holds the callback object that register last attached, and
     * removeLsClientListeners detaches exactly these instances. The fields stay null until the
     * first register.
     */
    IAction2<ClientInfo, String> onApplicationMessageListener;
    IAction2<ClientInfo, String> onDeviceMessageListener;
    IAction1<HttpRequestCreatedArgs> onHttpRequestCreatedListener;
    IAction1<HttpResponseReceivedArgs> onHttpResponseReceivedListener;
    IAction2<ClientInfo, String> onMessageListener;
    IAction2<ClientInfo, ClientInfo> onRemoteUpdateListener;
    IAction1<Client> onStateChangeListener;
    IAction2<ClientInfo, String> onUserMessageListener;

    /**
     * The only event this wrapper dispatches to its subscribers.
     */
    enum EventType {ON_STATE_CHANGE}

    /**
     * Builds the client from the given gateway URL, application id, user id, device id and user
     * agent, and counts the instance. No callbacks are attached until register.
     */
    public ClientWrapper(String gatewayUrl, String appId, String userId, String deviceId, String userAgent) {
        client = new Client(gatewayUrl, appId, userId, deviceId, userAgent);
        initObject();
    }

    /**
     * Callbacks are attached before registering, so state changes raised during registration reach
     * subscribers. Calling register again creates and attaches a new set of callbacks and
     * overwrites the stored references.
     */
    public Future<Channel[]> register(String channel) {
        initializeLsClientListeners();
        return client.register(channel);
    }

    public ClientState getState() {
        return client.getState();
    }

    /**
     * Detaches subscribers and client callbacks before unregistering, so state changes raised
     * during unregistration are not forwarded to subscribers.
     */
    public Future<Object> unregister() {
        removeAttachedListeners();
        return client.unregister();
    }

    /**
     * Clears both layers: the subscribers held by EventDispatcher and the callbacks attached to
     * the LiveSwitch client.
     */
    public void removeAttachedListeners() {
        removeAllEventListeners();
        removeLsClientListeners();
    }

    public String getId() {
        return client.getId();
    }

    public void setUserAlias(String userAlias) {
        client.setUserAlias(userAlias);
    }

    public void setTag(String tag) {
        client.setTag(tag);
    }

    /**
     * The subscriber's callback receives the Client passed to the state-change callback, after the
     * debug log is written. The Void result is not used.
     */
    public void addOnStateChange(Object subscriber, Function<Client, Void> callBackFunction) {
        super.addEventListener(EventType.ON_STATE_CHANGE, subscriber, callBackFunction);
    }

    private void initOnApplicationMessageListener() {
        onApplicationMessageListener = new IAction2<ClientInfo, String>() {
            @Override
            public void invoke(ClientInfo clientInfo, String message) {
                // The try block also covers the string formatting, so a failure while building the
                // log line is logged and reported instead of being thrown back into the client's
                // event dispatch.
                try {
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("LS Client -> onApplicationMessageListener. id:%s , msg:%s",
                                    client.getId(), message)));
                } catch (Exception e) {
                    KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("Exception occurred [onApplicationMessageListener], Error -> %s", e.getMessage())));
                    ErrorHandler.reportException(e, e.getMessage());
                }

            }
        };
        client.addOnApplicationMessage(onApplicationMessageListener);
    }

    private void initOnDeviceMessageListener() {
        onDeviceMessageListener = new IAction2<ClientInfo, String>() {
            @Override
            public void invoke(ClientInfo clientInfo, String message) {
                try {
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("LS Client -> onDeviceMessageListener. id:%s , msg:%s",
                                    client.getId(), message)));
                } catch (Exception e) {
                    KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("Exception occurred [onDeviceMessageListener], Error -> %s", e.getMessage())));
                    ErrorHandler.reportException(e, e.getMessage());
                }

            }
        };
        client.addOnDeviceMessage(onDeviceMessageListener);
    }

    private void initOnHttpRequestCreatedListener() {
        onHttpRequestCreatedListener = new IAction1<HttpRequestCreatedArgs>() {
            @Override
            public void invoke(HttpRequestCreatedArgs param) {
                try {
                    // Reads the URL from the request arguments. A missing request or URL throws
                    // here and is handled by the catch below.
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("LS Client -> OnHttpRequestCreatedListener. id:%s , msg:%s",
                                    client.getId(), param.getRequest().getURL().toString())));
                } catch (Exception e) {
                    KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("Exception occurred [onHttpRequestCreatedListener], Error -> %s", e.getMessage())));
                    ErrorHandler.reportException(e, e.getMessage());
                }

            }
        };
        client.addOnHttpRequestCreated(onHttpRequestCreatedListener);
    }


    private void initOnHttpResponseReceivedListener() {
        onHttpResponseReceivedListener = new IAction1<HttpResponseReceivedArgs>() {
            @Override
            public void invoke(HttpResponseReceivedArgs param) {
                try {
                    // Works like the request logger, except that the URL comes from the response.
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("LS Client -> OnHttpResponseReceivedListener. id:%s , msg:%s",
                                    client.getId(), param.getResponse().getURL().toString())));
                } catch (Exception e) {
                    KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("Exception occurred [onHttpResponseReceivedListener], Error -> %s", e.getMessage())));
                    ErrorHandler.reportException(e, e.getMessage());
                }

            }
        };
        client.addOnHttpResponseReceived(onHttpResponseReceivedListener);
    }

    private void initOnMessageListener() {
        onMessageListener = new IAction2<ClientInfo, String>() {
            @Override
            public void invoke(ClientInfo clientInfo, String message) {
                try {
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("LS Client -> OnMessageListener. id:%s , msg:%s",
                                    client.getId(), message)));
                } catch (Exception e) {
                    KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("Exception occurred [onMessageListener], Error -> %s", e.getMessage())));
                    ErrorHandler.reportException(e, e.getMessage());
                }

            }
        };
        client.addOnMessage(onMessageListener);
    }

    private void initOnRemoteUpdateListener() {
        onRemoteUpdateListener = new IAction2<ClientInfo, ClientInfo>() {
            @Override
            public void invoke(ClientInfo param1, ClientInfo param2) {
                try {
                    // Both ClientInfo values are logged through toString. A null argument throws
                    // and is caught like any other failure.
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("LS Client -> onRemoteUpdateListener. clientInfo1:%s , clientInfo2:%s",
                                    param1.toString(), param2.toString())));
                } catch (Exception e) {
                    KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("Exception occurred [onRemoteUpdateListener], Error -> %s", e.getMessage())));
                    ErrorHandler.reportException(e, e.getMessage());

                }


            }
        };
        client.addOnRemoteUpdate(onRemoteUpdateListener);
    }

    private void initOnStateChangeListener() {
        onStateChangeListener = new IAction1<Client>() {
            @Override
            public void invoke(Client param) {
                try {
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("LS Client -> onStateChangeListener. id:%s , detail:%s",
                                    param.getId(), param.toString())));
                    // Fires only after the debug log succeeds. If logging throws, subscribers are
                    // not told about this state change.
                    fire(EventType.ON_STATE_CHANGE, param);
                } catch (Exception e) {
                    KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("Exception occurred [onStateChangeListener], Error -> %s", e.getMessage())));
                    ErrorHandler.reportException(e, e.getMessage());
                }

            }
        };

        client.addOnStateChange(onStateChangeListener);
    }

    private void initOnUserMessageListener() {
        onUserMessageListener = new IAction2<ClientInfo, String>() {
            @Override
            public void invoke(ClientInfo clientInfo, String message) {
                try {
                    // Logs the sender's id from clientInfo, while the other message loggers log
                    // this client's id.
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("LS Client -> onUserMessageListener. clientInfo id:%s , msg:%s",
                                    clientInfo.getId(), message)));
                } catch (Exception e) {
                    // Unlike the other catch blocks, this one passes the exception itself to the
                    // logger instead of only its message.
                    KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Exception occurred [onUserMessageListener]", e));
                    ErrorHandler.reportException(e, e.getMessage());
                }
            }
        };
        client.addOnUserMessage(onUserMessageListener);
    }

    private void initObject() {
        // Incremented here and decremented in finalize, so DevInfo counts the wrappers that have
        // not yet been finalized.
        DevInfo.getInstance().updateObjectCount(getClass(), true);
    }

    /**
     * Each call builds new listener objects and adds them to the client.
     */
    private void initializeLsClientListeners() {
        initOnApplicationMessageListener();
        initOnDeviceMessageListener();
        initOnHttpRequestCreatedListener();
        initOnHttpResponseReceivedListener();
        initOnMessageListener();
        initOnRemoteUpdateListener();
        initOnStateChangeListener();
        initOnUserMessageListener();
    }

    /**
     * Removes only the listener objects held in the fields, which are the ones attached by the
     * latest register.
     */
    private void removeLsClientListeners() {
        client.removeOnApplicationMessage(onApplicationMessageListener);
        client.removeOnDeviceMessage(onDeviceMessageListener);
        client.removeOnHttpRequestCreated(onHttpRequestCreatedListener);
        client.removeOnHttpResponseReceived(onHttpResponseReceivedListener);
        client.removeOnMessage(onMessageListener);
        client.removeOnRemoteUpdate(onRemoteUpdateListener);
        client.removeOnStateChange(onStateChangeListener);
        client.removeOnUserMessage(onUserMessageListener);
    }

    /**
     * Runs only when the garbage collector finalizes the object, which may happen late or not at
     * all, so the count can lag behind.
     */
    @Override
    public void finalize() {
        DevInfo.getInstance().updateObjectCount(getClass(), false);
    }

    /**
     * Does nothing for this wrapper, so per-subscriber removal through this hook has no effect
     * here.
     */
    @Override
    protected void removeAllP2PEventListeners(Object subscriberObject) {
        //NOOP
    }
}
