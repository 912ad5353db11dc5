package com.twilio.audioswitch;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Stand-in for the audio switch library (the LiveKit SDK's fork of it is not served): lists the
 * devices that the phone's AudioManager offers (wired headset, earpiece, speakerphone; no
 * Bluetooth scan), selects the first of them in the preferred order, and on activate sets the
 * audio mode, takes audio focus and routes to the selected device; stop gives both back.
 */
public abstract class AbstractAudioSwitch {

    private final Context context;
    private final AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener focusListener;
    private final List<Class<? extends AudioDevice>> preferredDeviceList;
    private final List<AudioDevice> availableAudioDevices = new ArrayList<>();
    private AudioDevice selectedAudioDevice;
    private Function2<? super List<? extends AudioDevice>, ? super AudioDevice, Unit> listener;
    private AudioFocusRequest focusRequest;
    private boolean active;
    private boolean manageAudioFocus = true;
    private int audioMode = AudioManager.MODE_IN_COMMUNICATION;
    private int focusMode = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
    private int audioAttributeUsageType = AudioAttributes.USAGE_VOICE_COMMUNICATION;
    private int audioAttributeContentType = AudioAttributes.CONTENT_TYPE_SPEECH;

    /**
     * loggingEnabled is ignored, whereas the library uses it to turn on its logging.
     */
    AbstractAudioSwitch(Context context, boolean loggingEnabled,
            AudioManager.OnAudioFocusChangeListener focusListener,
            List<Class<? extends AudioDevice>> preferredDeviceList) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.focusListener = focusListener;
        this.preferredDeviceList = preferredDeviceList;
    }

    public void setManageAudioFocus(boolean manageAudioFocus) {
        this.manageAudioFocus = manageAudioFocus;
    }

    public void setAudioMode(int audioMode) {
        this.audioMode = audioMode;
    }

    public void setFocusMode(int focusMode) {
        this.focusMode = focusMode;
    }

    /** The stream type only matters to the library's pre-Oreo focus requests. */
    public void setAudioStreamType(int audioStreamType) {
    }

    public void setAudioAttributeUsageType(int audioAttributeUsageType) {
        this.audioAttributeUsageType = audioAttributeUsageType;
    }

    public void setAudioAttributeContentType(int audioAttributeContentType) {
        this.audioAttributeContentType = audioAttributeContentType;
    }

    /** Routing is always handled here. */
    public void setForceHandleAudioRouting(boolean forceHandleAudioRouting) {
    }

    public void start(Function2<? super List<? extends AudioDevice>, ? super AudioDevice, Unit> listener) {
        this.listener = listener;
        availableAudioDevices.clear();
        // Devices are listed only when start() runs, so a headset plugged in or out later is not
        // seen until start() is called again; the library instead watches for wired headset
        // changes and updates the list and its listener.
        for (Class<? extends AudioDevice> kind : preferredDeviceList) {
            if (kind == AudioDevice.WiredHeadset.class && audioManager.isWiredHeadsetOn()) {
                availableAudioDevices.add(new AudioDevice.WiredHeadset());
            } else if (kind == AudioDevice.Earpiece.class
                    && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                availableAudioDevices.add(new AudioDevice.Earpiece());
            } else if (kind == AudioDevice.Speakerphone.class) {
                availableAudioDevices.add(new AudioDevice.Speakerphone());
            }
        }
        selectedAudioDevice = availableAudioDevices.isEmpty() ? null : availableAudioDevices.get(0);
        listener.invoke(new ArrayList<>(availableAudioDevices), selectedAudioDevice);
    }

    public void activate() {
        if (!active) {
            audioManager.setMode(audioMode);
            if (manageAudioFocus) {
                focusRequest = new AudioFocusRequest.Builder(focusMode)
                        .setAudioAttributes(new AudioAttributes.Builder().setUsage(audioAttributeUsageType)
                                .setContentType(audioAttributeContentType).build())
                        .setOnAudioFocusChangeListener(focusListener).build();
                audioManager.requestAudioFocus(focusRequest);
            }
            active = true;
        }
        audioManager.setSpeakerphoneOn(selectedAudioDevice instanceof AudioDevice.Speakerphone);
    }

    public void selectDevice(AudioDevice audioDevice) {
        selectedAudioDevice = audioDevice;
        if (active) {
            activate();
        }
        if (listener != null) {
            listener.invoke(new ArrayList<>(availableAudioDevices), selectedAudioDevice);
        }
    }

    public void stop() {
        if (active) {
            if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
                focusRequest = null;
            }
            audioManager.setSpeakerphoneOn(false);
            // Stop always returns to MODE_NORMAL with the speaker off, whereas the library
            // restores the audio mode and speaker state it saved when it activated.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            active = false;
        }
        listener = null;
    }

    public AudioDevice getSelectedAudioDevice() {
        return selectedAudioDevice;
    }

    public List<AudioDevice> getAvailableAudioDevices() {
        return new ArrayList<>(availableAudioDevices);
    }
}
