/*
 * Describes one user's audio within a stream: name, id, activity level, and muted and speaking
 * flags, plus the stream id it inherits.
 */
package com.adobe.connect.common.media.interfaces;

public interface IAudioDescriptor extends IConnectStreamDescriptor {

    public void setUserName(String name);
    public int setUserId(int id);
    public void setActivityLevel(int level);
    public void setMuted(boolean status);
    public void setSpeaking(boolean status);
    public String getUserName();
    public int getUserId();
    public int getActivityLevel();
    public boolean isMuted();
    public boolean isSpeaking();
}
