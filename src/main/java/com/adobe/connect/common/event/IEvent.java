/*
 * Contract for objects that carry a replaceable enum event type.
 */
package com.adobe.connect.common.event;

public interface IEvent {

	void setEventType(Enum<?> eventType);

	Enum<?> getEventType();
}
