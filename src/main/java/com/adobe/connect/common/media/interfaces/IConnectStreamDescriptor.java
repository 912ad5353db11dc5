/*
 * Base descriptor type: anything describing a stream exposes its string id.
 */
package com.adobe.connect.common.media.interfaces;

public interface IConnectStreamDescriptor {
    String getStreamId();
}
