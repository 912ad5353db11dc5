package com.adobe.connect.common.livekit;

/**
 * Keys naming fields of a LiveKit event's data payload. The PUBLICATION examples match the
 * LivekitPublicationTypes constants.
 */
public enum LivekitEventDataTypes {
    /**
     * SOmain com.adobe.drc dictionary uniqe id string
     */
    UTHASH,
    /**
     * SOmain com.adobe.drc dictionary publication type like MICROPHONE/CAMERA/SCREEN_SHARE
     */
    PUBLICATION,
    /**
     * SOmain com.adobe.drc dictionary type Like audioTrack/videoTrack
     */
    TYPE,
    /**
     * SOmain com.adobe.drc dictionary id which helps to differntiate livekit from live media
     */
    ID,
    /**
     * SO text data
     */
    TEXT,
    /**
     * SO double value for vuMeter
     */
    AUDIO_LEVEL,

    FRAME_START_RENDERING_ID,

    ERROR
}
