package com.adobe.connect.rtmp.wrapper.event;

import java.util.function.Function;

public interface IEventDispatcherRtmp
{
	/**
	 * Listeners added under one command key can later be cleared together with
	 * removeAllEventListeners.
	 */
	void addEventListener(Enum<?> p_eventType, Object p_commandKey, Function<IRtmpEvent, Void> p_listener);

	void removeEventListener(Enum<?> p_eventType, Function<IRtmpEvent, Void> p_listener);

	void removeAllEventListeners(Enum<?> p_eventType, Object p_commandKey);

	/**
	 * Clears all the event listener for the given context
	 * @param p_commandKey - generally the command, which is interested.
	 */
	void removeAllEventListeners(Object p_commandKey);
}
