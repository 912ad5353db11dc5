package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's LogLevel (fm.liveswitch, not served), least severe first. */
public enum LogLevel {
    Debug, Info, Warn, Error
}
