package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's ClientInfo (fm.liveswitch, not served): who sent a message. */
public class ClientInfo {

    private final String id;
    private final String userId;

    ClientInfo(String id, String userId) {
        this.id = id;
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "ClientInfo{id=" + id + ", userId=" + userId + "}";
    }
}
