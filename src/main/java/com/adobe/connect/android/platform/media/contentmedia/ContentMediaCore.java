/*
 * Keeps one Media3 ExoPlayer-backed PlayerView per pod id, driven by JSON events that create,
 * update, loop or remove players, or release pooled web views. Each player streams progressive MP4
 * or HLS through one shared on-disk LRU cache and sends the meeting cookie as an HTTP header. HLS
 * is preferred when an hlsUrl is given, with a single switch to the MP4 source after a player
 * error. The start offset and loop flag from the event decide the first seek. init must run before
 * getInstance returns anything but null.
 */
package com.adobe.connect.android.platform.media.contentmedia;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.PlayerView;

import com.adobe.connect.android.platform.PlatformCore;
import com.adobe.connect.common.event.contentTypeEvent.MediaPlayerEvent;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ContentMediaCore {

    /**
     * Set once by init; until then getInstance returns null.
     */
    private static ContentMediaCore contentMediaCore;

    private Context context;

    /**
     * Every player view receives this same fixed view id.
     */
    private static final int PLAYER_VIEW_ID = 43;

    /**
     * 100 MiB, the byte limit handed to the least-recently-used evictor for the shared cache.
     */
    private static final long CACHE_SIZE_BYTES = 100 * 1024 * 1024;

    /**
     * Volatile so the double-checked creation in getCacheInstance publishes a fully built cache to
     * other threads. One cache serves all players.
     */
    private static volatile SimpleCache simpleCacheInstance;

    private static final Object LOCK = new Object();

    /**
     * Synchronized so concurrent first calls build only one instance. Later calls keep the first
     * context and ignore theirs.
     */
    public static synchronized void init(Context context) {
        if (contentMediaCore == null) {
            contentMediaCore = new ContentMediaCore(context);
        }
    }

    private ContentMediaCore(Context context) {
        this.context = context;
    }

    /**
     * Keyed by pod id. An existing entry is what makes initPlayerView ignore repeated
     * CREATE_PLAYER events for the same pod.
     */
    private Map<Integer, PlayerView> playerViewMap = new HashMap<>();

    public static ContentMediaCore getInstance() {
        return contentMediaCore;
    }

    public PlayerView getPlayerView(int podId) {
        return playerViewMap.get(podId);
    }

    public void initPlayerView(int podId, JSONObject url) {

        // A pod that already has a view keeps its current player, and the new data, URL included,
        // is ignored.
        if (playerViewMap.getOrDefault(podId, null) != null) {
            return;
        }

        playerViewMap.put(podId, createPlayerView(url));

    }

    private void updateMedia(int podId, JSONObject data) {
        // Missing keys default to 0 for offset and false for isPaused, so an update without them
        // seeks to the start and plays.
        Long seekTime = data.optLong("offset");
        boolean isPaused = data.optBoolean("isPaused");
        boolean playWhenReady = !isPaused;
        PlayerView playerView = playerViewMap.getOrDefault(podId, null);

        if (playerView != null) {
            Player player = playerView.getPlayer();
            if (player != null) {
                TimberJ.d("ExoPlayerStartup", "Player duration" + player.getDuration() + " Seek to: " + seekTime);
                player.setPlayWhenReady(playWhenReady);
                // The offset is wrapped into the media length. Example: offset 130000 ms on a
                // 60000 ms clip seeks to 10000 ms.
                player.seekTo(seekTime % player.getDuration());
            }
        }
    }

    public void eventFromMediaManager(JSONObject jsonObject) {
        int podId = jsonObject.optInt("podId");
        JSONObject data = jsonObject.optJSONObject("Data");
        // The payload carries the enum instance itself rather than its name, so the cast holds
        // only when the sender stored a MediaPlayerEvent there.
        MediaPlayerEvent playerEvent = (MediaPlayerEvent) data.opt("playerEvent");
        TimberJ.i("MediaPlayerManager", playerEvent != null ? playerEvent.name() : null);
        // Event types not tested in this chain, and a missing playerEvent, are only logged.
        if (playerEvent == MediaPlayerEvent.CREATE_PLAYER) {
            initPlayerView(podId, data);
        } else if (playerEvent == MediaPlayerEvent.LOOPBACK_CHANGE) {
            updatePlayBackLoopControlMedia(podId, data);
        } else if (playerEvent == MediaPlayerEvent.UPDATE_PLAYER) {
            updateMedia(podId, data);
        } else if (playerEvent == MediaPlayerEvent.REMOVE_PLAYER) {
            releasePlayerView(podId);
        } else if (playerEvent == MediaPlayerEvent.WEBVIEW_RELEASE) {
            WebViewPoolManager.getInstance().releaseAllPlainWebViews(podId);
        } else if (playerEvent == MediaPlayerEvent.SHARE_WEBVIEW_RELEASE) {
            WebViewPoolManager.getInstance().releaseAllShareWebViews(podId);
        }

    }

    private void updatePlayBackLoopControlMedia(int podId, JSONObject data) {
        boolean loopPlayBack = data.optBoolean("loopPlayBack");
        PlayerView playerView = playerViewMap.getOrDefault(podId, null);

        if (playerView != null) {
            Player player = playerView.getPlayer();
            if (player != null) {
                if (loopPlayBack) {
                    // Turning looping on for a clip that has already finished seeks to the start
                    // and plays, so it starts again instead of staying ended.
                    if (player.getPlaybackState() == Player.STATE_ENDED) {
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                    }
                    if (!(player.getRepeatMode() == Player.REPEAT_MODE_ALL)) {
                        player.setRepeatMode(Player.REPEAT_MODE_ALL);
                    }
                } else {
                    // Turning looping off leaves current playback running; it simply stops at the
                    // end of the clip.
                    if (!(player.getRepeatMode() == Player.REPEAT_MODE_OFF)) {
                        player.setRepeatMode(Player.REPEAT_MODE_OFF);
                    }
                }
            }
        }
    }

    /**
     * Stops and releases every player and detaches it from its view before the map is emptied.
     * Used by disconnect.
     */
    private void clearPlayer() {
        for (Integer podId : playerViewMap.keySet()) {
            PlayerView playerView = playerViewMap.getOrDefault(podId, null);
            if (playerView != null) {
                Player player = playerView.getPlayer();
                if (player != null) {
                    player.stop();
                    player.release();
                    playerView.setPlayer(null);
                }
            }
        }
        playerViewMap.clear();
    }

    public void changeSpeakerState(boolean isMuted) {
        // Volume 0 mutes and 1 restores full volume. Players created later read the same mute
        // state from PlatformCore instead.
        for (Integer podId : playerViewMap.keySet()) {
            PlayerView playerView = playerViewMap.getOrDefault(podId, null);
            if (playerView != null) {
                playerView.getPlayer().setVolume(isMuted ? 0.0f : 1.0f);
            }
        }
    }

    /**
     * Releasing frees the player's decoders and network sources. The map entry is removed even
     * when no view was found, so a later CREATE_PLAYER for this pod builds a fresh view.
     */
    public void releasePlayerView(int podId) {
        PlayerView playerView = playerViewMap.getOrDefault(podId, null);

        if (playerView != null) {
            Player player = playerView.getPlayer();
            if (player != null) {
                player.stop();
                player.release();
                playerView.setPlayer(null);
            }
        }

        playerViewMap.remove(podId);
    }

    private static SimpleCache getCacheInstance(Context context) {
        // The outer unsynchronized check skips LOCK once the cache exists. The inner check stops
        // two threads that both saw null from each building a cache on the same directory.
        if (simpleCacheInstance == null) {
            synchronized (LOCK) {
                if (simpleCacheInstance == null) {
                    // Always uses the application context's cache directory, so the location does
                    // not depend on which context was passed.
                    File cacheDir = new File(context.getApplicationContext().getCacheDir(), "media3_cache");

                    LeastRecentlyUsedCacheEvictor cacheEvictor = new LeastRecentlyUsedCacheEvictor(CACHE_SIZE_BYTES);
                    StandaloneDatabaseProvider databaseProvider = new StandaloneDatabaseProvider(context.getApplicationContext());

                    try {
                        // If construction throws, the field stays null and the error is logged.
                        // The next call tries again, and callers meanwhile get factories with no
                        // cache set.
                        simpleCacheInstance = new SimpleCache(cacheDir, cacheEvictor, databaseProvider);
                        TimberJ.d("ExoPlayerCache", "Media3 SimpleCache initialized at: " + cacheDir.getAbsolutePath());
                    } catch (Exception e) {
                        TimberJ.e("ExoPlayerCache", "Failed to initialize SimpleCache for directory: " + cacheDir.getAbsolutePath(), e);
                    }
                }
            }
        }
        return simpleCacheInstance;
    }

    /**
     * Each call builds new factories around the one shared cache. Every HTTP request made through
     * them carries the given request properties as default headers.
     */
    public static CacheDataSource.Factory createCacheDataSourceFactory(Context context, Map<String, String> requestProperties) {
        SimpleCache cache = getCacheInstance(context);

        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setDefaultRequestProperties(requestProperties);

        CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory().setUpstreamDataSourceFactory(httpDataSourceFactory).setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR); // This ignores cache errors and falls back to upstream.

        if (cache != null) {
            cacheDataSourceFactory.setCache(cache);
        }

        return cacheDataSourceFactory;
    }


    private PlayerView createPlayerView(JSONObject data) {

        Long startTime = System.currentTimeMillis();
        // A one-element array lets the anonymous listener flip between HLS and MP4, since a plain
        // local captured by it must be effectively final.
        boolean isUsingHls[] = {false};
        // optString yields an empty string for missing keys, so an event without hlsUrl takes the
        // MP4 branch below.
        String url = data.optString("url");
        String hlsUrl = data.optString("hlsUrl");
        String contentW = data.optString("contentW");
        String contentH = data.optString("contentH");
        String cookie = data.optString("meetingTokenCookie");
        boolean loopPlayBack = data.optBoolean("loopPlayBack", false);
        boolean isPaused = data.optBoolean("isPaused");
        boolean playWhenReady = !isPaused;
        long seekTime = data.optLong("offset");


        Map<String, String> requestProperties = new HashMap<>();
        // Sent as the Cookie header on every request of both the MP4 and the HLS source.
        requestProperties.put("Cookie", cookie);

        // Create cache-enabled data source factory
        final CacheDataSource.Factory cacheDataSourceFactory = createCacheDataSourceFactory(context, requestProperties);

        // Use cached data source for media sources
        MediaSource videoSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(url));

        // Both sources are built up front although only one is set first. The MP4 source is kept
        // for the error fallback in the listener.
        MediaSource hstSource = new HlsMediaSource.Factory(createCacheDataSourceFactory(context, requestProperties)).createMediaSource(MediaItem.fromUri(hlsUrl));

        ConstraintLayout.LayoutParams adjustedParams = getPlayerViewLayoutParams(contentW, contentH);
        boolean isMuted = PlatformCore.getInstance().isMutedByUser();
        PlayerView playerView = new PlayerView(context);
        playerView.setUseController(false);
        playerView.setLayoutParams(adjustedParams);
        playerView.setId(PLAYER_VIEW_ID);
        playerView.setBackgroundColor(Color.parseColor(NORMAL_MODEL_COLOR));
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);

        final ExoPlayer player = new ExoPlayer.Builder(context).build();
        // Marks the audio as voice communication. The false argument tells the player not to
        // manage audio focus itself.
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(C.USAGE_VOICE_COMMUNICATION).build(), false);

        // Honors the user's current mute choice from the start; changeSpeakerState updates it
        // later.
        player.setVolume(isMuted ? 0.0f : 1.0f);

        if (!hlsUrl.isEmpty()) {
            // Use HLS as primary source
            TimberJ.i("ExoPlayerStartup", "Using HLS media source for URL: " + hlsUrl);
            player.setMediaSource(hstSource);
            isUsingHls[0] = true;
        } else {
            // Use MP4 as primary source
            TimberJ.i("ExoPlayerStartup", "Using MP4 media source for URL: " + url);
            player.setMediaSource(videoSource);
            isUsingHls[0] = false;
        }

        // Add appropriate listeners
        Player.Listener listener = new Player.Listener() {
            private boolean hasSeekBeenPerformed = false;
            private boolean hasHlsErrorOccurred = false;
            // Width of the last selected video track seen, -1 before the first. Only the width is
            // compared, so a change in height alone is not logged.
            private int currentQuality = -1;

            @Override
            public void onTracksChanged(Tracks tracks) {
                // Check if HLS quality has changed
                for (Tracks.Group group : tracks.getGroups()) {
                    if (group.getType() == C.TRACK_TYPE_VIDEO) {
                        // The break below stops after the first selected track in each video
                        // group.
                        for (int i = 0; i < group.length; i++) {
                            if (group.isTrackSelected(i)) {
                                Format format = group.getTrackFormat(i);
                                int height = format.height;

                                // If quality changed, log it
                                if (format.width != currentQuality) {
                                    currentQuality = format.width;
                                    KMPLogger.INSTANCE.i(
                                            LogMessage.instance(
                                                    LogCategory.SIMULIVE,
                                                    "ExoPlayerStartup",
                                                    String.format(
                                                            Locale.getDefault(),
                                                            "HLS Quality changed to: %dx%d (bitrate: %d kbps)",
                                                            format.width,
                                                            height,
                                                            format.bitrate / 1000
                                                    )
                                            )
                                    );
                                }
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Seeks only the first time playback starts; later pauses and resumes never seek
                // again.
                if (isPlaying && !hasSeekBeenPerformed) {
                    hasSeekBeenPerformed = true;
                    if (seekTime > 0) {
                        KMPLogger.INSTANCE.d(
                                LogMessage.instance(
                                        LogCategory.SIMULIVE,
                                        "ExoPlayerStartup",
                                        "Player duration " + player.getDuration() + " Seek to: " + seekTime
                                )
                        );
                        // Perform seek when playback actually starts
                        if (loopPlayBack) {
                            // A looping clip wraps the offset, so 130 s on a 60 s clip lands at 10
                            // s. A non-looping clip clamps it, so 130 s lands at 60 s, the end.
                            player.seekTo(seekTime % player.getDuration());
                        } else {
                            player.seekTo(Math.min(seekTime, player.getDuration()));
                        }
                    }
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                String stateString;
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        stateString = "BUFFERING";
                        break;
                    case Player.STATE_READY:
                        stateString = "READY";
                        break;
                    case Player.STATE_ENDED:
                        stateString = "ENDED";
                        break;
                    case Player.STATE_IDLE:
                        stateString = "IDLE";
                        break;
                    default:
                        stateString = "UNKNOWN";
                }
                TimberJ.d("ExoPlayerStartup", "Playback state changed: " + stateString + " (" + playbackState);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                KMPLogger.INSTANCE.i(
                        LogMessage.instance(
                                LogCategory.SIMULIVE,
                                "ExoPlayerStartup",
                                "Player error. Error: " + error.getMessage() + " (Code: " + error.getErrorCodeName() + ")",
                                error
                        )
                );

                // If we're using HLS and haven't already fallen back
                if (!hasHlsErrorOccurred && isUsingHls[0]) {
                    KMPLogger.INSTANCE.i(
                            LogMessage.instance(
                                    LogCategory.SIMULIVE,
                                    "ExoPlayerStartup",
                                    "Fallback to mp4: " + url
                            )
                    );
                    // A player that has failed is idle, so the new source must be prepared before
                    // it can play.
                    player.setMediaSource(videoSource);
                    player.prepare();
                    isUsingHls[0] = false;
                    hasHlsErrorOccurred = true;

                    // Re-apply seek after fallback
                    if (seekTime > 0) {
                        if (loopPlayBack) {
                            player.seekTo(seekTime % player.getDuration());
                        } else {
                            long duration = player.getDuration();
                            // Just after prepare the duration may still be C.TIME_UNSET; in that
                            // case the raw offset is used instead of being clamped.
                            player.seekTo(duration == C.TIME_UNSET ? seekTime : Math.min(seekTime, duration));
                        }
                    }
                }
            }
        };

        player.addListener(listener);

        // Sets the initial repeat mode from the event; LOOPBACK_CHANGE events can change it later.
        if (loopPlayBack) {
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        } else {
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        }

        player.prepare();
        // With isPaused true the player prepares but waits. The startup seek in onIsPlayingChanged
        // then happens only once playback first begins.
        player.setPlayWhenReady(playWhenReady);


        playerView.setPlayer(player);

        KMPLogger.INSTANCE.d(
                LogMessage.instance(
                        LogCategory.SIMULIVE,
                        "ExoPlayerStartup",
                        "Time to initialize player for podId: " +
                            data.optInt("podId") +
                            " with URL: " + url +
                            " and HLS URL: " + hlsUrl +
                            " is: " + (System.currentTimeMillis() - startTime) + "ms"
                )
        );

        return playerView;
    }

    /**
     * Returns LayoutParams for PlayerView based on video dimensions and device orientation
     */
    public ConstraintLayout.LayoutParams getPlayerViewLayoutParams(String width, String height) {
        // Both strings must parse as numbers, otherwise parseDouble throws NumberFormatException.
        // intValue then truncates, so 1280.7 becomes 1280.
        Double videoWidth = Double.parseDouble(width);
        Double videoHeight = Double.parseDouble(height);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        boolean isPortrait = false;
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        }

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        // The prefix names the side computed from the ratio. Portrait uses H, so height follows
        // the parent-filling width; landscape uses W, so width follows height. Example: 1280x720
        // in portrait gives "H,1280:720".
        if (isPortrait) {
            layoutParams.dimensionRatio = String.format(Locale.getDefault(), "H,%d:%d", videoWidth.intValue(), videoHeight.intValue());
        } else {
            layoutParams.dimensionRatio = String.format(Locale.getDefault(), "W,%d:%d", videoWidth.intValue(), videoHeight.intValue());
        }
        return layoutParams;
    }

    /**
     * Returns LayoutParams for PlayerView based on pod dimensions for overview mode
     */
    public ConstraintLayout.LayoutParams getPlayerViewLayoutParamsOverviewMode(int podWidth, int podHeight) {
        ConstraintLayout.LayoutParams layoutParams;

        // The ratio is always 16:9, whatever the video size. Example: an 800x300 pod fixes the
        // width at 800 and derives a height of 450. A square or tall pod fixes its height and
        // derives the width.
        if (podWidth > podHeight) {
            layoutParams = new ConstraintLayout.LayoutParams(podWidth, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams.dimensionRatio = "H,16:9";
        } else {
            layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, podHeight);
            layoutParams.dimensionRatio = "W,16:9";
        }

        return layoutParams;
    }

    private static final String NORMAL_MODEL_COLOR = "#F4F4F4";
    private static final String FULL_SCREEN_COLOR = "#1E1E1E";

    /**
     * Only the background changes; pods without a view are ignored.
     */
    public void changeBackground(int podId, boolean isFullScreenOn) {
        PlayerView playerView = playerViewMap.getOrDefault(podId, null);
        if (playerView != null) {
            playerView.setBackgroundColor(Color.parseColor(isFullScreenOn ? FULL_SCREEN_COLOR : NORMAL_MODEL_COLOR));
        }
    }

    /**
     * Releases every player but keeps the singleton and the shared cache, so later CREATE_PLAYER
     * events can still build new views.
     */
    public void disconnect() {
        clearPlayer();
    }

}
