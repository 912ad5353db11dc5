package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's StreamStats (fm.liveswitch, not served). */
public class StreamStats {

    private TransportStats transport;

    public TransportStats getTransport() { return transport; }
    public void setTransport(TransportStats transport) { this.transport = transport; }
}
