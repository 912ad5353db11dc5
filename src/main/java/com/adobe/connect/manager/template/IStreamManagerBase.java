/*
 * Declares a stream manager contract with stream-info lookups by name, split into audio or video
 * and publish or subscribe. It adds an existence check per user, closing streams by id, and
 * listeners for stream added and removed for each of the four audio/video and publish/subscribe
 * pairs, each receiving a String. Through IConnectMeetingManagerT it also carries profile
 * switching and reconnect handling.
 */
package com.adobe.connect.manager.template;

import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.media.interfaces.IStreamInfo;

import java.util.function.Function;

public interface IStreamManagerBase extends IConnectMeetingManagerT {

	IStreamInfo getAudioSubscribeStreamInfo(String streamName);

	IStreamInfo getAudioPublishStreamInfo(String streamName);
	IStreamInfo getVideoSubscribeStreamInfo(String streamName);
	IStreamInfo getVideoPublishStreamInfo(String streamName);

	/**
	 * Picks the stream by two flags, publisher or subscriber and audio or video, plus the stream
	 * type.
	 */
	boolean doesStreamExist(final int userId, final boolean isPublisher, final boolean isAudioType,
			final StreamType streamType) ;


	void closeAudioStream(final String id);
	void closeVideoStream(final String id);

	void addOnAudioPublishStreamAddedListener(Object listener, Function<String, Void> handlerMethod);
	void addOnAudioPublishStreamRemovedListener(Object listener, Function<String, Void> handlerMethod);
	void addOnAudioSubscribeStreamAddedListener(Object listener, Function<String, Void> handlerMethod);
	void addOnAudioSubscribeStreamRemovedListener(Object listener, Function<String, Void> handlerMethod);
	void addOnVideoPublishStreamAddedListener(Object listener, Function<String, Void> handlerMethod);
	void addOnVideoPublishStreamRemovedListener(Object listener, Function<String, Void> handlerMethod);
	void addOnVideoSubscribeStreamAddedListener(Object listener, Function<String, Void> handlerMethod);
	void addOnVideoSubscribeStreamRemovedListener(Object listener, Function<String, Void> handlerMethod);
}
