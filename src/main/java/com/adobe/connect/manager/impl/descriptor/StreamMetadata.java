/*
 * A holder filled field by field through its setters and read through the IStreamMetadata getters.
 * No setter checks its argument, so every field left unset stays null, except streamPublisherId,
 * which stays at -1, and startTime, which stays at 0.
 */
package com.adobe.connect.manager.impl.descriptor;

import com.adobe.connect.common.constants.MediaType;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.media.interfaces.IStreamMetadata;

/**
 * One stream of the stream list shared object, as the stream manager parses it. The publisher id
 * stays -1 until it is set.
 */
public class StreamMetadata implements IStreamMetadata {
	private String streamId;
	private String streamName;
	private StreamType streamType;
	private MediaType mediaType;
	/**
	 * Readers can test for -1 to spot a stream whose publisher was never set; an explicit
	 * setStreamPublisherId(-1) looks the same.
	 */
	private int streamPublisherId = -1;
	private String userName;
	private String groupName;
	/**
	 * The server list and the port are kept as the strings they were given; nothing here parses or
	 * checks them.
	 */
	private String fmsServers;
	private String streamingPort;
	private String token;
	/**
	 * Stays 0 until setStartTime is called, and holds whatever unit the caller passes.
	 */
	private long startTime;

	@Override
	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	@Override
	public String getStreamName() {
		return streamName;
	}

	public void setStreamName(String streamName) {
		this.streamName = streamName;
	}

	@Override
	public StreamType getStreamType() {
		return streamType;
	}

	public void setStreamType(StreamType streamType) {
		this.streamType = streamType;
	}

	@Override
	public MediaType getMediaType() {
		return mediaType;
	}

	public void setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
	}

	@Override
	public int getStreamPublisherId() {
		return streamPublisherId;
	}

	public void setStreamPublisherId(int streamPublisherId) {
		this.streamPublisherId = streamPublisherId;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	@Override
	public String getFmsServers() {
		return fmsServers;
	}

	public void setFmsServers(String fmsServers) {
		this.fmsServers = fmsServers;
	}

	@Override
	public String getStreamingPort() {
		return streamingPort;
	}

	public void setStreamingPort(String streamingPort) {
		this.streamingPort = streamingPort;
	}

	@Override
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
