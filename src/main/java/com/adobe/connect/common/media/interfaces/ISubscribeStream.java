/*
 * Receiving stream that can be paused, resumed and asked whether it is paused.
 */
package com.adobe.connect.common.media.interfaces;

public interface ISubscribeStream extends IStream {
    void pause();
    void resume();
    boolean isPaused();

}
