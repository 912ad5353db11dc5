package fm.liveswitch;

/**
 * Stand-in for the LiveSwitch SDK's VideoSource (fm.liveswitch, not served): raises the frames of
 * a local video track. The stand-in counts what it raised (frames, bytes, last size); the media
 * server connections read those counts for their stats.
 */
public abstract class VideoSource {

    private final VideoFormat outputFormat;
    private boolean started;
    volatile long framesRaised;
    volatile long bytesRaised;
    volatile int lastWidth;
    volatile int lastHeight;

    public VideoSource(VideoFormat outputFormat) {
        this.outputFormat = outputFormat;
    }

    public abstract String getLabel();

    protected abstract Future<Object> doStart();

    protected abstract Future<Object> doStop();

    public VideoFormat getOutputFormat() {
        return outputFormat;
    }

    Future<Object> start() {
        started = true;
        return doStart();
    }

    Future<Object> stop() {
        started = false;
        return doStop();
    }

    public void raiseFrame(VideoFrame frame) {
        if (!started) return;
        synchronized (this) {
            framesRaised++;
            bytesRaised += frame.buffer.dataBuffer.getLength();
            lastWidth = frame.buffer.width;
            lastHeight = frame.buffer.height;
        }
    }
}
