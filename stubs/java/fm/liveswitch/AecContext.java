package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's AecContext (fm.liveswitch, not served): the echo canceller that local and remote media share. The stand-in carries no audio, so it cancels nothing. */
public class AecContext {
}
