/*
 * Declares an RTMP stream that can both play and publish audio and video, joining the four publish
 * and subscribe stream interfaces with event dispatching. A stream is connected, then either
 * played or published. Playback can start at a given time, run for a given length and take a reset
 * flag. It can be paused, resumed, toggled and seeked, and audio or video reception can be
 * switched on or off on their own. Status changes go to callbacks registered through
 * onNetStreamStatusChanged.
 */
package com.adobe.connect.rtmp.wrapper;

import com.adobe.connect.common.constants.MediaType;
import com.adobe.connect.common.event.IEventDispatcher;
import com.adobe.connect.common.media.interfaces.IAudioPublishStream;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.media.interfaces.IVideoPublishStream;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;

import java.util.function.Function;

import org.json.JSONArray;

public interface INetStream extends IEventDispatcher, IAudioSubscribeStream, IAudioPublishStream, IVideoSubscribeStream, IVideoPublishStream {
    /**
     * Interface fields are static and final, so every implementation shares these two status
     * objects.
     */
    IStream.Status PUBLISHING = new IStream.Status("PUBLISHING");
    IStream.Status PLAYING = new IStream.Status("PLAYING");

    void connect();

    @Deprecated
    void send(String remoteMethodName, Object... args);

    void send(String remoteMethodName, JSONArray args);

    void play();

    void play(double start);

    void play(double start, double len);

    void publish();

    void changeNetstreamType(MediaType type);

    @Override
    void resume();

    void togglePause();

    @Override
    void pause();

    void initPauseStream();

    @Override
    boolean isPaused();

    void seek(double time);

    void receiveVideo(boolean receive);

    void receiveAudio(boolean receive);

    void setClient(INetStreamSink client);

    void onNetStreamStatusChanged(Object caller, Function<IStream.Status, Void> varCallback);

    /**
     * Widest play overload; reset is an int, like the reset parameter of the bridge's nsPlay.
     */
    void play(double start, double len, int reset);

    INetStreamSink getClient();
}
