package com.adobe.connect.common.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

/**
 * Holds Function listeners keyed by enum event type. Subclasses own separate P2P listeners, which
 * removeAllEventListeners(Object) also clears.
 */
public abstract class EventDispatcher implements IEventDispatcher {
	private static final String TAG = "EventDispatcher";
    private long                currentTime;
    private ListenerMap<Function> iListenersMap = new ListenerMap<Function>();


    public EventDispatcher() {
        this.currentTime = System.currentTimeMillis();
    }

    /**
     * Adds an event listener to notify when event occurs.
     * 
     * @param eventType type of event
     * @param listenerObj object created to add event listener
     * @param listener listener to add for the given event type
     */
	protected void addEventListener(Enum<?> eventType, Object listenerObj, Function listener) {
        this.iListenersMap.addEventListener(eventType, listenerObj, listener);
    }

	protected void fire(Enum<?> eventType, Object object) {
        /**
         * Fire listeners on a copy to avoid any exceptions caused due to concurrency issues while modifying and calling listeners. Please use
         * the same structure if you are updating this method.
         * **/
        Collection<ListenerMap.ListenerInfo<Function>> listeners = this.iListenersMap.getEventListeners(eventType);

        // Make copy.
        List<ListenerMap.ListenerInfo<Function>> listenersCopy = new ArrayList<ListenerMap.ListenerInfo<Function>>(listeners);

        // Listeners run in list order. An exception from one listener stops the rest from being
        // called.
        for (Iterator<ListenerMap.ListenerInfo<Function>> iterator = listenersCopy.iterator(); iterator.hasNext();) {
            ListenerMap.ListenerInfo<Function> listenerInfo = iterator.next();
            Function listener = listenerInfo.getListener();
            listener.apply(object);
        }
    }

	protected void fire(Enum<?> eventType) {
        fire(eventType, null);
    }

	protected void fire(Event event) {
		// The event itself is passed to the listeners, keyed by its own type.
		fire(event.getEventType(), event);
	}

    @Override
	public void removeAllEventListeners(Object listenerObj) {
        this.iListenersMap.removeAllEventListeners(listenerObj);
        removeAllP2PEventListeners(listenerObj);
    }
    
    protected abstract void removeAllP2PEventListeners(Object object);

    protected void removeAllEventListeners(Enum<?> eventType) {
        this.iListenersMap.removeAllEventListeners(eventType);
	}

	protected void removeAllEventListeners() {
		this.iListenersMap.removeAllEventListeners();
	}
}
