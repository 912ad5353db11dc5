/*
 * Bundles one connection wrapper with one ConnectionStats snapshot and its direction. The Builder
 * requires all three. The constructor pulls the audio and video streams from the snapshot and asks
 * QualityAssistant for each media type's sender and receiver stats. It wraps those stats in
 * SenderData and ReceiverData and records which media the connection is using. isValid then tells
 * a processor whether the snapshot is worth rating for its direction.
 */
package com.adobe.connect.android.webrtcImpl.stats.quality;

import com.adobe.connect.android.webrtcImpl.lshandler.LsConnectionWrapperBase;
import com.adobe.connect.android.webrtcImpl.stats.quality.assistants.QualityAssistant;
import com.adobe.connect.android.webrtcImpl.stats.quality.processor.data.ReceiverData;
import com.adobe.connect.android.webrtcImpl.stats.quality.processor.data.SenderData;
import com.adobe.connect.common.constants.ClientType;

import fm.liveswitch.ConnectionStats;
import fm.liveswitch.MediaReceiverStats;
import fm.liveswitch.MediaSenderStats;
import fm.liveswitch.MediaStreamStats;

import java.util.Objects;

public class StreamData {

    public final LsConnectionWrapperBase sourceConnection;
    public final ConnectionStats sourceStats;
    public final ClientType direction;
    public final MediaStreamStats videoStream;
    public final MediaStreamStats audioStream;
    public final MediaSenderStats audioSender;
    public final MediaSenderStats videoSender;
    public final MediaReceiverStats audioReceiver;
    public final MediaReceiverStats videoReceiver;
    public final SenderData audioSenderData;
    public final SenderData videoSenderData;
    public final ReceiverData audioReceiverData;
    public final ReceiverData videoReceiverData;
    public final boolean usingAudio;
    public final boolean usingVideo;

    private StreamData(Builder builder) {
        sourceConnection = builder.sourceConnection;
        sourceStats = builder.sourceStats;
        direction = builder.direction;
        videoStream = sourceStats.getVideoStream();
        audioStream = sourceStats.getAudioStream();
        // Sender and receiver stats are built for both media whatever the direction; only the
        // checks in isValid depend on the direction.
        audioSender = QualityAssistant.getSenderStats(sourceStats, QualityAssistant.DataType.AUDIO);
        videoSender = QualityAssistant.getSenderStats(sourceStats, QualityAssistant.DataType.VIDEO);
        audioReceiver = QualityAssistant.getReceiverStats(sourceStats, QualityAssistant.DataType.AUDIO);
        videoReceiver = QualityAssistant.getReceiverStats(sourceStats, QualityAssistant.DataType.VIDEO);
        audioSenderData = new SenderData(audioSender, audioStream);
        videoSenderData = new SenderData(videoSender, videoStream);
        audioReceiverData = new ReceiverData(audioReceiver, audioStream);
        videoReceiverData = new ReceiverData(videoReceiver, videoStream);

        usingAudio = sourceConnection.getHasAudio();
        // Video counts as used only if the connection has video and remote video is not disabled.
        usingVideo = sourceConnection.getHasVideo() && !sourceConnection.getRemoteVideoDisabled();
    }

    public boolean isValid() {
        return isUpstreamDataValid() || isDownstreamDataValid();
    }

    /**
     * Upstream needs only one medium in use; no packet statistics are checked.
     */
    private boolean isUpstreamDataValid() {
        return direction == ClientType.UPSTREAM && (usingAudio || usingVideo);
    }

    /**
     * Downstream also needs a used medium whose receiver loss percentage is at least 0, so a
     * negative percentage rules that medium out.
     */
    private boolean isDownstreamDataValid() {
        return direction == ClientType.DOWNSTREAM
                && ((usingAudio && audioReceiverData.percentPacketsLost >= 0f)
                || (usingVideo && videoReceiverData.percentPacketsLost >= 0f));
    }

    /**
     * Static factory named like the class, returning a fresh empty builder.
     */
    public static Builder Builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "StreamData{\n" +
                "audioSenderData=" + audioSenderData +
                "\n, videoSenderData=" + videoSenderData +
                "\n, audioReceiverData=" + audioReceiverData +
                "\n, videoReceiverData=" + videoReceiverData + "\n}";
    }

    public static class Builder {
        private ClientType direction;
        private LsConnectionWrapperBase sourceConnection;
        private ConnectionStats sourceStats;

        public Builder setSourceStats(ConnectionStats stats) {
            sourceStats = stats;
            return this;
        }

        public Builder setClientType(ClientType direction) {
            this.direction = direction;
            return this;
        }

        public Builder setSourceConnection(LsConnectionWrapperBase sourceConnection) {
            this.sourceConnection = sourceConnection;
            return this;
        }

        public StreamData build() {
            // All three inputs are checked before the constructor dereferences sourceStats and
            // sourceConnection, so a missing one fails here with a NullPointerException carrying
            // its message.
            Objects.requireNonNull(sourceConnection, "Stream connection cannot be null!");
            Objects.requireNonNull(sourceStats, "Stream stats cannot be null!");
            Objects.requireNonNull(direction, "Stream direction cannot be null!");
            return new StreamData(this);
        }
    }
}
