package com.adobe.connect.android.webrtcImpl;

import android.content.Context;
import android.view.View;

import com.adobe.connect.common.devconsole.DevInfo;

import fm.liveswitch.RtcRemoteMedia;
import fm.liveswitch.ViewSink;
import fm.liveswitch.android.ImageViewSink;

/**
 * Remote media of one downstream connection: its video is shown in the view of an image view sink.
 * Remote audio goes through the audio mixer tracks instead, so it is created with audio disabled.
 */
public class RemoteMedia extends RtcRemoteMedia<View> {

    private final Context context;

    public RemoteMedia(Context context, boolean enableSoftwareH264, boolean disableAudio, boolean disableVideo, AecContext aecContext) {
        super(disableAudio, disableVideo, aecContext);
        this.context = context;
        initialize();
        DevInfo.getInstance().updateObjectCount(getClass(), true);
    }

    @Override
    protected ViewSink<View> createViewSink() {
        return new ImageViewSink(context);
    }

    /**
     * Null when the media was created with video disabled.
     */
    public View getView() {
        return getViewSink() != null ? getViewSink().getView() : null;
    }

    @Override
    public void destroy() {
        super.destroy();
        DevInfo.getInstance().updateObjectCount(getClass(), false);
    }
}
