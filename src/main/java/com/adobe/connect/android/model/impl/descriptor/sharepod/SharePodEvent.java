/*
 * Holds one generic event as a name of type E and a value of type V; both start null and are set
 * and read through plain accessors.
 */
package com.adobe.connect.android.model.impl.descriptor.sharepod;

public class SharePodEvent<E, V> {
    private E eventName = null;
    private V value = null;

    public E getEventName() {
        return eventName;
    }

    public void setEventName(E eventName) {
        this.eventName = eventName;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }
}
