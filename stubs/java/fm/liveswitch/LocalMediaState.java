package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's LocalMediaState (fm.liveswitch, not served). */
public enum LocalMediaState {
    New, Starting, Started, Stopping, Stopped, Destroying, Destroyed
}
