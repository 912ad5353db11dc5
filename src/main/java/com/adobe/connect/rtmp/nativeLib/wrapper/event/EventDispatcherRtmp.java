/*
 * Keeps listeners per event-type enum, each paired with an observer so that all of an observer's
 * listeners can be removed together. fire looks up the set for the event's type and calls each
 * listener synchronously on the calling thread. It iterates a snapshot array, so listeners may
 * register or unregister during dispatch without disturbing the current round. A pair counts as a
 * duplicate only when both the observer and the listener are the identical instances.
 */
package com.adobe.connect.rtmp.nativeLib.wrapper.event;

import com.adobe.connect.common.event.Event;
import com.adobe.connect.rtmp.wrapper.event.IEventDispatcherRtmp;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

public class EventDispatcherRtmp implements IEventDispatcherRtmp {

    private static final ListenerInfo[] EMPTY_LISTENER_INFO_ARRAY = new ListenerInfo[0];
    private final ConcurrentMap<Enum, Set<ListenerInfo>> listenersMap = new ConcurrentHashMap<>();

    @Override
    public void addEventListener(Enum<?> eventType, Object observer, Function<IRtmpEvent, Void> listener) {
        // Creates each type's set lazily on first registration. Adding the same observer and
        // listener instances again leaves the set unchanged, because of ListenerInfo.equals.
        Set<ListenerInfo> infos = listenersMap.get(eventType);
        if (infos == null) {
            infos = new HashSet<>(8);
            listenersMap.put(eventType, infos);
        }

        infos.add(new ListenerInfo(observer, listener));
    }

    @Override
    public void removeEventListener(Enum<?> eventType, Function<IRtmpEvent, Void> listener) {
        Iterator<ListenerInfo> it = listenersMap.get(eventType).iterator();
        while (it.hasNext()) {
            ListenerInfo infos = it.next();
            // Compares by identity, ignoring the observer, and stops after the first match.
            if (infos.listener == listener) {
                it.remove();
                break;
            }
        }
    }

    @Override
    public void removeAllEventListeners(Enum eventType, Object observer) {
        Iterator<ListenerInfo> it = listenersMap.get(eventType).iterator();
        while (it.hasNext()) {
            ListenerInfo listenerInfo = it.next();
            // Unlike removeEventListener, this removes every listener registered by the observer
            // for the type.
            if (listenerInfo.observer == observer) {
                it.remove();
            }
        }
    }

    @Override
    public void removeAllEventListeners(Object observer) {
        Set<Map.Entry<Enum, Set<ListenerInfo>>> entries = listenersMap.entrySet();

        for (Map.Entry<Enum, Set<ListenerInfo>> entry : entries) {
            // Applies the per-type removal to each type that has ever had a listener registered;
            // the emptied sets stay in the map.
            removeAllEventListeners(entry.getKey(), observer);
        }
    }

    protected void fire(IRtmpEvent rtmpEvent) {
        Enum eventType = rtmpEvent.getEventType();
        Set<ListenerInfo> listenerInfos = listenersMap.get(eventType);
        if (listenerInfos == null) return;
        // Copies the set to an array so that changes made by a listener do not affect the
        // iteration already in progress.
        ListenerInfo[] listenerInfoArray = listenerInfos.toArray(EMPTY_LISTENER_INFO_ARRAY);

        for (ListenerInfo listenerInfo : listenerInfoArray) {
            listenerInfo.listener.apply(rtmpEvent);
        }
    }

    protected void fire(Enum eventType) {
        // Wraps a bare type in a payload-free event so it can go through the same lookup.
        fire((IRtmpEvent) new EventImpl(eventType));
    }

    private static class ListenerInfo {
        private final Object observer;
        private final Function<IRtmpEvent, Void> listener;

        ListenerInfo(Object observer, Function<IRtmpEvent, Void> listener){
            this.observer = observer;
            this.listener = listener;
        }

        @Override
        public boolean equals(Object o) {
            if(o instanceof  ListenerInfo){
                final ListenerInfo that = (ListenerInfo)o;
                return this.observer == that.observer && this.listener == that.listener;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Sums the two identity-based hashes, which keeps the hash consistent with equals for
            // the same pair of instances.
            return observer.hashCode() + listener.hashCode();
        }
    }

    private static class EventImpl extends Event {
        public EventImpl(Enum type) {
            super(type);
        }
    }
}
