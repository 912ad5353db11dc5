/*
 * Passes each decoded audio frame to an inner AdbAudioTrackSink for playback, then copies the
 * frame's valid bytes into the shared FileAudioProfilerRTC so they can be written to disk. The
 * constructor builds the inner sink from the same AudioConfig and counts the object in DevInfo.
 * Until the profiler's setPath is called, its submit drops every copy.
 */
package com.adobe.connect.android.webrtcImpl.media;

import com.adobe.connect.android.webrtcImpl.profiler.FileAudioProfilerRTC;
import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.util.TimberJ;

import fm.liveswitch.AudioBuffer;
import fm.liveswitch.AudioConfig;
import fm.liveswitch.AudioFrame;
import fm.liveswitch.AudioSink;
import fm.liveswitch.DataBuffer;

import java.util.Arrays;

public class AdbAudioPlayAndProfileSink extends AudioSink {

    private static final String TAG = "AdbAudioPlayAndProfileSink";

    // Fields
    private AdbAudioTrackSink adbAudioTrackSink;
    private FileAudioProfilerRTC fileAudioProfilerRTC;

    public AdbAudioPlayAndProfileSink(AudioConfig config){
        super();
        adbAudioTrackSink = new AdbAudioTrackSink(config);
        fileAudioProfilerRTC = FileAudioProfilerRTC.getInstance();
        initObject();
    }

    private void initObject(){
        TimberJ.i(TAG, "AdbAudioPlayAndProfileSink created");
        DevInfo.getInstance().updateObjectCount(this.getClass(), true);
    }

    @Override
    public void finalize() {
        DevInfo.getInstance().updateObjectCount(this.getClass(), false);
    }

    @Override
    protected void doDestroy() {
        // Only the inner track sink is torn down; the profiler is a shared singleton and keeps
        // running.
        adbAudioTrackSink.doDestroy();
    }

    @Override
    protected void doProcessFrame(AudioFrame inputFrame, AudioBuffer inputBuffer) {
        adbAudioTrackSink.doProcessFrame(inputFrame, inputBuffer);
        if(fileAudioProfilerRTC != null){
            // capture bytes to save as file
            DataBuffer dataBuffer = inputBuffer.getDataBuffer();
            byte[] data = dataBuffer.getData();
            // Only bytes index..index+length-1 belong to this frame. For example, index 10 and
            // length 960 copy bytes 10 to 969. The copy also gives the profiler its own array to
            // hold until the saver thread writes it.
            byte[] validData = Arrays.copyOfRange(data, dataBuffer.getIndex(), dataBuffer.getIndex() + dataBuffer.getLength());
            fileAudioProfilerRTC.submit(validData);
        }
    }

    @Override
    public String getLabel() {
        return "Adobe Audio Play And Profile Sink";
    }
}
