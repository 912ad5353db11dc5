/*
 * Keeps the video tiles in insertion order, keyed by stream id, with the local published stream
 * stored under a fixed key. Remote tiles are added and removed by id. The two update methods
 * change flags on an existing wrapper in place and do nothing for unknown ids.
 */
package com.adobe.connect.common.media.video;

import com.adobe.connect.common.media.interfaces.IStreamInfo;

import java.util.LinkedHashMap;

public class VideoStreamsData
{
    private static final String MY_STREAM_ID = "1";
    /**
     * A LinkedHashMap, so iteration follows first insertion order; putting an existing key again
     * replaces the value but keeps its position.
     */
    public LinkedHashMap<String, StreamWrapper> streamMap = new LinkedHashMap<>();

    public void addVideoStreams(String streamId, StreamWrapper streamData)
    {
        streamMap.put(streamId, streamData);
    }

    public void removeVideoStreams(String streamId)
    {
        streamMap.remove(streamId);
    }

    public void removePublishedStream()
    {
        streamMap.remove(MY_STREAM_ID);
    }

    public void addPublishStream(boolean isFeatured, int userId, IStreamInfo streamInfo, boolean isMirrored, String userSubtitle)
    {
        // Passing null stream info selects the local-user branch of StreamWrapper, which names the
        // tile "You".
        StreamWrapper wrapper = new StreamWrapper(null, MY_STREAM_ID, isFeatured, isMirrored);
        wrapper.userId = userId;
        wrapper.publishStreamInfo = streamInfo;
        wrapper.userSubtitle = userSubtitle;
        addVideoStreams(MY_STREAM_ID, wrapper);
    }

    public void updateStream(String streamId, boolean localPause)
    {
        StreamWrapper wrapper = streamMap.get(streamId);
        if(wrapper != null)
        {
            wrapper.setLocalPause(localPause);
            streamMap.put(streamId, wrapper);
        }
    }

    public void updateStreamForFeatured(String streamId, boolean isPoppedOutVideo, boolean isMirrored)
    {
        StreamWrapper wrapper = streamMap.get(streamId);
        if(wrapper != null)
        {
            wrapper.setPoppedOutVideo(isPoppedOutVideo);
            wrapper.setMirrored(isMirrored);
            streamMap.put(streamId, wrapper);
        }
    }
}
