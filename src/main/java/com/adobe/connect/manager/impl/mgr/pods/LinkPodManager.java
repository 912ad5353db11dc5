/*
 * Presents a web links pod's shared object as an ordered list of links and passes links that a
 * presenter opens for everyone on to listeners. connectMgr opens the pod's links object and
 * attaches a sink for the URL launch call. Each sync rebuilds the whole list with getObject and
 * fires it, and each launch fires the URL string. sendDataToCPS reports a link this user opened to
 * the server's weblinks action over HTTP, using the session from the meeting host's browser
 * cookie.
 */
package com.adobe.connect.manager.impl.mgr.pods;

import android.net.Uri;
import android.webkit.CookieManager;

import com.adobe.connect.common.data.contract.IRoomSettingsInfo;
import com.adobe.connect.common.data.link.LinkObject;
import com.adobe.connect.common.data.link.WeblinksObject;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.mgr.pod.ILinkPodManager;
import com.adobe.connect.manager.impl.mgr.PodManagerBase;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.util.networking.RetrofitClientFactory;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web links pod: the links of the pod's shared object, in the order of its "linkOrder" array,
 * each entry {"name":..., "url":...}. A presenter opening a link for everyone arrives as a
 * "browseUrl" call on the object.
 */
public class LinkPodManager extends PodManagerBase implements ILinkPodManager {
    private static final String TAG = LinkPodManager.class.getSimpleName();
    /**
     * Scheme prefix joined with the meeting host to form the base used both for the cookie lookup
     * and for the request.
     */
    private static final String DUMMY_URL = "https://";
    private static final String ACTION_LINK = "/api/xml?action=manage-marketo-weblinks";

    /**
     * Field initialisers run after the super constructor, so this uses whatever podId holds once
     * PodManagerBase's constructor returns.
     */
    private final String LINKS_SO = "presenters/all/FtWebLinks_" + podId;
    private final ApiService apiService = new ApiService();
    private ISharedObject linksSharedObject;

    private enum EventType {
        LINK_STATE_CHANGED,
        FORCE_LINK_STATE_CHANGED
    }

    public LinkPodManager(IManagerContext context, int podId) {
        super(context, podId);
    }

    @Override
    protected void connectMgr() {
        linksSharedObject = connectSo(LINKS_SO, true, true, this::onLinksSoSync);
        ISharedObjectSink sink = getContext().getRtmpFactory().createSharedObjectSink();
        sink.addEventListener(ISharedObjectSink.EventType.LAUNCHURL, this, this::onBrowseUrl);
        linksSharedObject.setClient(sink);
    }

    @Override
    protected void disconnectMgr() {
    }

    private Void onLinksSoSync(IRtmpEvent event) {
        // Each sync fires the whole rebuilt list, not just the links that changed.
        fire(EventType.LINK_STATE_CHANGED, getObject());
        return null;
    }

    private Void onBrowseUrl(IRtmpEvent event) {
        // The URL is the call's first argument, arg_0; if it is missing, listeners get an empty
        // string.
        fire(EventType.FORCE_LINK_STATE_CHANGED, event.getEventDetail().optString("arg_0"));
        return null;
    }

    @Override
    public void addOnForceLinkStateChanged(Object initiator, Function<String, Void> handler) {
        super.addEventListener(EventType.FORCE_LINK_STATE_CHANGED, initiator, handler);
    }

    @Override
    public void addOnLinkStateChanged(Object initiator, Function<WeblinksObject, Void> handler) {
        super.addEventListener(EventType.LINK_STATE_CHANGED, initiator, handler);
    }

    @Override
    public WeblinksObject getObject() {
        WeblinksObject weblinks = new WeblinksObject();
        // Before connection an empty list is returned, never null.
        if (linksSharedObject == null) {
            return weblinks;
        }
        JSONObject data = linksSharedObject.getData();
        JSONArray order = data.optJSONArray("linkOrder");
        // Ids in linkOrder whose entry is missing or not an object are skipped, so the list keeps
        // linkOrder's order but may be shorter; without linkOrder the list is empty.
        for (int i = 0; order != null && i < order.length(); i++) {
            String id = order.optString(i);
            JSONObject link = data.optJSONObject(id);
            if (link != null) {
                weblinks.addLink(new LinkObject(id, link.optString("name"), link.optString("url")));
            }
        }
        return weblinks;
    }

    /**
     * Tells CPS that this user opened the link, when the room has the engagement dashboard.
     */
    @Override
    public void sendDataToCPS(String weblinkData) {
        IRoomSettingsInfo roomSettingsInfo = getContext().getRoomSettings();
        // Rooms without the engagement dashboard send nothing.
        if (!roomSettingsInfo.isEngagementDashboardEnabled()) {
            return;
        }
        String host = DUMMY_URL + Uri.parse(AppConfig.getInstance().getMeetingUrl()).getHost();
        String cookie = CookieManager.getInstance().getCookie(host);
        // Without a cookie there is no session value to pass on, so the case is reported and no
        // request is sent.
        if (cookie == null) {
            ErrorHandler.reportException("Cookie is null, hence not sending data to CPS from LinkPod; URI: " + host);
            return;
        }
        JSONObject jsonData = new JSONObject();
        try {
            String scoId = getContext().getLaunchParameters().getScoId();
            // When the room has event details with an event sco id other than -1, that id replaces
            // the launch sco id.
            if (roomSettingsInfo.getEventDetails() != null && roomSettingsInfo.getEventDetails().getEventScoId() != -1L) {
                scoId = String.valueOf(roomSettingsInfo.getEventDetails().getEventScoId());
            }
            jsonData.put("sco-id", scoId);
            jsonData.put("command", "add");
            jsonData.put("podId", podId);
            jsonData.put("weblink-url", weblinkData);
            jsonData.put("ticket", getContext().getLaunchParameters().getTicket());
        } catch (JSONException e) {
            TimberJ.e(TAG, "sendDataToCPS: %s", e.getMessage());
        }
        // createUrl appends the fields as query parameters to the action URL, and the cookie's
        // session value goes to the XML service; the call is asynchronous and its answer is only
        // logged.
        apiService.sendResourcePodDataToCPS(apiService.createUrl(host + ACTION_LINK, jsonData),
                RetrofitClientFactory.createXMLService(host, apiService.extractBreezeSession(cookie)));
    }
}
