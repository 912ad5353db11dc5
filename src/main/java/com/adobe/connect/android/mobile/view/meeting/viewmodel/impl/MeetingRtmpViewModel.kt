/*
 * Adapts the shared meeting view model to an RTMP media path. Connecting audio sets up the
 * publisher, and also the mic stream unless single-speaker mode is on. Publish stream status then
 * decides the initial mute state: on CONNECTED it mutes in normal mode or unmutes in
 * single-speaker mode, and every status is forwarded to the UI state.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel.impl

import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.set
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.UiState
import com.adobe.connect.common.media.interfaces.IStream
import timber.log.Timber

class MeetingRtmpViewModel : MeetingViewModel() {

    // region Abstract implements

    override fun connectAudioToMic() {
        Timber.i("MeetingViewModel RTMP -> connectAudioToMic")
        audioModel.connectAudioPublisher()
        // In single-speaker mode the mic stream is not connected here.
        if (!isSingleSpeakerMode) {
            audioModel.connectMicStream()
        }
    }

    override fun muteVoipMic(mute: Boolean) {
        Timber.i("Called muteVoipMic [mute:$mute] [audioOption: ${audioOption.value}]")
        // Only a mute touches the audio side. An unmute changes the stream alone.
        if (mute) {
            muteVoipMicAudio(mute)
        } else {
            nop()
        }
        muteVoipMicStream(mute)
        Timber.i("Exit muteVoipMic - [muted:${isMicMuted()}]")
    }

    override fun onPublishStreamStatusChange(status: IStream.Status): Nothing? {
        // Statuses other than CONNECTED leave the mic alone and are only forwarded.
        if (status == IStream.CONNECTED) {
            if (!isSingleSpeakerMode) {
                muteMic(mute = true)
            } else {
                audioModel.unmuteMic()
            }
        }

        _uiState.set(UiState.change(UiState.UiSource.PUBLISH_STREAM, status))
        return null
    }

    // endregion
}
