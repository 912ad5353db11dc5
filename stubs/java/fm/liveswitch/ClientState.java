package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's ClientState (fm.liveswitch, not served), with the SDK's assigned values. */
public enum ClientState {
    New(1), Registering(2), Registered(3), Unregistering(4), Unregistered(5);

    private final int assignedValue;

    ClientState(int assignedValue) {
        this.assignedValue = assignedValue;
    }

    public int getAssignedValue() {
        return assignedValue;
    }
}
