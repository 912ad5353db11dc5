/*
 * Logs the recording configurations each time the platform reports a change: first their count,
 * then for each one the device's supported sample rates, product name and encodings, or a warning
 * when no device is attached. It changes no state and receives calls only after it is registered
 * with an AudioManager.
 */
package com.adobe.connect.android.platform.media.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * The AudioRecordingCallback is used only for notification purposes: it logs the audio device
 * of each recording configuration whenever the configurations change.
 */
public class AudioRecordingCallback extends AudioManager.AudioRecordingCallback {
    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        Timber.d("Changes triggered for AudioRecordingConfiguration, config size %s",configs.size());
        for (AudioRecordingConfiguration config : configs) {
            AudioDeviceInfo audioDeviceInfo = config.getAudioDevice();
            if (audioDeviceInfo != null) {
                // The label "Sample rate" prints the device's whole array of supported rates, not
                // the rate currently in use.
                Timber.d("AudioRecordingConfiguration Sample rate : %s , Device name %s , Encodings %s",
                        Arrays.toString(audioDeviceInfo.getSampleRates()), audioDeviceInfo.getProductName(), Arrays.toString(audioDeviceInfo.getEncodings()));
            } else {
                Timber.w("AudioRecordingConfiguration: audioDevice is NULL!");
            }
        }
    }
}
