/*
 * Process-wide singleton that lazily creates and caches one audio-only and one video-only
 * LocalAVMedia, both sharing the AecContext singleton. Later getOrCreate calls return the cached
 * object, so the context is used only on first creation, and a null context yields null.
 * shutdownLocalMedia stops both asynchronously and drops the singleton, so the next getInstance
 * builds a fresh handler.
 */
package com.adobe.connect.android.webrtcImpl;

import android.content.Context;

import com.adobe.connect.common.util.TimberJ;

public class LocalMediaHandler {

    private static final String TAG = LocalMediaHandler.class.getSimpleName();
    private static LocalMediaHandler instance;
    private LocalAVMedia localAudioMedia;
    private LocalAVMedia localVideoMedia;

    private LocalMediaHandler() {
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public synchronized static LocalMediaHandler getInstance() {
        if (instance == null) {
            instance = new LocalMediaHandler();
        }
        return instance;
    }

    public LocalAVMedia getOrCreateLocalAudioMedia(Context context) {
        if (context == null) {
            TimberJ.e(TAG , "Context is NULL, initialise handler before using local audio media");
            return null;
        }

        if (localAudioMedia == null) {
            // The flags give useSoftwareH264Encoder false, disableAudio false, disableVideo true
            // and enableSimulcast false, which makes this media audio-only.
            localAudioMedia = new LocalAVMedia(context, false, false, true, false, AecContext.getInstance());
            TimberJ.i(TAG ,"Local audio media object has been created -> %s", localAudioMedia);
        }
        return localAudioMedia;
    }

    public LocalAVMedia getOrCreateLocalVideoMedia(Context context) {
        if (context == null) {
            TimberJ.e(TAG , "Context is NULL, initialise handler before using local video media");
            return null;
        }

        if (localVideoMedia == null) {
            // Same as above but with disableAudio true and disableVideo false, which makes this
            // media video-only.
            localVideoMedia = new LocalAVMedia(context, false, true, false, false, AecContext.getInstance());
            TimberJ.i(TAG ,"Local video media object has been created -> %s", localVideoMedia);
        }
        return localVideoMedia;
    }

    /**
     * Stops the local audio/video media; once stopped, each one is destroyed and cleared.
     * A failure to stop is only logged. The singleton instance is reset afterwards.
     */
    public void shutdownLocalMedia() {
        TimberJ.i(TAG ,"Cleaning up the local media handler objects");
        if (null != localAudioMedia) {
            // Destroy and clearing run in the then callback once stop completes, so the field may
            // still be set when this method returns.
            localAudioMedia.stop().
                then(l -> {
                    localAudioMedia.destroy();
                    localAudioMedia = null;
                }).
                fail(e -> {
                    TimberJ.i(TAG ,"Failed to stop localAudioMedia, exception occurred: %s", e.getMessage());
                });
        }
        if (null != localVideoMedia) {
            localVideoMedia.stop().
                then(l -> {
                    localVideoMedia.destroy();
                    localVideoMedia = null;
                }).
                fail(e -> {
                    TimberJ.i(TAG ,"Failed to stop localVideoMedia, exception occurred: %s", e.getMessage());
                });
        }
        // Reset at once, not after the stops finish; the old handler's callbacks still clear that
        // handler's own fields.
        instance = null;
    }
}
