/*
 * Lets an owner drop every listener it registered in one call.
 */
package com.adobe.connect.common.event;

public interface IEventDispatcher {

	void removeAllEventListeners(Object object);
}
