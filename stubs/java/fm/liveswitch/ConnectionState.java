package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's ConnectionState (fm.liveswitch, not served). */
public enum ConnectionState {
    New, Initializing, Connecting, Connected, Failing, Failed, Closing, Closed
}
