/*
 * Manages a file-share pod. It connects to the pod's file-info shared object and turns each sync's
 * data into a list of FilePodObject whose download URLs are rewritten to the meeting host. It
 * fires that list to listeners and raises the pod's unread-file count when the pod is in the
 * current layout. The first sync also dispatches the manager-ready event.
 * sendFilesDownloadedDataToCPS separately reports a download to the server's XML API using the web
 * session cookie, only when the engagement dashboard is enabled. Disconnect resets the unread
 * count, removes listeners, closes the shared object and fires DISCONNECT.
 */
package com.adobe.connect.manager.impl.mgr.pods;

import android.net.Uri;
import android.webkit.CookieManager;

import com.adobe.connect.common.data.contract.IRoomSettingsInfo;
import com.adobe.connect.common.data.files.FilePodObject;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.FilePodInteractionManager;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.pod.IFilePodManager;
import com.adobe.connect.manager.impl.mgr.PodManagerBase;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.util.networking.RetrofitClientFactory;
import com.adobe.connect.manager.util.networking.XMLService;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

public class FilePodManager extends PodManagerBase implements IFilePodManager {
    private static final String TAG = "FilePodManager";
    private final ILaunchParameters launchParams;
    private IRoomSettingsInfo roomSettingsInfo;
    private ISharedObject fileSharedObject;
    private String DUMMY_URL = "https://";
    private ApiService apiService;
    private String action = "/api/xml?action=user-download-content-update";
    int unreadLinksCount = 0;
    /**
     * Cleared by the first ObjectSOSync call so later syncs skip the ready event; volatile makes
     * the write visible to other threads.
     */
    private volatile boolean firstTimeObjectSOSync = true;

    /**
     * Field initialisers run after super(...) returns, so podId is already set and each pod gets
     * its own shared-object name.
     */
    private final String FILES_SO = "presenters/all/FtFileShare_FileInfo_" + podId;

    public FilePodManager(IManagerContext context, int podId) {
        super(context, podId);

        apiService = new ApiService();
        this.launchParams = context.getLaunchParameters();
        roomSettingsInfo = context.getRoomSettings();
    }

    public enum EventType {
        OBJECT_STATE_CHANGED,
        DISCONNECT
    }


    @Override
    public ArrayList<FilePodObject> getObject() {
        JSONObject connectedFileObjects = getFileSOData();
        ArrayList<FilePodObject> filePodObjectArrayList = new ArrayList<FilePodObject>();
        if (connectedFileObjects != null) {
            // Each data key is parsed as a long and becomes the FilePodObject's id.
            Iterator<String> names = connectedFileObjects.keys();
            while (names.hasNext()) {
                String key = names.next();
                try {
                    JSONObject fileObject = connectedFileObjects.getJSONObject(key);
                    String url = fileObject.getString("downloadUrl");
                    // The original URL is parsed first so its name query parameter can still be
                    // read after the URL is rewritten.
                    Uri metaUri = Uri.parse(url);
                    int indexOfSubStr = "/system/download?download-url=".length();
                    url = "https://" + Uri.parse(AppConfig.getInstance().getMeetingUrl()).getHost() + url.substring(indexOfSubStr);
                    url = url.replace("&name=", "");

                    // Appends the connect flag and the launch session id as the query string.
                    url += "?connect=true&session=" + launchParams.getSessionID();
                    filePodObjectArrayList.add(new FilePodObject(fileObject.getString("name"),
                            url, fileObject.getInt("size"),
                            Long.valueOf(Long.parseLong(key)),
                            metaUri.getQueryParameter("name")));

                } catch (JSONException e) {
                    // An entry with a missing or mistyped field is logged and skipped, and the
                    // other files are still returned.
                    TimberJ.i(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        }
        // Empty when the shared object is not connected or its data fails to parse.
        return filePodObjectArrayList;
    }

    @Override
    public void addOnFileStateChanged(Object listener, Function<ArrayList<FilePodObject>, Void> listenerFunction) {
        super.addEventListener(EventType.OBJECT_STATE_CHANGED, listener, listenerFunction);
    }

    @Override
    public void sendFilesDownloadedDataToCPS(String fileDownloadURL) {
        if (!roomSettingsInfo.isEngagementDashboardEnabled())
            return;
        CookieManager cookieManager = CookieManager.getInstance();
        String url = DUMMY_URL + Uri.parse(AppConfig.getInstance().getMeetingUrl()).getHost();
        String cookie = cookieManager.getCookie(url);
        if (cookie != null) {
            String breezeSession = apiService.extractBreezeSession(cookie);
            JSONObject obj = new JSONObject();
            try {
                String scoId = launchParams.getScoId();
                // The event's sco id is used when event details exist and that id is not -1;
                // otherwise the launch sco id is used.
                obj.put("sco-id", roomSettingsInfo.getEventDetails() != null && roomSettingsInfo.getEventDetails().getEventScoId() != -1L
                        ? roomSettingsInfo.getEventDetails().getEventScoId() + ""
                        : scoId);
                obj.put("ticket", launchParams.getTicket());
                obj.put("content-name", fileDownloadURL);
                obj.put("podId", String.valueOf(podId));
                TimberJ.i(TAG, "sendFilesDownloadedDataToCPS: args prepared for pod " + podId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            XMLService service = RetrofitClientFactory.createXMLService(url, breezeSession);
            // The final URL is built from the XML action path and the JSON arguments.
            String finalUrl = apiService.createUrl(url + action, obj);
            TimberJ.i(TAG, "sendFilesDownloadedDataToCPS: sending request");
            apiService.sendFilesPodDataToCPS(finalUrl, service);
        } else {
            TimberJ.e(TAG, "Cookie is null, hence not sending data to CPS from FilePod; URI: " + Uri.parse(AppConfig.getInstance().getMeetingUrl()).getHost());
            ErrorHandler.reportException("Cookie is null, hence not sending data to CPS from FilePod; URI: " + Uri.parse(AppConfig.getInstance().getMeetingUrl()).getHost());
        }
    }

    @Override
    protected void connectMgr() {
        // ObjectSOSync is passed as the sync callback for the pod's file shared object.
        fileSharedObject = connectSo(FILES_SO, true, this::ObjectSOSync);
    }

    private Void ObjectSOSync(IRtmpEvent iRtmpEvent) {
        if (firstTimeObjectSOSync) {
            firstTimeObjectSOSync = false;
            dispatchManagerReadyEvent();
        }
        // The list is built and fired on every sync, even when the pod is not in the current
        // layout.
        ArrayList<FilePodObject> filePodObjectArrayList = getObject();
        ILayoutManager layoutManager = getContext().getLayoutManager();
        if (layoutManager != null && layoutManager.isPodInCurrentLayout(podId)) {
            // The first counted sync uses the initial increment, and later ones use the plain
            // increment.
            if (unreadLinksCount == 0) {
                FilePodInteractionManager.getInstance().incrementUnreadFileCountForPodInitially(podId);
                unreadLinksCount++;
            } else {
                FilePodInteractionManager.getInstance().incrementUnreadFileCountForPod(podId);
            }
        }
        fire(EventType.OBJECT_STATE_CHANGED, filePodObjectArrayList);
        return null;
    }

    /**
     * Copies the data under the shared object's lock, so callers get a snapshot. Returns null
     * before connect or when parsing fails. Not synchronized on the manager: a sync holds the
     * shared object's lock while it calls ObjectSOSync, so taking the manager's lock first here
     * would deadlock with it.
     */
    private JSONObject getFileSOData() {
        if (fileSharedObject == null) return null;
        JSONObject fileObjectData = null;
        synchronized (fileSharedObject.acquireLock()) {
            try {
                fileObjectData = new JSONObject(fileSharedObject.getData().toString());
            } catch (JSONException e) {
                TimberJ.d(TAG, e.getMessage());
            }
        }
        return fileObjectData;
    }

    @Override
    protected void disconnectMgr() {
        // Resets the pod's unread-file count to 0 before the shared object is closed.
        FilePodInteractionManager.getInstance().setUnreadFileDataForPod(podId, 0);
        if (fileSharedObject != null) {
            // This manager's listeners are removed before close so no sync callback reaches
            // ObjectSOSync afterwards.
            fileSharedObject.removeAllEventListeners(this);
            fileSharedObject.close();
        }
        fire(EventType.DISCONNECT);
    }
}
