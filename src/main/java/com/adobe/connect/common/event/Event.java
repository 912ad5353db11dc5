/*
 * Base event holding a replaceable enum type, which EventDispatcher.fire(Event) uses to pick
 * listeners.
 */
package com.adobe.connect.common.event;

public abstract class Event implements IEvent {

	private Enum eventType;

	public Event(Enum eventType) {
		this.eventType = eventType;
	}

	public void setEventType(Enum eventType) {
		this.eventType = eventType;
	}

	public Enum getEventType() {
		return eventType;
	}
}
