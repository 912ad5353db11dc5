/*
 * Each add/remove pair only adds a handler to or takes it from a list held by the base connection
 * class, so when or whether any event fires rests wholly on that class.
 */
package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's ServerConnection (fm.liveswitch, not served): the events of a media server connection. */
public abstract class ServerConnection extends ManagedConnection {

    ServerConnection(Channel channel, AudioStream audioStream, VideoStream videoStream) {
        super(channel, audioStream, videoStream);
    }

    public void addOnAudioUnmuteDisabled(IAction0 action) { onAudioUnmuteDisabled.add(action); }
    public void removeOnAudioUnmuteDisabled(IAction0 action) { onAudioUnmuteDisabled.remove(action); }
    public void addOnAudioUnmuteEnabled(IAction0 action) { onAudioUnmuteEnabled.add(action); }
    public void removeOnAudioUnmuteEnabled(IAction0 action) { onAudioUnmuteEnabled.remove(action); }
    public void addOnAutomaticIceServers(IAction2<ManagedConnection, IceServerCollection> action) { onAutomaticIceServers.add(action); }
    public void removeOnAutomaticIceServers(IAction2<ManagedConnection, IceServerCollection> action) { onAutomaticIceServers.remove(action); }
    public void addOnGatheringStateChange(IAction1<ManagedConnection> action) { onGatheringStateChange.add(action); }
    public void removeOnGatheringStateChange(IAction1<ManagedConnection> action) { onGatheringStateChange.remove(action); }
    public void addOnIceConnectionStateChange(IAction1<ManagedConnection> action) { onIceConnectionStateChange.add(action); }
    public void removeOnIceConnectionStateChange(IAction1<ManagedConnection> action) { onIceConnectionStateChange.remove(action); }
    public void addOnInboundAudioBitrateChange(IAction2<Integer, Integer> action) { onInboundAudioBitrateChange.add(action); }
    public void removeOnInboundAudioBitrateChange(IAction2<Integer, Integer> action) { onInboundAudioBitrateChange.remove(action); }
    public void addOnInboundVideoBitrateChange(IAction2<Integer, Integer> action) { onInboundVideoBitrateChange.add(action); }
    public void removeOnInboundVideoBitrateChange(IAction2<Integer, Integer> action) { onInboundVideoBitrateChange.remove(action); }
    public void addOnLocalCandidate(IAction2<ManagedConnection, Candidate> action) { onLocalCandidate.add(action); }
    public void removeOnLocalCandidate(IAction2<ManagedConnection, Candidate> action) { onLocalCandidate.remove(action); }
    public void addOnLocalDescription(IAction2<ManagedConnection, SessionDescription> action) { onLocalDescription.add(action); }
    public void removeOnLocalDescription(IAction2<ManagedConnection, SessionDescription> action) { onLocalDescription.remove(action); }
    public void addOnMediaQuality(IAction1<Double> action) { onMediaQuality.add(action); }
    public void removeOnMediaQuality(IAction1<Double> action) { onMediaQuality.remove(action); }
    public void addOnNetworkQuality(IAction1<Double> action) { onNetworkQuality.add(action); }
    public void removeOnNetworkQuality(IAction1<Double> action) { onNetworkQuality.remove(action); }
    public void addOnNoMediaServersAvailable(IAction2<ManagedConnection, NoMediaServersAvailableEventArgs> action) { onNoMediaServersAvailable.add(action); }
    public void removeOnNoMediaServersAvailable(IAction2<ManagedConnection, NoMediaServersAvailableEventArgs> action) { onNoMediaServersAvailable.remove(action); }
    public void addOnRecordingDisabled(IAction1<String> action) { onRecordingDisabled.add(action); }
    public void removeOnRecordingDisabled(IAction1<String> action) { onRecordingDisabled.remove(action); }
    public void addOnRecordingEnabled(IAction1<String> action) { onRecordingEnabled.add(action); }
    public void removeOnRecordingEnabled(IAction1<String> action) { onRecordingEnabled.remove(action); }
    public void addOnRemoteAudioEncodingSwitch(IAction2<EncodingInfo, EncodingInfo> action) { onRemoteAudioEncodingSwitch.add(action); }
    public void removeOnRemoteAudioEncodingSwitch(IAction2<EncodingInfo, EncodingInfo> action) { onRemoteAudioEncodingSwitch.remove(action); }
    public void addOnRemoteCandidate(IAction2<ManagedConnection, Candidate> action) { onRemoteCandidate.add(action); }
    public void removeOnRemoteCandidate(IAction2<ManagedConnection, Candidate> action) { onRemoteCandidate.remove(action); }
    public void addOnRemoteDescription(IAction2<ManagedConnection, SessionDescription> action) { onRemoteDescription.add(action); }
    public void removeOnRemoteDescription(IAction2<ManagedConnection, SessionDescription> action) { onRemoteDescription.remove(action); }
    public void addOnRemoteUpdate(IAction2<ConnectionInfo, ConnectionInfo> action) { onRemoteUpdate.add(action); }
    public void removeOnRemoteUpdate(IAction2<ConnectionInfo, ConnectionInfo> action) { onRemoteUpdate.remove(action); }
    public void addOnRemoteVideoEncodingSwitch(IAction2<EncodingInfo, EncodingInfo> action) { onRemoteVideoEncodingSwitch.add(action); }
    public void removeOnRemoteVideoEncodingSwitch(IAction2<EncodingInfo, EncodingInfo> action) { onRemoteVideoEncodingSwitch.remove(action); }
    public void addOnSignallingStateChange(IAction1<ManagedConnection> action) { onSignallingStateChange.add(action); }
    public void removeOnSignallingStateChange(IAction1<ManagedConnection> action) { onSignallingStateChange.remove(action); }
    public void addOnStateChange(IAction1<ManagedConnection> action) { onStateChange.add(action); }
    public void removeOnStateChange(IAction1<ManagedConnection> action) { onStateChange.remove(action); }
    public void addOnStats(IAction1<ConnectionStats> action) { onStats.add(action); }
    public void removeOnStats(IAction1<ConnectionStats> action) { onStats.remove(action); }
    public void addOnVideoUnmuteDisabled(IAction0 action) { onVideoUnmuteDisabled.add(action); }
    public void removeOnVideoUnmuteDisabled(IAction0 action) { onVideoUnmuteDisabled.remove(action); }
    public void addOnVideoUnmuteEnabled(IAction0 action) { onVideoUnmuteEnabled.add(action); }
    public void removeOnVideoUnmuteEnabled(IAction0 action) { onVideoUnmuteEnabled.remove(action); }
}
