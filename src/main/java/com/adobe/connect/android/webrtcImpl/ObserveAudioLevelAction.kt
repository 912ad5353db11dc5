/*
 * Sends every change in the local participant's audio level to the app callback as
 * AUDIOLEVEL_CHANGED.
 */
package com.adobe.connect.android.webrtcImpl

import com.adobe.connect.common.livekit.LiveKitEvent
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.util.flow
import org.json.JSONObject

suspend fun observeAudioLevel(localParticipant: LocalParticipant, liveKitRoom: LiveKitRoom) {
    localParticipant::audioLevel.flow.collect {
        val json: JSONObject = JSONObject()
        // If identity is null, JSONObject.put with a null value leaves UTHASH out of the payload.
        json.put("UTHASH", localParticipant.identity?.value)
        json.put("AUDIO_LEVEL", it)
        liveKitRoom.callBack.invoke(LiveKitEvent.AUDIOLEVEL_CHANGED, json)
    }
}
