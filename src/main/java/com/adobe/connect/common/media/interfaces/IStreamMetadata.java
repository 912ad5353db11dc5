/*
 * Read-only description of a stream. It gives the group, user, stream type and media type,
 * servers, port, name, id, publisher id, token and start time.
 */
package com.adobe.connect.common.media.interfaces;

import com.adobe.connect.common.constants.MediaType;
import com.adobe.connect.common.constants.StreamType;

public interface IStreamMetadata {
    String getGroupName();

    String getUserName();

    StreamType getStreamType();

    String getFmsServers();

    String getStreamingPort();

    String getStreamName();

    String getStreamId();

    int getStreamPublisherId();

    String getToken();

    long getStartTime();

    MediaType getMediaType();
}
