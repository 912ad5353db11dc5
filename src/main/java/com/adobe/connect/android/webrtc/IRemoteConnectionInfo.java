/*
 * Read-only view of a remote peer: ids, tag and whether it has audio and video.
 */
package com.adobe.connect.android.webrtc;

public interface IRemoteConnectionInfo {

    public String getUserId();

    public String getUserAlias();

    public String getTag();

    public boolean getHasAudio();

    public boolean getHasVideo();

}
