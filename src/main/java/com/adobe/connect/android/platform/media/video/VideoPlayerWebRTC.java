/*
 * Drives a WebRTC video cell whose behaviour depends on whether a subscribed stream exists and
 * whether the LiveKit config flag is on. init, which attachedPlayer calls, clears this player's
 * listeners. For a subscribed stream it then fetches the view and registers callbacks for frames,
 * posters, stream stop, stream info and play state; otherwise it goes through initPublishedStream.
 * Each received video frame re-runs fetchView, which renders the cell and, through initState,
 * combines the descriptor's paused flag with localPauseState into state. localPauseState is shared
 * by play, resumeStream, initState and resumeActiveTab, and none of these resumes the stream while
 * it is set.
 */
package com.adobe.connect.android.platform.media.video;

import android.view.View;

import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.media.descriptor.VideoPacket;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoPublishStream;
import com.adobe.connect.common.media.video.VideoWebRTCPlayState;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.Objects;

public class VideoPlayerWebRTC extends VideoPlayerZ {

    public VideoPlayerWebRTC(IVideoContainer vc, IStreamInfo streamInfo, Boolean isOverview) {
        super(vc, streamInfo, isOverview);
    }

    public VideoPlayerWebRTC(IVideoContainer vc, Boolean isOverview) {
        super(vc, isOverview);
    }

    @Override
    public void init() {
        // Drops callbacks this player registered on an earlier attach before new ones are set,
        // since attachedPlayer runs init again on every attach.
        removeStreamListener();
        pausedLocallyDueToPoorConnection = false;
        videoLoadingIcon = true;
        if (stream != null) {
            fetchView();
            initSubscribedStream();
            initPosterSubscribedStream();
            initVideoSubsribedStopped();
            initSubscribedStreamInfo();
            initVideoPlayStateChanged();
        } else {
            initPublishedStream();
        }
    }

    @Override
    public void initPublishedStream() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "Publish stream init in WEBRtcPlayer"));
        // With LiveKit a publish stream is rendered like a subscribed one: its view comes from
        // publishStreamInfo and frames arrive through the same callback; otherwise the base class
        // handles it.
        if (AppConfig.getInstance().useLivekit()) {
            fetchView();
            initSubscribedStream();
        } else {
            super.initPublishedStream();
        }
    }

    public void fetchView() {
        View videoView = getView();
        if (Objects.nonNull(videoView)) {
            // Without LiveKit the cell is always rendered as if a frame exists; with LiveKit a
            // null rendering state counts as false.
            boolean isFrameRendered = true;
            if (AppConfig.getInstance().useLivekit()) {
                isFrameRendered = Objects.nonNull(getRenderingState()) ? getRenderingState() : false;
            }

            setMirroredView();
            if(AppConfig.getInstance().useLivekit()) {
                videoPlayerInterface.renderWebRTCViewCellLivekit(videoView, isFrameRendered);
            } else {
                videoPlayerInterface.renderWebRTCViewCell(videoView);
            }
            initState();
        } else if (AppConfig.getInstance().useLivekit()) {
            videoPlayerInterface.attachLoaderLayer();
            videoPlayerInterface.showHideLoadingIcon(false);
        }
    }

    private View getView() {
        // Uses the local user's id when there is no subscribed stream, otherwise the publisher id
        // from the stream metadata.
        int UserId = (stream == null) ? myUserId : streamInfo.getStreamMetadata().getStreamPublisherId();
        View videoView;
        if (stream == null && AppConfig.getInstance().useLivekit()) {
            IVideoPublishStream publishStream = (IVideoPublishStream) publishStreamInfo.getStream();
            videoView = (View) publishStream.getVideoSubscribeView(UserId);
        } else {
            videoView = (View) stream.getVideoSubscribeView(UserId);
        }
        return videoView;
    }
    /**
     * Resolves the user id and stream source exactly as getView does, so the rendering state
     * matches the view being rendered.
     */
    private Boolean getRenderingState() {
        int UserId = (stream == null) ? myUserId : streamInfo.getStreamMetadata().getStreamPublisherId();
        Boolean isFrameRendered = Boolean.TRUE;
        if (stream == null && AppConfig.getInstance().useLivekit()) {
            IVideoPublishStream publishStream = (IVideoPublishStream) publishStreamInfo.getStream();
            isFrameRendered = publishStream.getLivekitFrameRenderingState(UserId);
        } else {
            isFrameRendered = stream.getLivekitFrameRenderingState(UserId);
        }
        return isFrameRendered;
    }

    @Override
    public void initSubscribedStream() {
        if (stream == null && AppConfig.getInstance().useLivekit()) {
            IVideoPublishStream publishStream = (IVideoPublishStream) publishStreamInfo.getStream();
            // Only the LiveKit publish path gets a rendering-start callback here; for subscribed
            // streams it is registered in initSubscribedStreamInfo.
            publishStream.setOnReceiveVideoData(this,this::recieveVideoFrame);
            publishStream.startVideoStreamRendering(this,this::startVideoRendering);
        } else if (stream != null) {
            stream.setOnReceiveVideoData(this,this::recieveVideoFrame);
        }
    }

    public void initPosterSubscribedStream() {
        if (stream != null) {
            stream.setOnReceivePosterForVideo(this,this::recievePosterFrame);
        }
        // Runs once straight away so a stream that is already paused shows its poster without
        // waiting for a poster callback.
        recievePosterFrame(null);
    }

    public void initVideoSubsribedStopped() {
        if (stream != null) {
            stream.setOnStoppedVideoSubscribedStream(this,this::onVideoSSStopped);
        }
    }

    public void initSubscribedStreamInfo() {
        if (stream != null) {
            stream.setOnSubscribedStreamInfo(this,this::onSubscribedStreamInfo);
            stream.startVideoStreamRendering(this,this::startVideoRendering);
        }
    }
    /**
     * Rendering has begun, so the loader layer is removed; the null return only satisfies the
     * callback's Void result type.
     */
    public Void startVideoRendering(String video)
    {
        videoPlayerInterface.removeLoaderLayer();
        return null;
    }

    public void initVideoPlayStateChanged() {
        if (stream != null) {
            stream.setOnSubscribedPlayState(this,this::onSubscribedPlayState);
        }
    }

    private Void recievePosterFrame(Void aVoid) {
        VideoStreamDescriptor videoStreamDescriptor = (VideoStreamDescriptor) streamInfo.getStreamDescriptor();
        // A poster is rendered only while the descriptor reports the publisher's video as paused.
        if(videoStreamDescriptor.isPaused()) {
            int streamUserId = streamInfo.getStreamMetadata().getStreamPublisherId();
            String posterView = stream.getPosterVideoView(streamUserId);
            videoPlayerInterface.renderPosterViewForWebRTC(posterView);
        }
        return null;
    }

    private Void onVideoSSStopped(Void aVoid) {
        // A stopped subscribed stream falls back to the loading icon.
        videoPlayerInterface.showHideLoadingIcon(true);
        return null;
    }

    private Void onSubscribedStreamInfo(WebRTCStreamInfo sInfo) {
        videoPlayerInterface.showSubscribedInfo(sInfo);
        return null;
    }

    /**
     * Reconciles the reported play state with this player's state. A true flag while PAUSED
     * re-sends the pause, and a false flag while PLAYING re-sends the resume. Any other combination
     * is ignored.
     */
    private Void onSubscribedPlayState(VideoWebRTCPlayState playState) {
        if (streamInfo == null) {
            return null;
        }
        // The publisher id is used only in the log messages below.
        int streamId = streamInfo.getStreamMetadata().getStreamPublisherId();

        if (playState.playState) {
            if (state == State.PAUSED) {
                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "stream was not paused so retyring pausing it. userID = " + streamId));
                pauseStream();
            }
        } else {
            if (state == State.PLAYING) {
                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "stream was not resumed so retyring resuming it. userID = " + streamId));
                resumeStream();
            }
        }
        return null;
    }

    /**
     * Applies the stream's paused flag to the cell and player state; it does nothing for a publish
     * stream or while the stream is paused locally due to poor connection.
     */
    private void initState() {
        if(stream != null) {
            // Updates pausedLocallyDueToPoorConnection before it is read on the next line.
            checkIfStreamPausedDuetoPoorConnection();
            if (pausedLocallyDueToPoorConnection) {
                return;
            }
        }else {
            return;
        }
        VideoStreamDescriptor videoStreamDescriptor = (VideoStreamDescriptor) streamInfo.getStreamDescriptor();
        if (videoStreamDescriptor.isPaused()) {
            // A paused stream hides the loading icon, is paused, and is marked PAUSED even if the
            // user had paused it locally.
            showHideVideoLoadingIcon(false);

            // Keep the cell showing its local pause state.
            if (localPauseState) {
                videoPlayerInterface.setLocalPauseStateToCell(localPauseState);
            }
            pause();
            state = State.PAUSED;
        } else {
            // A locally paused stream stays paused even if the publisher resumed it.
            if (localPauseState) {
                videoPlayerInterface.setLocalPauseStateToCell(localPauseState);
                return;
            }
            resumeStream();
            state = State.PLAYING;
        }
    }

    /**
     * Every frame calls fetchView, so the view is rendered and initState rerun once per frame.
     */
    public Void recieveVideoFrame(VideoPacket videoFrame){
        fetchView();
        return null;
    }

    @Override
    public void removeStreamListener() {
        if(stream != null) {
            stream.removeAllP2PEventListeners(this);
        }
        // The base class listeners are removed only for a publish stream; a subscribed stream only
        // needs its P2P listeners removed above.
        if(isPublishStream()){
            super.removeStreamListener();
        }
    }

    @Override
    synchronized public void detachedPlayer() {

        removeStreamListener();
        // Only subscribed streams are paused on detach; a publish stream keeps running.
        if(!isPublishStream()) {
            pauseStream();
        }
    }

    @Override
    public void setLocalPauseState(boolean val) {
        super.setLocalPauseState(val);
    }

    @Override
    public void setAppPausedDueToBackgroundInApp(boolean val) {
        super.setAppPausedDueToBackgroundInApp(val);
    }

    @Override
    synchronized public void attachedPlayer() {
        init();
    }

    @Override
    public void localPause() {
        // The flag is set first so that, until localPlay clears it, resumeStream, play and
        // resumeActiveTab return without resuming.
        localPauseState = true;
        pauseStream();
    }

    @Override
    public void localPlay() {
        localPauseState = false;
        // Clearing the flag does not always resume: if the publisher has paused the stream, it
        // stays paused until initState sees it unpaused.
        VideoStreamDescriptor videoStreamDescriptor = (VideoStreamDescriptor) streamInfo.getStreamDescriptor();
        if (!videoStreamDescriptor.isPaused()) {
            play();
        }
    }

    @Override
    public void stop() {
        // Resets to UNINITIALIZED and marks the view as not visible; attachedPlayer calls init,
        // which registers listeners again.
        removeStreamListener();
        amIVisibleView = false;
        state = State.UNINITIALIZED;
    }

    @Override
    synchronized public void resumeActiveTab() {
        // Stays paused while videos are held for poor network or the user paused locally; unlike
        // resumeStream, this path leaves state unchanged.
        if (cameraStateStore.getPauseVideosDueToPoorNetwork() || localPauseState) {
           return;
        }
        if (stream != null) {
            stream.resume();
        }
    }

    @Override
    public void resumeStream(){
        // Returns early under a local pause, so state stays as it was; otherwise state becomes
        // PLAYING even when there is no subscribed stream.
        if(localPauseState) {
            return;
        }
        if (stream != null) {
            stream.resume();
        }
        state = State.PLAYING;
    }

    @Override
    synchronized public void pauseInActiveTab() {
        super.pauseInActiveTab();
    }

    @Override
    public void play() {
        // Under a local pause only the cell's pause indicator is cleared; the stream is not
        // resumed and state is left unchanged.
        if (localPauseState) {
            videoPlayerInterface.setPauseStateToCell(false);
            return;
        }
        if(stream != null) {
            resumeStream();
        }
        videoPlayerInterface.setPauseStateToCell(false);
        state = State.PLAYING;
    }
}
