/*
 * Lists three publication kinds: camera, screen share and microphone.
 */
package com.adobe.connect.common.livekit;

public enum LivekitPublicationTypes {
    /**
     * camera
     */
    CAMERA,
    /**
     * screenShare
     */
    SCREEN_SHARE,
    /**
     * microphone
     */
    MICROPHONE
}
