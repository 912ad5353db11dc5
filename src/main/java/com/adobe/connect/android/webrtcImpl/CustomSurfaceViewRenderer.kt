package com.adobe.connect.android.webrtcImpl

import android.content.Context
import android.view.SurfaceHolder

import io.livekit.android.room.track.Track

import livekit.org.webrtc.SurfaceViewRenderer

/**
 * LiveKit's surface renderer for one remote track, which reports its surface life and first frame
 * to [listener] under [id] and [source].
 */
class CustomSurfaceViewRenderer(
    context: Context,
    private val listener: CustomSurfaceViewRenderListener,
    private val id: String,
    private val source: Track.Source,
) : SurfaceViewRenderer(context) {

    override fun surfaceCreated(holder: SurfaceHolder) {
        super.surfaceCreated(holder)
        listener.onSurfaceCreated(id, source)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        super.surfaceDestroyed(holder)
        listener.onSurfaceDestroyed(id, source)
    }

    override fun onFirstFrameRendered() {
        super.onFirstFrameRendered()
        listener.startedGettingFrames(id, source)
    }
}
