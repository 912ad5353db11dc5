package fm.liveswitch;

import java.net.HttpURLConnection;

/** Stand-in for the LiveSwitch SDK's HttpRequestCreatedArgs (fm.liveswitch, not served). The in-process gateway makes no HTTP requests, so none is raised. */
public class HttpRequestCreatedArgs {

    private HttpURLConnection request;

    public HttpURLConnection getRequest() {
        return request;
    }
}
