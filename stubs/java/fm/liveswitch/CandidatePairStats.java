package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's CandidatePairStats (fm.liveswitch, not served): the ICE pair in use. */
public class CandidatePairStats {

    private String localCandidateId;
    private String remoteCandidateId;
    private int currentRoundTripTime;

    public String getLocalCandidateId() { return localCandidateId; }
    public void setLocalCandidateId(String id) { this.localCandidateId = id; }
    public String getRemoteCandidateId() { return remoteCandidateId; }
    public void setRemoteCandidateId(String id) { this.remoteCandidateId = id; }
    public int getCurrentRoundTripTime() { return currentRoundTripTime; }
    public void setCurrentRoundTripTime(int rtt) { this.currentRoundTripTime = rtt; }
}
