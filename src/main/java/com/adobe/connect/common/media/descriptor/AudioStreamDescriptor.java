package com.adobe.connect.common.media.descriptor;

import com.adobe.connect.common.media.interfaces.IAudioDescriptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's VoIP audio stream as the voip users shared object stores it: stream id, user name, mute
 * and speaking flags and activity level. getJson gives the same fields back for the server.
 */
public class AudioStreamDescriptor extends StreamDescriptorBase implements IAudioDescriptor {
    private static final String STREAM_ID = "streamId";
    private static final String USER_NAME = "userName";
    private static final String MUTED = "muted";
    private static final String SPEAKING = "speaking";
    private static final String ACTIVITY_LEVEL = "activityLevel";

    private int userId;
    private boolean muted;
    private boolean speaking;
    private int activityLevel;

    public AudioStreamDescriptor(int userId) {
        this.userId = userId;
    }

    public AudioStreamDescriptor(AudioStreamDescriptor other) {
        this.userId = other.userId;
        setStreamId(other.getStreamId());
        setUserName(other.getUserName());
        this.muted = other.muted;
        this.speaking = other.speaking;
        this.activityLevel = other.activityLevel;
    }

    public AudioStreamDescriptor(int userId, JSONObject dictionary) {
        this.userId = userId;
        if (dictionary != null) {
            setStreamId(dictionary.optString(STREAM_ID, null));
            setUserName(dictionary.optString(USER_NAME, null));
            muted = dictionary.optBoolean(MUTED, false);
            speaking = dictionary.optBoolean(SPEAKING, false);
            activityLevel = dictionary.optInt(ACTIVITY_LEVEL, 0);
        }
    }

    @Override
    public int getUserId() {
        return userId;
    }

    /** Returns the id now set. */
    @Override
    public int setUserId(int id) {
        userId = id;
        return userId;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setMuted(boolean status) {
        muted = status;
    }

    @Override
    public boolean isSpeaking() {
        return speaking;
    }

    @Override
    public void setSpeaking(boolean status) {
        speaking = status;
    }

    @Override
    public int getActivityLevel() {
        return activityLevel;
    }

    @Override
    public void setActivityLevel(int level) {
        activityLevel = level;
    }

    /** The fields as the server takes them; a field that is null is left out. */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(STREAM_ID, getStreamId());
            json.putOpt(USER_NAME, getUserName());
            json.put(MUTED, muted);
            json.put(SPEAKING, speaking);
            json.put(ACTIVITY_LEVEL, activityLevel);
        } catch (JSONException e) {
            // Only non-finite numbers are refused, and none is put here.
        }
        return json;
    }

    @Override
    public String toString() {
        return "AudioStreamDescriptor{userId=" + userId + ", " + getJson() + "}";
    }
}
