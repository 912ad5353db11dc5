package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's RemoteReceiverStats (fm.liveswitch, not served): what the far end last reported. */
public class RemoteReceiverStats {

    private int cumulativeNumberOfPacketsLost;
    private double percentLost;

    public int getCumulativeNumberOfPacketsLost() { return cumulativeNumberOfPacketsLost; }
    public void setCumulativeNumberOfPacketsLost(int lost) { this.cumulativeNumberOfPacketsLost = lost; }
    public double getPercentLost() { return percentLost; }
    public void setPercentLost(double percentLost) { this.percentLost = percentLost; }
}
