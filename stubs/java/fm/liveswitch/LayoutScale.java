package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's LayoutScale (fm.liveswitch, not served). */
public enum LayoutScale {
    Contain
}
