/*
 * Nothing here is derived; the candidate arrays start empty rather than null.
 */
package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's TransportStats (fm.liveswitch, not served). */
public class TransportStats {

    private CandidatePairStats activeCandidatePair;
    private CandidateStats[] localCandidates = new CandidateStats[0];
    private CandidateStats[] remoteCandidates = new CandidateStats[0];

    public CandidatePairStats getActiveCandidatePair() { return activeCandidatePair; }
    public void setActiveCandidatePair(CandidatePairStats pair) { this.activeCandidatePair = pair; }
    public CandidateStats[] getLocalCandidates() { return localCandidates; }
    public void setLocalCandidates(CandidateStats[] candidates) { this.localCandidates = candidates; }
    public CandidateStats[] getRemoteCandidates() { return remoteCandidates; }
    public void setRemoteCandidates(CandidateStats[] candidates) { this.remoteCandidates = candidates; }
}
