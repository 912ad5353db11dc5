/*
 * Adapts an SFU upstream connection to LsConnectionWrapperBase by passing it the connection and
 * user id, supplying its own logging tag and answering false to isDownstream.
 */
package com.adobe.connect.android.webrtcImpl.lshandler;

import fm.liveswitch.SfuUpstreamConnection;

public class SfuUpStreamConnectionWrapper extends LsConnectionWrapperBase {

    private static final String TAG = "SfuUpStreamConnectionWrapper";
    enum EventType {}

    public SfuUpStreamConnectionWrapper(SfuUpstreamConnection upConnection, String userId) {
        super(upConnection, userId);
    }

    @Override
    protected String getLoggingTag() {
        return TAG;
    }

    @Override
    protected boolean isDownstream() {
        return false;
    }

}
