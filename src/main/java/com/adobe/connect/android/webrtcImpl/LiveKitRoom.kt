/*
 * Wraps a LiveKit Room for a meeting. The room is built asynchronously at construction, connected
 * on request, and used to publish the local microphone and camera. Remote camera and screen-share
 * tracks are attached to CustomSurfaceViewRenderer views keyed by a processed participant
 * identity. The internal on* handlers take room events and report each outcome to the host through
 * the callBack lambda, as a LiveKitEvent plus a JSONObject whose UTHASH field holds that identity.
 * Background work runs in roomScope, which connectRoom recreates and clear cancels, while creating
 * and releasing views is posted to the main thread. Calls are expected in this order:
 * construction, setCallBackFunction, connectRoom once room exists, then the publish and receive
 * methods after ROOM_CONNECTED, and finally clear.
 */
package com.adobe.connect.android.webrtcImpl

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View

import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.receiver.OutputDevice
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver
import com.adobe.connect.common.concurrency.Dispatcher
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.connect.common.devconsole.DevInfo
import com.adobe.connect.common.event.EventAccumulator
import com.adobe.connect.common.livekit.LiveKitEvent
import com.adobe.connect.common.notification.Notification
import com.adobe.connect.common.notification.NotificationManager
import com.adobe.connect.common.notification.NotificationStyle
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.connect.common.util.TimberJ
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage

import io.livekit.android.RoomOptions
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.Room
import io.livekit.android.room.participant.AudioTrackPublishDefaults
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.VideoTrackPublishDefaults
import io.livekit.android.room.track.AudioTrack
import io.livekit.android.room.track.CameraPosition
import io.livekit.android.room.track.LocalAudioTrackOptions
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.LocalVideoTrackOptions
import io.livekit.android.room.track.RemoteTrackPublication
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.VideoPreset43
import io.livekit.android.room.track.VideoTrack
import io.livekit.android.webrtc.getStats

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import livekit.org.webrtc.RTCStats
import livekit.org.webrtc.RTCStatsReport

import org.json.JSONObject

/**
 * url and token are read only when connectToRoom calls connect, so changing them before
 * connectRoom changes the target. appContext is used both to create the room and to build every
 * renderer view.
 */
class LiveKitRoom(
    var url: String,
    var token: String,
    var appContext: Context
) : CustomSurfaceViewRenderListener {
    /**
     * Null until the init coroutine finishes creating it. connectRoom refuses to run before then,
     * and room stays null for good if creation throws.
     */
    var room: Room? = null
    /**
     * Set true only in onRoomConnected. The publish, receive and enable methods do nothing while
     * it is false.
     */
    var streamConnected: Boolean = false
    /**
     * Must be assigned with setCallBackFunction before the room connects. onRoomConnected and the
     * track handlers call it unconditionally, and reading an unset lateinit throws.
     */
    internal lateinit var callBack: (livekitEvent: LiveKitEvent, json: JSONObject) -> Unit
    lateinit var audioHandler: AudioSwitchHandler
    /**
     * Used once, by init, to build the room. It is kept apart from roomScope so that cancelling
     * roomScope in connectRoom or clear does not affect room creation.
     */
    private val initRoomScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Recreated by each connectRoom and cancelled by clear. It owns the event collection, publish
     * calls, audio-level and stats loops and the delayed render events, so cancelling it stops all
     * of them together.
     */
    private var roomScope: CoroutineScope? = null

    /**
     * Set true when onTrackPublished handles a local non-video publication, and reset by
     * onRoomDisconnected.
     */
    var isAudioPublishing: Boolean = false
    /**
     * Set true when a local video renderer is created in onTrackPublished. It is reset on camera
     * setup failure and by onRoomDisconnected.
     */
    var isVideoPublishing: Boolean = false
    /**
     * Copied from room in onRoomConnected. publishAudioStream and publishVideoStream return early
     * while it is null.
     */
    var localParticipant: LocalParticipant? = null
    internal var onRoomInitialized: (() -> Unit)? = null  // Internal callback
    /**
     * The starting camera comes from the global setting, and flipCamera writes both back so the
     * choice is reused. init reads it for the capture defaults, and onTrackPublished reads it to
     * mirror and position the local view.
     */
    var cameraPosition: CameraPosition = if(GlobalMeetingParams.isBackCameraEnabledByDefault) CameraPosition.BACK else CameraPosition.FRONT
    /**
     * Renderer for the local published video. It is replaced on each local video publication and
     * is returned by getVideoView for the key localPublish.
     */
    private var localView: View? = null
    private var audioLevelJob: Job? = null
    private var videoStatsJob: Job? = null
    /**
     * onTrackSubscribed refuses to render a remote camera once remoteVideoView holds this many
     * entries; for example, the 26th camera gets no view.
     */
    private val MAXIMUM_SUBSRCIBED_VIDEO_LIMIT = 25

    /**
     * Keyed by the identity from getProcessedIdentity. Entries are added in onTrackSubscribed and
     * removed in onTrackUnsubscribed, and remoteScreenView follows the same rule for screen
     * shares.
     */
    private val remoteVideoView: ConcurrentHashMap<String, View> = ConcurrentHashMap()
    private val remoteScreenView: ConcurrentHashMap<String, View> = ConcurrentHashMap()
    /**
     * Microphone publications by processed identity, filled in onTrackSubscribed and emptied only
     * by clear.
     */
    private val remoteMicPublications: ConcurrentHashMap<String, RemoteTrackPublication> =
        ConcurrentHashMap()

    /**
     * Camera publications by processed identity. receivedVideo needs an entry here before it can
     * attach or detach a renderer.
     */
    private val remoteCameraPublications: ConcurrentHashMap<String, RemoteTrackPublication> =
        ConcurrentHashMap()
    /**
     * While true, remote audio is kept off. receiveAudio and receivedVideo ignore requests to
     * start receiving, and onTrackSubscribed disables each new microphone publication.
     */
    var isDisconnectStreamForBroadcast = false
    /**
     * Remembered so that onRoomConnected can apply the mute to the room and to remote audio each
     * time a connection completes.
     */
    var isSpeakerMuted = false
    internal val TAG = "LiveKitRoom"
    /**
     * Set by clear and reset to false by onRoomConnected.
     */
    var isRoomDisconnected = false


    /**
     * Room creation is launched asynchronously, so room is still null when the constructor
     * returns; connectRoom must not be called until room has been assigned.
     */
    init {
        initRoomScope.launch {
            try {
                // adaptiveStream and dynacast let LiveKit adjust received and sent video layers.
                // Captured audio gets noise suppression, echo cancellation, gain control,
                // high-pass and typing-noise filtering. Capture and encoding use the 720p 4:3
                // preset, with the camera position read at this moment, and audio publishes at a
                // 20000 bitrate with DTX.
                val opt = RoomOptions(
                    adaptiveStream = true,
                    dynacast = true,
                    audioTrackCaptureDefaults = LocalAudioTrackOptions(
                        noiseSuppression = true,
                        echoCancellation = true,
                        autoGainControl = true,
                        highPassFilter = true,
                        typingNoiseDetection = true
                    ),
                    videoTrackCaptureDefaults = LocalVideoTrackOptions(
                        deviceId = "",
                        position = cameraPosition,
                        captureParams = VideoPreset43.H720.capture,
                    ),
                    audioTrackPublishDefaults = AudioTrackPublishDefaults(
                        audioBitrate = 20000,
                        dtx = true
                    ),
                    videoTrackPublishDefaults = VideoTrackPublishDefaults(
                        videoEncoding = VideoPreset43.H720.encoding,
                    )
                )

                // Create room on IO thread
                room = withContext(Dispatchers.IO) {
                    createRoom(appContext, opt)
                }

                // Switch to Main thread for callback
                withContext(Dispatchers.Main) {
                    // initializeRoom is given this instance, and it runs on the main thread only
                    // after room has been assigned.
                    initializeRoom(this@LiveKitRoom)
                }

            } catch (e: Exception) {
                // A failure is only logged. room stays null, so every later connectRoom call
                // returns early.
                TimberJ.e(TAG, "Error initializing LiveKit room: ${e.message}")
            }
        }
    }
    /**
     * The previous scope is cancelled first, which stops the event collector and loops of an
     * earlier connection, so repeated calls do not collect room events twice. The mute flag is
     * stored before launching because onRoomConnected reads it when the connection completes.
     */
    fun connectRoom(isSpeakerMuted: Boolean){
        if (room == null) {
            TimberJ.e(TAG, "Room not initialized yet, cannot connect")
            return
        }
        TimberJ.i(TAG, "connect to Room called with speaker muted state$isSpeakerMuted")
        roomScope?.cancel()
        roomScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        this.isSpeakerMuted = isSpeakerMuted
        roomScope?.launch { connectToRoom() } ?: TimberJ.e(TAG, "Room scope is null, cannot connect to room")
    }
    /**
     * Replaces any earlier listener with the new one.
     */
    fun setOnRoomInitializedListener(listener: () -> Unit) {
        onRoomInitialized = listener
    }
    /**
     * Synchronized, so two clear calls cannot release the same renderers at the same time.
     * Teardown runs in this order: cancel roomScope so no job touches views being released,
     * release remote and local renderers, disconnect then release the room, and empty every map.
     * Each release has its own try so one failing renderer does not stop the rest.
     */
    @Synchronized
    fun clear() {
        TimberJ.i(TAG, "Clearing LiveKitRoom")
        isRoomDisconnected = true

        roomScope?.cancel()

        remoteVideoView.values.forEach { v ->
            try {
                if (v is CustomSurfaceViewRenderer) {
                    v.clearImage()
                    v.release()
                }
            } catch (e: Exception) {
                TimberJ.e(TAG, "Error releasing remoteVideoView renderer with exception${e.message}")
            }
        }

        remoteScreenView.values.forEach { v ->
            try {
                if (v is CustomSurfaceViewRenderer) {
                    v.clearImage()
                    v.release()
                }
            } catch (e: Exception) {
                TimberJ.e(TAG, "Error releasing remoteScreenView renderer with exception${e.message}")
            }
        }

        localView?.let { local ->
            try {
                if (local is CustomSurfaceViewRenderer) {
                    local.clearImage()
                    local.release()
                }
                TimberJ.i(TAG, "Local view is not null, releasing it")
            } catch (e: Exception) {
                TimberJ.e(TAG, "Error releasing localView renderer with exception${e.message}")
            } finally {
                // Nulled in finally, so a failed release still drops the reference.
                localView = null
            }
        }

        if (room == null) {
            TimberJ.e(TAG, "Room is null during clear()")
        } else {
            try {
                // disconnect and release are tried separately, so a failed disconnect still lets
                // release run.
                room?.disconnect()
            } catch (e: Exception) {
                TimberJ.e(TAG, "Error while disconnecting the room with exception${e.message}")
            }

            try {
                room?.release()
            } catch (e: Exception) {
                TimberJ.e(TAG, "Error while releasing the room with exception${e.message}")
            }
        }

        // Maps are emptied last, after their views have been released, so the loops above still
        // see every renderer.
        remoteVideoView.clear()
        remoteScreenView.clear()
        remoteMicPublications.clear()
        remoteCameraPublications.clear()
        remoteScreenShareFrameCanBeRendered.clear()
        remoteVideoFrameCanBeRendered.clear()
    }
    fun isStreamConnected(): Boolean {
        return streamConnected
    }

    /**
     * Ignored before ROOM_CONNECTED. The actual microphone change happens later, inside roomScope,
     * through publishAudioStream.
     */
    fun publishAudioStreamAPI(isAudio: Boolean) {
        TimberJ.i(TAG, "publish audio stream called and stream connected is${isStreamConnected()} and is audio on is$isAudio")
        if (isStreamConnected()) {
            if (roomScope == null) {
                TimberJ.e(TAG, "Room scope is null, cannot publish audio stream")
                return
            }
            roomScope?.launch { publishAudioStream(isAudio) }
        }
    }

    fun publishVideoStreamAPI(isVideo: Boolean, isPaused: Boolean) {
        // Turning video on while paused is refused: isVideo true with isPaused true logs and
        // returns. isVideo false still proceeds, so the camera can be turned off while paused.
        if(isPaused && isVideo){
            KMPLogger.i(LogMessage.instance(LogCategory.MEETING,TAG,"video is paused not resuming video" ))
            return
        }
        TimberJ.i(TAG, "publish video stream called and stream connected is${isStreamConnected()} and is video on is$isVideo")
        if (isStreamConnected()) {
            if (roomScope == null) {
                TimberJ.e(TAG, "Room scope is null, cannot publish video stream")
                return
            }
            roomScope?.launch { publishVideoStream(isVideo) }
        }
    }

    /**
     * Stops or restarts capture on the existing local camera track without unpublishing it.
     * Nothing happens when no local camera track is published.
     */
    fun pauseVideo(pause: Boolean) {
        TimberJ.i(TAG, "pause video called and pause  value is$pause")
        if (roomScope == null) {
            TimberJ.e(TAG, "Room scope is null, cannot pause video")
            return
        }
        roomScope?.launch {
            val videoPublication =
                localParticipant?.getTrackPublication(Track.Source.CAMERA)
            val localVideoTrack = videoPublication?.track as? LocalVideoTrack
            if (localVideoTrack is VideoTrack) {
                if (pause) {
                    localVideoTrack.stopCapture()
                } else {
                    localVideoTrack.startCapture()
                }
            }
        }
    }
    /**
     * pause true disables every remote video publication and pause false enables them, through
     * enabledVideoStreams.
     */
    fun pauseVideoStreams(pause: Boolean) {
        if (roomScope == null) {
            TimberJ.e(TAG, "Room scope is null, cannot enable video streams")
            return
        }
        roomScope?.launch {
            enabledVideoStreams(!pause)
        }
    }
    /**
     * Turns receiving on or off for every remote audio publication. A request to start receiving
     * is dropped while broadcast mode has streams disconnected, but a request to stop still goes
     * through.
     */
    fun receiveAudio(receive: Boolean) {
        TimberJ.i(TAG,"Receive audio: $receive, Stream connected: ${isStreamConnected()}")
        if (isStreamConnected()) {
            if (receive && isDisconnectStreamForBroadcast) {
                TimberJ.i(TAG, "Receive audio: $receive, Stream connected: ${isStreamConnected()} and isDisconnectStreamForBroadcast: $isDisconnectStreamForBroadcast")
                return
            }
            room?.remoteParticipants?.values?.forEach { participant ->
                participant.trackPublications.values.forEach { pub ->
                    val remotePub = pub as RemoteTrackPublication
                    if (remotePub.kind == Track.Kind.AUDIO) {
                        remotePub.setEnabled(receive)
                    }
                }
            }
        }
    }

    fun stopObservingAudioLevel() {
        audioLevelJob?.cancel()
        audioLevelJob = null
    }

    /**
     * Attaches or detaches this user's camera renderer without unsubscribing. It needs both a
     * stored camera publication and a view for the identity, and does nothing otherwise.
     */
    fun receivedVideo(userIdentity: String, receive: Boolean) {
        TimberJ.i(TAG, "Received video for user with hash: $userIdentity, receive: $receive, and stream connected value: ${isStreamConnected()}")
        if (isStreamConnected()) {
            if (receive && isDisconnectStreamForBroadcast) {
                return
            }
            val remotePublication =
                remoteCameraPublications[userIdentity] ?: return
            val track = remotePublication.track
            if (remoteVideoView.containsKey(userIdentity)) {
                val remoteView = remoteVideoView[userIdentity]
                track?.let {
                    val renderer = remoteView as CustomSurfaceViewRenderer
                    if (receive) (it as VideoTrack).addRenderer(renderer) else (it as VideoTrack).removeRenderer(renderer)
                }
            }
        }
    }

    /**
     * Filters only on kind, so it switches both camera and screen-share publications of every
     * remote participant.
     */
    fun enabledVideoStreams(receive: Boolean) {
        if (isStreamConnected()) {
            room?.remoteParticipants?.values?.forEach { participent ->
                participent.trackPublications?.values?.forEach { pub ->
                    if (pub is RemoteTrackPublication) {
                        if (pub.kind == Track.Kind.VIDEO) {
                            pub.setEnabled(receive)
                        }
                    }
                }
            }
        }
    }


    /**
     * The broadcast flag is stored even when not connected, so that later subscriptions in
     * onTrackSubscribed still disable microphones. Only microphone publications change here; for
     * example, subscribe false sets the flag true and disables every remote microphone.
     */
    fun enableAllRemotePublication(subscribe: Boolean) {
        isDisconnectStreamForBroadcast = !(subscribe)
        TimberJ.i(TAG, "Enable  remote publication for audio only in broadcast: $subscribe, stream connected: ${isStreamConnected()}, isDisconnectedStreamForBroadcast: $isDisconnectStreamForBroadcast")
        if (isStreamConnected()) {
            room?.remoteParticipants?.values?.forEach { participent ->
                participent.trackPublications.values.forEach { pub ->
                    val remotePub = pub as RemoteTrackPublication
                    if (remotePub.source == Track.Source.MICROPHONE) {
                        remotePub.setEnabled(subscribe)
                    }
                }
            }
        }
    }

    /**
     * The state is also stored, so onRoomConnected applies it again after a reconnect.
     */
    fun setSpeakerState(state: Boolean) {
        TimberJ.i(TAG, "Set speaker state: $state")
        isSpeakerMuted = state
        room?.setSpeakerMute(state)
    }

    fun setCallBackFunction(function: (event: LiveKitEvent, jsonObject: JSONObject) -> Unit) {
        this.callBack = function
    }

/**
 * The reserved uid localPublish returns the local renderer. Any other uid is looked up among
 * remote camera views, and a null uid returns null.
 */
fun getVideoView(uid: String?): View? {
        return if (uid == "localPublish") {
            localView
        } else {
            uid?.let { if (remoteVideoView.containsKey(uid)) remoteVideoView[uid] else null }
        }
    }
    /**
     * True only after startedGettingFrames has seen a frame for this camera view, and until its
     * surface is created again or destroyed. Unknown or null uids give false.
     */
    fun getVideoFrameRenderingState(uid: String?): Boolean {
        uid?.let { remoteVideoFrameCanBeRendered[it] }?.let {
            return it
        }
        TimberJ.i(TAG, "No rendering state found for uid: $uid, returning false")
        return false
    }

    fun getSSView(uid: String?): View? {
        return uid?.let { if (remoteScreenView.containsKey(uid)) remoteScreenView[uid] else null }
    }

    /**
     * Reads the position from the published camera track's options rather than from
     * cameraPosition, and returns early when no camera is published. Example: a track at FRONT
     * gives BACK, so the global default becomes true, cameraPosition becomes BACK, and a
     * cameraDeviceChanged event is queued before the switch.
     */
    fun flipCamera() {
        TimberJ.i(TAG, "Flip camera called")

        val videoTrack =
            (room?.localParticipant?.getTrackPublication(Track.Source.CAMERA)?.track as? LocalVideoTrack)
                ?: return

        val currentPosition = when (videoTrack.options.position) {
            CameraPosition.FRONT -> CameraPosition.BACK
            CameraPosition.BACK -> CameraPosition.FRONT
            else -> null
        }

        // For a position other than FRONT or BACK, currentPosition is null: the global default
        // becomes false, no event is sent, and switchCamera receives null.
        GlobalMeetingParams.isBackCameraEnabledByDefault = (currentPosition === CameraPosition.BACK)
        if (currentPosition != null && cameraPosition !== currentPosition) {
            cameraPosition = currentPosition
            sendCameraDeviceChangedEvent()
        }

        videoTrack.switchCamera(position = currentPosition)
    }

    /**
     * Reports the current camera through EventAccumulator rather than callBack. Width and height
     * are strings taken from the room's capture defaults set in init, with 960 and 720 used when
     * room or those values are missing.
     */
    fun sendCameraDeviceChangedEvent() {
        val device = getDeviceInfo()
        val width = room?.videoTrackCaptureDefaults?.captureParams?.width?.toString() ?: "960"
        val height = room?.videoTrackCaptureDefaults?.captureParams?.height?.toString() ?: "720"
        val data = JSONObject().apply {
            put("device", device)
            put("width", width)
            put("height", height)
        }
        EventAccumulator.addEvent("cameraDeviceChanged", data, EventAccumulator.EventType.LIVEKIT)
    }


    /**
     * deviceId holds the device model name rather than a camera id, and label is derived from
     * position.
     */
    private fun getDeviceInfo(): JSONObject {
        val deviceModel = getDeviceModelIdentifier()
        val position = if (cameraPosition === CameraPosition.BACK) "back" else "front"
        val label = if (position == "front") "Front Camera" else "Back Camera"
        return JSONObject().apply {
            put("label", label)
            put("deviceId", deviceModel)
            put("kind", "videoinput")
            put("position", position)
        }
    }

    private fun getDeviceModelIdentifier(): String {
        return Build.MODEL
    }

    /**
     * Uses the same uid convention as getVideoView. An unknown remote uid is ignored.
     */
    fun setMirrored(userIdentity: String, mirrored: Boolean) {
        if (userIdentity == "localPublish") {
            localView?.let { (it as CustomSurfaceViewRenderer).setMirror(mirrored) }
        } else {
            if (remoteVideoView.containsKey(userIdentity)) {
                val remoteView: CustomSurfaceViewRenderer =
                    remoteVideoView[userIdentity] as CustomSurfaceViewRenderer
                remoteView.setMirror(mirrored)
            }
        }
    }

    /**
     * Event collection is launched first so that it is running for this connection's events. A
     * connect failure is only logged, which leaves streamConnected false.
     */
    private suspend fun connectToRoom() {
        TimberJ.i(TAG,"Connecting to room")
        room?.let { configureRoomEvents(it) }

        try {
            room?.connect(
                url,
                token
            )
        } catch (e: Exception) {
            TimberJ.e(TAG, "Error in connecting to room${e.message}")
        }
    }

    /**
     * Launches the two-argument configureRoomEvents in roomScope with this instance, so cancelling
     * roomScope ends that collection.
     */
    private fun configureRoomEvents(currentRoom: Room) {
        TimberJ.i(TAG, "Configuring Room Events")
        if (roomScope == null) {
            TimberJ.e(TAG, "Room scope is null, cannot collect room events")
            return
        }
        roomScope?.launch {
            configureRoomEvents(currentRoom, this@LiveKitRoom)
        }
    }

    /**
     * streamConnected must be set before receiveAudio, which does nothing while it is false. The
     * stored mute is applied to the room, and remote audio reception is turned off when muted.
     * ROOM_CONNECTED and then UPSTREAM_CONNECTED are reported before the output device is applied
     * again.
     */
    internal fun onRoomConnected(roomEvent: RoomEvent.Connected) {
        TimberJ.i(TAG, "Room connected")
        localParticipant = room?.localParticipant
        isRoomDisconnected = false
        streamConnected = true
        if (isSpeakerMuted) {
            TimberJ.i(TAG, "Speaker is muted by user, setting speaker mute")
            room?.setSpeakerMute(true)
        } else {
            TimberJ.i(TAG, "Speaker is not muted by user, setting speaker unmute")
            room?.setSpeakerMute(false)
        }
        receiveAudio(!isSpeakerMuted)
        callBack(LiveKitEvent.ROOM_CONNECTED, JSONObject())
        callBack(LiveKitEvent.UPSTREAM_CONNECTED, JSONObject())
        updateAudioStatesOnLiveKitRoomConnected()
    }

    /**
     * Sends the device last recorded by OutputDeviceReceiver back through PlatformCore, so a newly
     * connected room uses the same route. The when covers all four values: speakers, wired,
     * Bluetooth and none.
     */
    private fun updateAudioStatesOnLiveKitRoomConnected(){

        val setDevice = OutputDeviceReceiver.currentDeviceState
        when(setDevice){
            OutputDevice.SPEAKERS -> {
                PlatformCore.getInstance().changeAudioOutputDevice(OutputDevice.SPEAKERS)
            }
            OutputDevice.WIRED -> {
                PlatformCore.getInstance().changeAudioOutputDevice(OutputDevice.WIRED)
            }
            OutputDevice.BLUETOOTH -> {
                PlatformCore.getInstance().changeAudioOutputDevice(OutputDevice.BLUETOOTH)
            }
            OutputDevice.NONE -> {
                PlatformCore.getInstance().changeAudioOutputDevice(OutputDevice.NONE)
            }
        }
    }

    /**
     * Returns without changing the microphone before the room connects, when localParticipant is
     * null, or when participant permissions deny publishing. If permissions are null it goes
     * ahead. Any exception, including one from setMicrophoneEnabled, is only logged.
     */
    private suspend fun publishAudioStream(isAudio: Boolean) {
        try {
            if(localParticipant == null) {
                TimberJ.e("LiveKitRoom", "Local participant is null, cannot publish video stream")
                return
            }
            localParticipant?.permissions?.let {
                if (!it.canPublish) {
                    TimberJ.e("LiveKitRoom", "Local participant does not have permission to publish audio stream")
                    return
                }
            }
            localParticipant?.setMicrophoneEnabled(isAudio)
        } catch (e: Exception) {
            TimberJ.e("LiveKitRoom", "Error in publishAudioStream: ${e.message}", e)
        }
    }

    private suspend fun publishVideoStream(isVideo: Boolean) {
        try {
            if(localParticipant == null) {
                TimberJ.e("LiveKitRoom", "Local participant is null, cannot publish video stream")
                return
            }
            localParticipant?.permissions?.let {
                if (!it.canPublish) {
                    TimberJ.e("LiveKitRoom", "Local participant does not have permission to publish video stream")
                    return
                }
            }
            TimberJ.i(TAG, "Publishing video stream, setting localParticipant camera enabled. isVideo: $isVideo")

            // Turning off disables the camera and stops the stats loop. Turning on enables the
            // camera, starts the stats loop and sends cameraDeviceChanged; if any of these throws,
            // CAMERA_FAILED is reported with an empty object.
            if (!isVideo) {
                val videoPublication =
                    localParticipant?.getTrackPublication(Track.Source.CAMERA)
                val videoTrack = videoPublication?.track as? VideoTrack
                TimberJ.i(TAG, "Disabling camera. Track: ${videoTrack != null}")
                localParticipant?.setCameraEnabled(false)
                stopVideoStatsLogging()
            } else {
                try {
                    localParticipant?.setCameraEnabled(true)
                    startVideoStatsLogging()
                    sendCameraDeviceChangedEvent()
                } catch (e: Exception) {
                    TimberJ.e("LiveKitRoom", "Error in publishVideoStream: ${e.message}", e)
                    val data = JSONObject()
                    callBack(LiveKitEvent.CAMERA_FAILED, data)
                }
            }
        } catch (e: Exception) {
            TimberJ.e("LiveKitRoom", "Error in publishVideoStream: ${e.message}", e)
        }
    }

    /**
     * Resets only the publishing flags and the audio-level job; views and maps are left for clear.
     */
    internal fun onRoomDisconnected(event: RoomEvent.Disconnected) {
        TimberJ.i(TAG, "Room disconnected")
        isAudioPublishing = false
        isVideoPublishing = false
        stopObservingAudioLevel()
    }

    /**
     * Sends one TRANSCRIPT_RECEIVED callback per segment. Each carries the speaker's processed
     * identity, the segment's firstReceivedTime as ID, and its text.
     */
    internal fun onTranscriptionReceived(event: RoomEvent.TranscriptionReceived) {
        for (segment in event.transcriptionSegments) {
            val message = JSONObject()
            message.put("UTHASH", getProcessedIdentity(event.participant?.identity?.value))
            message.put("ID", segment.firstReceivedTime)
            message.put("TEXT", segment.text)
            callBack(LiveKitEvent.TRANSCRIPT_RECEIVED, message)
        }
    }

    /**
     * Only local publications are handled, and the work is posted to the main thread because it
     * creates and releases views. A video track, camera or screen share, replaces localView with a
     * new renderer. Any other case, including a track that cannot be found, is treated as audio
     * and starts audio-level observation. Both paths end with DOWNSTREAM_CONNECTED, unless video
     * setup threw, which reports CAMERA_FAILED and skips it.
     */
    internal fun onTrackPublished(event: RoomEvent.TrackPublished) {
        if (event.participant == room?.localParticipant) {
            val uid = getProcessedIdentity(event.participant.identity?.value)

            MainThreadLiveKit().dispatch {
                event.publication.source

                val localTrack = localParticipant?.getTrackPublication(event.publication.source)?.track

                // 1) Handle ALL video publications (camera + screen share)
                  if (localTrack is VideoTrack) {
                    try {
                        // The previous local renderer is cleared and released before a new one
                        // takes the single localView slot.
                        localView?.let {
                            TimberJ.i(TAG, "Local view is not null, releasing it")
                            (it as CustomSurfaceViewRenderer).clearImage()
                            it.release()
                        }
                        TimberJ.i(TAG, "Track published for video")
                        val surfaceID: String = uid ?: "-1"
                        val surfaceView = CustomSurfaceViewRenderer(appContext, this,surfaceID,event.publication.source)
                        room?.initVideoRenderer(surfaceView)
                        // Mirrored only for the front camera. The track is then switched to the
                        // stored cameraPosition, so the published camera matches it.
                        surfaceView.setMirror(cameraPosition == CameraPosition.FRONT)
                        localTrack.addRenderer(surfaceView)
                        localView = surfaceView
                        isVideoPublishing = true
                        TimberJ.i(TAG, "Camera track published with camera Position $cameraPosition")
                        (localTrack as LocalVideoTrack).switchCamera(position = cameraPosition)
                        val data = JSONObject()
                        callBack(LiveKitEvent.MYVIDEO_CONNECTED, data)

                    } catch (e: Exception) {
                        TimberJ.e(TAG, "Error publishing video track due to maximum limit: ${e.message}", e)
                        val data = JSONObject()
                        data.put("UTHASH", uid)
                        data.put("ERROR", e.message)
                        isVideoPublishing = false
                        callBack(LiveKitEvent.CAMERA_FAILED, data)
                        return@dispatch
                    }

                }
                // 2) Handle audio publications
                else {
                    TimberJ.i(TAG, "Track published for audio")
                    isAudioPublishing = true
                    localParticipant?.let { startObservingAudioLevel(it) }
                    val data = JSONObject()
                    callBack(LiveKitEvent.MIC_CONNECTED, data)
                }

                //Calling downstream connected event for all publications
                val downstreamData = JSONObject()
                // UTHASH may be null when the local identity is null; the surface id then falls
                // back to -1, but the event still uses the null value.
                downstreamData.put("UTHASH", uid)
                if (localTrack is VideoTrack) {
                    downstreamData.put("PUBLICATION", "CAMERA")
                } else {
                    downstreamData.put("PUBLICATION", "MICROPHONE")
                }
                // 3) Send downstream connected event
                callBack(LiveKitEvent.DOWNSTREAM_CONNECTED, downstreamData)

            }
        }
    }

    /**
     * At most one observer runs at a time: a new one starts only when none exists or the last one
     * has finished. It is launched in roomScope, so nothing starts while that is null.
     */
    fun startObservingAudioLevel(localParticipant: LocalParticipant) {
        if (audioLevelJob == null || audioLevelJob?.isActive == false) {
            audioLevelJob = roomScope?.launch { observeAudioLevel(localParticipant,this@LiveKitRoom) }
        }
    }

    /**
     * Video tracks are handled on the main thread. A new remote camera is refused once 25 views
     * exist, and that count includes any view already held for this uid; a notification is then
     * shown. Otherwise an existing view for the same uid and source is released and replaced.
     * DOWNSTREAM_CONNECTED is still sent for a refused or failed camera, and SCREEN_SHARE for a
     * failed screen share.
     */
    internal fun onTrackSubscribed(event: RoomEvent.TrackSubscribed) {
        val track = event.track
        val publication = event.publication
        val uid = getProcessedIdentity(event.participant.identity?.value)
        val message = JSONObject()
        message.put("UTHASH", uid)

        if (track is VideoTrack) {
            TimberJ.i(TAG, "Track subscribed")
            MainThreadLiveKit().dispatch {
                if (publication.source == Track.Source.CAMERA && remoteVideoView.size >= MAXIMUM_SUBSRCIBED_VIDEO_LIMIT) {
                    showMaximumLimitVideoNotification()
                    TimberJ.i(TAG, "Remote video view size is greater than${MAXIMUM_SUBSRCIBED_VIDEO_LIMIT}, not subscribing to track")
                    message.put("PUBLICATION", "CAMERA")
                    callBack(LiveKitEvent.DOWNSTREAM_CONNECTED, message)
                    return@dispatch
                }
                try {
                    // Clear existing views
                    if (publication.source == Track.Source.CAMERA) {
                        if (remoteVideoView.containsKey(uid)) {
                            val remoteView: CustomSurfaceViewRenderer =
                                remoteVideoView[uid] as CustomSurfaceViewRenderer
                            remoteView.clearImage()
                            remoteView.release()

                        }
                    } else if (publication.source == Track.Source.SCREEN_SHARE) {
                        if (remoteScreenView.containsKey(uid)) {
                            val remoteView: CustomSurfaceViewRenderer =
                                remoteScreenView[uid] as CustomSurfaceViewRenderer
                            remoteView.clearImage()
                            remoteView.release()
                        }
                    }

                    // A null uid still gets a renderer with surface id -1, but that renderer is
                    // not stored in any map.
                    val surfaceID: String = uid ?: "-1"
                    val surfaceView = CustomSurfaceViewRenderer(appContext, this,surfaceID,publication.source)
                    room?.initVideoRenderer(surfaceView)
                    track.addRenderer(surfaceView)

                    if (publication.source == Track.Source.CAMERA) {
                        // Remote cameras start mirrored here; setMirrored can change this later.
                        surfaceView.setMirror(true)
                        message.put("PUBLICATION", "CAMERA")
                        if (uid != null) {
                            remoteVideoView[uid] = surfaceView
                        }
                        callBack(LiveKitEvent.DOWNSTREAM_CONNECTED, message)
                        val remotePublication = publication as RemoteTrackPublication
                        if (uid != null) {
                            remoteCameraPublications[uid] = remotePublication
                        }
                    } else if (publication.source == Track.Source.SCREEN_SHARE) {
                        message.put("PUBLICATION", "SCREEN_SHARE")
                        if (uid != null) {
                            remoteScreenView[uid] = surfaceView
                        }
                        callBack(LiveKitEvent.SCREEN_SHARE, message)
                    }
                }
                catch(e:RuntimeException){
                    if (publication.source == Track.Source.SCREEN_SHARE) {
                        TimberJ.i(TAG, "Screen share track subscription failed")
                        message.put("PUBLICATION", "SCREEN_SHARE")
                        callBack(LiveKitEvent.SCREEN_SHARE, message)
                    } else {
                        showMaximumLimitVideoNotification()
                        TimberJ.i(TAG, "camera track subscription  failed")
                        message.put("PUBLICATION", "CAMERA")
                        callBack(LiveKitEvent.DOWNSTREAM_CONNECTED, message)
                    }
                }
                catch (e: Exception) {
                    showGenericSubscribeFailure()
                    if (publication.source == Track.Source.SCREEN_SHARE) {
                        TimberJ.i(TAG, "Screen share track subscription failed")
                        message.put("PUBLICATION", "SCREEN_SHARE")
                        callBack(LiveKitEvent.SCREEN_SHARE, message)
                    } else {
                        TimberJ.i(TAG, "camera track subscription  failed")
                        message.put("PUBLICATION", "CAMERA")
                        callBack(LiveKitEvent.DOWNSTREAM_CONNECTED, message)
                    }
                }
            }
        } else if (track is AudioTrack) {
            // Only microphone audio is stored and reported; other audio sources produce no
            // callback.
            if (publication.source == Track.Source.MICROPHONE) {
                TimberJ.i(TAG, "Audio track subscribed")
                message.put("PUBLICATION", "MICROPHONE")
                val remotePublication = publication as RemoteTrackPublication
                if (uid != null) {
                    remoteMicPublications[uid] = remotePublication
                    TimberJ.i(TAG, "Audio track subscribed for user with hash $uid")
                }
                callBack(LiveKitEvent.DOWNSTREAM_CONNECTED, message)
            }
        }
        // Runs for every subscribed track but disables only a microphone publication, so audio
        // stays off in broadcast mode even for participants who join later.
        if (isDisconnectStreamForBroadcast) {
            TimberJ.i(TAG, "Disabling stream for broadcast")
            if ((publication as RemoteTrackPublication).source == Track.Source.MICROPHONE) {
                publication.setEnabled(false)
            }
        }
    }
    /**
     * Auto-hides after an autoHideTime of 5000 and is not kept for the session. A failure is only
     * logged, so a notification problem does not stop the subscribe path.
     */
    private fun showMaximumLimitVideoNotification() {
        try {
            val notification = Notification(
                NotificationType.ERROR,
                NotificationSubType.MAX_VIDEO_LIMIT_REACHED,
                NotificationStyle.NEGATIVE
            )
            notification.isAutoHide = true
            notification.autoHideTime = 5000
            notification.isPersistentForSession = false

            NotificationManager.getInstance().addNotification(notification)
        } catch (e: Exception) {
            TimberJ.e(TAG, "Error showing maximum limit video notification: ${e.message}", e)
        }
    }

    /**
     * Same settings as the maximum-limit notification, but with the SUBSCRIBE_VIDEO_FAILED
     * subtype; it is used for non-runtime subscribe failures.
     */
    private fun showGenericSubscribeFailure() {
        try {
            val notification = Notification(
                NotificationType.ERROR,
                NotificationSubType.SUBSCRIBE_VIDEO_FAILED,
                NotificationStyle.NEGATIVE

            )
            notification.apply {
                isAutoHide = true
                autoHideTime = 5000
                isPersistentForSession = false
            }

            NotificationManager.getInstance().addNotification(notification)
        } catch (e: Exception) {
            TimberJ.e(TAG, "Error while subscribing to track: ${e.message}", e)
        }
    }

    /**
     * A video unsubscribe detaches and releases the stored renderer, removes it from its map, and
     * reports DOWNSTREAM_DISCONNECTED or SCREEN_SHARE_STOPPED, but only when a view exists for the
     * uid. A microphone unsubscribe reports DOWNSTREAM_DISCONNECTED and leaves
     * remoteMicPublications unchanged.
     */
    internal fun onTrackUnsubscribed(event: RoomEvent.TrackUnsubscribed) {
        val track = event.track
        val publications = event.publications
        val uid = getProcessedIdentity(event.participant.identity?.value)
        val data = JSONObject()
        data.put("UTHASH", uid)

        if (track is VideoTrack) {
            TimberJ.i(TAG, "Track unsubscribed for uid $uid")
            MainThreadLiveKit().dispatch {
                if (publications.source == Track.Source.CAMERA) {
                    if (remoteVideoView.containsKey(uid)) {
                        val remoteView = remoteVideoView[uid]
                        if (remoteView is CustomSurfaceViewRenderer) {
                            track.removeRenderer(remoteView)
                            remoteView.clearImage()
                            remoteView.release()
                        } else {
                            TimberJ.e(TAG, "View is not instance of SurfaceViewRenderer")
                        }
                        remoteVideoView.remove(uid)
                        data.put("PUBLICATION", "CAMERA")
                        callBack(LiveKitEvent.DOWNSTREAM_DISCONNECTED, data)

                    }
                } else if (publications.source == Track.Source.SCREEN_SHARE) {
                    if (remoteScreenView.containsKey(uid)) {
                        val remoteSSView = remoteScreenView[uid]
                        if (remoteSSView is CustomSurfaceViewRenderer) {
                            track.removeRenderer(remoteSSView)
                            remoteSSView.clearImage()
                            remoteSSView.release()
                        } else {
                            TimberJ.e(TAG, "View is not instance of SurfaceViewRenderer")
                        }
                        remoteScreenView.remove(uid)
                        data.put("PUBLICATION", "SCREEN_SHARE")
                        callBack(LiveKitEvent.SCREEN_SHARE_STOPPED, data)
                    }
                }
            }
        } else if (publications.source == Track.Source.MICROPHONE) {
            data.put("PUBLICATION", "MICROPHONE")
            callBack(LiveKitEvent.DOWNSTREAM_DISCONNECTED, data)

        }
    }
    /**
     * Flags per identity: false from surface creation or destruction, and true once
     * startedGettingFrames sees the first frame. getVideoFrameRenderingState and
     * getVideoFrameRenderingStateSS read them.
     */
    private val remoteVideoFrameCanBeRendered: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()
    private val remoteScreenShareFrameCanBeRendered: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    /**
     * Any source other than CAMERA is recorded as screen share, here and in the two methods below.
     */
    override fun onSurfaceDestroyed(id: String, source: Track.Source) {
        if (source == Track.Source.CAMERA) {
            TimberJ.i(TAG, "on surface destoyed for video for user id $id")
            remoteVideoFrameCanBeRendered[id] = false
        } else {
            remoteScreenShareFrameCanBeRendered[id] = false
            TimberJ.i(TAG, "on surface destoyed for screen share  called for user id $id")
        }
    }
    /**
     * The id is the surface id given when the renderer was built, that is, the processed identity
     * or -1.
     */
    override fun onSurfaceCreated(id: String, source: Track.Source) {
        // Frames are not renderable until the first frame arrives
        if (source == Track.Source.CAMERA) {
            remoteVideoFrameCanBeRendered[id] = false
            TimberJ.d(TAG, "on surface created for video called  for user id $id")
        } else {
            remoteScreenShareFrameCanBeRendered[id] = false
            TimberJ.d(TAG, "on surface created called for screen share  for  user id $id")
        }
    }
    /**
     * Marks the view renderable at once, but reports START_VIDEO_RENDERING only after a 500 delay
     * in roomScope. For example, a camera frame for id u1 sends FRAME_START_RENDERING_ID u1, TYPE
     * AVStream and PUBLICATION CAMERA. If roomScope is null or is cancelled first, no event is
     * sent.
     */
    override fun startedGettingFrames(id: String, source: Track.Source) {
        val json = JSONObject()
        json.put("FRAME_START_RENDERING_ID", id)
        if (source == Track.Source.CAMERA) {
            remoteVideoFrameCanBeRendered[id] = true
            json.put("TYPE", "AVStream")
            json.put("PUBLICATION", "CAMERA")
        } else {
            remoteScreenShareFrameCanBeRendered[id] = true
            json.put("TYPE", "SSStream")
            json.put("PUBLICATION", "SCREEN_SHARE")
        }
        roomScope?.launch {
            delay(500)
                callBack(LiveKitEvent.START_VIDEO_RENDERING, json)

        }
    }
    /**
     * Screen-share counterpart of getVideoFrameRenderingState; unknown ids give false.
     */
    fun getVideoFrameRenderingStateSS(userId: String): Boolean {
        remoteScreenShareFrameCanBeRendered[userId]?.let {
            return it
        } ?: run {
            TimberJ.d(TAG, "No rendering state found for uid: $userId, returning false")
            return false
        }
    }

    /**
     * Guarded so repeated camera enables keep a single loop. The loop polls every 5000 and ends
     * when the job or roomScope is cancelled.
     */
    private fun startVideoStatsLogging() {
        if (videoStatsJob != null && videoStatsJob?.isActive == true) {
            return
        }
        videoStatsJob = roomScope?.launch {
            while (isActive) {
                collectAndLogVideoStats()
                delay(5000)
            }
        }
    }

    private fun stopVideoStatsLogging() {
        videoStatsJob?.cancel()
        videoStatsJob = null
    }

    /**
     * Reads WebRTC stats for the local camera track and keeps only outbound-rtp entries, one per
     * sent layer identified by rid. Missing numeric members default to 0 and a missing rid to
     * unknown, while active may stay null. The text is handed to DevInfo; errors are logged, and
     * the next tick tries again.
     */
    private suspend fun collectAndLogVideoStats() {
        try {
            val videoPublication =
                localParticipant?.getTrackPublication(Track.Source.CAMERA)
            val videoTrack = videoPublication?.track as? LocalVideoTrack
            
            if (videoTrack == null) {
                TimberJ.w(TAG, "No video track available for stats collection")
                return
            }
            
            val statsGetter = videoTrack.statsGetter
            val statsReport: RTCStatsReport? = statsGetter?.getStats()

            val statsMap = statsReport?.statsMap
            val values: Collection<RTCStats> = statsMap?.values ?: emptyList()

            val layerStats = mutableListOf<VideoLayerStats>()
            for (stat in values) {
                if (stat.type == "outbound-rtp") {
                    val m = stat.members
                    layerStats.add(
                        VideoLayerStats(
                            layerId = m["rid"] as? String ?: "unknown",
                            width = m["frameWidth"] ?: 0,
                            height = m["frameHeight"] ?: 0,
                            fps = m["framesPerSecond"] ?: 0,
                            targetBitrate = m["targetBitrate"] ?: 0,
                            streamActive = m["active"],
                            bytesSent = m["bytesSent"] ?: 0
                        )
                    )
                }
            }

            val logMessage = buildString {
                for (layer in layerStats) {
                    append("Layer ID: ${layer.layerId}\n")
                    append("Resolution: ${layer.width}x${layer.height}\n")
                    append("FPS: ${layer.fps}\n")
                    append("Target Bitrate: ${layer.targetBitrate}\n")
                    append("bytes Sent: ${layer.bytesSent}\n")
                    append("Stream Active: ${layer.streamActive}\n")
                    append("-------------------\n")
                }
            }

            DevInfo.getInstance().updateLivekitStats(logMessage)
        } catch (e: Exception) {
            TimberJ.e(TAG, "Error collecting video stats: ${e.message}", e)
        }
    }

    /**
     * Takes the second dash-separated part of the identity: a-b-c gives b, abc with no dash stays
     * abc, and null stays null. Every remote map key and UTHASH field uses this form.
     */
    private fun getProcessedIdentity(identity: String?): String? {
        if (identity == null) return null

        val parts = identity.split("-")
        return if (parts.size > 1) parts[1] else identity
    }

    /**
     * Posts each job to a Handler on the main looper, so the job always runs later rather than
     * inline, even when the caller is already on the main thread.
     */
    open class MainThreadLiveKit(
        val handler: Handler = Handler(Looper.getMainLooper())
    ) : Dispatcher {
        override fun dispatch(job: Runnable) {
            handler.post(job)
        }
    }

    /**
     * The fields are Any? because RTCStats members come back as untyped values.
     */
    data class VideoLayerStats(
        val layerId: String,
        val width: Any?,
        val height: Any?,
        val fps: Any?,
        val targetBitrate: Any?,
        val streamActive: Any?,
        val bytesSent: Any?
    )

}
