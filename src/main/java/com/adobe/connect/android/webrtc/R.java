package com.adobe.connect.android.webrtc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {
    } // Prevent instantiation
}
