/*
 * Holds one connection's state, timestamp and per-stream stats. The audio and video accessors
 * filter the streams by type. Each quality getter takes the lowest value over its streams,
 * starting from 1.0, so a snapshot with no streams reports 1.0. toJson writes only the state, the
 * timestamp and the two overall qualities.
 */
package fm.liveswitch;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the LiveSwitch SDK's ConnectionStats (fm.liveswitch, not served): a snapshot of one connection's streams. */
public class ConnectionStats {

    private ConnectionState state;
    private Date timestamp = new Date();
    private MediaStreamStats[] streams = new MediaStreamStats[0];

    public ConnectionState getState() { return state; }
    public void setState(ConnectionState state) { this.state = state; }
    public Date getTimestamp() { return timestamp; }
    public void setTimestamp(Date timestamp) { this.timestamp = timestamp; }
    public StreamStats[] getStreams() { return streams; }
    public void setStreams(MediaStreamStats[] streams) { this.streams = streams; }

    public MediaStreamStats[] getAudioStreams() {
        return ofType(StreamType.Audio);
    }

    public MediaStreamStats[] getVideoStreams() {
        return ofType(StreamType.Video);
    }

    public MediaStreamStats getAudioStream() {
        MediaStreamStats[] audio = getAudioStreams();
        return audio.length > 0 ? audio[0] : null;
    }

    public MediaStreamStats getVideoStream() {
        MediaStreamStats[] video = getVideoStreams();
        return video.length > 0 ? video[0] : null;
    }

    public double getAudioMediaQuality() {
        double quality = 1.0;
        for (MediaStreamStats stream : getAudioStreams()) quality = Math.min(quality, stream.getMediaQuality());
        return quality;
    }

    public double getAudioNetworkQuality() {
        double quality = 1.0;
        for (MediaStreamStats stream : getAudioStreams()) quality = Math.min(quality, stream.getNetworkQuality());
        return quality;
    }

    double getNetworkQuality() {
        double quality = 1.0;
        for (MediaStreamStats stream : streams) quality = Math.min(quality, stream.getNetworkQuality());
        return quality;
    }

    double getMediaQuality() {
        double quality = 1.0;
        for (MediaStreamStats stream : streams) quality = Math.min(quality, stream.getMediaQuality());
        return quality;
    }

    private MediaStreamStats[] ofType(StreamType type) {
        List<MediaStreamStats> result = new ArrayList<>();
        for (MediaStreamStats stream : streams) {
            if (stream.getType() == type) result.add(stream);
        }
        return result.toArray(new MediaStreamStats[0]);
    }

    public String toJson() {
        try {
            return new JSONObject().put("state", state).put("timestamp", timestamp.getTime())
                    .put("networkQuality", getNetworkQuality()).put("mediaQuality", getMediaQuality()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return toJson();
    }
}
