package com.adobe.connect.android.mobile.view.meeting.viewmodel.contract

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.adobe.connect.common.data.contract.IPod

/**
 * Contract interface to implement video business logic.
 */
interface VideoContract {
    /**
     * Release video publish.
     */
    fun releaseVideoPublish()

    /**
     * Separate from releaseVideoPublish; connectVideoPublish is its counterpart.
     */
    fun disconnectVideoPublish()

    fun connectVideoPublish()

    /**
     * Mute and unmute return Any, so callers get no typed outcome.
     */
    fun muteVideoPublish(): Any

    fun unmuteVideoPublish(): Any

    /**
     * Refresh video publish pods.
     * @param pods:List of active pods.
     */
    fun refreshVideoPublish(pods: List<IPod>)

    /**
     * Request to acquire the camera for video capture.
     */
    fun requestCamera(): Boolean

    /**
     * Release the camera after use.
     */
    fun releaseCamera()

    /**
     * Initialise the camera provider.
     * @param context: Context of the calling UI.
     * @param owner: Lifecycle owner of the calling UI.
     */
    fun initCameraProvider(context: Context, owner: LifecycleOwner)

    /**
     * Preinitialize camera to specific lens state.
     */
    fun preInitializeCameraLensState(selectedLensState: Int)

    /**
     * Camera availability, separate from the muted and paused video states below.
     */
    val isCameraEnabled: Boolean

    /**
     * State of video preview pod.
     */
    val isVideoMuted: Boolean

    /**
     * State of video preview external layout.
     */
    val isVideoPaused: Boolean

    /**
     * Pause Incoming video.
     */
    fun pauseLocalIncomingVideos(pause: Boolean = true)

    /**
     * Pause Publish Video.
     */
    fun pauseLocalPublishVideo(pause: Boolean = true)

    /**
     * Whether video pod is in video mode?
     */
    val isVideoVisible: Boolean
}
