package com.adobe.connect.common.analytics.Qos.data;

/**
 * A value of -1 or "" marks a field that was never filled. The min fields start at
 * Integer.MAX_VALUE so the first merged sample always replaces them.
 */
public class QoSEventDetails {
	//User specific details
	public String eventType = "";
	public String os = "";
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
	public int minFrames = Integer.MAX_VALUE;
	public int maxFramesOut = 0;
	public int minFramesOut = Integer.MAX_VALUE;

	public int bits = 0;
	public int maxBits = 0;
	public int minBits = Integer.MAX_VALUE;

	public long latency = 0;
	public long maxLatency = 0;
	/**
	 * Seeded with Integer.MAX_VALUE like the int minima, even though this field is a long.
	 */
	public long minLatency = Integer.MAX_VALUE;

	public int avgDecodingTime = 0;
	public int maxDecodingTime = 0;
	public int minDecodingTime = Integer.MAX_VALUE;

	public String meetingUrl = "";
	public String connectionUrl = "";
	public String edgeServer = "";
	public String originServer = "";

	/**
	 * Folds data2 into data1 in place, so data1 is the accumulator. eventType is always set to
	 * ANDROID_QOS, and stream type and timestamp take data2's values. Either argument being null
	 * throws a NullPointerException.
	 */
	public static void mergeData(QoSEventDetails data1, QoSEventDetails data2) {
		data1.eventType = QosEvent.ANDROID_QOS.toString();
		data1.streamType = data2.streamType;
		data1.eventTimeStamp = data2.eventTimeStamp;

		// These fields are running totals. After merging, avgDecodingTime, decodedWidth and
		// decodedHeight hold sums, not averages or sizes.
		data1.packetSizeBytes = data1.packetSizeBytes + data2.packetSizeBytes;
		data1.frames = data1.frames + data2.frames;
		data1.framesOut = data1.framesOut + data2.framesOut;
		data1.bits = data1.bits + data2.bits;
		data1.latency = data1.latency + data2.latency;
		data1.avgDecodingTime = data1.avgDecodingTime + data2.avgDecodingTime;

		data1.decodedWidth = data1.decodedWidth + data2.decodedWidth;
		data1.decodedHeight = data1.decodedHeight + data2.decodedHeight;
		data1.decodedByteLength = data1.decodedByteLength + data2.decodedByteLength;

		// Max and min are taken against data2's per-sample fields, not its own max and min, so
		// data2 should be one sample. Example: on a fresh data1, merging frames 30 and then frames
		// 20 gives frames 50, maxFrames 30 and minFrames 20.
		data1.maxFrames = Math.max(data1.maxFrames, data2.frames);
		data1.minFrames = Math.min(data1.minFrames, data2.frames);
		data1.maxFramesOut = Math.max(data1.maxFramesOut, data2.framesOut);
		data1.minFramesOut = Math.min(data1.minFramesOut, data2.framesOut);
		data1.maxBits = Math.max(data1.maxBits, data2.bits);
		data1.minBits = Math.min(data1.minBits, data2.bits);
		data1.maxLatency = Math.max(data1.maxLatency, data2.latency);
		data1.minLatency = Math.min(data1.minLatency, data2.latency);
		data1.maxDecodingTime = Math.max(data1.maxDecodingTime, data2.avgDecodingTime);
		data1.minDecodingTime = Math.min(data1.minDecodingTime, data2.avgDecodingTime);
	}

	@Override
	public String toString() {
		// meetingUrl, connectionUrl, edgeServer and originServer are left out of this text.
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
