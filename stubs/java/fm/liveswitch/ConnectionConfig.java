package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's ConnectionConfig (fm.liveswitch, not served): the settings that update() applies to a connection. */
public class ConnectionConfig {

    private boolean remoteAudioDisabled;
    private boolean remoteVideoDisabled;
    private boolean localAudioMuted;
    private boolean localAudioDisabled;
    private boolean localVideoDisabled;

    ConnectionConfig copy() {
        ConnectionConfig copy = new ConnectionConfig();
        copy.remoteAudioDisabled = remoteAudioDisabled;
        copy.remoteVideoDisabled = remoteVideoDisabled;
        copy.localAudioMuted = localAudioMuted;
        copy.localAudioDisabled = localAudioDisabled;
        copy.localVideoDisabled = localVideoDisabled;
        return copy;
    }

    public boolean getRemoteAudioDisabled() { return remoteAudioDisabled; }
    public void setRemoteAudioDisabled(boolean disabled) { this.remoteAudioDisabled = disabled; }
    /**
     * This getter is package-private here, while the SDK's is public.
     */
    boolean getRemoteVideoDisabled() { return remoteVideoDisabled; }
    public void setRemoteVideoDisabled(boolean disabled) { this.remoteVideoDisabled = disabled; }
    public void setLocalAudioMuted(boolean muted) { this.localAudioMuted = muted; }
    public boolean getLocalAudioDisabled() { return localAudioDisabled; }
    public void setLocalAudioDisabled(boolean disabled) { this.localAudioDisabled = disabled; }
    public boolean getLocalVideoDisabled() { return localVideoDisabled; }
    public void setLocalVideoDisabled(boolean disabled) { this.localVideoDisabled = disabled; }
}
