package com.adobe.connect.common.media.descriptor;

import com.adobe.connect.common.media.interfaces.IConnectStreamDescriptor;

/**
 * What every stream descriptor holds: the stream id and the name of the user it belongs to.
 */
public abstract class StreamDescriptorBase implements IConnectStreamDescriptor {
    private String streamId;
    private String userName;

    @Override
    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
