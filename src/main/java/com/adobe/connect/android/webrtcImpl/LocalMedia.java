package com.adobe.connect.android.webrtcImpl;

import android.content.Context;

import fm.liveswitch.RtcLocalMedia;

/**
 * Local audio/video media of this app on LiveSwitch. Subclasses supply the video source, the view
 * sink and the local view, then call initialize() once their own fields are set.
 */
public abstract class LocalMedia<TView> extends RtcLocalMedia<TView> {

    protected final Context context;

    protected LocalMedia(Context context, boolean enableSoftwareH264, boolean disableAudio, boolean disableVideo, AecContext aecContext) {
        super(disableAudio, disableVideo, aecContext);
        this.context = context;
    }

    public abstract TView getView();
}
