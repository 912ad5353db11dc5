/*
 * Exposes the video codec held by a stream's settings.
 */
package com.adobe.connect.common.media.interfaces;

import com.adobe.connect.common.media.descriptor.VideoCodec;

public interface IVideoSettings {
    VideoCodec getCodec();
}
