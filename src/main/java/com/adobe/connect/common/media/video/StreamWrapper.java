/*
 * Holds the state of one video tile: whose it is, which stream it shows, and its pause, popped-out
 * and mirror flags. The constructor fills it in one of two ways. With a subscribe stream's info,
 * the values come from that stream's descriptor. With null stream info, the values come from the
 * explicit arguments for the local user. Callers then change flags through the setters, or use
 * update to overwrite most fields at once from a newer wrapper for the same tile.
 */
package com.adobe.connect.common.media.video;

import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoPublishStream;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;

public class StreamWrapper
{
    public String userName;
    public String userSubtitle;
    public int userId;
    /**
     * Holds null after construction for the local wrapper; the local stream's info goes in
     * publishStreamInfo instead.
     */
    private IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> streamInfo;
    public IStreamInfo<IVideoPublishStream, VideoStreamDescriptor> publishStreamInfo;
    private String streamID;
    private boolean localPause = false;
    private boolean isPauseDueToAppInBackground = false;
    private boolean isRtcStream;
    private boolean isPoppedOutVideo = false;

    private boolean isMirrored;

    /**
     * The raw IStreamInfo is stored without a type check, and its descriptor is cast to
     * VideoStreamDescriptor, so any other descriptor type throws ClassCastException.
     */
    public StreamWrapper(IStreamInfo streamInfo,
                         String streamID,
                         Boolean isPoppedOutVideo,
                         Boolean isMirrored)
    {
        if(streamInfo != null)
        {
            this.streamInfo = streamInfo;
            userName = ((VideoStreamDescriptor) streamInfo.getStreamDescriptor()).getUserName();
            userSubtitle = ((VideoStreamDescriptor) streamInfo.getStreamDescriptor()).getUserSubtitle();
            // Integer.parseInt throws NumberFormatException if the descriptor's user id is null or
            // not a decimal integer; for example "42" gives 42.
            userId = Integer.parseInt(((VideoStreamDescriptor) streamInfo.getStreamDescriptor()).getUserId());
            this.streamID = ((VideoStreamDescriptor) streamInfo.getStreamDescriptor()).getStreamId();
            // On this path the popped-out flag comes from the descriptor's featured state, and the
            // isPoppedOutVideo and isMirrored arguments are ignored.
            this.isPoppedOutVideo = ((VideoStreamDescriptor) streamInfo.getStreamDescriptor()).isFeatured();
            this.isMirrored = ((VideoStreamDescriptor) streamInfo.getStreamDescriptor()).isMirrored();
        }
        else
        {
            this.streamID = streamID;
            // A null Boolean argument leaves that flag at its default of false.
            if(isPoppedOutVideo != null)
            {
                this.isPoppedOutVideo = isPoppedOutVideo;
            }

            if(isMirrored != null)
            {
                this.isMirrored = isMirrored;
            }
            // userId and userSubtitle stay at 0 and null here; VideoStreamsData.addPublishStream
            // sets them afterwards.
            userName = "You";
        }
    }

    public boolean isMirrored()
    {
        return isMirrored;
    }

    public void setMirrored(boolean mirrored)
    {
        this.isMirrored = mirrored;
    }

    public String getUserName()
    {
        return userName;
    }

    public boolean isPoppedOutVideo()
    {
        return isPoppedOutVideo;
    }

    public void setPoppedOutVideo(boolean poppedOutVideo)
    {
        isPoppedOutVideo = poppedOutVideo;
    }

    public IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> getStreamInfo()
    {
        return streamInfo;
    }

    public boolean getLocalPause()
    {
        return localPause;
    }

    public void setLocalPause(boolean localPause)
    {
        this.localPause = localPause;
    }

    public String getStreamID()
    {
        return streamID;
    }

    public boolean isPauseDueToAppInBackGround()
    {
        return isPauseDueToAppInBackground;
    }

    public void setPauseDueToAppInBackGround(boolean pauseDueToAppInBackGround)
    {
        isPauseDueToAppInBackground = pauseDueToAppInBackGround;
    }

    public boolean isRtcStream()
    {
        return isRtcStream;
    }

    public void setRtcStream(boolean rtcStream)
    {
        this.isRtcStream = rtcStream;
    }

    /**
     * Copies every field except userId and publishStreamInfo, which keep this wrapper's values;
     * streamInfo is shared by reference.
     */
    public void update(StreamWrapper streamWrapper)
    {
        userName = streamWrapper.userName;
        userSubtitle = streamWrapper.userSubtitle;
        streamInfo = streamWrapper.streamInfo;
        streamID = streamWrapper.streamID;
        localPause = streamWrapper.localPause;
        isPauseDueToAppInBackground = streamWrapper.isPauseDueToAppInBackground;
        isRtcStream = streamWrapper.isRtcStream;
        isPoppedOutVideo = streamWrapper.isPoppedOutVideo;
        isMirrored = streamWrapper.isMirrored;
    }

    public void setStreamInfo(IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> streamInfo)
    {
        this.streamInfo = streamInfo;
    }

    public void setStreamID(String streamID)
    {
        this.streamID = streamID;
    }
}
