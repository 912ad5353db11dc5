/*
 * Adds a second listener registry, for IListener objects, beside the Function registry inherited
 * from EventDispatcher. This class never calls IListener listeners itself: subclasses fetch them
 * typed through getEventListeners and invoke them, while Function listeners fire only through
 * fireFunctionListeners, since every fire overload, including the inherited fire(Event), ends in
 * the throwing one. Every removal method clears both registries.
 */
package com.adobe.connect.common.event;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

@SuppressWarnings("unchecked")
public abstract class EventDispatcherIListener extends EventDispatcher implements IEventDispatcher {

    /**
     * Separate from the parent's private map of the same name; entries added here are invisible to
     * the parent's fire.
     */
    private ListenerMap<IListener> iListenersMap = new ListenerMap<IListener>();

    public EventDispatcherIListener() {
        super();
    }

	protected void addEventListener(Enum<?> eventName, Object listenerObj, IListener listener) {
        this.iListenersMap.addEventListener(eventName, listenerObj, listener);
    }

	public <T extends IListener> List<T> getEventListeners(Enum<?> eventType, Class<T> listenerClass) {
		Collection<ListenerMap.ListenerInfo<IListener>> listeners = this.iListenersMap.getEventListeners(eventType);
		// Keeps listeners that are instances of listenerClass or its subtypes, so the unchecked
		// cast to T below always holds.
		return listeners.stream().map(listenerInfo -> listenerInfo.getListener())
				.filter(listener -> (listener.getClass() == listenerClass || (listenerClass.isAssignableFrom(listener.getClass()))))
				.map(listener -> (T) listener)
				.collect(Collectors.toList());
	}

    @Override
	public void removeAllEventListeners(Object listenerObj) {
        this.iListenersMap.removeAllEventListeners(listenerObj);
		// The parent call also runs removeAllP2PEventListeners for the same object.
		super.removeAllEventListeners(listenerObj);
	}
    
    @Override
	public void removeAllEventListeners(Enum<?> eventType) {
        this.iListenersMap.removeAllEventListeners(eventType);
		super.removeAllEventListeners(eventType);
	}
	
	@Override
	public void removeAllEventListeners() {
		this.iListenersMap.removeAllEventListeners();
		super.removeAllEventListeners();
	}

	protected void fireFunctionListeners(Enum<?> eventType, Object object) {
    	super.fire(eventType ,object);
    }

    /**
     * Do not use this method. Use {@link #fireFunctionListeners(Enum, Object)} instead.
     * 
     * @throws UnsupportedOperationException always
     */
    @Override
	protected void fire(Enum<?> eventType, Object object) {
        throw new UnsupportedOperationException("Fire should not be called in " + getClass().getSimpleName() + " class. Use fireFunctionListener instead");
    }

    @Override
	protected void fire(Enum<?> eventType) {
        fire(eventType, null);
    }

}
