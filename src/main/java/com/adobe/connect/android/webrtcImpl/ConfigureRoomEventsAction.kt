/*
 * Collects the room's event stream and routes each event. Track, disconnect, transcription and
 * connect events go to the matching LiveKitRoom handlers. Connection-state changes are also sent
 * to the app through liveKitRoom.callBack as LiveKitEvent codes, each with an empty JSONObject
 * payload. Participant events, failures and any other event type are only logged.
 */
package com.adobe.connect.android.webrtcImpl

import com.adobe.connect.common.livekit.LiveKitEvent
import com.adobe.connect.common.util.TimberJ
import io.livekit.android.events.RoomEvent
import io.livekit.android.events.collect
import io.livekit.android.room.Room
import org.json.JSONObject

suspend fun configureRoomEvents(room: Room, liveKitRoom: LiveKitRoom) {
    // collect suspends the caller for as long as events keep arriving, so this needs its own
    // coroutine; events are handled one at a time, in arrival order.
    room.events.collect { event ->
        when (event) {
            is RoomEvent.TrackSubscribed -> liveKitRoom.onTrackSubscribed(event)
            is RoomEvent.TrackUnsubscribed -> liveKitRoom.onTrackUnsubscribed(event)
            is RoomEvent.TrackPublished -> liveKitRoom.onTrackPublished(event)
            is RoomEvent.Disconnected -> {
                // error can be null, in which case the message ends in "null" and no throwable is
                // attached.
                TimberJ.e(liveKitRoom.TAG, "Room disconnected due to error: ${event.error?.message}", event.error)
                liveKitRoom.onRoomDisconnected(event)
            }
            is RoomEvent.TranscriptionReceived -> liveKitRoom.onTranscriptionReceived(event)
            is RoomEvent.Connected -> {
                val json: JSONObject = JSONObject()
                // The app is notified before onRoomConnected runs, so listeners see the event
                // first.
                liveKitRoom.callBack.invoke(LiveKitEvent.RECONNECTED_AGAIN, json)
                liveKitRoom.onRoomConnected(event)
            }
            is RoomEvent.FailedToConnect -> {
                val json: JSONObject = JSONObject()
                liveKitRoom.callBack.invoke(LiveKitEvent.RECONNECTING_FAILED, json)
                // No LiveKitRoom handler is called for this case; the app learns of it only
                // through the callback.
                TimberJ.e(liveKitRoom.TAG, "Failed to connect to room: ${event.error?.message}", event.error)
            }
            is RoomEvent.LocalTrackSubscribed -> {
                // If the publication has no track yet, name and kind print as "null".
                val trackInfo = "Track: ${event.publication.track?.name}, Type: ${event.publication.track?.kind}, Source: ${event.publication.source}"
                TimberJ.i(liveKitRoom.TAG, "Local track subscribed - $trackInfo")
                val json: JSONObject = JSONObject()
                liveKitRoom.callBack.invoke(LiveKitEvent.LOCAL_TRACK_SUBSCRIBED, json)
            }
            is RoomEvent.Reconnected -> {
                val json: JSONObject = JSONObject()
                liveKitRoom.callBack.invoke(LiveKitEvent.RECONNECTED_AGAIN, json)
                TimberJ.i(liveKitRoom.TAG, "Reconnected to room")
            }
            is RoomEvent.Reconnecting -> {
                TimberJ.i(liveKitRoom.TAG, "Reconnecting to room ...")
                val json: JSONObject = JSONObject()
                liveKitRoom.callBack.invoke(LiveKitEvent.RECONNECTING_FAILED, json)
            }
            is RoomEvent.TrackSubscriptionFailed -> {
                // A missing identity or sid falls back to "unknown" so the log line still has a
                // value.
                val participant = event.participant.identity?.value ?: "unknown"
                val sid = event.sid ?: "unknown"
                TimberJ.e(liveKitRoom.TAG, "Track subscription failed. Participant: $participant, Track SID: $sid, Error: ${event.exception?.message}", event.exception)
            }
            is RoomEvent.ParticipantConnected -> {
                TimberJ.i(liveKitRoom.TAG, "Participant connected: ${event.participant.identity?.value}")
            }
            is RoomEvent.ParticipantDisconnected -> {
                TimberJ.i(liveKitRoom.TAG, "Participant disconnected: ${event.participant.identity?.value}")
            }
            else -> {
                // Every event type not matched above is logged at debug level and otherwise
                // ignored.
                TimberJ.d(liveKitRoom.TAG, "Room event: $event")
            }
        }
    }
}
