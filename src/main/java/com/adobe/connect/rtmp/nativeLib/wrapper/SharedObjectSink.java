/*
 * Listener registry that SharedObject feeds onData commands into. dispatchEvent is
 * package-private, so only this package can fire through it.
 */
package com.adobe.connect.rtmp.nativeLib.wrapper;

import com.adobe.connect.rtmp.nativeLib.wrapper.event.EventDispatcherRtmp;
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

public class SharedObjectSink extends EventDispatcherRtmp implements ISharedObjectSink {
    void dispatchEvent(IRtmpEvent rtmpEvent) {
        fire(rtmpEvent);
    }
}
