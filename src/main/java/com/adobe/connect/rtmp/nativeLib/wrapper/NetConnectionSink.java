/*
 * Keeps server-to-client call handlers in a two-level map, keyed by namespace and then method. It
 * also fires the events that NetConnection passes in through the package-private dispatchEvent to
 * listeners registered on the inherited dispatcher. A handler is registered, looked up on
 * NetConnection's serverToClientCall path, and removed by the same namespace and method pair.
 */
package com.adobe.connect.rtmp.nativeLib.wrapper;

import com.adobe.connect.rtmp.nativeLib.wrapper.event.EventDispatcherRtmp;
import com.adobe.connect.rtmp.wrapper.INetConnectionSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class NetConnectionSink extends EventDispatcherRtmp implements INetConnectionSink {
  private static final String TAG = NetConnectionSink.class.getSimpleName();

  private Map<String, Map<String, Function>> namespaceListeners = new HashMap<>();

  void dispatchEvent(IRtmpEvent event) {
    fire(event);
  }

  @Override
  public void registerNamespaceListener(String namespace, String method,
    Function rtmpEventListener) {
    // The first handler for a namespace and method stays, and a later one is only logged and
    // ignored, so replacing a handler needs an unregister first.
    if (!namespaceListeners.containsKey(namespace)) {
      namespaceListeners.put(namespace, new HashMap<>());
    }
    Map<String, Function> methodListener = namespaceListeners.get(namespace);
    if (!namespaceListeners.get(namespace).containsKey(method)) {
      namespaceListeners.get(namespace).put(method, rtmpEventListener);
    }else {
      KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.APPLICATION, TAG, String.format(
          "Namespace listener already registered for namespace = %s and method = %s ", namespace,
          method)));
    }
  }

  @Override
  public void unregisterNamespaceListener(String namespace, String method) {
    if (namespaceListeners.containsKey(namespace) && namespaceListeners.get(namespace).containsKey(method)) {
      namespaceListeners.get(namespace).remove(method);
      // Empty namespace maps are removed, so a namespace found by containsKey still has at least
      // one handler.
      if (namespaceListeners.get(namespace).size() == 0) {
        namespaceListeners.remove(namespace);
      }
    } else {
      KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.APPLICATION, TAG, String.format(
          "Namespace listener not registered for namespace = %s and method = %s ", namespace,
          method)));
    }
  }

  @Override
  public void serverToClientCall(String namespace, String method, IRtmpEvent event) {
    if (namespaceListeners.containsKey(namespace)) {
      Map<String, Function> methodListener = namespaceListeners.get(namespace);
      // A known namespace with an unregistered method is ignored without a log, and only an
      // unknown namespace is logged.
      if (methodListener.containsKey(method)) {
        methodListener.get(method).apply(event);
      }
    } else {
      KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.APPLICATION, TAG, String.format(
          "Namespace listener not registered for namespace = %s and method = %s ", namespace,
          method)));
    }
  }
}
