package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's IAudioOutput (fm.liveswitch, not served): an element that gives audio of a config. */
public interface IAudioOutput {
    AudioConfig getConfig();
}
