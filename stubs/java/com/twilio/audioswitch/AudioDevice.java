package com.twilio.audioswitch;

/**
 * Stand-in for the audio switch library's AudioDevice (the LiveKit SDK's fork of it is not
 * served): the kinds of device that audio can be routed to.
 */
public abstract class AudioDevice {

    AudioDevice() {
    }

    public static final class BluetoothHeadset extends AudioDevice {
    }

    public static final class WiredHeadset extends AudioDevice {
    }

    public static final class Earpiece extends AudioDevice {
    }

    public static final class Speakerphone extends AudioDevice {
    }
}
