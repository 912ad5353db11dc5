/*
 * Feeds externally produced video into LiveSwitch. doStart subscribes to WebRTCPublishBridge, and
 * each received WebRTCPublishStream is wrapped as a VideoBuffer in the source's output format and
 * raised as a frame on the shared job dispatcher. doStop removes this source's listeners, and both
 * start and stop resolve their promise immediately.
 */
package com.adobe.connect.android.webrtcImpl;

import com.adobe.connect.common.concurrency.PerformanceManager;
import com.adobe.connect.common.media.video.WebRTCPublishBridge;
import com.adobe.connect.common.media.video.WebRTCPublishStream;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.Future;
import fm.liveswitch.Promise;
import fm.liveswitch.VideoBuffer;
import fm.liveswitch.VideoFormat;
import fm.liveswitch.VideoFrame;
import fm.liveswitch.VideoSource;

import java.util.concurrent.ExecutorService;

public class VideoSourceCustom extends VideoSource {

    private final ExecutorService jobDispatcher = PerformanceManager.getInstance().getJobDispatcher();

    public VideoSourceCustom(VideoFormat videoFormat) {
        super(videoFormat);
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    protected Future<Object> doStart() {
        Promise<Object> promise = new Promise<>();
        WebRTCPublishBridge.getInstance().onReceiveWebRTCStream(this, this::onReceiveWebRTCStream);
        promise.resolve(null);
        return promise;
    }

    private Void onReceiveWebRTCStream(WebRTCPublishStream publishStream) {
        // Wrapping and raising run on the dispatcher, so the bridge's calling thread returns at
        // once while frames are raised from dispatcher threads.
        jobDispatcher.submit(() -> {
            DataBuffer data = DataBuffer.wrap(publishStream.data);
            VideoBuffer videoBuffer = new VideoBuffer(publishStream.width, publishStream.height, data, getOutputFormat());
            raiseFrame(new VideoFrame(videoBuffer));
        });
        return null;
    }

    @Override
    protected Future<Object> doStop() {
        Promise<Object> promise = new Promise<>();
        // Removes every listener registered under this source, the same key that doStart used.
        WebRTCPublishBridge.getInstance().removeAllEventListeners(this);
        promise.resolve(null);
        return promise;
    }

}
