package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's CandidateStats (fm.liveswitch, not served): one ICE candidate. */
public class CandidateStats {

    private String id;
    private String ipAddress;
    private boolean isRelayed;
    private boolean isHost;
    private String protocol;
    private String type;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getIPAddress() { return ipAddress; }
    public void setIPAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public boolean getIsRelayed() { return isRelayed; }
    public void setIsRelayed(boolean isRelayed) { this.isRelayed = isRelayed; }
    public boolean getIsHost() { return isHost; }
    public void setIsHost(boolean isHost) { this.isHost = isHost; }
    public String getProtocol() { return protocol; }
    public void setProtocol(String protocol) { this.protocol = protocol; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
