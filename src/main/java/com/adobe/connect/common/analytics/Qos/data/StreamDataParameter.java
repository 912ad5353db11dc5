/*
 * Carries one packet's measurements: byte length, packet timestamp, encoding or decoding time and
 * duration, decoded size, and stream id and type. All fields are public and are set once by the
 * constructor. Only the stream id and stream type have setters.
 */
package com.adobe.connect.common.analytics.Qos.data;

public class StreamDataParameter {
	public int byteLength;
	public long packetTimestamp;
	public long timeOfEncodingOrDecoding;
	public int decodedWidth;
	public int decodedHeight;

	public String streamId;
	public String streamType;
	public long timeTakenEncodingDecoding;

	/**
	 * Parameters come in a different order from the fields: length fills byteLength,
	 * packetInternalTimeStamp fills packetTimestamp, and the last argument fills
	 * timeTakenEncodingDecoding. The three long arguments are not checked, so swapping them goes
	 * unnoticed.
	 */
	public StreamDataParameter(int length, long packetInternalTimeStamp, long timeOfEncodingOrDecoding, int decodedWidth,
							   int decodedHeight, String streamId, String streamType, long timeTakenForDecodingOrEncoding) {
		this.byteLength = length;
		this.timeOfEncodingOrDecoding = timeOfEncodingOrDecoding;
		this.decodedWidth = decodedWidth;
		this.decodedHeight = decodedHeight;
		this.streamId = streamId;
		this.streamType = streamType;
		this.packetTimestamp = packetInternalTimeStamp;
		this.timeTakenEncodingDecoding = timeTakenForDecodingOrEncoding;
	}

	public int getByteLength() {
		return byteLength;
	}

	public long getTimeOfEncodingOrDecoding() {
		return timeOfEncodingOrDecoding;
	}

	public int getDecodedWidth() {
		return decodedWidth;
	}

	public int getDecodedHeight() {
		return decodedHeight;
	}

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	public String getStreamType() {
		return streamType;
	}

	public void setStreamType(String streamType) {
		this.streamType = streamType;
	}

	/**
	 * Leaves out timeTakenEncodingDecoding, which can be read only through its field.
	 */
	@Override
	public String toString() {
		return "StreamDataParameter{" +
				"byteLength=" + byteLength +
				", packetTimestamp=" + packetTimestamp +
				", timeOfEncodingOrDecoding=" + timeOfEncodingOrDecoding +
				", decodedWidth=" + decodedWidth +
				", decodedHeight=" + decodedHeight +
				", streamId='" + streamId + '\'' +
				", streamType='" + streamType + '\'' +
				'}';
	}
}
