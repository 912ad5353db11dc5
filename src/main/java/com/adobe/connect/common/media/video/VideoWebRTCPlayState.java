/*
 * Pairs a user id with a play-state flag; both fields are public and mutable.
 */
package com.adobe.connect.common.media.video;

public class VideoWebRTCPlayState
{
    public boolean playState;
    public int userId;

    public VideoWebRTCPlayState(boolean playState, int userId)
    {
        this.playState = playState;
        this.userId = userId;
    }
}
