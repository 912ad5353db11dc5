/*
 * Holder of a media payload carried as a ByteBuffer, both settable and readable.
 */
package com.adobe.connect.common.media.interfaces;

import java.nio.ByteBuffer;

public interface IMediaData {
    void setBuffer(ByteBuffer buffer);
    ByteBuffer getBuffer();
}
