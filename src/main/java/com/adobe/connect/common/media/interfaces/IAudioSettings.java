/*
 * Exposes the audio codec held by a stream's settings.
 */
package com.adobe.connect.common.media.interfaces;

import com.adobe.connect.common.media.descriptor.AudioCodec;

public interface IAudioSettings {

    AudioCodec getCodec();
}
