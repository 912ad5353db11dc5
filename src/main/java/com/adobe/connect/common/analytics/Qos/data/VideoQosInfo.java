/*
 * Tracks one video packet's stream id and timestamp, along with wall-clock millisecond times for
 * its encoding and decoding.
 */
package com.adobe.connect.common.analytics.Qos.data;

public class VideoQosInfo {

	/**
	 * Leaves streamId null and timestamp 0.
	 */
	public VideoQosInfo() {
		this.encodedPacketLen = 0;
		this.timeOfEncoding = 0;
		this.timeOfDecoding = 0;
		this.dataSize = 0;
	}

	public VideoQosInfo(String streamId, long timestamp) {
		this.encodedPacketLen = 0;
		this.timeOfEncoding = 0;
		this.timeOfDecoding = 0;
		this.dataSize = 0;
		this.streamId = streamId;
		this.timestamp = timestamp;
	}

	/**
	 * Each add method overwrites its time with System.currentTimeMillis() at the moment of the
	 * call; timestamp is left as given.
	 */
	public void addEncodingTime() {
		this.timeOfEncoding = getTimeStamp();
	}
	public void addDecodingTime() {
		this.timeOfDecoding = getTimeStamp();
	}

	private static long getTimeStamp() {
		return System.currentTimeMillis();
	}

	public String streamId;
	public long timestamp;
	public int encodedPacketLen;
	public long timeOfEncoding;
	public long timeOfDecoding;
	public int dataSize;
}
