/*
 * Maps the WebRTC connector interface onto one LiveKitRoom that downstream and upstream
 * registration share, whichever of the two runs first creating it. The caller's requested state is
 * kept in fields: audio and video publishing, self-video pause, speaker mute and broadcast
 * suppression. That state is pushed to the room again when it is created, when upstream registers,
 * when the room reports an upstream connection and when either publish flag changes. Room events
 * come through one callback, installed right after each room is created, and become listener calls
 * that carry the user hash and publication id from the event's JSON data. Many interface methods
 * here do nothing.
 */
package com.adobe.connect.android.webrtcImpl;

import android.content.Context;
import android.view.View;

import com.adobe.connect.android.webrtc.IWebRTCConnector;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.constants.WebRTCStreamType;
import com.adobe.connect.common.data.GlobalMeetingParams;
import com.adobe.connect.common.devconsole.WebRtcStats;
import com.adobe.connect.common.livekit.LiveKitEvent;
import com.adobe.connect.common.livekit.LivekitEventDataTypes;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.ConnectionStates;
import com.adobe.connect.manager.contract.descriptor.UserStreamStats;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

/**
 * LiveKit implementation for IWebRTCConnector
 */
public class LiveKitConnector implements IWebRTCConnector {

    /**
     * The single room for both channels; it is null before registration and after disconnect, so
     * each method checks it before use.
     */
    private LiveKitRoom liveKitRoom = null;
    private Context context;
    private boolean isPublishingAudio;
    private boolean isPublishingVideo;
    /**
     * Passed as the second argument of every publishVideoStreamAPI call, so each re-publish keeps
     * a paused self-video paused; cleared when video publishing stops and on disconnect.
     */
    private boolean isSelfVideoPaused = false;
    /**
     * While true, remote publications are disabled on every new room, on upstream registration and
     * in openExistingRemoteConnections.
     */
    private boolean isDisconnectStreamForBroadcast = false;
    private boolean isBreakoutSession;
    private final static String TAG = "LiveKitConnector";
    /**
     * Set by registerToUpstreamChannel and cleared by upstreamReset; this flag alone answers
     * hasRegisteredToUpstreamChannel.
     */
    private boolean upStreamToken = false;
    private boolean upStreamEvent = false;
    /**
     * May be null at any time through removeWebRtcConnectionListener, so every event branch checks
     * it.
     */
    private IWebRtcConnectionListener listener = null;
    /**
     * Kept so that rooms created later get the mute state through connectRoom and setSpeakerState.
     */
    private boolean isSpeakerMuted;

    public LiveKitConnector(Context context) {
        this.context = context;
    }

    /**
     * Downstream registration is read from the room's stream connection, so this is false whenever
     * no room exists.
     */
    @Override
    public boolean hasRegisteredToDownstreamChannel() {
        if (liveKitRoom != null) {
            return liveKitRoom.isStreamConnected();
        }
        return false;
    }

    /**
     * Reports only that upstream registration ran since the last upstreamReset, not that media is
     * flowing; isUpstreamConnectionOpen asks the room instead.
     */
    @Override
    public boolean hasRegisteredToUpstreamChannel() {
        return upStreamToken;
    }

    /**
     * The state is stored even without a room, so the next connect or upstream registration
     * applies it.
     */
    @Override
    public void setSpeakerMuteState(boolean state) {
        isSpeakerMuted = state;
        if (liveKitRoom != null) {
            liveKitRoom.setSpeakerState(state);
        }
    }

    @Override
    public void setBreakoutSession(boolean state) {
        isBreakoutSession = state;
    }
    /**
     * Unlike isPublishingAudio and isPublishingVideo, this asks the room whether a track is
     * actually publishing rather than returning the requested flags.
     */
    @Override
    public boolean isUpstreamConnectionOpen() {
        return (liveKitRoom != null) && (liveKitRoom.isAudioPublishing() || liveKitRoom.isVideoPublishing());
    }

    @Override
    public boolean isPublishingAudio() {
        return isPublishingAudio;
    }

    @Override
    public boolean isPublishingVideo() {
        return isPublishingVideo;
    }

    @Override
    public void setWebRtcConnectionListener(IWebRtcConnectionListener webRtcConnectionListener) {
        this.listener = webRtcConnectionListener;
    }

    /**
     * The handler belongs to a room instance, so this must run after every new LiveKitRoom is
     * created; it does nothing when the room is null. The lambda returns null to satisfy Kotlin's
     * Unit return type.
     */
    private void setLiveKitCallBack() {
        if (liveKitRoom != null) {
            liveKitRoom.setCallBackFunction((Function2<LiveKitEvent, JSONObject, Unit>) (iLiveKitEvents, data) -> {
                switch (iLiveKitEvents) {
                    // A connected room counts as registration to the downstream channel.
                    case ROOM_CONNECTED: {
                        if (listener != null) {
                            listener.onRegisteredToDownstreamChannel();
                        }
                        break;
                    }
                    // Mic and own-video connections are reported the same way: upstream opened,
                    // plus a PUBLISH state with the error flag false.
                    case MIC_CONNECTED: {
                        TimberJ.i(TAG, "MIC CONNECTED: ");
                        if (listener != null) {
                            listener.onUpstreamConnectionOpened();
                            listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.PUBLISH, false);
                        }
                        break;
                    }
                    case MYVIDEO_CONNECTED: {
                        TimberJ.i(TAG, "MY VIDEO CONNECTED:");
                        if (listener != null) {
                            listener.onUpstreamConnectionOpened();
                            listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.PUBLISH, false);
                        }
                        break;
                    }
                    case DOWNSTREAM_CONNECTED: {

                        if(listener != null) {
                            // Keys missing from the event data fall back to empty strings, so the
                            // listener never gets null ids.
                            listener.onDownStreamOpened(WebRTCStreamType.AVStream.value, data.optString(LivekitEventDataTypes.UTHASH.name(), ""), data.optString(LivekitEventDataTypes.PUBLICATION.name(), ""));
                        }
                        break;
                    }
                    case START_VIDEO_RENDERING: {
                        if (listener != null) {
                            String frameStartRenderingId = data.optString(LivekitEventDataTypes.FRAME_START_RENDERING_ID.name(), "");
                            // An event without a TYPE entry is treated as an audio-video stream.
                            String type = data.optString(LivekitEventDataTypes.TYPE.name(), WebRTCStreamType.AVStream.value);
                            String uuid = data.optString(LivekitEventDataTypes.PUBLICATION.name(), "");
                            listener.onVideoStartRendering(frameStartRenderingId, type, uuid);
                        }
                        break;
                    }
                    case LOCAL_TRACK_SUBSCRIBED: {
                        // If the app is in picture-in-picture mode when its own track is
                        // subscribed, self-video is paused and the flag is recorded, so later
                        // re-publishes keep it paused.
                        if(GlobalMeetingParams.isInPictureInPictureMode) {
                            isSelfVideoPaused = true;
                            pauseRemotePublishVideo(true);
                        }
                        break;
                    }
                    case DOWNSTREAM_DISCONNECTED: {
                        if (listener!= null){
                            listener.onDownStreamStopped(WebRTCStreamType.AVStream.value, data.optString(LivekitEventDataTypes.UTHASH.name(), ""), data.optString(LivekitEventDataTypes.PUBLICATION.name(), ""));
                        }
                        break;
                    }
                    case AUDIOLEVEL_CHANGED:{
                        if (listener != null) {
                            // The level is scaled by 100 and truncated, so 0.257 becomes 25; a
                            // missing key gives NaN from optDouble, which Java casts to 0.
                            int audioLevel = (int) (data.optDouble(LivekitEventDataTypes.AUDIO_LEVEL.name()) * 100);
                            listener.onAudioLevelChanged(audioLevel);
                        }
                        break;
                    }
                    case TRANSCRIPT_RECEIVED:
                        if(listener!=null){
                            listener.onTranscriptReceived(data.optString(LivekitEventDataTypes.UTHASH.name(),""),
                                    data.optString(LivekitEventDataTypes.ID.name(),""),
                                    data.optString(LivekitEventDataTypes.TEXT.name(),""));
                        }
                        break;
                    // Screen share reuses the downstream open and stop callbacks, told apart only
                    // by the SS stream type.
                    case SCREEN_SHARE: {
                        if (listener != null) {
                            listener.onDownStreamOpened(WebRTCStreamType.SSStream.value, data.optString(LivekitEventDataTypes.UTHASH.name(), ""), data.optString(LivekitEventDataTypes.PUBLICATION.name(), ""));
                        }
                        break;
                    }
                    case SCREEN_SHARE_STOPPED: {
                        if (listener != null) {
                            listener.onDownStreamStopped(WebRTCStreamType.SSStream.value, data.optString(LivekitEventDataTypes.UTHASH.name(), ""), data.optString(LivekitEventDataTypes.PUBLICATION.name(), ""));
                        }
                        break;
                    }
                    case CAMERA_FAILED: {
                        if (listener!=null){
                            listener.onCameraFailed();
                        }
                        break;
                    }
                    case UPSTREAM_CONNECTED: {
                        // The room may already be cleared when this event arrives
                        if (liveKitRoom != null) {
                            // Once upstream connects, the stored publish and pause flags are
                            // re-sent, so changes requested before the connection take effect.
                            TimberJ.i(TAG, "UPSTREAM_CONNECTED: ");
                            liveKitRoom.publishAudioStreamAPI(isPublishingAudio);
                            liveKitRoom.publishVideoStreamAPI(isPublishingVideo, isSelfVideoPaused);
                        }
                        break;
                    }
                    // A failed reconnect reports a SUBSCRIBE error, and RECONNECTED_AGAIN clears
                    // it with the same state and the flag false.
                    case RECONNECTING_FAILED:{
                        if (listener != null) {
                            listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, true);
                        }
                        break;
                    }
                    case RECONNECTED_AGAIN:{
                        if (listener != null) {
                            listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, false);
                        }
                        break;
                    }
                    default:
                        break;
                }
                return null;
            });
        }
    }

    @Override
    public void removeWebRtcConnectionListener() {
        listener = null;
    }

    /**
     * Always replaces the room: the old one is cleared and a new one is built from this URL and
     * token.
     */
    @Override
    public void registerToDownstreamChannel(String gatewayUrl, String deviceId, String appId, String userId, String userName, ClientType clientType, String token) {
        if (liveKitRoom != null) {
            liveKitRoom.clear();
        }
        liveKitRoom = new LiveKitRoom(gatewayUrl, token, context);
        // The event callback goes on right after creation, and the connection waits until the room
        // signals it is initialized, then uses the current mute state.
        setLiveKitCallBack();
        liveKitRoom.setOnRoomInitializedListener(() -> {
            TimberJ.i("LiveKitConnector", "Now Room can be connected as room object is initialized");
            liveKitRoom.connectRoom(isSpeakerMuted);
            return null;
        });
        TimberJ.i(TAG, "registerToDownstreamChannel: "+gatewayUrl);
        // Broadcast suppression is applied at once to the fresh room.
        if (isDisconnectStreamForBroadcast) {
            liveKitRoom.enableAllRemotePublication(false);
        }
    }

    /**
     * When downstream registration already made a room, it is reused as is, and this call's
     * gateway URL and token are ignored.
     */
    @Override
    public void registerToUpstreamChannel(String gatewayUrl, String deviceId, String appId, String userId, String userName, ClientType clientType, String token) {
        if (liveKitRoom == null) {
            liveKitRoom = new LiveKitRoom(gatewayUrl, token, context);
            setLiveKitCallBack();
            liveKitRoom.setOnRoomInitializedListener(() -> {
                TimberJ.i("LivekitRoom", "Now Room can be connected as room object is initialized");
                liveKitRoom.connectRoom(isSpeakerMuted);
                return null;
            });
        }
        // The flag is set and the listener told even though the room may not be connected yet.
        upStreamToken = true;
        if (listener != null) {
            listener.onRegisteredToUpstreamChannel();
        }
        // Pushes the stored publish, pause and mute state onto the room; by this point the room
        // exists, because it was created above if it was missing.
        if (liveKitRoom != null) {
            liveKitRoom.publishAudioStreamAPI(isPublishingAudio);
            liveKitRoom.publishVideoStreamAPI(isPublishingVideo, isSelfVideoPaused);
            liveKitRoom.setSpeakerState(isSpeakerMuted);
        }
        if (isDisconnectStreamForBroadcast)
            liveKitRoom.enableAllRemotePublication(false);
    }

    /**
     * Re-enables all remote publications unless broadcast suppression is on, in which case they
     * are disabled again.
     */
    @Override
    public void openExistingRemoteConnections() {
        if (liveKitRoom != null){
            TimberJ.i(TAG, "openExistingRemoteConnections with stream disconnect value is: "+isDisconnectStreamForBroadcast);
            if (!isDisconnectStreamForBroadcast) {
                liveKitRoom.enableAllRemotePublication(true);
            } else {
                liveKitRoom.enableAllRemotePublication(false);
            }
        }
    }

    @Override
    public void addProactiveConnectionUV() {
        //Not in use
    }

    /**
     * The flag is recorded even with no room, so rooms created later start with remote
     * publications disabled.
     */
    @Override
    public void disconnectStreamForBroadcast() {
        isDisconnectStreamForBroadcast = true;
        if (liveKitRoom != null)
            liveKitRoom.enableAllRemotePublication(false);
    }

    /**
     * Clears suppression, then reuses openExistingRemoteConnections to turn remote publications
     * back on.
     */
    @Override
    public void connectStreamForBroadCast() {
        isDisconnectStreamForBroadcast = false;
        openExistingRemoteConnections();
    }

    /**
     * The flag is stored first, so a room created later picks it up. Video is re-sent only while
     * video publishing is requested.
     */
    @Override
    public void publishAudio(boolean capture) {
        isPublishingAudio = capture;
        if (liveKitRoom != null) {
            liveKitRoom.publishAudioStreamAPI(capture);
            // Re-apply the video state alongside the audio change
            if (isPublishingVideo) {
                liveKitRoom.publishVideoStreamAPI(isPublishingVideo, isSelfVideoPaused);
            }
        }
    }

    @Override
    public void publishVideo(boolean capture) {
        // Stopping video clears the pause flag so the next start is not paused: after
        // pauseRemotePublishVideo(true), publishVideo(false) and then publishVideo(true) send
        // publishVideoStreamAPI(true, false).
        if (!capture) {
            isSelfVideoPaused = false;
        }
        isPublishingVideo = capture;
        if (liveKitRoom != null) {
            liveKitRoom.publishVideoStreamAPI(capture, isSelfVideoPaused);
            // Re-apply the audio state alongside the video change
            if (isPublishingAudio) {
                liveKitRoom.publishAudioStreamAPI(isPublishingAudio);
            }
        }
    }

    @Override
    public void setAudioDevice(int device) {
        //Not in use currently
    }

    @Override
    public void setProactiveConnectionsEnabled(boolean isProactiveConnection) {
        //Not in use
    }

    @Override
    public void updateProactiveConnectionMap(String userId, String userName, StreamType streamType) {
        //Not in use
    }

    @Override
    public void removeProactiveConnectionUV() {
        //Not in use
    }

    @Override
    public void removeProactiveRemoteConnection(String userId, StreamType streamType) {
        //Not in use
    }

    @Override
    public void openProactiveRemoteConnection(String userId, String userName, StreamType streamType, boolean allowSameUserId) {
        //Not in use
    }

    @Override
    public void openProactiveRemoteConnectionUV(String userId, JSONObject connSIPInfo) {
        //Not in use
    }

    @Override
    public void allowConnectionId(String sipUserId, JSONObject connInfo) {
        //Not in use
    }

    @Override
    public void updateUserStreamStats(UserStreamStats stats) {
        //Not in use
    }

    @Override
    public void attachUsernameResolver(WebRtcStats.UsernameResolver resolver) {
        //Not in use
    }

    @Override
    public void attachConnectionStatsCallback(ClientType type) {
        //Not in use
    }

    /**
     * Does nothing without a room.
     */
    @Override
    public void toggleCameraPosition() {
        if (liveKitRoom != null) {
            liveKitRoom.flipCamera();
        }
    }

    @Override
    public void receiveAudio(boolean receive) {
        if (liveKitRoom != null)
            liveKitRoom.receiveAudio(receive);
    }

    @Override
    public void receiveVideo(int userId, boolean receive, int counter) {
        //Not in use
    }

    /**
     * Identifies the user by identity string; the integer-id variants above and below do nothing.
     */
    @Override
    public void receiveVideoWithUserIdentity(String userIdentity, boolean receive, int counter) {
        if (liveKitRoom != null)
            liveKitRoom.receivedVideo(userIdentity, receive);
    }

    @Override
    public void receiveScreen(int userId, boolean receive, int counter) {
        //Not in use
    }

    /**
     * Views and rendering states are null when no room exists; the Boolean return type lets null
     * stand apart from false.
     */
    @Override
    public View getSubscribeVideoView(String userId) {
        if (liveKitRoom != null) {
            return liveKitRoom.getVideoView(userId);
        }
        return null;
    }

    @Override
    public Boolean getLivekitFrameRenderingState(String userId) {
        if (liveKitRoom != null) {
            return liveKitRoom.getVideoFrameRenderingState(userId);
        }
        return null;
    }

    @Override
    public View getSubscribeSSView(String userId) {
        if (liveKitRoom != null) {
            return liveKitRoom.getSSView(userId);
        }
        return null;
    }

    /**
     * Clears and reconnects the same room object directly with the stored mute state, without
     * waiting for an initialization signal; does nothing without a room.
     */
    public void reconnect() {
        if (liveKitRoom != null) {
            liveKitRoom.clear();
            TimberJ.i(TAG, "reconnect: ");
            liveKitRoom.connectRoom(isSpeakerMuted);
        }
    }

    @Override
    public void setViewMirrored(String userId, boolean isMirrored) {
        if (liveKitRoom != null) {
            liveKitRoom.setMirrored(userId, isMirrored);
        }
    }

    @Override
    public View getPublishVideoView() {
        //Not in use
        return null;
    }

    /**
     * Only the pause flag is reset; the publish flags, mute state, broadcast suppression and
     * upstream flag survive. The room is cleared and dropped, and the context reference is
     * released.
     */
    @Override
    public void disconnect() {
        isSelfVideoPaused = false;
        if (liveKitRoom != null) {
            liveKitRoom.clear();
            liveKitRoom = null;
        }
        context = null;
    }

    @Override
    public void reset() {
        //not in use currently
    }

    @Override
    public String getUpstreamClientId() {
        //Not in use
        return null;
    }

    @Override
    public void setMyUserId(int myUserId) {
        //not in use
    }

    /**
     * Reports only the video publishing flag, not the room's actual track state.
     */
    @Override
    public boolean isPublishStreamLive() {
        return isPublishingVideo;
    }

    /**
     * Clears only the upstream registration flags; the room and the publish flags are left as they
     * are.
     */
    @Override
    public void upstreamReset() {
        upStreamEvent = false;
        upStreamToken = false;
    }

    @Override
    public ConnectionStates getConnectionState(String userId) {
        //Not in use
        return null;
    }

    @Override
    public String getPosterVideoView(int userId) {
        //Not in use
        return null;
    }

    @Override
    public void changeMuteStateAudio(String userId, boolean recieveAudio, int counter) {
        //Not in use
    }

    /**
     * Stored so that later re-publishes from publishAudio, publishVideo and UPSTREAM_CONNECTED
     * carry the same pause state.
     */
    @Override
    public void pauseRemotePublishVideo(boolean pause) {
        isSelfVideoPaused = pause;
        if(liveKitRoom!= null) {
            liveKitRoom.pauseVideo(pause);
        }
    }

    /**
     * Affects incoming streams only and leaves the self-video pause flag untouched.
     */
    @Override
    public void pauseRemoteIncomingVideos(boolean pause) {
        if(liveKitRoom!= null) {
            liveKitRoom.pauseVideoStreams(pause);
        }
    }

    /**
     * Screen-share counterpart of getLivekitFrameRenderingState; null when there is no room.
     */
    @Override
    public Boolean getLivekitFrameRenderingStateSS(String userId) {
        if (liveKitRoom != null) {
            return liveKitRoom.getVideoFrameRenderingStateSS(userId);
        }
        return null;
    }
}
