package com.adobe.connect.android.webrtcImpl

import io.livekit.android.room.track.Track

/**
 * Told by a [CustomSurfaceViewRenderer] when its surface comes and goes and when its first frame
 * is drawn; [id] is the renderer's surface id and [source] the kind of track it shows.
 */
interface CustomSurfaceViewRenderListener {
    fun onSurfaceDestroyed(id: String, source: Track.Source)

    fun onSurfaceCreated(id: String, source: Track.Source)

    fun startedGettingFrames(id: String, source: Track.Source)
}
