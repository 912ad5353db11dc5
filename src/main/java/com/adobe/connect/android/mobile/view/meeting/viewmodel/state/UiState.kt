/*
 * Describes one UI update as a status, the source that raised it, an optional untyped payload and
 * a message. The companion factories build each status, and readers must cast data themselves
 * because its type is Any?.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel.state

import com.adobe.connect.android.mobile.util.EMPTY

data class UiState(
    val status: UiStatus,
    val source: UiSource,
    val data: Any? = null,
    val message: String? = String.EMPTY
) {
    companion object {
        /**
         * Both init and loading leave data null and message at its default.
         */
        fun init(source: UiSource) = UiState(UiStatus.INIT, source)
        fun loading(source: UiSource) = UiState(status = UiStatus.LOADING, source = source)
        fun change(source: UiSource, data: Any? = null) =
            UiState(status = UiStatus.CHANGE, source = source, data = data)

        // The error text is carried in data; message keeps its default.
        fun error(source: UiSource, msg: String) =
            UiState(status = UiStatus.ERROR, source = source, data = msg)
    }

    /**
     * Of the factories, only change and error can attach data.
     */
    enum class UiStatus {
        INIT,
        LOADING,
        CHANGE,
        ERROR
    }

    /**
     * Tags which audio, video, stream, phone or connection event produced the update.
     */
    enum class UiSource {
        MIC_RIGHTS,
        MIC_STATE,
        MIC_REQUEST_ACCESS,
        MIC_BY_HOST,
        VIDEO_RIGHTS,
        VIDEO_STATE,
        VIDEO_PREFERENCE,
        SPEAKER_STATE,
        AUDIO_MODE_CHANGED,
        AUDIO_MODE_PROGRESS,
        STREAM_DESCRIPTOR,
        PUBLISH_STREAM,
        SUBSCRIBE_STREAM,
        CONFERENCE,
        SINGLE_SPEAKER,
        BATON_HOLDER,
        PHONE_STATE,
        PHONE_DISCONNECTED,
        HAND_STATE,
        RECONNECTED,
        WEBRTC_UPSTREAM_CONNECTION_CHANGED,
        WEBRTC_DOWNSTREAM_CONNECTION_CHANGED,
        FORCE_LINK_OPEN,
        DOCK_STATE
    }
}
