/*
 * Adapts an SFU downstream connection to LsConnectionWrapperBase by passing it the connection and
 * user id, supplying its own logging tag and answering true to isDownstream.
 */
package com.adobe.connect.android.webrtcImpl.lshandler;

import fm.liveswitch.SfuDownstreamConnection;

public class SfuDownStreamConnectionWrapper extends LsConnectionWrapperBase {

    private static final String TAG = "SfuDownStreamConnectionWrapper";
    enum EventType {}

    public SfuDownStreamConnectionWrapper(SfuDownstreamConnection downConnection, String userId) {
        super(downConnection, userId);
    }

    @Override
    protected String getLoggingTag() {
        return TAG;
    }

    @Override
    protected boolean isDownstream() {
        return true;
    }

}
