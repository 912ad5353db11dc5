/*
 * Renders the video of one stream (a remote subscribed stream, the local published camera, or a
 * screen share) into an ImageView and keeps its play and pause state. Remote frames come in
 * through recieveVideoFrame, either as the callback set on the stream or from a last-frame
 * preview. They are copied into ARGB bitmaps and posted to a main-looper Handler, which sets the
 * scale type and mirroring and shows the bitmap. Published frames come from CameraStateStore as
 * ready-made images and go to the same Handler. The local pause flag, the remote paused flag and
 * the store's poor-network flag decide when the stream is paused or resumed. Cell UI changes go
 * through VideoPlayerInterfaceCallBack, so the callback and the ImageView must be set before init,
 * attachedPlayer or any frame arrives.
 */
package com.adobe.connect.android.platform.media.video;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.adobe.connect.android.platform.media.camera.CameraStateStore;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.devconsole.StreamDebugInfo;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoPacket;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoPublishStream;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.connect.common.util.TimberJ;

import java.nio.Buffer;

/**
 * Each instance is bound to one stream ID, and streams with ID "1" are treated as the local
 * published stream.
 */
public class VideoPlayerZ {

    /**
     * Player lifecycle; only stop sets UNINITIALIZED, and isPlaying is true only for PLAYING.
     */
    public enum State {
        INITIALIZED,
        PLAYING,
        PAUSED,
        UNINITIALIZED
    }

    /**
     * Milliseconds a frame timestamp may stay unchanged before the delay loader is shown and
     * further frames with that timestamp are dropped.
     */
    protected static final int LOADER_INTERVAL_TIME = 3000;

    protected ImageView imageView;
    protected static final String TAG = "VideoPlayerZ";

    /**
     * Static, so it is shared by every player: setRenderVideoCell on any instance turns rendering
     * on or off for all non-screen-share and published frames.
     */
    protected static boolean shouldRenderVideoCell = false;

    protected IVideoSubscribeStream stream;
    protected IStreamInfo streamInfo;
    public IStreamInfo publishStreamInfo;

    protected final IVideoContainer videoContainer;
    /**
     * Stream ID of the local published stream; the constructor also falls back to it when no
     * stream info is given.
     */
    protected static final String MY_STREAM_ID = "1";
    protected String streamID;
    CameraStateStore cameraStateStore;
    private Boolean isOverviewModeEnabled = false;
    /**
     * Volatile because frames and lifecycle calls may reach it from different threads; it is only
     * read through isPlaying.
     */
    protected volatile State state;
    protected Handler frameHandler = null;
    /**
     * The user's own pause; while set, play and resumeStream leave the stream untouched.
     */
    protected boolean localPauseState = false;
    /**
     * One-shot gate for the loading icon: the first showHideVideoLoadingIcon call clears it, and
     * init arms it again.
     */
    protected boolean videoLoadingIcon = true;
    public int myUserId;
    public boolean publishMirrorState;

    protected final VideoPlayerThread videoPlayerThread;
    protected VideoPlayerInterfaceCallBack videoPlayerInterface;
    protected boolean isScreenShareStream = false;
    /**
     * Last poor-network value pushed to the cell; it starts false and init resets it, so the next
     * check sends the store's current value again.
     */
    protected boolean pausedLocallyDueToPoorConnection = false;
    public boolean amIVisibleView;

    protected boolean shouldRenderScreenVideoCell = false;
    protected ProgressBar screenShareProgressBar = null;
    protected boolean appPausedDueToBackgroundInApp = false;
    /**
     * Wall-clock time and frame timestamp of the last frame whose timestamp changed;
     * lastFrameTimeStamp stays null until the first frame.
     */
    protected long currentTimeStamp = 0;
    protected Long lastFrameTimeStamp = null;


    /**
     * With null stream info, stream stays null and the ID becomes "1", so init takes the published
     * path. The Handler uses the main looper, so all ImageView changes happen on the UI thread.
     */
    public VideoPlayerZ(IVideoContainer videoContainer, IStreamInfo streamInfo, Boolean isOverviewModeEnabled ) {
        cameraStateStore = CameraStateStore.getInstance();
        videoPlayerThread = VideoPlayerThread.getInstance();
        this.streamInfo = streamInfo;
        amIVisibleView = true;
        if (streamInfo != null)
        {
            stream = (IVideoSubscribeStream) streamInfo.getStream();
            streamID = streamInfo.getStreamDescriptor().getStreamId();
        }
        else
        {
            streamID = "1";
        }
        this.videoContainer = videoContainer;
        this.isOverviewModeEnabled = isOverviewModeEnabled;

        frameHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage( msg );
                // The first drawn frame hides the loading icon; later calls do nothing until init
                // arms the gate again.
                showHideVideoLoadingIcon(false);
                ImageData imageData = (ImageData) msg.obj;
                if (!isScreenShareStream)
                {

                    // Published and mobile-user frames keep their aspect ratio with FIT_CENTER,
                    // while other remote frames are stretched to fill the cell with FIT_XY.
                    if (isPublishStream())
                    {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    else if( ((VideoStreamDescriptor)streamInfo.getStreamDescriptor()).isMobileUser() ) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    else {
                        imageView.setScaleType( ImageView.ScaleType.FIT_XY );
                    }
                }
                else {
                    // The flag is checked again at draw time because poor-network pausing may
                    // start between enqueue and delivery; the screen-share spinner stays visible
                    // in that case.
                    if (cameraStateStore.getPauseVideosDueToPoorNetwork())
                    {
                        return;
                    }

                    screenShareProgressBar.setVisibility(View.GONE);
                }

                // In WebRTC meetings every drawn frame reapplies the store's camera mirror state.
                if(AppConfig.getInstance().isWebRTCMeeting()) {
                    boolean mirrorState = cameraStateStore.getCameraMirrorState();
                    transformImageForMirror(mirrorState);
                }

                imageView.setImageBitmap(imageData.bitmap);


               }
        };

        state = State.INITIALIZED;
    }

    /**
     * Makes a player with no stream info, stream, stream ID or frame Handler, and marks it as not
     * visible.
     */
    public VideoPlayerZ(IVideoContainer videoContainer, Boolean isOverviewModeEnabled) {
        cameraStateStore = CameraStateStore.getInstance();
        videoPlayerThread = VideoPlayerThread.getInstance();
        amIVisibleView = false;
        this.videoContainer = videoContainer;
        state = State.INITIALIZED;
        this.isOverviewModeEnabled = isOverviewModeEnabled;

    }

    public String getStreamID() {
        return streamID;
    }

    public boolean isPublishStream() {
        return streamID.equals(MY_STREAM_ID);
    }

    /**
     * Writes the static field, so the change applies to every player.
     */
    public void setRenderVideoCell(boolean shouldRenderVideoCell) {
        this.shouldRenderVideoCell = shouldRenderVideoCell;
    }

    /**
     * Besides storing the flag, this resumes the screen share at once (unless the network is poor)
     * or pauses it.
     */
    public void setRenderScreenVideoCell(boolean shouldRenderVideoCell) {
        this.shouldRenderScreenVideoCell = shouldRenderVideoCell;
        if (shouldRenderVideoCell) {
            screenSharePlayStream();
        } else {
            screenSharePauseStream();
        }
    }

    public void setVideoPlayerCallBackHandler(VideoPlayerInterfaceCallBack videoPlayerInterface) {
        this.videoPlayerInterface = videoPlayerInterface;
    }

    public void setLocalPauseState(boolean localPauseState) {
        this.localPauseState = localPauseState;
    }

    public void setAppPausedDueToBackgroundInApp(boolean appPausedDueToBackgroundInApp) {
        this.appPausedDueToBackgroundInApp = appPausedDueToBackgroundInApp;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Stops frame delivery for this player; the published stream itself is left running.
     */
    public synchronized void detachedPlayer() {
        removeStreamListener();
        if ( ! isPublishStream() )
            pauseStream();
    }

    public synchronized void attachedPlayer() {
        init();
    }

    public IVideoContainer getVideoContainer() {
        return videoContainer;
    }

    /**
     * While locally paused, the cell is still told it is not remotely paused, but the stream and
     * state are left alone.
     */
    public void play() {
        if (localPauseState) {
            videoPlayerInterface.setPauseStateToCell(false);
            return;
        }

            if (stream != null) {
                resumeStream();
                addStreamListener();
            }

        videoPlayerInterface.setPauseStateToCell(false);

        state = State.PLAYING;
    }

    /**
     * Clears the user pause; if the publisher has paused the stream remotely, playback is not
     * resumed.
     */
    public void localPlay() {
        localPauseState = false;
        if (((VideoStreamDescriptor)streamInfo.getStreamDescriptor()).isPaused()) {
            return;
        }
        play();
    }

    public void localPause() {
        localPauseState=true;
        pauseStream();
    }

    /**
     * Under LiveKit the stream is paused only when the user paused it locally; otherwise any
     * non-null stream is paused. State becomes PAUSED in both cases.
     */
    public void pauseStream() {

        if( AppConfig.getInstance().useLivekit() ) {
            if ( stream != null && localPauseState ) {
                stream.pause();
            }
        } else {
            if (stream != null) {
                stream.pause();
            }
        }
        state = State.PAUSED;
    }

    /**
     * A user pause wins, so neither the stream nor the state changes while localPauseState is set.
     */
    public void resumeStream() {
       if (localPauseState) {
           return;
       }
        if (stream != null) {
            stream.resume();
        }
        state = State.PLAYING;
    }

    /**
     * Same pause rules as pauseStream, but the player state is left unchanged.
     */
    public void pauseInActiveTab() {
        if ( AppConfig.getInstance().useLivekit() ) {
            if ( stream != null && localPauseState ) {
                stream.pause();
            }
        } else {
            if (stream != null) {
                stream.pause();
            }
        }
    }

    /**
     * Resumes only when neither poor-network pausing nor a user pause is active.
     */
    public void resumeActiveTab() {
        if ( cameraStateStore.getPauseVideosDueToPoorNetwork() || localPauseState ) {
            return;
        }
        if ( stream != null )
            stream.resume();
    }

    /**
     * Only flips the flags for the published stream; no stream call is made.
     */
    public void publishedPlay() {
        localPauseState = false;
        state = State.PLAYING;
    }
    public void publishedPause() {
        localPauseState = true;
        state = State.PAUSED;
    }

    public boolean getLocalPlayState(){
        return !localPauseState;
    }

    public void stop(){
        removeStreamListener();
        amIVisibleView = false;
        state = State.UNINITIALIZED;
    }

    /**
     * Clears the poor-network flag so the following check reports the store's value again.
     * Example: if the store says true, the check sends pauseVideoCellLocally(true) and init stops
     * there.
     */
    public void init() {
        pausedLocallyDueToPoorConnection = false;
        videoLoadingIcon = true;
        if ( stream != null ) {
            initSubscribedStream();
        } else {
            initPublishedStream();
        }
    }

    /**
     * Registers for frames, then shows the last captured camera frame (if any) and syncs the pause
     * and background state with the cell.
     */
    public void initPublishedStream() {

        addStreamListener();
        checkIfStreamPausedDuetoPoorConnection();
        if ( pausedLocallyDueToPoorConnection ) {
            return;
        }
        if ( cameraStateStore.getLastPublishVideoFrame() != null ) {
            onPublishStream( cameraStateStore.getLastPublishVideoFrame() );
        }
        videoPlayerInterface.setLocalPauseStateToCell( localPauseState );
        handleAppLifeCycleState( false );
    }

    /**
     * Picks the remote start state. If the stream is remotely paused, the cell shows paused with
     * the last frame. If the user paused it, the cell shows only the last frame. Otherwise the
     * stream resumes.
     */
    public void initSubscribedStream() {
        addStreamListener();
        checkIfStreamPausedDuetoPoorConnection();
        if ( pausedLocallyDueToPoorConnection ) {
            return;
        }
        // Fetched before the branch because both paused cases draw it as a still preview.
        VideoPacket previewPacket = stream.getLastFrameVideoPacketForPreview();

        if ( ((VideoStreamDescriptor)streamInfo.getStreamDescriptor()).isPaused() ) {
            showHideVideoLoadingIcon( false );
            if ( localPauseState ) {
                videoPlayerInterface.setLocalPauseStateToCell( localPauseState );
            }
            // pause also tells the cell it is paused, so the preview frame is drawn after the
            // cell's paused state is set.
            pause();
            if ( ( previewPacket != null ) && ( previewPacket.getVideoData() != null ) ) {
                recieveVideoFrame( previewPacket );
            }
            state = State.PAUSED;
        } else {
            if ( localPauseState ) {
                if ( ( previewPacket != null ) && ( previewPacket.getVideoData() != null ) ) {
                    recieveVideoFrame( previewPacket );
                }
                videoPlayerInterface.setLocalPauseStateToCell( localPauseState );
                return;
            }
            resumeStream();
            state = State.PLAYING;
        }
    }

    /**
     * Unlike pauseStream, this always reports the paused state to the cell, even with no stream.
     */
    public void pause() {
        if (stream != null) {
            pauseStream();
        }
        state = State.PAUSED;
        videoPlayerInterface.setPauseStateToCell(true);
    }

    /**
     * Brings the shared store in line with the requested value before flipping the view, so later
     * frames drawn by the Handler use the same mirror state.
     */
    public void toggleMirrorStateForSelfVideoLS(boolean isMirror) {
        if((cameraStateStore.getCameraMirrorState() != isMirror))
        {
            cameraStateStore.toggleMirrorState();
        }
        transformImageForMirror(isMirror);
    }

    /**
     * Sets scaleX to 1 for true and -1 for false, and writes it only when the value differs.
     */
    public void transformImageForMirror( boolean isMirror ) {
        float scale = -1;
        if ( isMirror ) {
            scale = 1;
        }
        if( imageView.getScaleX() != scale ) {
            imageView.setScaleX( scale );
        }
    }

    /**
     * For a LiveKit published stream, mirroring is set on the publish stream with this user's ID
     * and publishMirrorState. A remote stream uses its publisher ID and the descriptor's mirrored
     * flag.
     */
    public void setMirroredView() {
        if (stream == null && AppConfig.getInstance().useLivekit() ) {
            if (publishStreamInfo != null) {
                ((IVideoPublishStream)publishStreamInfo.getStream()).setViewMirrored(myUserId, publishMirrorState);
            }
            return;
        }

        if (stream == null) {
            return;
        }

        int streamPublisherId = streamInfo.getStreamMetadata().getStreamPublisherId();
        boolean isMirrored = ((VideoStreamDescriptor) streamInfo.getStreamDescriptor()).isMirrored();
        stream.setViewMirrored( streamPublisherId, isMirrored );
    }

    public void setUserName(String userName) {
        videoPlayerInterface.setUserName(userName);
    }

    public void setUserSubtitle(String userSubtitle) {
        videoPlayerInterface.setUserSubtitle(userSubtitle);
    }

    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    /**
     * Returns Void so it can be passed as the frame callback in playScreenShare. Any exception,
     * such as a buffer smaller than the bitmap, is logged and the frame is dropped.
     */
    private Void recieveVideoFrame(VideoPacket videoPacket) {
        try {
            boolean pauseResumeCell = cameraStateStore.getPauseVideosDueToPoorNetwork();

            // Screen-share frames are gated by poor network and their own render flag; other
            // frames are gated only by the shared static flag.
            if ( isScreenShareStream ) {
                if ( pauseResumeCell ) {
                    return null;
                }
                if ( ! shouldRenderScreenVideoCell ) {
                    return null;
                }
            } else  if ( ! shouldRenderVideoCell ) {
                return null;
            }
            // Latency timestamps are recorded only when the developer console's latency tracking
            // is on.
            if ( ( videoPacket != null ) && AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON )
                videoPacket.mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.ENQUEUE);

            VideoData videoData = videoPacket.getVideoData();

            // Show the loader when the frame timestamp has not advanced for LOADER_INTERVAL_TIME ms
            if(lastFrameTimeStamp == null) {
                lastFrameTimeStamp = videoData.getTimeStamp();
                currentTimeStamp = System.currentTimeMillis();
            } else {
                // Stall example: a frame with timestamp 500 arrives at wall time 0; if frames
                // still carry 500 at wall time 3200, then 3200 >= 3000, so the loader is shown and
                // frames are dropped until the timestamp changes.
                if(videoData.getTimeStamp() - lastFrameTimeStamp == 0) {
                    if (System.currentTimeMillis() - currentTimeStamp >= LOADER_INTERVAL_TIME) {
                        if (videoPlayerInterface != null)
                            videoPlayerInterface.showLoaderOnDelayPacket(true);
                        return null;
                    }
                } else {
                    lastFrameTimeStamp = videoData.getTimeStamp();
                    currentTimeStamp = System.currentTimeMillis();
                }
            }
            // ARGB_8888 uses 4 bytes per pixel, so the buffer must hold width*height*4 bytes; for
            // example, 640x480 needs 1,228,800 bytes.
            Bitmap bitmap = Bitmap.createBitmap(videoData.getWidth(), videoData.getHeight(), Bitmap.Config.ARGB_8888);


            LogIfNeeded( videoData );
            // Rewinding sets the buffer position back to 0, so the whole frame is copied even if
            // the buffer was read before.
            bitmap.copyPixelsFromBuffer(((Buffer) videoData.getBuffer()).rewind());

            Message message = Message.obtain();
            message.obj = new ImageData(videoData.getWidth(), videoData.getHeight(), bitmap); // Object - bitmap

            if ( ( videoPacket != null ) && AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON )
                videoPacket.mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.PLAY);

            // The bitmap is built on the calling thread, and only the draw is handed to the
            // main-thread Handler.
            frameHandler.sendMessage(message);

        } catch (Exception e) {
            TimberJ.d( TAG,e.getMessage() );
        }

        return null;
    }

    /**
     * Both start at 0, so the first frame always logs its size; after that, only size changes are
     * logged.
     */
    public int previousWidth=0,previousHeight=0;
    protected void LogIfNeeded( VideoData videoData ) {
        if (previousWidth != videoData.getWidth() || previousHeight != videoData.getHeight() ) {
            previousWidth = videoData.getWidth();
            previousHeight = videoData.getHeight();
            TimberJ.d("New height is ", "" + videoData.getHeight());
            TimberJ.d("New width is ", "" + videoData.getWidth());
        }
    }

    /**
     * Registers this player with the shared VideoPlayerThread under its stream ID;
     * removeStreamListener undoes this with the same ID.
     */
    private void addStreamListener() {
        String streamId = streamID;
        videoPlayerThread.addStreams(streamId, this);
    }

    /**
     * For a LiveKit published stream, this also removes the player's listeners from the publish
     * stream.
     */
    public void removeStreamListener() {
        videoPlayerThread.removeStreams(streamID);
        if ( AppConfig.getInstance().useLivekit() && (stream == null) ) {
            ((IVideoPublishStream)publishStreamInfo.getStream()).removeAllEventListeners(this);
        }
    }

    /**
     * Redraws the latest frame on demand. The IDs "1" and "0_1" take the camera store's last
     * published image, and any other ID takes the stream's last packet.
     */
    public void videoCellUpdate()   {
         checkIfStreamPausedDuetoPoorConnection();
         if ( pausedLocallyDueToPoorConnection ) {
             return;
         }
         if ( streamID.equals( MY_STREAM_ID ) || streamID.equals( "0_1" ) ) {
             ImageData lastPublishedFrame = cameraStateStore.getLastPublishVideoFrame();
            if ( lastPublishedFrame != null ) {
                onPublishStream( lastPublishedFrame );
            }
         } else  {
             ( ( VideoStreamDescriptor) streamInfo.getStreamDescriptor() ).getUserName();
             VideoPacket videoPacket = stream.getLastFrameVideoDataPacket();
             if ( ( videoPacket != null ) && ( videoPacket.getVideoData() != null ) ) {
                 recieveVideoFrame( videoPacket );
             }
         }
    }

    /**
     * The flag is updated only when a callback exists, so without one the difference stays and is
     * reported once a callback is set.
     */
    public void checkIfStreamPausedDuetoPoorConnection() {
        boolean pauseResumeCell = cameraStateStore.getPauseVideosDueToPoorNetwork();
        if ( pauseResumeCell != pausedLocallyDueToPoorConnection ) {
            if ( videoPlayerInterface != null ) {
                TimberJ.i( TAG, "Auto Paused Due to Poor Connection." );
                videoPlayerInterface.pauseVideoCellLocally( pauseResumeCell );
                pausedLocallyDueToPoorConnection = pauseResumeCell;
            }
        }
    }

    /**
     * Published images are already decoded, so they skip the bitmap copy and the stall check and
     * are gated only by the static render flag.
     */
    private Void onPublishStream( ImageData image) {
        if (!shouldRenderVideoCell) {
            return null;
        }

        Message message = Message.obtain();
        message.obj = image;
        frameHandler.sendMessage(message);
        return null;
    }

    /**
     * Only the first call after init reaches the callback, whether it shows or hides the icon.
     */
    public void showHideVideoLoadingIcon(boolean render) {
        if (!videoLoadingIcon) {
            return;
        }
        videoLoadingIcon = false;
        if(videoPlayerInterface != null)
            videoPlayerInterface.showHideLoadingIcon(render);
    }

    /**
     * A user-paused stream is not marked as paused by backgrounding, so returning to the
     * foreground does not send a resume for it. Example: with localPauseState false, going to
     * background sends true, and coming back sends false.
     */
    public void handleAppLifeCycleState( boolean isApplicationInBackground ) {
        if ( isApplicationInBackground ) {
            if ( localPauseState ) {
                return;
            }
            appPausedDueToBackgroundInApp = true;
            videoPlayerInterface.stateChangedLocalStream(true);
        } else {
            if ( appPausedDueToBackgroundInApp ) {
                videoPlayerInterface.stateChangedLocalStream( false );
            }
            appPausedDueToBackgroundInApp = false;
        }
    }

    /**
     * Switches the player to screen-share mode, draws the last preview frame, resumes if allowed,
     * and then installs recieveVideoFrame as the live frame callback.
     */
    public void playScreenShare( ProgressBar progressBar ) {
        isScreenShareStream = true;
        screenShareProgressBar = progressBar;
        if ( stream != null ) {
            stream.removeAllP2PEventListeners( this );
        }
        VideoPacket LastFrame = stream.getLastFrameVideoPacketForPreview();
        if ( LastFrame != null ) {
            recieveVideoFrame( LastFrame );
        }
        screenSharePlayStream();
        stream.setOnReceiveVideoData( this, this::recieveVideoFrame );
    }

    /**
     * Clearing streamInfo leaves only the stream reference behind; the player keeps its stream ID.
     */
    public void disconnectScreenShareStream() {
        if ( stream != null ) {
            stream.removeAllP2PEventListeners( this );
            screenSharePauseStream();
            streamInfo = null;
        }
    }

    /**
     * Resumes only when the network is not flagged poor and the screen-share cell is set to
     * render.
     */
    public void screenSharePlayStream() {
        if ( cameraStateStore.getPauseVideosDueToPoorNetwork() ) {
            return;
        }
        if ( ! shouldRenderScreenVideoCell ) {
            return;
        }
        if ( stream != null ) {
            stream.resume();
        }
    }

    public void screenSharePauseStream() {
        if ( stream != null ) {
            pauseStream();
        }
    }

    public IStreamInfo getStreamInfo() {
        return streamInfo;
    }

    public void setStreamInfo(IStreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

    /**
     * The local published stream is never reported as remotely paused; any other stream uses its
     * descriptor's paused flag.
     */
    public boolean isRemotelyPausedStream() {
        if ( streamID.equals( MY_STREAM_ID ) ) {
            return false;
        }
        return ( (VideoStreamDescriptor)streamInfo.getStreamDescriptor() ).isPaused();
    }

//    -------------------------webRTC methods start here------------------------------------------

    public void reinitWebStreamInfo( IStreamInfo streamInfo ) {
        // Resets the cell view before the stream info is replaced, then derives the stream and ID
        // the same way the first constructor does.
        if(videoPlayerInterface!=null) {
            videoPlayerInterface.reinitView();
        }
        this.streamInfo = streamInfo;
        if (streamInfo != null)
        {
            stream = (IVideoSubscribeStream) streamInfo.getStream();
            streamID = streamInfo.getStreamDescriptor().getStreamId();
        }
        else
        {
            streamID = "1";
        }
    }

    /**
     * Only acts for a LiveKit published stream, switching to the other camera.
     */
    public void flipCamera() {
        if( stream==null && AppConfig.getInstance().useLivekit() ) {
            ((IVideoPublishStream) publishStreamInfo.getStream()).toggleCameraPosition();
            return;
        }
    }

    /**
     * Callbacks through which the player updates its video cell's UI, such as pause overlays,
     * labels, loaders and WebRTC views.
     */
    public interface VideoPlayerInterfaceCallBack {

        void setPauseStateToCell(boolean pauseState);

        void setLocalPauseStateToCell(boolean pauseState);

        void setUserName(String userName);

        void setUserSubtitle( String userName );

        void pauseVideoCellLocally(boolean value);

        void showHideLoadingIcon(boolean render);

        void attachLoaderLayer();

        void removeLoaderLayer();

        void stateChangedLocalStream(boolean inBackground);

        void reinitView();

        /**
         * Called with true when frame timestamps stop advancing for LOADER_INTERVAL_TIME.
         */
        void showLoaderOnDelayPacket(boolean value);

        void renderWebRTCViewCell( View view );

        void renderWebRTCViewCellLivekit( View view, boolean mirrored );

        void renderPosterViewForWebRTC(String url);

        void showSubscribedInfo(WebRTCStreamInfo webRTCStreamInfo);
    }
}
