package fm.liveswitch;

import java.net.HttpURLConnection;

/** Stand-in for the LiveSwitch SDK's HttpResponseReceivedArgs (fm.liveswitch, not served). The in-process gateway makes no HTTP requests, so none is raised. */
public class HttpResponseReceivedArgs {

    private HttpURLConnection response;

    public HttpURLConnection getResponse() {
        return response;
    }
}
