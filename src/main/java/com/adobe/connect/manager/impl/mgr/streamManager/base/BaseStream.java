/*
 * Base for streams that hold an id and tell observers about status changes through the inherited
 * event dispatcher, using a single event key. Subclasses report changes through
 * dispatchStreamStatusChangeListener, and observers subscribe with
 * addOnStreamStatusChangeListener.
 */
package com.adobe.connect.manager.impl.mgr.streamManager.base;

import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.media.descriptor.StreamStatusChangeEvent;
import com.adobe.connect.common.media.interfaces.IStream;

import java.util.function.Function;

public abstract class BaseStream extends EventDispatcher implements IStream{

    public enum EventType
    {
        ON_STATUS_CHANGE
    }


    protected String streamId;

    public BaseStream(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamId() {
        return streamId;
    }

    /**
     * The listener receives every StreamStatusChangeEvent that a subclass fires for this stream.
     */
    public void addOnStreamStatusChangeListener(Object observer, Function<StreamStatusChangeEvent,Void>  listener){
        super.addEventListener(EventType.ON_STATUS_CHANGE,observer,listener);
    }

    /**
     * Subclasses call this on each status change to notify all registered listeners.
     */
    protected void dispatchStreamStatusChangeListener(StreamStatusChangeEvent event){
        fire(EventType.ON_STATUS_CHANGE,event);
    }
}
