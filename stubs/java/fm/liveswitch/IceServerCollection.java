package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's IceServerCollection (fm.liveswitch, not served). The in-process media server raises no event that carries it. */
public class IceServerCollection {
}
