/*
 * Plays video by pulling VideoData frames from a buffer on a background thread, turning each into
 * an ARGB_8888 Bitmap, and posting it through a main-looper Handler to the container. play marks
 * the player PLAYING, wakes a waiting thread and starts the thread on first use. pause makes the
 * thread block on the shared monitor before its next frame. stop interrupts the thread and marks
 * the player UNINITIALIZED, after which play throws. Each loop pass checks the buffer size and
 * takes a frame only when the buffer is non-empty. addStream and removeStream have empty bodies.
 */
package com.adobe.connect.android.platform.media.video;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.adobe.connect.android.platform.media.interfaces.video.IVideoPlayer;
import com.adobe.connect.common.media.buffer.IDataBuffer;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;

import timber.log.Timber;

public class VideoPlayer implements IVideoPlayer {

    public enum State {INITIALIZED, PLAYING, PAUSED, UNINITIALIZED}

    public IVideoContainer videoContainer;
    public IDataBuffer<VideoData> videoBuffer;
    /**
     * Guards the state changes in play and pause, and the playback thread waits on it while
     * paused.
     */
    private final Object monitor = new Object();
    private volatile State state;
    /**
     * Bound to the main looper, so setImage runs on the UI thread.
     */
    private final Handler frameHandler;
    private Thread videoPlaybackThread;

    public VideoPlayer() {
        videoPlaybackThread = new VideoPlaybackThread(this);
        // This constructor leaves videoContainer and videoBuffer null; both public fields must be
        // assigned before play, because the thread and handler read them.
        frameHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bitmap bitmap = (Bitmap) msg.obj;

                videoContainer.setImage(bitmap);
            }
        };
        state = State.INITIALIZED;
    }

    public VideoPlayer(IVideoContainer videoContainer, IDataBuffer<VideoData> videoBuffer) {
        this.videoContainer = videoContainer;
        this.videoBuffer = videoBuffer;
        videoPlaybackThread = new VideoPlaybackThread(this);
        frameHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bitmap bitmap = (Bitmap) msg.obj;
                VideoPlayer.this.videoContainer.setImage(bitmap);
            }
        };
        state = State.INITIALIZED;
    }

    @Override
    public void play() {
        synchronized (monitor) {
            if (state == State.UNINITIALIZED) {
                // A Java Thread can be started only once, so a stopped player is never restarted.
                throw new IllegalStateException("Stopped video player cannot be started again!");
            }
            state = State.PLAYING;
            // Wakes the playback thread if it is waiting after a pause.
            monitor.notify();
        }
        // isAlive is false before the first start, so the first play starts the thread and later
        // calls only change state.
        if (!videoPlaybackThread.isAlive()) {
            videoPlaybackThread.start();
        }
    }

    @Override
    public void pause() {
        synchronized (monitor) {
            // The thread checks the state only at the top of its loop, so a frame already being
            // converted is still posted.
            state = State.PAUSED;
        }
    }

    @Override
    public void stop() {
        // The interrupt ends a wait in progress with InterruptedException, or stops the loop at
        // its next check.
        videoPlaybackThread.interrupt();
        state = State.UNINITIALIZED;
    }

    @Override
    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    @Override
    public boolean isPaused() {
        return state == State.PAUSED;
    }

    public IVideoContainer getVideoContainer() {
        return videoContainer;
    }

    @Override
    public void addStream(IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> streamInfo) {

    }

    @Override
    public void removeStream(String streamId) {

    }

    private static class VideoPlaybackThread extends Thread {

        private VideoPlayer videoPlayer;


        public VideoPlaybackThread(VideoPlayer videoPlayer) {
            this.videoPlayer = videoPlayer;
        }

        @Override
        public void run() {
            try {

                while (!currentThread().isInterrupted()) {
                    if (videoPlayer == null)
                    {
                        return;
                    }
                    synchronized (videoPlayer.monitor) {
                        if (videoPlayer.state == VideoPlayer.State.PAUSED) {
                            // The wait happens while holding the monitor, so checking PAUSED and
                            // waiting cannot race with the notify in play.
                            videoPlayer.monitor.wait();
                        }
                    }
                    if (videoPlayer.videoBuffer.size() > 0) {
                        VideoData videoData = videoPlayer.videoBuffer.take();
                        if (videoData != null) {
                            Timber.v("Video Data ===> %s", videoData.getBuffer().toString());
                            // Size comes from the frame; for example a 640 by 480 frame needs at
                            // least 640*480*4 = 1,228,800 bytes in its buffer for
                            // copyPixelsFromBuffer.
                            Bitmap bitmap = Bitmap.createBitmap(videoData.getWidth(), videoData.getHeight(), Bitmap.Config.ARGB_8888);

                            // rewind sets the buffer position back to zero so the copy starts at
                            // the first pixel byte.
                            bitmap.copyPixelsFromBuffer(videoData.getBuffer().rewind());

                            Message message = Message.obtain();
                            message.obj = bitmap;
                            // The Bitmap travels to the main thread inside the Message, where the
                            // handler passes it to setImage.
                            videoPlayer.frameHandler.sendMessage(message);
                        }
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt that arrives while the thread waits in a pause ends up here and
                // ends the thread.
                e.printStackTrace();
            }
        }
    }
}
