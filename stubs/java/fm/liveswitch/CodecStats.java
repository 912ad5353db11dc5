package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's CodecStats (fm.liveswitch, not served). */
public class CodecStats {

    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
