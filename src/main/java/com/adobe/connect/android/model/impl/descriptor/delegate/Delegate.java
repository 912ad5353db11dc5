/*
 * Generic base that holds one wrapped object for subclasses to forward calls to. Its toString
 * comes from that object.
 */
package com.adobe.connect.android.model.impl.descriptor.delegate;

/**
 * Base delegate for meeting data objects.
 */
public abstract class Delegate<D> {
    protected final D delegate;

    public Delegate(D delegate) {
        this.delegate = delegate;
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
