package fm.liveswitch.android;

/** Stand-in for the LiveSwitch SDK's Android AudioDevicePreferenceProfile (fm.liveswitch.android, not served). */
public enum AudioDevicePreferenceProfile {
    AUDIO_VIDEO_CONFERENCE
}
