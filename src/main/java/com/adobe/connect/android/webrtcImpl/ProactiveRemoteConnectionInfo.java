/*
 * Mutable record of a remote peer's id, alias, tag and media flags, exposed through
 * IRemoteConnectionInfo.
 */
package com.adobe.connect.android.webrtcImpl;

import com.adobe.connect.android.webrtc.IRemoteConnectionInfo;

public class ProactiveRemoteConnectionInfo implements IRemoteConnectionInfo {

    /**
     * Package-private, so code in this package can read these fields directly as well as through
     * the getters.
     */
    String userId, userAlias, tag;
    boolean hasAudio, hasVideo;

    public ProactiveRemoteConnectionInfo(String userId, String userAlias, String tag, boolean hasAudio, boolean hasVideo) {
        this.userAlias = userAlias;
        this.userId = userId;
        this.tag = tag;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
    }

    @Override
    public String getUserId() {
        return this.userId;
    }

    @Override
    public String getUserAlias() {
        return this.userAlias;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public boolean getHasAudio() {
        return this.hasAudio;
    }

    @Override
    public boolean getHasVideo() {
        return this.hasVideo;
    }

    /**
     * Only the two media flags can change after construction; id, alias and tag stay as given.
     */
    public void setHasAudio(boolean setAudio) {
        this.hasAudio = setAudio;
    }

    public void setHasVideo(boolean setVideo) {
        this.hasVideo = setVideo;
    }

    /**
     * True only when both flags are false; for example, hasAudio true and hasVideo false gives
     * false.
     */
    public boolean isMediaClosed(){
        return (!hasVideo && !hasAudio);
    }
}
