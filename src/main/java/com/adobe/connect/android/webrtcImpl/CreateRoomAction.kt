/*
 * Builds a LiveKit Room whose audio uses the attributes from AudioParams rather than LiveKit's
 * default audio type, passing a custom AudioType in through LiveKitOverrides.
 */
package com.adobe.connect.android.webrtcImpl

import android.content.Context
import android.media.AudioAttributes
import com.adobe.connect.android.platform.media.audio.AudioParams
import com.adobe.connect.common.util.TimberJ
import io.livekit.android.AudioOptions
import io.livekit.android.AudioType
import io.livekit.android.LiveKit
import io.livekit.android.LiveKitOverrides
import io.livekit.android.RoomOptions
import io.livekit.android.room.Room

suspend fun createRoom(appContext: Context, roomOptions: RoomOptions): Room {
    TimberJ.i("LivekitRoom", "Creating LiveKit room")
    val audioTrackAttributes: AudioAttributes = AudioParams.getAudioTrackAttributes()
    // Audio mode 3 is in-communication, stream type 0 is the voice call stream
    val audioType: AudioType = AudioType.CustomAudioType(3, audioTrackAttributes, 0)
    // The returned Room is built with these options; connecting it is left to the caller.
    return LiveKit.create(
        appContext,
        roomOptions,
        overrides = LiveKitOverrides(audioOptions = AudioOptions(audioType))
    )
}
