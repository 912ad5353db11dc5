/*
 * Adapts the shared meeting view model to a WebRTC media path. It registers two connection
 * listeners on the audio model, handles mic muting, hold and video teardown through base class
 * helpers, and turns stream and connection events into UI state changes. Both callbacks return
 * null and push their results through _uiState rather than returning them.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel.impl

import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.set
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.UiState
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.constants.WebRTCConnnectionError
import com.adobe.connect.common.media.interfaces.IStream
import com.adobe.connect.common.util.Pair
import timber.log.Timber

class MeetingRtcViewModel : MeetingViewModel() {

    // region Abstract implementation

    override fun connectAudioToMic() {
        // nop for WebRtc
    }

    override fun initAudioModel() {
        super.initAudioModel()
        // Both lambdas use !!, so a null event payload throws instead of being ignored.
        audioModel.addOnAudioVideoConnectionChanged(this) { onAudioVideoConnectionChanged(it!!) }
        audioModel.addOnAmsConnected(this) { onAmsConnected(it!!) }
    }

    override fun placeOnHold() {
        super.placeOnHold()
        // While on hold, the published mic stream is muted on top of the base hold handling.
        muteMicPublish()
        Timber.i("MeetingViewModel WebRTC-> user/meeting placed on hold")
    }

    override fun removeFromHold() {
        super.removeFromHold()
        // The mic is released before the audio is disconnected from it.
        releaseMic()
        disconnectAudioFromMic()
        Timber.i("MeetingViewModel WebRTC -> user/meeting removed from hold")
    }

    override fun muteVoipMic(mute: Boolean) {
        Timber.i("Called muteVoipMic [mute:$mute] [audioOption: ${audioOption.value}]")

        // Only an unmute on an unconnected VoIP link connects the mic stream first. A mute never
        // opens a connection.
        if (!mute && !isVoipConnected()) {
            audioModel.connectMicStream()
        }

        muteVoipMicAudio(mute)
        muteVoipMicStream(mute)
        Timber.i("Exit muteVoipMic - [muted:${isMicMuted()}]")
    }

    // endregion

    // region RTC callbacks

    private fun onAmsConnected(event: Pair<WebRTCConnnectionError, Boolean>): Nothing? {
        Timber.d("onAmsConnected - ${isVoipConnected()}, (ErrType) = ${event.value1}, isLost - ${event.value2}")
        // Downstream (SUBSCRIBE) events never change the mic.
        if (event.value1.equals(WebRTCConnnectionError.SUBSCRIBE)) {
            return null
        }
        // This unmutes both audio and stream when there is no error, or when the mic is already
        // unmuted. For example, a PUBLISH error with the mic muted leaves everything as it is.
        if (event.value1.equals(WebRTCConnnectionError.NONE) || !audioModel.isMicMuted()) {
            muteVoipMicAudio(false)
            muteVoipMicStream(false)
        }
        return null
    }

    override fun disconnectVideoPublish() {
        super.disconnectVideoPublish()
        videoPodModel?.stopRtcPublish()
    }

    override fun isMicMuted(): Boolean {
        // Only VoIP asks the audio model. Every other audio option uses the base class answer.
        return when (audioOption.value) {
            AudioOption.VoIP -> audioModel.isMicMuted()
            else -> super.isMicMuted()
        }.exhaustive
    }

    override fun onPublishStreamStatusChange(status: IStream.Status): Nothing? {
        Timber.d("onPublishStreamStatusChange $status")
        Timber.d("onPublishStreamStatusChange $status")
        // Every status, including ones that are not INITIALIZED, first goes through this request
        // before the single-speaker check.
        audioModel.requestMicMuteChangeByUser()

        // In single-speaker mode, an initialized publish stream unmutes the mic straight away.
        if (status == IStream.INITIALIZED && isSingleSpeakerMode) {
            audioModel.unmuteMic()
        }
        _uiState.set(UiState.change(UiState.UiSource.PUBLISH_STREAM, status))
        return null
    }

    private fun onAudioVideoConnectionChanged(event: Pair<WebRTCConnnectionError, Boolean>): Nothing? {
        // PUBLISH maps to the upstream source and SUBSCRIBE to the downstream source. Any other
        // error type returns before UI state is touched.
        val source = when (event.value1) {
            WebRTCConnnectionError.PUBLISH -> UiState.UiSource.WEBRTC_UPSTREAM_CONNECTION_CHANGED
            WebRTCConnnectionError.SUBSCRIBE -> UiState.UiSource.WEBRTC_DOWNSTREAM_CONNECTION_CHANGED
            else -> return null
        }.exhaustive
        // The event's Boolean is passed on as the change payload.
        _uiState.set(UiState.change(source, event.value2))
        return null
    }

    // endregion
}
