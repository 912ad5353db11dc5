/*
 * Keeps, for each enum key, an insertion-ordered set of ListenerInfo entries, each pairing an
 * owner object with a listener. addEventListener creates a key's set the first time that key is
 * used. getEventListeners returns the stored set itself, or a shared empty set when the key has
 * none. Removal can drop one listener under a key, a whole key, every key, or every entry whose
 * owner matches. Each change to a set runs inside a block locked on the TAG string constant.
 */
package com.adobe.connect.common.event;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ListenerMap<T> {

    private final static String TAG = "ListenerMap";

    private static final ListenerInfo[] EMPTY_LISTENER_INFO_ARRAY = new ListenerInfo[0];

    /**
     * A EMPTY_LISTENER_SET list is set in case when nobody has registered for the event yet but its getter has been called
     */
    private final static Set EMPTY_LISTENER_SET = Collections.unmodifiableSet(new HashSet(0));
    
    /**
     * This field is not final because removeAllEventListeners() replaces the whole map.
     */
    private ConcurrentMap<Enum, LinkedHashSet<ListenerInfo<T>>> listenersMap = new ConcurrentHashMap<>(8);

    public ListenerMap() {
    }

    public void addEventListener(Enum key, Object inObject, T listener) {
        LinkedHashSet<ListenerInfo<T>> listenerSet = listenersMap.get(key);
        // The first registration for a key creates its set, with room for 4 entries, and stores it
        // in the map before adding to it.
        if(listenerSet == null) {
            listenerSet = new LinkedHashSet<>(4);
            listenersMap.put(key, listenerSet);
        }
        ListenerInfo<T> listenerInfo = new ListenerInfo<T>(inObject, listener);
        /** Synchronize on TAG string which is constant in an application.*/
        synchronized (TAG) {
            // The set uses ListenerInfo.equals, so adding the same owner and listener twice under
            // one key keeps a single entry, in the order it was first added.
            listenerSet.add(listenerInfo);
        }

    }


    /**
     * Returns the set held in the map, so later adds and removes for that key show through it; an
     * unknown key gets the shared unmodifiable empty set, which throws if changed.
     */
    public Set<ListenerInfo<T>> getEventListeners(Enum key) {
        Set<ListenerInfo<T>> listenerSet = listenersMap.get(key);
        if(listenerSet == null) {
            listenerSet = EMPTY_LISTENER_SET;
        }
        return listenerSet;
    }

    public void removeEventListener(Enum key, Object listener) {
        Set<ListenerInfo<T>> listenerSet = listenersMap.get(key);
        if(listenerSet != null) {
            /** Synchronize on TAG string which is constant in an application.*/
            synchronized (TAG) {
                Iterator<ListenerInfo<T>> iter = listenerSet.iterator();
                while (iter.hasNext()) {
                    // The listener is matched by reference, so every entry holding it is removed
                    // whatever its owner; a set left empty stays in the map.
                    if (iter.next().listener == listener) {
                        iter.remove();
                    }
                }
            }
        }
    }

    public void removeAllEventListeners(Enum key) {
        // Drops the key's whole set; when the map is empty, nothing is done.
        if(listenersMap.size() > 0) {
            listenersMap.remove(key);
        }
    }

    public void removeAllEventListeners() {
        // Swaps in a new map rather than clearing the old one, so a set already returned by
        // getEventListeners keeps its entries.
        listenersMap = new ConcurrentHashMap<>(8);
    }

    public void removeAllEventListeners(Object listenerObject) {
        Iterator<Map.Entry<Enum, LinkedHashSet<ListenerInfo<T>>>> listenerMapItr = listenersMap.entrySet().iterator();

        Map.Entry<Enum, LinkedHashSet<ListenerInfo<T>>> entry;
        while (listenerMapItr.hasNext()) {
            entry = listenerMapItr.next();
            if(entry.getValue() != null) {
                /** Synchronize on TAG string which is constant in an application. */
                synchronized (TAG) {
                    Iterator<ListenerInfo<T>> listenerSetItr = entry.getValue().iterator();
                    while (listenerSetItr.hasNext()) {
                        // The owner is matched by reference across every key, removing all
                        // listeners registered with that object.
                        if (listenerSetItr.next().inObject == listenerObject) {
                            listenerSetItr.remove();
                        }
                    }
                }
            }
        }
    }

    public static class ListenerInfo<T> {
        private Object inObject;
        private T listener;

        ListenerInfo(Object in, T listener) {
            this.inObject = in;
            this.listener = listener;
        }

        public Object getInObject() {
            return inObject;
        }

        public void setInObject(Object inObject) {
            this.inObject = inObject;
        }

        public T getListener() {
            return listener;
        }

        public void setListener(T listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object other) {
            if(other instanceof ListenerInfo) {
                ListenerInfo listenerInfo = (ListenerInfo)other;
                // Two entries are equal only when they hold the very same owner and listener
                // objects.
                if(inObject == listenerInfo.inObject && listener == listenerInfo.listener) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Adds the two hash codes, so an owner hashing to 10 and a listener hashing to 5 give
            // 15.
            return inObject.hashCode() + listener.hashCode();
        }
    }
}
