/*
 * Network and media quality of a stream are the lowest value among all its senders and receivers,
 * starting from 1.0, so a stream with neither rates 1.0.
 */
package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's MediaStreamStats (fm.liveswitch, not served): one audio or video stream of a connection. */
public class MediaStreamStats extends StreamStats {

    private StreamType type;
    private MediaSenderStats[] senders = new MediaSenderStats[0];
    private MediaReceiverStats[] receivers = new MediaReceiverStats[0];

    public StreamType getType() { return type; }
    public void setType(StreamType type) { this.type = type; }
    public MediaSenderStats[] getSenders() { return senders; }
    public void setSenders(MediaSenderStats[] senders) { this.senders = senders; }
    public MediaReceiverStats[] getReceivers() { return receivers; }
    public void setReceivers(MediaReceiverStats[] receivers) { this.receivers = receivers; }

    public MediaSenderStats getSender() {
        return senders != null && senders.length > 0 ? senders[0] : null;
    }

    public MediaReceiverStats getReceiver() {
        return receivers != null && receivers.length > 0 ? receivers[0] : null;
    }

    double getNetworkQuality() {
        double quality = 1.0;
        for (MediaSenderStats sender : senders) quality = Math.min(quality, sender.getNetworkQuality());
        for (MediaReceiverStats receiver : receivers) quality = Math.min(quality, receiver.getNetworkQuality());
        return quality;
    }

    double getMediaQuality() {
        double quality = 1.0;
        for (MediaSenderStats sender : senders) quality = Math.min(quality, sender.getMediaQuality(type == StreamType.Audio));
        for (MediaReceiverStats receiver : receivers) quality = Math.min(quality, receiver.getMediaQuality(type == StreamType.Audio));
        return quality;
    }
}
