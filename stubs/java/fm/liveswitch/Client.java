package fm.liveswitch;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the LiveSwitch SDK's Client (fm.liveswitch, not served). It registers with the
 * in-process gateway (LocalGateway) instead of a LiveSwitch Gateway server: every client of one
 * gateway URL and application joins the same channel.
 */
public class Client {

    private final String gatewayUrl;
    private final String applicationId;
    private final String userId;
    private final String deviceId;
    private final String id;
    private String userAlias;
    private String tag;
    private ClientState state = ClientState.New;
    private Channel channel;

    /**
     * Of these private lists, only onStateChange is ever invoked by this stub, so HTTP, message,
     * remote-update and the other handlers added here never fire.
     */
    private final List<IAction2<ClientInfo, String>> onApplicationMessage = new CopyOnWriteArrayList<>();
    private final List<IAction2<ClientInfo, String>> onDeviceMessage = new CopyOnWriteArrayList<>();
    private final List<IAction1<HttpRequestCreatedArgs>> onHttpRequestCreated = new CopyOnWriteArrayList<>();
    private final List<IAction1<HttpResponseReceivedArgs>> onHttpResponseReceived = new CopyOnWriteArrayList<>();
    private final List<IAction2<ClientInfo, String>> onMessage = new CopyOnWriteArrayList<>();
    private final List<IAction2<ClientInfo, ClientInfo>> onRemoteUpdate = new CopyOnWriteArrayList<>();
    private final List<IAction1<Client>> onStateChange = new CopyOnWriteArrayList<>();
    private final List<IAction2<ClientInfo, String>> onUserMessage = new CopyOnWriteArrayList<>();

    public Client(String gatewayUrl, String applicationId, String userId, String deviceId, String clientId) {
        this.gatewayUrl = gatewayUrl;
        this.applicationId = applicationId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.id = clientId != null ? clientId : UUID.randomUUID().toString();
    }

    /**
     * Joins the channel of this gateway URL and application. A malformed gateway URL fails the
     * registration.
     */
    public Future<Channel[]> register(String token) {
        // The token is ignored and nothing is sent over the network, whereas the SDK's register
        // sends it to the gateway, which checks it.
        if (state != ClientState.New && state != ClientState.Unregistered) {
            return Promise.rejected("Client is already registered.");
        }
        setState(ClientState.Registering);
        try {
            new URL(gatewayUrl);
        } catch (MalformedURLException | NullPointerException e) {
            setState(ClientState.Unregistered);
            Log.write(LogLevel.Warn, "Client", "Could not register with gateway " + gatewayUrl + ": " + e.getMessage());
            return Promise.rejected("Could not reach gateway " + gatewayUrl + ".");
        }
        channel = new Channel(this, LocalGateway.channelFor(gatewayUrl, applicationId));
        setState(ClientState.Registered);
        Log.write(LogLevel.Info, "Client", "Client " + id + " registered for user " + userId + " on device " + deviceId);
        // The future is already resolved when it is returned, and the state-change handlers have
        // already run on the caller's thread; with the SDK both come only after the gateway
        // answers.
        return Promise.resolved(new Channel[]{channel});
    }

    public Future<Object> unregister() {
        if (state != ClientState.Registered) {
            return Promise.rejected("Client is not registered.");
        }
        setState(ClientState.Unregistering);
        channel.leave();
        channel = null;
        setState(ClientState.Unregistered);
        return Promise.resolved(null);
    }

    public ClientState getState() {
        return state;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    String getUserAlias() {
        return userAlias;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private void setState(ClientState state) {
        this.state = state;
        for (IAction1<Client> action : onStateChange) action.invoke(this);
    }

    public void addOnApplicationMessage(IAction2<ClientInfo, String> action) { onApplicationMessage.add(action); }
    public void removeOnApplicationMessage(IAction2<ClientInfo, String> action) { onApplicationMessage.remove(action); }
    public void addOnDeviceMessage(IAction2<ClientInfo, String> action) { onDeviceMessage.add(action); }
    public void removeOnDeviceMessage(IAction2<ClientInfo, String> action) { onDeviceMessage.remove(action); }
    public void addOnHttpRequestCreated(IAction1<HttpRequestCreatedArgs> action) { onHttpRequestCreated.add(action); }
    public void removeOnHttpRequestCreated(IAction1<HttpRequestCreatedArgs> action) { onHttpRequestCreated.remove(action); }
    public void addOnHttpResponseReceived(IAction1<HttpResponseReceivedArgs> action) { onHttpResponseReceived.add(action); }
    public void removeOnHttpResponseReceived(IAction1<HttpResponseReceivedArgs> action) { onHttpResponseReceived.remove(action); }
    public void addOnMessage(IAction2<ClientInfo, String> action) { onMessage.add(action); }
    public void removeOnMessage(IAction2<ClientInfo, String> action) { onMessage.remove(action); }
    public void addOnRemoteUpdate(IAction2<ClientInfo, ClientInfo> action) { onRemoteUpdate.add(action); }
    public void removeOnRemoteUpdate(IAction2<ClientInfo, ClientInfo> action) { onRemoteUpdate.remove(action); }
    public void addOnStateChange(IAction1<Client> action) { onStateChange.add(action); }
    public void removeOnStateChange(IAction1<Client> action) { onStateChange.remove(action); }
    public void addOnUserMessage(IAction2<ClientInfo, String> action) { onUserMessage.add(action); }
    public void removeOnUserMessage(IAction2<ClientInfo, String> action) { onUserMessage.remove(action); }

    @Override
    public String toString() {
        return "Client{id=" + id + ", userId=" + userId + ", tag=" + tag + ", state=" + state + "}";
    }
}
