/*
 * Runs once the room exists: it sets LiveKit logging to verbose and keeps the room's audio handler
 * with the platform audio-focus listener attached, then signals onRoomInitialized.
 */
package com.adobe.connect.android.webrtcImpl

import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.common.util.TimberJ
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.util.LKLog
import io.livekit.android.util.LoggingLevel

fun initializeRoom(liveKitRoom: LiveKitRoom) {
    TimberJ.i(liveKitRoom.TAG, "LiveKit room created successfully")
    LKLog.loggingLevel = LoggingLevel.VERBOSE

    // The cast throws if room is null or its handler is not an AudioSwitchHandler.
    liveKitRoom.audioHandler =
        liveKitRoom.room?.audioHandler as AudioSwitchHandler
    liveKitRoom.audioHandler.onAudioFocusChangeListener = PlatformCore.getInstance().getAudioFocusListener()
    liveKitRoom.onRoomInitialized?.invoke()
}
