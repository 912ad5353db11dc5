/*
 * Follows the stream manager's audio subscribe streams and remembers the one whose metadata type
 * is UV, firing added and removed events as that stream appears and goes away. connectMgr
 * registers the two stream listeners and announces the manager ready at once, without waiting for
 * any stream. disconnectMgr removes the listeners and forgets the stream. The remembered stream id
 * is the only state: isUvOnInMeeting tests it, and getUVStreamInfo looks the stream up by it and
 * fills in a descriptor when none is set.
 */
package com.adobe.connect.manager.impl.mgr.audio;

import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.impl.descriptor.StreamInfo;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.template.IStreamManagerBase;
import com.adobe.connect.manager.template.IUvConferenceManagerBase;

import java.util.function.Function;

/**
 * The UV conference: the telephone conference's audio, heard as one subscribed audio stream of
 * type "uv" in the stream list. UV is on while that stream is listed.
 */
public class UvConferenceManagerRTMP extends AbstractMeetingManager implements IUvConferenceManagerBase {
    private static final String TAG = "UvConferenceManager [audio]";
    /**
     * The UV stream is no user's stream; its descriptor carries this user id.
     */
    private static final int UV_USER_ID = -1;

    /**
     * Taken from the context in the constructor, so the stream manager must already exist when
     * this manager is built.
     */
    private final IStreamManagerBase streamMgr;
    /**
     * Id of the current UV stream, or null; a second UV stream that is added replaces the first
     * without a removed event.
     */
    private String uvStreamId;

    private enum EventType {
        UV_STREAM_ADDED,
        UV_STREAM_UPDATED,
        UV_STREAM_REMOVED
    }

    public UvConferenceManagerRTMP(IManagerContext mgrContext) {
        super(mgrContext);
        streamMgr = mgrContext.getStreamManager();
    }

    @Override
    protected void connectMgr() {
        streamMgr.addOnAudioSubscribeStreamAddedListener(this, this::onAudioStreamAdded);
        streamMgr.addOnAudioSubscribeStreamRemovedListener(this, this::onAudioStreamRemoved);
        dispatchManagerReadyEvent();
    }

    @Override
    protected void disconnectMgr() {
        streamMgr.removeAllEventListeners(this);
        uvStreamId = null;
    }

    private Void onAudioStreamAdded(String streamId) {
        IStreamInfo info = streamMgr.getAudioSubscribeStreamInfo(streamId);
        // Streams with no info, or of any other type, are ignored.
        if (info != null && info.getStreamMetadata().getStreamType() == StreamType.UV) {
            TimberJ.i(TAG, "UV stream added: %s", streamId);
            uvStreamId = streamId;
            fire(EventType.UV_STREAM_ADDED);
        }
        return null;
    }

    private Void onAudioStreamRemoved(String streamId) {
        // Removals of streams other than the remembered UV stream are ignored.
        if (streamId.equals(uvStreamId)) {
            TimberJ.i(TAG, "UV stream removed: %s", streamId);
            // The event fires before the id is cleared, so a listener that calls isUvOnInMeeting
            // still sees UV as on.
            fire(EventType.UV_STREAM_REMOVED, streamId);
            uvStreamId = null;
        }
        return null;
    }

    @Override
    public void addUvStreamAddedListener(Object eventListenerOwner, Function<Void, Void> function) {
        addEventListener(EventType.UV_STREAM_ADDED, eventListenerOwner, function);
    }

    @Override
    public void addUvStreamUpdatedListener(Object eventListenerOwner, Function<Void, Void> function) {
        addEventListener(EventType.UV_STREAM_UPDATED, eventListenerOwner, function);
    }

    @Override
    public void addUvStreamRemovedListener(Object eventListenerOwner, Function<String, Void> function) {
        addEventListener(EventType.UV_STREAM_REMOVED, eventListenerOwner, function);
    }

    @Override
    public boolean isUvOnInMeeting() {
        return uvStreamId != null;
    }

    @Override
    public IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> getUVStreamInfo() {
        if (uvStreamId == null) {
            return null;
        }
        // The cast requires the stream manager to return StreamInfo instances.
        StreamInfo info = (StreamInfo) streamMgr.getAudioSubscribeStreamInfo(uvStreamId);
        // The descriptor is built only when the info has none, with UV_USER_ID and the user name
        // from the metadata; it is stored on the info, so a later call that gets the same info
        // skips this step.
        if (info != null && info.getStreamDescriptor() == null) {
            AudioStreamDescriptor descriptor = new AudioStreamDescriptor(UV_USER_ID);
            descriptor.setStreamId(uvStreamId);
            descriptor.setUserName(info.getStreamMetadata().getUserName());
            info.setStreamDescriptor(descriptor);
        }
        return info;
    }
}
