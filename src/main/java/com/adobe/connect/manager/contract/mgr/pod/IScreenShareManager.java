/*
 * Content type manager for a shared screen: listeners receive ScreenShareDescriptor updates, the
 * stream info pairs the video subscribe stream with its descriptor, and createConnection takes an
 * SDP string.
 */
package com.adobe.connect.manager.contract.mgr.pod;

import android.view.View;

import com.adobe.connect.common.contentType.descriptor.ScreenShareDescriptor;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;

import java.util.function.Function;

public interface IScreenShareManager extends IContentTypeManager {
    void addOnTriggerScreenShareEvent(Object tag, Function<ScreenShareDescriptor, Void> callback);
    IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> getStreamInfo();
    void createConnection(String sdp);
    /**
     * This returns a boxed Boolean, so a caller has to check for null before unboxing it in a
     * condition.
     */
    Boolean getScreenShareRenderingState();
    View getView();
}
