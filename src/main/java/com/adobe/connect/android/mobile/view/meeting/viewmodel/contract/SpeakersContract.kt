package com.adobe.connect.android.mobile.view.meeting.viewmodel.contract

/**
 * Contract interface to implement speaker business logic.
 */
interface SpeakersContract {
    /**
     * Mute speaker publish.
     */
    fun muteSpeakerPublish(): Any

    /**
     * Unmute speaker publish.
     */
    fun unmuteSpeakerPublish(): Any

    /**
     * Speakers settings.
     */
    val isSpeakerMuted: Boolean
}
