/*
 * Flattens the outbound sender stats of one audio or video stream into a flat record of counters,
 * frame metrics, loss figures and track flags, and converts that record to and from a JSON object.
 * Records are built only by the two factory methods or by fromJson, because the constructor is
 * private. Each factory copies values out of the nested MediaStreamStats tree and skips any branch
 * that is null, so those fields keep their defaults. toJson writes a fixed core of keys every time
 * and adds the rest only when they hold a non-default value. fromJson restores each key it
 * recognises onto a fresh instance, so an omitted key reads back as its zero, false or null
 * default.
 */
package fm.liveswitch.telemetry;

import fm.liveswitch.CandidatePairStats;
import fm.liveswitch.HashMapExtensions;
import fm.liveswitch.IAction2;
import fm.liveswitch.IAction3;
import fm.liveswitch.IFunction0;
import fm.liveswitch.JsonSerializer;
import fm.liveswitch.MediaSenderStats;
import fm.liveswitch.MediaStreamStats;
import fm.liveswitch.MediaTrackStats;
import fm.liveswitch.NullableBoolean;
import fm.liveswitch.NullableDouble;
import fm.liveswitch.NullableInteger;
import fm.liveswitch.NullableLong;
import fm.liveswitch.QualityLimitationDurations;
import fm.liveswitch.RemoteReceiverStats;
import fm.liveswitch.StringExtensions;
import fm.liveswitch.TransportStats;
import fm.liveswitch.UnixTimestamp;

import java.util.Date;
import java.util.HashMap;

public class MediaStats {
    /**
     * Private so that records come only from the factories below or from fromJson; fields not set
     * there keep Java defaults, and the timestamp keeps the moment of construction.
     */
    private MediaStats() {}

    /**
     * Builds an audio record; stats must be non-null because its timestamp is read before any
     * check. Frame size, frame rate and quality-limitation fields are never copied here, so they
     * stay 0 or null and toJson leaves them out.
     */
    public static MediaStats createOutboundAudioStreamStats(MediaStreamStats stats) {
        MediaStats mediaStats = new MediaStats();

        mediaStats.setDirection("outbound");
        mediaStats.setMediaType("audio");
        mediaStats.setTimestamp(stats.getTimestamp());

        // When the stream has no sender, only direction, media type and timestamp are filled and
        // every counter stays 0.
        MediaSenderStats sender = stats.getSender();
        if (sender != null) {
            mediaStats.setPliCount(sender.getPliCount());
            mediaStats.setNackCount(sender.getNackCount());

            MediaTrackStats track = sender.getTrack();
            if (track != null) {
                mediaStats.setTargetBitrate(track.getBitrate());
                mediaStats.setMuted(track.getMuted());
                mediaStats.setDetached(track.getDetached());
                mediaStats.setStopped(track.getStopped());
            }

            // Loss figures come from the most recent receiver report sent back by the remote side;
            // without one, packetsLost and percentLost stay 0.
            RemoteReceiverStats lastRemoteReceiverStats = sender.getLastRemoteReceiverStats();
            if (lastRemoteReceiverStats != null) {
                mediaStats.setPacketsLost(lastRemoteReceiverStats.getCumulativeNumberOfPacketsLost());
                mediaStats.setPercentLost(lastRemoteReceiverStats.getPercentLost());
            }

            // Here the transport is consulted only inside the sender branch, so an audio stream
            // without a sender reports an available outgoing bitrate of 0 even if an active
            // candidate pair exists; the video factory reads the transport independently.
            TransportStats transport = stats.getTransport();
            if (transport != null) {
                CandidatePairStats activeCandidatePair = transport.getActiveCandidatePair();
                if (activeCandidatePair != null) {
                    mediaStats.setAvailableOutgoingBitrate(activeCandidatePair.getAvailableOutoingBitrate());
                }
            }
        }

        return mediaStats;
    }

    /**
     * Builds a video record with the same steps as the audio factory, plus frame dimensions, frame
     * rate and the quality-limitation reason, resolution-change count and durations from the
     * sender's track.
     */
    public static MediaStats createOutboundVideoStats(MediaStreamStats stats) {
        MediaStats mediaStats = new MediaStats();

        mediaStats.setDirection("outbound");
        mediaStats.setMediaType("video");
        mediaStats.setTimestamp(stats.getTimestamp());

        MediaSenderStats sender = stats.getSender();
        if (sender != null) {
            mediaStats.setPliCount(sender.getPliCount());
            mediaStats.setNackCount(sender.getNackCount());

            MediaTrackStats track = sender.getTrack();
            // Without a track, all frame and quality-limitation fields stay 0 or null, which
            // toJson then omits, and the muted, detached and stopped flags stay false.
            if (track != null) {
                mediaStats.setFrameWidth(track.getFrameWidth());
                mediaStats.setFrameHeight(track.getFrameHeight());
                mediaStats.setFrameRate(track.getFrameRate());
                mediaStats.setTargetBitrate(track.getBitrate());
                mediaStats.setQualityLimitationReason(track.getQualityLimitationReason());
                mediaStats.setQualityLimitationResolutionChanges(track.getQualityLimitationResolutionChanges());
                mediaStats.setQualityLimitationDurations(track.getQualityLimitationDurations());
                mediaStats.setMuted(track.getMuted());
                mediaStats.setDetached(track.getDetached());
                mediaStats.setStopped(track.getStopped());
            }

            RemoteReceiverStats lastRemoteReceiverStats = sender.getLastRemoteReceiverStats();
            if (lastRemoteReceiverStats != null) {
                mediaStats.setPacketsLost(lastRemoteReceiverStats.getCumulativeNumberOfPacketsLost());
                mediaStats.setPercentLost(lastRemoteReceiverStats.getPercentLost());
            }
        }

        // Unlike the audio factory, the transport is read even when there is no sender, so a
        // sender-less video stream can still carry an available outgoing bitrate.
        TransportStats transport = stats.getTransport();
        if (transport != null) {
            CandidatePairStats activeCandidatePair = transport.getActiveCandidatePair();
            if (activeCandidatePair != null) {
                mediaStats.setAvailableOutgoingBitrate(activeCandidatePair.getAvailableOutoingBitrate());
            }
        }

        return mediaStats;
    }

    /**
     * Parses a JSON object of the shape toJson writes: the serializer calls the first callback
     * once to get a fresh instance and the second once per key with that key's raw JSON text.
     */
    public static MediaStats fromJson(String json) {
        return JsonSerializer.deserializeObject(json, new IFunction0<MediaStats>() {
            public MediaStats invoke() {
                return new MediaStats();
            }
        }, new IAction3<MediaStats, String, String>() {
            // Each value is decoded as the type its key is written with in toJson and unwrapped
            // from its nullable wrapper; keys not listed are ignored, and absent keys leave the
            // field at its default.
            public void invoke(MediaStats container, String key, String value) {
                if (key.equals("timestamp")) {
                    // The timestamp travels as Unix milliseconds; for example 1000 becomes a Date
                    // one second after the epoch. If the key is missing, the timestamp is the
                    // creation time of the empty instance rather than a value from the data.
                    container.setTimestamp(UnixTimestamp.unixMillisToDateTime(JsonSerializer.deserializeLong(value).getValue()));
                } else if (key.equals("direction")) {
                    container.setDirection(JsonSerializer.deserializeString(value));
                } else if (key.equals("mediaType")) {
                    container.setMediaType(JsonSerializer.deserializeString(value));
                } else if (key.equals("pliCount")) {
                    container.setPliCount(JsonSerializer.deserializeLong(value).getValue());
                } else if (key.equals("nackCount")) {
                    container.setNackCount(JsonSerializer.deserializeLong(value).getValue());
                } else if (key.equals("frameWidth")) {
                    container.setFrameWidth(JsonSerializer.deserializeInteger(value).getValue());
                } else if (key.equals("frameHeight")) {
                    container.setFrameHeight(JsonSerializer.deserializeInteger(value).getValue());
                } else if (key.equals("frameRate")) {
                    container.setFrameRate(JsonSerializer.deserializeDouble(value).getValue());
                } else if (key.equals("targetBitrate")) {
                    container.setTargetBitrate(JsonSerializer.deserializeInteger(value).getValue());
                } else if (key.equals("qualityLimitationReason")) {
                    container.setQualityLimitationReason(JsonSerializer.deserializeString(value));
                } else if (key.equals("qualityLimitationResolutionChanges")) {
                    container.setQualityLimitationResolutionChanges(JsonSerializer.deserializeLong(value).getValue());
                } else if (key.equals("qualityLimitationDurations")) {
                    // The durations object is handed on as raw JSON to its own parser rather than
                    // decoded here.
                    container.setQualityLimitationDurations(QualityLimitationDurations.fromJson(value));
                } else if (key.equals("packetsLost")) {
                    container.setPacketsLost(JsonSerializer.deserializeInteger(value).getValue());
                } else if (key.equals("percentLost")) {
                    container.setPercentLost(JsonSerializer.deserializeDouble(value).getValue());
                } else if (key.equals("availableOutgoingBitrate")) {
                    container.setAvailableOutgoingBitrate(JsonSerializer.deserializeLong(value).getValue());
                } else if (key.equals("muted")) {
                    container.setMuted(JsonSerializer.deserializeBoolean(value).getValue());
                } else if (key.equals("stopped")) {
                    container.setStopped(JsonSerializer.deserializeBoolean(value).getValue());
                } else if (key.equals("detached")) {
                    container.setDetached(JsonSerializer.deserializeBoolean(value).getValue());
                }
            }
        });
    }

    /**
     * Bitrate from the active candidate pair; 0 when no transport or active pair was available.
     */
    private long _availableOutgoingBitrate;

    public long getAvailableOutgoingBitrate() {
        return _availableOutgoingBitrate;
    }

    void setAvailableOutgoingBitrate(long value) {
        _availableOutgoingBitrate = value;
    }

    /**
     * Track flags such as this one are copied from the track by both factories and written to JSON
     * only when true.
     */
    private boolean _detached;

    public boolean getDetached() {
        return _detached;
    }

    void setDetached(boolean value) {
        _detached = value;
    }

    /**
     * Either "outbound" from the factories or whatever string a parsed JSON object carried.
     */
    private String _direction;

    public String getDirection() {
        return _direction;
    }

    void setDirection(String value) {
        _direction = value;
    }

    private int _frameHeight;

    public int getFrameHeight() {
        return _frameHeight;
    }

    void setFrameHeight(int value) {
        _frameHeight = value;
    }

    private double _frameRate;

    public double getFrameRate() {
        return _frameRate;
    }

    void setFrameRate(double value) {
        _frameRate = value;
    }

    private int _frameWidth;

    public int getFrameWidth() {
        return _frameWidth;
    }

    void setFrameWidth(int value) {
        _frameWidth = value;
    }

    private String _mediaType;

    public String getMediaType() {
        return _mediaType;
    }

    void setMediaType(String value) {
        _mediaType = value;
    }

    private boolean _muted;

    public boolean getMuted() {
        return _muted;
    }

    void setMuted(boolean value) {
        _muted = value;
    }

    private long _nackCount;

    public long getNackCount() {
        return _nackCount;
    }

    /**
     * Unlike most setters here, which are package-private, this one and setPliCount are public, so
     * code outside the package can overwrite these counters after creation.
     */
    public void setNackCount(long value) {
        _nackCount = value;
    }

    /**
     * Cumulative loss count from the last remote receiver report, held as an int.
     */
    private int _packetsLost;

    public int getPacketsLost() {
        return _packetsLost;
    }

    void setPacketsLost(int value) {
        _packetsLost = value;
    }

    /**
     * Percent lost as reported by the remote receiver, copied without rescaling.
     */
    private double _percentLost;

    public double getPercentLost() {
        return _percentLost;
    }

    void setPercentLost(double value) {
        _percentLost = value;
    }

    private long _pliCount;

    public long getPliCount() {
        return _pliCount;
    }

    public void setPliCount(long value) {
        _pliCount = value;
    }

    /**
     * Per-reason durations object; may be null when neither the track nor the JSON supplied one,
     * and toJson checks for that before using it.
     */
    private QualityLimitationDurations _qualityLimitationDurations;

    public QualityLimitationDurations getQualityLimitationDurations() {
        return _qualityLimitationDurations;
    }

    void setQualityLimitationDurations(QualityLimitationDurations value) {
        _qualityLimitationDurations = value;
    }

    private String _qualityLimitationReason;

    public String getQualityLimitationReason() {
        return _qualityLimitationReason;
    }

    void setQualityLimitationReason(String value) {
        _qualityLimitationReason = value;
    }

    /**
     * Written to JSON only when above zero, so a negative value would be dropped and read back as
     * 0.
     */
    private long _qualityLimitationResolutionChanges;

    public long getQualityLimitationResolutionChanges() {
        return _qualityLimitationResolutionChanges;
    }

    void setQualityLimitationResolutionChanges(long value) {
        _qualityLimitationResolutionChanges = value;
    }

    private boolean _stopped;

    public boolean getStopped() {
        return _stopped;
    }

    void setStopped(boolean value) {
        _stopped = value;
    }

    /**
     * Taken from the track's bitrate, and written to JSON even when it is 0.
     */
    private int _targetBitrate;

    public int getTargetBitrate() {
        return _targetBitrate;
    }

    void setTargetBitrate(int value) {
        _targetBitrate = value;
    }

    /**
     * Initialised at construction so a record parsed from JSON without a timestamp key still has a
     * non-null date; both factories replace it with the stream's own timestamp.
     */
    private Date _timestamp = new Date();

    public Date getTimestamp() {
        return _timestamp;
    }

    void setTimestamp(Date value) {
        _timestamp = value;
    }

    /**
     * Serialises the record with the same key names fromJson recognises, so a round trip restores
     * each written field and brings omitted ones back as their defaults.
     */
    public static String toJson(MediaStats value) {
        return JsonSerializer.serializeObject(value, new IAction2<MediaStats, HashMap<String, String>>() {
            public void invoke(MediaStats container, HashMap<String, String> hashMap) {
                // The first nine keys are written unconditionally, whatever their values, so
                // consumers can rely on them being present.
                HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "timestamp", JsonSerializer.serializeLong(new NullableLong(UnixTimestamp.dateTimeToUnixMillis(container.getTimestamp()))));
                HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "direction", JsonSerializer.serializeString(container.getDirection()));
                HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "mediaType", JsonSerializer.serializeString(container.getMediaType()));
                HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "pliCount", JsonSerializer.serializeLong(new NullableLong(container.getPliCount())));
                HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "nackCount", JsonSerializer.serializeLong(new NullableLong(container.getNackCount())));
                HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "targetBitrate", JsonSerializer.serializeInteger(new NullableInteger(container.getTargetBitrate())));
                HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "packetsLost", JsonSerializer.serializeInteger(new NullableInteger(container.getPacketsLost())));
                HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "percentLost", JsonSerializer.serializeDouble(new NullableDouble(container.getPercentLost())));
                HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "availableOutgoingBitrate", JsonSerializer.serializeLong(new NullableLong(container.getAvailableOutgoingBitrate())));
                // The remaining keys are conditional: numbers only when above zero, strings only
                // when non-empty, flags only when true, which keeps audio records free of
                // video-only keys. For example, an audio record with frameWidth 0 has no
                // frameWidth key, and fromJson leaves it at 0.
                if (container.getFrameWidth() > 0) {
                    HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "frameWidth", JsonSerializer.serializeInteger(new NullableInteger(container.getFrameWidth())));
                }
                if (container.getFrameHeight() > 0) {
                    HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "frameHeight", JsonSerializer.serializeInteger(new NullableInteger(container.getFrameHeight())));
                }
                if (container.getFrameRate() > 0.0D) {
                    HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "frameRate", JsonSerializer.serializeDouble(new NullableDouble(container.getFrameRate())));
                }
                if (!StringExtensions.isNullOrEmpty(container.getQualityLimitationReason())) {
                    HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "qualityLimitationReason", JsonSerializer.serializeString(container.getQualityLimitationReason()));
                }
                if (container.getQualityLimitationResolutionChanges() > 0L) {
                    HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "qualityLimitationResolutionChanges", JsonSerializer.serializeLong(new NullableLong(container.getQualityLimitationResolutionChanges())));
                }
                // Both checks are needed: the field can be null, and a durations object with no
                // entries is treated like an absent one and left out.
                if (container.getQualityLimitationDurations() != null && container.getQualityLimitationDurations().getHasAny()) {
                    // The durations object serialises itself, and its JSON text is stored as the
                    // value of this key.
                    HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "qualityLimitationDurations", container.getQualityLimitationDurations().toJson());
                }
                if (container.getMuted()) {
                    HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "muted", JsonSerializer.serializeBoolean(new NullableBoolean(container.getMuted())));
                }
                if (container.getStopped()) {
                    HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "stopped", JsonSerializer.serializeBoolean(new NullableBoolean(container.getStopped())));
                }
                if (container.getDetached()) {
                    HashMapExtensions.set(HashMapExtensions.getItem(hashMap), "detached", JsonSerializer.serializeBoolean(new NullableBoolean(container.getDetached())));
                }
            }
        });
    }

    /**
     * Instance shortcut for the static toJson, passing this record.
     */
    public String toJson() {
        return toJson(this);
    }
}
