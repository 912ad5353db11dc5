/*
 * Joins stream behaviour with event dispatching and declares no members of its own.
 */
package com.adobe.connect.common.media.interfaces;

import com.adobe.connect.common.event.IEventDispatcher;

public interface IPublishStream extends IEventDispatcher, IStream {
}
