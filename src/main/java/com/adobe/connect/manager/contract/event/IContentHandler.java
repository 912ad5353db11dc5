/*
 * Declares the listener registration and overlay-state reset that ContentHandler implements.
 */
package com.adobe.connect.manager.contract.event;

import java.util.function.Function;

public interface IContentHandler {
    void addEventListener(Object source, Function<WbOverlayEvent, Void> callback);

    void removeAllEventListeners(Object source);

    void setOverlaidChanged(boolean overlaidChanged);
}
