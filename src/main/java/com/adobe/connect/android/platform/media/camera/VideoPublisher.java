/*
 * A lazily created singleton that forwards camera frames to an IVideoPublishStream and chooses its
 * bandwidth. Before each frame, publishVideoStream pushes the codec and fps from AppConfig, the
 * current bandwidth and fixed settings onto the stream, then sends the data. When no stream has
 * been set, frames are dropped. The bandwidth comes either from a developer-console index or from
 * publishedBandwidth, which resetPublishStreamBandWidth recomputes from connection status and
 * video quality.
 */
package com.adobe.connect.android.platform.media.camera;

import com.adobe.connect.common.constants.ConnectionStatus;
import com.adobe.connect.common.constants.VideoQuality;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.interfaces.IVideoPublishStream;
import com.adobe.connect.common.util.TimberJ;

public class VideoPublisher {

    private static VideoPublisher videoPublisher = null;
    /**
     * Null until setVideoStream is called; every use below checks it or is reached only after such
     * a check.
     */
    IVideoPublishStream stream = null;

    private static String TAG = "VideoPublisher";

    /**
     * Both start at 102400. devConsoleBWValue remembers the last console value pushed, so each
     * change is applied only once.
     */
    private int publishedBandwidth = 102400;
    private int devConsoleBWValue=102400;

    private  VideoPublisher(){
    }

    public static  VideoPublisher getVideoPublisherInstance(){
        if(videoPublisher ==null){
            videoPublisher = new  VideoPublisher();
        }
        return videoPublisher;
    }

    public void setVideoStream(IVideoPublishStream stream){
        this.stream = stream;
    }

    public void publishVideoStream(VideoData videoData){
        if(stream != null) {
            stream.setVideoCodec(AppConfig.getInstance().getVideoCodec());
            stream.setBandwidth(getPublishedBW());
            stream.setBitDepth(24);
            stream.setFrameRate(AppConfig.getInstance().getVideoFPS());
            stream.setHeight(videoData.getHeight());
            stream.setWidth(videoData.getWidth());
            // The keyframe interval of 90 and quality of 100 are fixed and are reapplied on every
            // frame.
            stream.setKfi(90);
            stream.setQuality(100);
            stream.sendVideoData(videoData);
        }
    }

    /**
     * The console value is the index × 102400, so index 3 gives 307200 and index 0 falls back to
     * 10240. Without the console, the value recomputed by resetPublishStreamBandWidth is returned.
     */
    private int getPublishedBW() {
        if (AppConfig.getInstance().isDevConsoleBandWidthEnabled()) {
            int devConsoleBW = AppConfig.getInstance().getPublishedBandWidthIndex() * 102400;
            devConsoleBW = devConsoleBW==0 ? 10240 : devConsoleBW;


            // A changed console value is pushed to the stream at once. The nested getPublishedBW
            // call then finds the two values equal, so the recursion stops there.
            if (devConsoleBWValue!=devConsoleBW){
                devConsoleBWValue=devConsoleBW;
                resetPublishedStreamBandWidthFromDevConcole();
            }
            return devConsoleBW;

        } else return publishedBandwidth;
    }
    /**
     * stream is non-null here, because the only path in comes from publishVideoStream after its
     * null check.
     */
    private void resetPublishedStreamBandWidthFromDevConcole() {
        if (!stream.setBandwidth(getPublishedBW())) {
            TimberJ.w(TAG, "Publish bandwidth from Dev Console couldn't be adjusted on publish stream");
        } else {
            TimberJ.i(TAG, "Published bandwidth is set from Dev Console. %d", getPublishedBW());
        }
    }

    /*
     * Recalculates the publish bandwidth from the connection status and video quality
     * and applies it to the publish stream.
     */
    public void resetPublishStreamBandWidth() {

        ConnectionStatus connectionStatus = AppConfig.getInstance().getCurrentConnectionStatus();
        VideoQuality videoQuality = AppConfig.getInstance().getVideoQuality();
        // and now calculate bandwidth as per the user settings and connection status
        if (connectionStatus == ConnectionStatus.CONNECTION_STATE_EXCELLENT) {
            if (videoQuality == VideoQuality.HD_VIDEO_QUALITY || videoQuality == VideoQuality.HIGH_VIDEO_QUALITY) {
                    publishedBandwidth = 409600;
            } else if (videoQuality == VideoQuality.STANDARD_VIDEO_QUALITY) {
                publishedBandwidth = 307200;
            } else if (videoQuality == VideoQuality.MEDIUM_VIDEO_QUALITY) {
                publishedBandwidth = 102400;
            }
            /**
             * Not considering a case when connection state is excellent & video quality is none.
             */
        } else if (connectionStatus == ConnectionStatus.CONNECTION_STATE_FAIR) {
            if (videoQuality == VideoQuality.HD_VIDEO_QUALITY || videoQuality == VideoQuality.HIGH_VIDEO_QUALITY) {
                //set HD publish stream value
                publishedBandwidth = 102400;

            } else if (videoQuality == VideoQuality.STANDARD_VIDEO_QUALITY || videoQuality == VideoQuality.MEDIUM_VIDEO_QUALITY) {
                publishedBandwidth = 51200;
            }

        } else {

            // Any status other than excellent or fair drops to 10240, whatever the quality.
            publishedBandwidth = 10240;
        }


        // With the console enabled, the value is only stored. getPublishedBW returns the console
        // value anyway, so nothing is pushed here.
        if (!AppConfig.getInstance().isDevConsoleBandWidthEnabled()) {
            if (stream != null) {
                if (!stream.setBandwidth(publishedBandwidth)) {
                    TimberJ.w(TAG, "Publish bandwidth couldn't be adjusted on publish stream");
                } else {
                    TimberJ.i(TAG, "Connection status changed to : %s, so changing video publish bandwidth to: %d", connectionStatus.getStatus(), publishedBandwidth);
                }

            } else {
                TimberJ.i(TAG, "Publish bandwidth couldn't be adjusted because publish stream doesn't exist");
            }

        }
    }

}
