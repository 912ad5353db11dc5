package fm.liveswitch.android;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stand-in for the LiveSwitch SDK's Android AudioManagerUtility (fm.liveswitch.android, not
 * served): puts the device's audio in communication mode for a session and routes it to the
 * speaker, a wired headset or Bluetooth, through Android's AudioManager.
 */
public class AudioManagerUtility {

    private final AudioManager audioManager;
    private int previousMode = AudioManager.MODE_NORMAL;

    public AudioManagerUtility(Context context, AudioDevicePreferenceProfile profile) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void startSession() {
        previousMode = audioManager.getMode();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void endSession() {
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(previousMode);
    }

    public void setSpeakerOn() {
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);
    }

    public void setWiredHeadsetOn() {
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
    }

    public void setBluetoothOn() {
        audioManager.setSpeakerphoneOn(false);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
    }
}
