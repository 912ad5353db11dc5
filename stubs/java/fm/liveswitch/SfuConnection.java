package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's SfuConnection (fm.liveswitch, not served): a connection to the in-process media server. */
public abstract class SfuConnection extends ServerConnection {

    SfuConnection(Channel channel, AudioStream audioStream, VideoStream videoStream) {
        super(channel, audioStream, videoStream);
    }
}
