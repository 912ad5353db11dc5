/*
 * Holds one quality-of-service record in public, mutable fields, and mergeData folds per-sample
 * records into a running total. Ids and counters start at -1 and strings start empty. Running sums
 * and maxima start at 0 and minima at Integer.MAX_VALUE, so the first merge sets each minimum to
 * that sample's value. Fields that mergeData does not touch, such as os, userId and the URL
 * fields, keep whatever the total held.
 */
package com.adobe.connect.common.analytics.Qos.data;

public class QoSEventDetails {
	//User specific details
	public String eventType = "";
	public String os = "";
	/**
	 * userId, roomScoId, accId, noOfStreams and audioBreaksCount hold -1 until something is
	 * assigned.
	 */
	public int userId = -1;
	public int roomScoId = -1;
	public int accId = -1;
	public String cluster = "";
	public String connectionType = "";

	//Screen Share Properties
	public String screenShareQuality = "";
	public String cameraAspectRatio = "";

	public String videoQuality = "";
	public String videoLayout = "";
	public int noOfStreams = -1;
	public int audioBreaksCount = -1;

	//stream info
	public long packetinternalTimeStamp = -1;
	public int packetSizeBytes = -1;

	//encoding/decoding info
	public long eventTimeStamp = -1;
	public long timestampBeforeDecoding = -1;
	public String streamType = "";
	public long timestampAfterDecoding = 0;
	public long decodingTime = 0;
	public int decodedWidth = 0;
	public int decodedHeight = 0;
	public int decodedByteLength = 0;
	public String videoId = "";

	public int frames = 0;
	public int framesOut = 0;
	public int maxFrames = 0;
	/**
	 * Starts at Integer.MAX_VALUE so any real frame count is smaller; if no merge has run,
	 * minFrames still reads 2147483647.
	 */
	public int minFrames = Integer.MAX_VALUE;
	public int maxFramesOut = 0;
	public int minFramesOut = Integer.MAX_VALUE;

	public int bits = 0;
	public int maxBits = 0;
	public int minBits = Integer.MAX_VALUE;

	public long latency = 0;
	public long maxLatency = 0;
	/**
	 * Though this field is a long, it starts at Integer.MAX_VALUE, 2147483647, like the int
	 * minima.
	 */
	public long minLatency = Integer.MAX_VALUE;

	public int avgDecodingTime = 0;
	public int maxDecodingTime = 0;
	public int minDecodingTime = Integer.MAX_VALUE;

	/**
	 * These four fields are neither set by mergeData nor shown by toString.
	 */
	public String meetingUrl = "";
	public String connectionUrl = "";
	public String edgeServer = "";
	public String originServer = "";

	/**
	 * Folds sample into total in place, so total is the accumulator. eventType is always set to
	 * ANDROID_QOS, and stream type and timestamp take sample's values. Either argument being null
	 * throws a NullPointerException.
	 */
	public static void mergeData(QoSEventDetails total, QoSEventDetails sample) {
		// Overwrites any eventType the total had, so a merged total is always tagged ANDROID_QOS.
		total.eventType = QosEvent.ANDROID_QOS.toString();
		total.streamType = sample.streamType;
		total.eventTimeStamp = sample.eventTimeStamp;

		// This is plain int and long addition: a sum past Integer.MAX_VALUE wraps to a negative
		// value with no error.
		total.packetSizeBytes = total.packetSizeBytes + sample.packetSizeBytes;
		total.frames = total.frames + sample.frames;
		total.framesOut = total.framesOut + sample.framesOut;
		total.bits = total.bits + sample.bits;
		total.latency = total.latency + sample.latency;
		// avgDecodingTime is summed like the counters, so after merging samples of 4 and 6 it
		// holds 10.
		total.avgDecodingTime = total.avgDecodingTime + sample.avgDecodingTime;

		// Decoded dimensions are summed too, so two 640-wide samples leave decodedWidth at 1280.
		total.decodedWidth = total.decodedWidth + sample.decodedWidth;
		total.decodedHeight = total.decodedHeight + sample.decodedHeight;
		total.decodedByteLength = total.decodedByteLength + sample.decodedByteLength;

		// Max and min are taken against sample's per-sample fields, not its own max and min, so
		// sample should hold one sample. Example: on a fresh total, merging frames 30 and then frames
		// 20 gives frames 50, maxFrames 30 and minFrames 20.
		total.maxFrames = Math.max(total.maxFrames, sample.frames);
		total.minFrames = Math.min(total.minFrames, sample.frames);
		total.maxFramesOut = Math.max(total.maxFramesOut, sample.framesOut);
		total.minFramesOut = Math.min(total.minFramesOut, sample.framesOut);
		total.maxBits = Math.max(total.maxBits, sample.bits);
		total.minBits = Math.min(total.minBits, sample.bits);
		total.maxLatency = Math.max(total.maxLatency, sample.latency);
		total.minLatency = Math.min(total.minLatency, sample.latency);
		// Decoding-time extremes take sample.avgDecodingTime, the same field that is summed above;
		// the sample's decodingTime field is not read.
		total.maxDecodingTime = Math.max(total.maxDecodingTime, sample.avgDecodingTime);
		total.minDecodingTime = Math.min(total.minDecodingTime, sample.avgDecodingTime);
	}

	@Override
	public String toString() {
		// Lists every field except the four URL and server fields, with string values in single
		// quotes.
		return "QoSEventDetails{" +
				"eventType='" + eventType + '\'' +
				", os='" + os + '\'' +
				", userId=" + userId +
				", roomScoId=" + roomScoId +
				", accId=" + accId +
				", cluster='" + cluster + '\'' +
				", connectionType='" + connectionType + '\'' +
				", screenShareQuality='" + screenShareQuality + '\'' +
				", cameraAspectRatio='" + cameraAspectRatio + '\'' +
				", videoQuality='" + videoQuality + '\'' +
				", videoLayout='" + videoLayout + '\'' +
				", noOfStreams=" + noOfStreams +
				", audioBreaksCount=" + audioBreaksCount +
				", packetinternalTimeStamp=" + packetinternalTimeStamp +
				", packetSizeBytes=" + packetSizeBytes +
				", eventTimeStamp=" + eventTimeStamp +
				", timestampBeforeDecoding=" + timestampBeforeDecoding +
				", streamType='" + streamType + '\'' +
				", timestampAfterDecoding=" + timestampAfterDecoding +
				", decodingTime=" + decodingTime +
				", decodedWidth=" + decodedWidth +
				", decodedHeight=" + decodedHeight +
				", decodedByteLength=" + decodedByteLength +
				", videoId='" + videoId + '\'' +
				", frames=" + frames +
				", framesOut=" + framesOut +
				", maxFrames=" + maxFrames +
				", minFrames=" + minFrames +
				", maxFramesOut=" + maxFramesOut +
				", minFramesOut=" + minFramesOut +
				", bits=" + bits +
				", maxBits=" + maxBits +
				", minBits=" + minBits +
				", latency=" + latency +
				", maxLatency=" + maxLatency +
				", minLatency=" + minLatency +
				", avgDecodingTime=" + avgDecodingTime +
				", maxDecodingTime=" + maxDecodingTime +
				", minDecodingTime=" + minDecodingTime +
				'}';
	}
}
