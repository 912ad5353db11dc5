package com.adobe.connect.common.util;

/**
 * Conversions between 16-bit PCM samples and their bytes, little-endian as Android's AudioRecord
 * and AudioTrack use them.
 */
public final class ConversionUtility {

    private ConversionUtility() {}

    /** The two bytes of one sample, low byte first. */
    public static byte[] convertToBytes(short sample) {
        return new byte[] {(byte) sample, (byte) (sample >> 8)};
    }

    /** Samples from pairs of bytes; an odd last byte is dropped. */
    public static short[] convertToShortArray(byte[] bytes) {
        short[] samples = new short[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }

    public static byte[] convertToByteArray(short[] samples) {
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return bytes;
    }
}
