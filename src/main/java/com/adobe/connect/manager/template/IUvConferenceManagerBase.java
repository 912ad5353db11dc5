/*
 * Declares a UV audio stream manager with added, updated and removed listeners, a meeting-wide on
 * check and access to the subscribed stream info.
 */
package com.adobe.connect.manager.template;

import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;

import java.util.function.Function;

public interface IUvConferenceManagerBase extends IConnectMeetingManagerT {

	public void addUvStreamAddedListener(Object eventListenerOwner, Function<Void, Void> function);

	public void addUvStreamUpdatedListener(Object eventListenerOwner, Function<Void, Void> function);

	/**
	 * Removal passes a String, unlike add and update, which pass Void.
	 */
	public void addUvStreamRemovedListener(Object eventListenerOwner, Function<String, Void> function);



	public boolean isUvOnInMeeting();

	IStreamInfo<IAudioSubscribeStream,AudioStreamDescriptor> getUVStreamInfo();
}
