package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's SessionDescription (fm.liveswitch, not served). The in-process media server does no ICE or SDP exchange, so none is raised. */
public class SessionDescription {

    public String toJson() {
        return "{}";
    }
}
