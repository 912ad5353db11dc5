package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's EncodingInfo (fm.liveswitch, not served). The in-process media server does no ICE or SDP exchange, so none is raised. */
public class EncodingInfo {

    public String toJson() {
        return "{}";
    }
}
