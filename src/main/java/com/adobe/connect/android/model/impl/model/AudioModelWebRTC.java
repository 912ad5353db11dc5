/*
 * Drives audio over WebRTC: the mic is sent or held back through publishWebRTCAudio on the
 * published stream, and incoming audio is turned on or off through receiveWebRTCAudio on
 * audioManager. The model keeps the current published stream info, a concurrent map of subscribed
 * stream infos keyed by stream id, a local mic-muted flag, and whether an audio upstream has
 * reached Connected. Upstream connection changes from audio or audio-video sources become publish
 * status change events. The first publish while DISCONNECTED moves the status to CONNECTING and
 * starts a background check that posts a mic-delay notification if the status is still CONNECTING
 * after the timeout. refreshReferences re-creates the managers, registers its listeners again and
 * resets the local flags.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.analytics.event.SpeakerTracker;
import com.adobe.connect.common.concurrency.PerformanceManager;
import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.descriptor.StreamStatusChangeEvent;
import com.adobe.connect.common.media.interfaces.IAudioDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioPublishStream;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.notification.Notification;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.notification.NotificationStyle;
import com.adobe.connect.common.notification.NotificationSubType;
import com.adobe.connect.common.notification.NotificationType;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.descriptor.ConnectionStates;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class AudioModelWebRTC extends BaseAudioModel {

    private static final String TAG = "AudioModelWebRTC";

    /**
     * Wait of 3000 ms, that is 3 seconds, before the mic connection check looks at the publisher
     * status.
     */
    private static final int MIC_CONNECTING_TIMEOUT_MS = 3000;

    /**
     * Null when nothing is published; set by onPublishAudioStream and cleared by unpublish and
     * disconnectMicAudio, and mute or unmute calls skip the stream while it is null.
     */
    private IStreamInfo<IAudioPublishStream, AudioStreamDescriptor> publishedStreamInfo;

    /**
     * Filled and emptied by the subscribe callbacks; refreshReferences reads only whether it is
     * non-empty, to decide whether to resume receiving audio.
     */
    private final ConcurrentMap<String, IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>>
            subscribedStreamInfoMap = new ConcurrentHashMap<>();

    /**
     * Starts true and is set to false only by unmuteMic; disconnect, disconnectMicAudio, muteMic
     * and refreshReferences set it back to true.
     */
    private boolean micMuted = true;

    /**
     * Set by an audio upstream reaching Connected and cleared by Closed, Failed, a mic rights
     * change or a refresh; unmuteMicStream reads it to choose which connection state to replay.
     */
    private boolean wasUpstreamConnected = false;

    public AudioModelWebRTC(IModelContext context) {
        super(context);

        // audioManager may be null here, and the listeners are then not registered;
        // refreshReferences registers the same two listeners again.
        if (null != audioManager) {
            audioManager.addOnAudioVideoConnectionChanged(this, this::onAudioVideoConnectionChanged);
            audioManager.addOnAudioLevelChange(this, this::onAudioLevelChange);
        }
    }

    @Override
    protected Void onPublishAudioStream(IStreamInfo<IAudioPublishStream, AudioStreamDescriptor> streamInfo) {
        // The stream info is stored even when the status is not DISCONNECTED, so later mute calls
        // use the newest published stream.
        publishedStreamInfo = streamInfo;
        final IAudioPublishStream stream = streamInfo.getStream();
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                "onPublishAudioStream: " + stream.getStreamId()));

        // Only the first publish after a disconnect starts the connect sequence: fire
        // AMS_CONNECTED with (NONE, false), report DISCONNECTED to INITIALIZED, set CONNECTING
        // directly without a change event, then start the delay checker.
        if(publishStatus.get() == IStream.DISCONNECTED) {
            fire(BaseAudioModel.AudioModelEvent.AMS_CONNECTED, new Pair<>(WebRTCConnnectionError.NONE, false));

            StreamStatusChangeEvent cEvent = new StreamStatusChangeEvent();
            cEvent.setOldStatus(publishStatus.get());
            cEvent.setNewStatus(IStream.INITIALIZED);
            onPublishStreamStatusChange(cEvent);

            publishStatus.set(IStream.CONNECTING);
            startMicConnectionChecker();
        }

        return null;
    }

    @Override
    protected Void onUpstreamConnectionChanged(Pair<ConnectionStates, ConnectionStates.ConnectionSource> result) {
        // The base handler runs for every source; the filter below only limits the extra handling
        // done here.
        super.onUpstreamConnectionChanged(result);
        ConnectionStates connectionState = result.getValue1();
        ConnectionStates.ConnectionSource connectionSource = result.getValue2();
        // Events from any other source, such as video, are logged and ignored, so video
        // connections do not change the mic publish status.
        if(connectionSource != ConnectionStates.ConnectionSource.AUDIO && connectionSource != ConnectionStates.ConnectionSource.AUDIO_VIDEO){
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                    "onUpstreamConnectionChanged Ignore AUDIO event in VIDEO flow!"));
            return null;
        }

        // States other than Connected, Closed and Failed, such as Connecting, leave
        // wasUpstreamConnected unchanged.
        if (connectionState == ConnectionStates.Connected) {
            this.wasUpstreamConnected = true;
        } else if (connectionState == ConnectionStates.Closed || connectionState == ConnectionStates.Failed) {
            this.wasUpstreamConnected = false;
        }
        return onUpstreamConnectionChangedOnDemand(connectionState);
    }

    /**
     * Maps a connection state to a publish status change whose old status is the current
     * publishStatus: Initializing and Connecting report CONNECTING, and Connected reports
     * CONNECTED. For any other state, onPublishStreamStatusChange is not called.
     */
    private Void onUpstreamConnectionChangedOnDemand(ConnectionStates connectionState) {

        StreamStatusChangeEvent streamStatusChangeEventObj = new StreamStatusChangeEvent();
        streamStatusChangeEventObj.setOldStatus(publishStatus.get());

        switch (connectionState) {
            case Initializing:
            case Connecting:
                streamStatusChangeEventObj.setNewStatus(IStream.CONNECTING);
                onPublishStreamStatusChange(streamStatusChangeEventObj);
                break;

            case Connected:
                streamStatusChangeEventObj.setNewStatus(IStream.CONNECTED);
                onPublishStreamStatusChange(streamStatusChangeEventObj);
                break;

            default:
                streamStatusChangeEventObj.setNewStatus(IStream.DISCONNECTED);
                break;
        }


        return null;
    }

    @Override
    protected Void onUnPublishAudioStream(String streamId) {
        // The mute change is reported and the status set to DISCONNECTED first, so the next
        // publish goes through the first-publish sequence in onPublishAudioStream again.
        onMuteStateChanged(true);
        publishStatus.set(IStream.DISCONNECTED);
        SpeakerTracker.getInstance().micDisconnectOrMuted();

        publishedStreamInfo = null;
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                "onUnPublishAudioStream: " + streamId));
        return null;
    }

    @Override
    protected Void onSubscribeAudioStream(IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> streamInfo) {
        // Stream infos without a stream are not stored, since the map key comes from the stream
        // id.
        if (streamInfo.getStream() != null) {
            final String streamId = streamInfo.getStream().getStreamId();

            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                    "onSubscribeAudioStream: " + streamId));
            this.subscribedStreamInfoMap.put(streamId, streamInfo);
        }
        return null;
    }

    @Override
    protected Void onUnsubscribeAudioStream(String streamId) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                "onUnsubscribeAudioStream: " + streamId));
        this.subscribedStreamInfoMap.remove(streamId);
        return null;
    }

    @Override
    protected Void onAudioDescriptorUpdate(IAudioDescriptor audioDescriptor) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                "onAudioDescriptorUpdate: " + audioDescriptor.getStreamId()));
        fire(BaseAudioModel.AudioModelEvent.AUDIO_DESCRIPTOR_UPDATE, audioDescriptor);
        return null;
    }

    @Override
    public synchronized void refreshReferences(IModelContext modelContext) {
        this.context = modelContext;

        // Teardown comes before the managers are re-created and connected for the new context, so
        // the listeners and audio calls below act on the re-created managers.
        disconnect();
        deInitConnectModelManagers();

        initConnectModelManagers();
        connect();
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                "refreshReferences called in AudioModelWebRTC"));

        // The subscribed map is not cleared by this method, so if streams were known before the
        // refresh, incoming audio is switched back on.
        if (null != audioManager && subscribedStreamInfoMap.size() > 0) {
            audioManager.receiveWebRTCAudio(true);
        }

        if (null != audioManager) {
            audioManager.addOnAudioVideoConnectionChanged(this, this::onAudioVideoConnectionChanged);
            audioManager.addOnAudioLevelChange(this, this::onAudioLevelChange);
        }

        // Local state is reset after reconnecting: no upstream is assumed, the mic is muted and
        // the status is DISCONNECTED, so a new publish runs the full connect sequence.
        this.wasUpstreamConnected = false;
        this.micMuted = true;
        this.publishStatus.set(IStream.DISCONNECTED);
        fire(BaseAudioModel.AudioModelEvent.MODEL_RECONNECTED);
    }

    @Override
    protected Void onMicRightsChanged(boolean micRights) {
        // Cleared before the base handling so that a later unmute replays Initializing rather than
        // assuming the old upstream is still connected.
        this.wasUpstreamConnected = false;
        return super.onMicRightsChanged(micRights);
    }

    @Override
    public void disconnect() {
        // The flag is set before the base disconnect, so isMicMuted already reports muted while
        // teardown runs.
        this.micMuted = true;
        super.disconnect();
    }

    @Override
    public void disconnectAudio() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                "disconnectAudio called in AudioModelWebRTC"));
        audioManager.receiveWebRTCAudio(false);
    }

    @Override
    public void disconnectMicAudio() {
        this.micMuted = true;
        if (null != publishedStreamInfo) {
            // Sending is turned off on the stream before the reference is dropped; with no
            // published stream, only the flag changes.
            publishedStreamInfo.getStream().publishWebRTCAudio(false);
            SpeakerTracker.getInstance().micDisconnectOrMuted();
        }

        this.publishedStreamInfo = null;
    }

    @Override
    public boolean unmuteMicStream() {
        // When the base call returns true and the status is INITIALIZED, a known upstream replays
        // Connected and then reports the mic as unmuted; otherwise it replays Initializing, which
        // reports CONNECTING. The base return value is passed back unchanged.
        boolean isMicMuted = super.unmuteMicStream();
        if (isMicMuted && publishStatus.get() == IStream.INITIALIZED) {
            if (this.wasUpstreamConnected) {
                onUpstreamConnectionChangedOnDemand(ConnectionStates.Connected);
                onMuteStateChanged(false);
            } else {
                onUpstreamConnectionChangedOnDemand(ConnectionStates.Initializing);
            }
        }
        return isMicMuted;
    }

    @Override
    public void muteMic() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                "muteMic called"));
        // The flag is set even with no published stream, so isMicMuted reports muted either way.
        this.micMuted = true;
        if (null != publishedStreamInfo) {
            SpeakerTracker.getInstance().micDisconnectOrMuted();
            publishedStreamInfo.getStream().publishWebRTCAudio(false);
        }
    }

    @Override
    public void unmuteMic() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                "unmuteMic called"));
        // Clearing the flag alone is not enough for isMicMuted to report unmuted, because it also
        // needs the publisher status to be CONNECTED.
        this.micMuted = false;
        if (null != publishedStreamInfo)
            publishedStreamInfo.getStream().publishWebRTCAudio(true);
    }

    @Override
    public boolean isMicMuted() {
        // Unmuted only when the publisher is CONNECTED and the flag is false; for example, status
        // CONNECTING with micMuted false still returns true.
        return !(getAudioPublisherStatus() == IStream.CONNECTED && !micMuted);
    }

    @Override
    public void muteSpeakers() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                "muteSpeakers called"));
        audioManager.receiveWebRTCAudio(false);
    }

    @Override
    public void unmuteSpeakers() {
        audioManager.receiveWebRTCAudio(true);
    }

    @Override
    public void pauseRemoteIncomingVideos(boolean pause) {
        audioManager.pauseRemoteIncomingVideos(pause);
    }

    @Override
    public void pauseRemotePublishVideo(boolean pause) {
        audioManager.pauseRemotePublishVideo(pause);
    }

    @Override
    public boolean isSpeakerMuted() {
        return audioManager.isSpeakerMuted();
    }

    private void startMicConnectionChecker() {
        // Runs on the job dispatcher so the caller is not blocked; the status is checked once
        // after the 3-second sleep, and the notification hides itself and does not persist for the
        // session.
        PerformanceManager.getInstance().getJobDispatcher().submit(() -> {
            try {
                Thread.sleep(MIC_CONNECTING_TIMEOUT_MS);

                if (getAudioPublisherStatus() == IStream.CONNECTING) {
                    Notification notification =
                            new Notification(NotificationType.INFO, NotificationSubType.MIC_CONNECTION_DELAY, NotificationStyle.INFO);
                    notification.setAutoHide(true);
                    notification.setPersistentForSession(false);
                    NotificationManager.getInstance().addNotification(notification);
                }
            } catch (InterruptedException e) {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                        "startMicConnectionChecker interrupted", e));
            }
        });
    }

    /**
     * The connection object is forwarded as the payload of two events in order;
     * onPublishAudioStream fires AMS_CONNECTED with a Pair instead, so AMS_CONNECTED listeners can
     * receive either payload type.
     */
    private Void onAudioVideoConnectionChanged(Object connection) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                "onAudioVideoConnectionChanged: " + connection));
        fire(BaseAudioModel.AudioModelEvent.AUDIO_VIDEO_CONNECTION_CHANGED, connection);
        fire(BaseAudioModel.AudioModelEvent.AMS_CONNECTED, connection);
        return null;
    }
}
