/*
 * Wraps a LiveSwitch ConnectionInfo, copying its id, alias, tag and media flags into the base
 * fields at construction while keeping the original for getConnectionInfo.
 */
package com.adobe.connect.android.webrtcImpl;

import fm.liveswitch.ConnectionInfo;

public class ProactiveRemoteConnectionInfoUV extends ProactiveRemoteConnectionInfo {

    ConnectionInfo connectionInfo;

    public ProactiveRemoteConnectionInfoUV(ConnectionInfo connectionInfo) {
        super(connectionInfo.getUserId(), connectionInfo.getUserAlias(), connectionInfo.getTag(), connectionInfo.getHasAudio(), connectionInfo.getHasVideo());
        this.connectionInfo = connectionInfo;
    }

    public ConnectionInfo getConnectionInfo(){
        return this.connectionInfo;
    }
}
