package com.adobe.connect.android.mobile.view.meeting.viewmodel.contract

/**
 * Contract interface to implement microphone business logic.
 */
interface MicrophoneContract {
    /**
     * Mute microphone publish.
     */
    fun muteMicPublish(): Any

    /**
     * Unmute microphone publish.
     */
    fun unmuteMicPublish(): Any

    /**
     * Ask for the microphone (the baton in single speaker mode).
     */
    fun requestMic()

    /**
     * Give the microphone back.
     */
    fun releaseMic()
}
