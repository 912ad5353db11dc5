/*
 * Declares the platform services used for audio: an observer registry notified with
 * ChangeableProperties values, audio mode, focus listener, output device, speaker mute state and
 * recording callbacks, plus string keys for audio option properties.
 */
package com.adobe.connect.android.platform;

import android.media.AudioManager;

import com.adobe.connect.android.platform.media.audio.AudioRecordingCallback;
import com.adobe.connect.android.platform.receiver.OutputDevice;

public interface IPlatform {

    public enum ChangeableProperties {
        PROPERTY_CLEAN_PROFILER,
        PROPERTY_AUDIO_PROFILER,
        PROPERTY_AUDIO_MIXER,
        PROPERTY_AUDIO_CODEC,
        PROPERTY_VIDEO_CODEC
    }

    /**
     * Observers are told only which property changed, not its new value, so they must read the
     * current value themselves.
     */
    public interface PropertyObserver {
        public void onPropertyChange(ChangeableProperties property);
    }

    /**
     * Fields in an interface are implicitly public static final, so these keys are shared
     * constants for every implementation.
     */
    String PROPERTY_AUDIO_OPTION_VOIP_SUPPORTED = "debug.com.adobe.connect.option.voip";
    String PROPERTY_AUDIO_OPTION_DIALIN_SUPPORTED = "debug.com.adobe.connect.option.dial_in";
    String PROPERTY_AUDIO_OPTION_DIALOUT_SUPPORTED = "debug.com.adobe.connect.option.dial_out";
    String PROPERTY_USE_DEFAULT_AUDIO_OPTION = "debug.com.adobe.connect.option.default_saved";

    public void addPropertyObserver(PropertyObserver observer);

    public void removePropertyObserver(PropertyObserver observer);

    public void onPropertyChange(ChangeableProperties changedProperty);

    /**
     * Returns a boxed Boolean, so null is possible by type and unboxing the result directly would
     * throw NullPointerException.
     */
    public Boolean isMutedByUser();

    public void applyAudioMode(int mode);

    public void setAudioFocusListener(AudioManager.OnAudioFocusChangeListener listener);

    public AudioManager.OnAudioFocusChangeListener getAudioFocusListener();

    public void changeAudioOutputDevice(OutputDevice device);

    public void speakerMuted();

    public void speakerUnmuted();

    public void registerAudioRecordingCallback(AudioRecordingCallback audioRecordingCallback);

    public void unregisterAudioRecordingCallback(AudioRecordingCallback audioRecordingCallback);
}
