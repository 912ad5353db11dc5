/*
 * An event dispatcher whose package-private dispatchEvent lets classes in this package fire an
 * event to its registered listeners.
 */
package com.adobe.connect.rtmp.nativeLib.wrapper;

import com.adobe.connect.rtmp.nativeLib.wrapper.event.EventDispatcherRtmp;
import com.adobe.connect.rtmp.wrapper.INetStreamSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

public class NetStreamSink extends EventDispatcherRtmp implements INetStreamSink {
  void dispatchEvent(IRtmpEvent event){
    fire(event);
  }
}
