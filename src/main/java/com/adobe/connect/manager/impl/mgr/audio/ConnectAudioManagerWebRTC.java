/*
 * Relays connection-state, audio-video connection and publish audio-level events from the WebRTC
 * stream manager to this manager's own listeners. It also hands speaker-mute, audio receiving,
 * per-participant connection state and video pausing to that manager. connectMgr must run first,
 * because it caches the WebRTC manager that every other method here calls. Listeners added through
 * the add methods are kept by the base class's event dispatcher, and are reached once connectMgr
 * has subscribed to the WebRTC source.
 */
package com.adobe.connect.manager.impl.mgr.audio;

import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.descriptor.ConnectionStates;
import com.adobe.connect.manager.contract.mgr.pod.IConnectVideoManager;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCStreamManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.function.Function;

public class ConnectAudioManagerWebRTC extends ConnectAudioManager {

    private final static String TAG = ConnectAudioManagerWebRTC.class.getSimpleName();

    /**
     * Set only in connectMgr; until then it is null, so the methods that call it depend on
     * connectMgr having run.
     */
    private IWebRTCStreamManager webRTCManager;

    public ConnectAudioManagerWebRTC(IManagerContext mgrContext) {
        super(mgrContext);
    }

    @Override
    public void connectMgr() {
        // Each subscription below passes this instance as owner and re-fires the WebRTC payload
        // unchanged under the matching event type.
        webRTCManager = mgrContext.getWebRTCStreamManager();
        webRTCManager.addOnDownstreamConnectionChanged(this,
                connectionStatePair ->
                        dispatchEvent(EventType.DOWNSTREAM_CONNECTION_CHANGED, connectionStatePair)
        );

        webRTCManager.addOnUpstreamConnectionChanged(this,
                connectionStatePair ->
                        dispatchEvent(EventType.UPSTREAM_CONNECTION_CHANGED, connectionStatePair)
        );

        webRTCManager.addOnAudioVideoConnectionChanged(this,
                webRTCConnectionErrorBooleanPair ->
                        dispatchEvent(EventType.AUDIO_VIDEO_CONNECTION_CHANGED, webRTCConnectionErrorBooleanPair)
        );

        webRTCManager.addOnAudioLevelChange(this, audioLevel ->
                dispatchEvent(EventType.AUDIO_PUBLISH_LEVEL, audioLevel));
        // The base connection runs only after all four WebRTC subscriptions are registered.
        super.connectMgr();
    }

    @Override
    public Void dispatchIfUserInMyRoom(EventType ev_type,
                                             Object param, int userId) {
        // On a descriptor update, the user's WebRTC audio is unmuted when a subscribed stream
        // exists for that user and its descriptor is not muted. The stream is keyed by the user id
        // as a string, so user 42 becomes "42". A muted descriptor or a missing stream triggers
        // nothing here.
        if (ev_type == EventType.AUDIO_DESCRIPTOR_UPDATED) {
            IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> subscriberAudioStream =
                    getSubscriberAudioStream(userId);
            if (subscriberAudioStream != null) {
                AudioStreamDescriptor streamDescriptor = subscriberAudioStream.getStreamDescriptor();
                if (!streamDescriptor.isMuted()) {
                    webRTCManager.unmuteAudio(String.valueOf(userId));
                }
            }
        }
        // The base dispatch runs for every event type, after any unmute above.
        super.dispatchIfUserInMyRoom(ev_type, param, userId);
        // Null is the only value a Void return can carry.
        return null;
    }

    @Override
    public boolean isSpeakerMuted() {
        return webRTCManager.isSpeakerMuted();
    }


    @Override
    public void receiveWebRTCAudio(boolean receiveAudio) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING,
                TAG, "receiveWebRTCAudio: receive audio -> " + receiveAudio));
        webRTCManager.receiveAudio(receiveAudio);
    }

    @Override
    public ConnectionStates getConnectionState(String participantID) {
        return webRTCManager.getUserConnectionState(participantID);
    }

    @Override
    public boolean isUpstreamConnectionOpen() {
        return webRTCManager.isUpstreamConnectionOpen();
    }

    /**
     * Registers on this manager's own dispatcher rather than on the WebRTC manager, so the
     * callback fires through the relay set up in connectMgr.
     */
    @Override
    public void addOnDownstreamConnectionChanged(Object owner,
                                                 Function<Pair<String, ConnectionStates>, Void> cb) {
        addEventListener(EventType.DOWNSTREAM_CONNECTION_CHANGED, owner, cb);
    }

    @Override
    public void addOnUpstreamConnectionChanged(Object owner,
                                               Function<Pair<ConnectionStates,
                                                       ConnectionStates.ConnectionSource>,
                                                       Void> cb) {
        addEventListener(EventType.UPSTREAM_CONNECTION_CHANGED, owner, cb);
    }

    @Override
    public void addOnAudioVideoConnectionChanged(Object owner,
                                                 Function<Pair<WebRTCConnnectionError,
                                                         Boolean>, Void> cb) {
        super.addEventListener(EventType.AUDIO_VIDEO_CONNECTION_CHANGED, owner, cb);
    }

    @Override
    public void addOnAudioLevelChange(Object owner, Function<Integer, Void> cb) {
        super.addEventListener(EventType.AUDIO_PUBLISH_LEVEL, owner, cb);
    }

    /**
     * Incoming video is paused on the WebRTC side first, then in the video manager if the context
     * provides one.
     */
    @Override
    public void pauseRemoteIncomingVideos(boolean pause) {
        webRTCManager.pauseRemoteIncomingVideos(pause);
        IConnectVideoManager videoManager = mgrContext.getVideoManager();
        if (videoManager != null) {
            videoManager.pauseIncomingVideos(pause);
        }
    }

    @Override
    public void pauseRemotePublishVideo(boolean pause) {
        // The message text is the same whether pause is true or false.
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING,
                TAG, "pauseRemotePublishVideo: pause self video"));
        webRTCManager.pauseRemotePublishVideo(pause);
    }

    /**
     * Returning null lets this serve as the body of the Function<..., Void> callbacks in
     * connectMgr.
     */
    private Void dispatchEvent(EventType eventType, Object data) {
        fire(eventType, data);
        return null;
    }
}
