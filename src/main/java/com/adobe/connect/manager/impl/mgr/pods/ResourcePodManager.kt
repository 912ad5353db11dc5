/*
 * Keeps one resource pod's list of files and links in step with a per-pod RTMP shared object, and
 * reports downloads and opened links to the meeting server. connectMgr subscribes to the shared
 * object, and each sync runs objectSOSync. That method rebuilds the list through getObject from a
 * JSON snapshot, bumps unread counts and fires OBJECT_STATE_CHANGED. Link-open and
 * download-progress updates change entries of resourceObject in place, and getObject carries those
 * states over by id or scoId when it rebuilds. When the engagement dashboard setting is on, the
 * two send methods build a query from a JSONObject and send it using the meeting host's session
 * cookie.
 */
package com.adobe.connect.manager.impl.mgr.pods

import android.net.Uri
import android.webkit.CookieManager
import com.adobe.connect.common.data.contract.IRoomSettingsInfo
import com.adobe.connect.common.data.resource.ResourcePodObject
import com.adobe.connect.common.data.resource.ResourceType
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.connect.common.util.FileState
import com.adobe.connect.common.util.ResourcePodInteractionManager
import com.adobe.connect.manager.contract.ILaunchParameters
import com.adobe.connect.manager.contract.mgr.ILayoutManager
import com.adobe.connect.manager.contract.mgr.pod.IResourcePodManager
import com.adobe.connect.manager.impl.mgr.PodManagerBase
import com.adobe.connect.manager.template.IManagerContext
import com.adobe.connect.manager.util.networking.RetrofitClientFactory
import com.adobe.connect.manager.util.networking.XMLService
import com.adobe.connect.rtmp.wrapper.ISharedObject
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import java.util.HashSet
import java.util.function.Function
import org.json.JSONException
import org.json.JSONObject

class ResourcePodManager(mgrContext: IManagerContext, podId: Int) : PodManagerBase(mgrContext, podId), IResourcePodManager {

    /**
     * Non-null launch parameters, read by sendFileDownloadedDataToCPS and getObject;
     * sendLinksDataToCPS reads the nullable launchParameters copy instead.
     */
    private val launchParams: ILaunchParameters = mgrContext.launchParameters
    private var apiService = ApiService()
    private val roomSettingsInfo: IRoomSettingsInfo = mgrContext.roomSettings as IRoomSettingsInfo
    /**
     * Cleared at the start of every objectSOSync call.
     */
    private var firstTimeObjectSOSync = true
    private var resourceSharedObject: ISharedObject? = null
    private val launchParameters: ILaunchParameters? = context.launchParameters
    /**
     * Moves only from 0 to 1, and only inside objectSOSync. It decides whether the interaction
     * manager gets its initial increment or a regular one.
     */
    private var unreadResourceCount = 0
    /**
     * Becomes true at the end of every getObject call, even when no data could be read, and false
     * again in disconnectMgr.
     */
    override var isFirstSyncDone = false
        private set
    /**
     * Holds the scoIds queued for bulk download. Every access synchronizes on this set, and being
     * a set it ignores duplicate ids.
     */
    private val bulkDownloadQueue = HashSet<String>()
    /**
     * One shared object per pod, so pod 7 subscribes to "presenters/all/FtResource_7".
     */
    private val resourcesSO = "presenters/all/FtResource_$podId"
    /**
     * Scheme prefix joined to the meeting URL's host to form the cookie lookup URL and the base
     * URL of every request here.
     */
    private val dummyURL = "https://"
    /**
     * The two API paths below are appended to the scheme plus host, and the JSON fields are then
     * turned into a query by ApiService.createUrl.
     */
    private val actionFile = "/api/xml?action=user-download-content-update"
    private val actionLink = "/api/xml?action=manage-marketo-weblinks"

    /**
     * The list built by the last sync. Each sync replaces it with a new list, while progress and
     * link-open updates change its entries in place.
     */
    override var resourceObject: ArrayList<ResourcePodObject> = ArrayList()

    override fun addOnResourceStateChanged(enclosingObject: Any, listener: Function<ArrayList<ResourcePodObject>, Void?>) {
        super.addEventListener(EventType.OBJECT_STATE_CHANGED, enclosingObject, listener)
    }

    override fun addOnDownloadProgressUpdated(enclosingObject: Any, listener: Function<ResourcePodObject, Void?>) {
        super.addEventListener(EventType.DOWNLOAD_PROGRESS_UPDATED, enclosingObject, listener)
    }

    /**
     * Sends nothing unless the engagement dashboard is enabled and a cookie exists for the meeting
     * host. A missing cookie is logged and reported through ErrorHandler instead.
     */
    override fun sendFileDownloadedDataToCPS(name: String) {
        if (!roomSettingsInfo.isEngagementDashboardEnabled) {
            return
        }

        val cookie: String? = CookieManager.getInstance().getCookie(dummyURL + Uri.parse(AppConfig.getInstance().meetingUrl).host)
        if (cookie == null) {
            val s = "Cookie is null, hence not sending data to CPS from ResourcePod; URI: " + Uri.parse(AppConfig.getInstance().meetingUrl).host
            KMPLogger.e(LogMessage.instance(category= LogCategory.RESOURCE_POD,
                fileName = TAG, message =  s))
            ErrorHandler.reportException(s)
            return
        }

        // Whatever ApiService extracts from the cookie is passed to the XMLService below, together
        // with the host.
        val breezeSession: String? = apiService.extractBreezeSession(cookie)

        val jsonData = JSONObject()
        var scoId: String? = launchParams.scoId
        val eventDetails = roomSettingsInfo.eventDetails
        // An event sco id other than -1 replaces the launch sco id, sent as text. For example,
        // 12345 becomes "12345".
        if (eventDetails != null && eventDetails.eventScoId != -1L) {
            scoId = "" + eventDetails.eventScoId
        }

        jsonData.put("sco-id", scoId)
        jsonData.put("ticket", launchParams.ticket)
        jsonData.put("content-name", name)
        jsonData.put("podId", podId.toString())

        val xmlService: XMLService = RetrofitClientFactory.createXMLService(dummyURL + Uri.parse(AppConfig.getInstance().meetingUrl).host, breezeSession)
        val url: String = apiService.createUrl(dummyURL + Uri.parse(AppConfig.getInstance().meetingUrl).host + actionFile, jsonData)

        apiService.sendResourcePodDataToCPS(url, xmlService)
    }

    /**
     * Prefixes "http://" to the link if it starts with neither "http://" nor "https://".
     *
     * @param link The link to process.
     * @return The link with a scheme.
     */
    private fun ensureHttps(link: String): String {
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            return "http://$link"
        }
        return link
    }

    /**
     * Follows the same cookie and dashboard checks as the file variant, but reports an added
     * weblink to the link action path.
     */
    override fun sendLinksDataToCPS(link: String?) {
        if (!roomSettingsInfo.isEngagementDashboardEnabled) {
            return
        }

        val cookie: String? = CookieManager.getInstance().getCookie(dummyURL + Uri.parse(AppConfig.getInstance().meetingUrl).host)
        if (cookie == null) {
            KMPLogger.e(LogMessage.instance(category= LogCategory.RESOURCE_POD,
                fileName = TAG, message =  "sendDataToCPS: Cookie is null, hence not sending data to CPS from LinkPod; URI: " + Uri.parse(AppConfig.getInstance().meetingUrl).host))
            ErrorHandler.reportException("Cookie is null, hence not sending data to CPS from LinkPod; URI: " + Uri.parse(AppConfig.getInstance().meetingUrl).host)
            return
        }

        val breezeSession: String? = apiService.extractBreezeSession(cookie)
        var scoId: String? = launchParameters?.scoId

        val url: String = ensureHttps(link ?: "")

        val jsonData = JSONObject()
        try {

            val eventDetails = roomSettingsInfo.eventDetails
            if (eventDetails != null && eventDetails.eventScoId != -1L) {
                scoId = "" + eventDetails.eventScoId
            }

            jsonData.put("sco-id", scoId)
            jsonData.put("command", "add")
            jsonData.put("podId", podId)
            jsonData.put("weblink-url", url)
            // An empty pid or the literal text "null" leaves user-id out of the query.
            if (mgrContext.userManager.getMyBasicDescriptor().pid.isNotEmpty() &&
                mgrContext.userManager.getMyBasicDescriptor().pid != "null") {
                jsonData.put("user-id", mgrContext.userManager.getMyBasicDescriptor().pid)
            }
            jsonData.put("ticket", launchParameters?.ticket)

        } catch (e: JSONException) {
            // A failed put is only printed, and the partly filled jsonData is still sent below.
            e.printStackTrace()
        }

        val xmlService: XMLService = RetrofitClientFactory.createXMLService(dummyURL + Uri.parse(AppConfig.getInstance().meetingUrl).host, breezeSession)
        val urlToSend: String = apiService.createUrl(dummyURL + Uri.parse(AppConfig.getInstance().meetingUrl).host + actionLink, jsonData)

        apiService.sendResourcePodDataToCPS(urlToSend, xmlService)
    }

    override fun setIsLinkOpened(id: Long) {
        // If no entry has this id, nothing is marked, but listeners still receive the unchanged
        // list.
        val resourcePodObject = resourceObject.firstOrNull { it.id == id }
        resourcePodObject?.isLinkOpened = true
        fire(EventType.OBJECT_STATE_CHANGED, resourceObject)
    }

    override fun connectMgr() {
        KMPLogger.i(LogMessage.instance(category = LogCategory.RESOURCE_POD, fileName = TAG, message = "connectMgr called"))
        // objectSOSync is registered as the sync callback, so each shared-object sync rebuilds the
        // list.
        resourceSharedObject = connectSo(resourcesSO, true, true, this::objectSOSync)
    }

    /**
     * Rebuilds the list first, so isFirstSyncDone and resourceObject are current when listeners
     * run. When the layout manager is set, it counts unread resources only for pods in the current
     * layout.
     */
    private fun objectSOSync(iRtmpEvent: IRtmpEvent): Void? {
        firstTimeObjectSOSync = false
        KMPLogger.d(LogMessage.instance(category = LogCategory.RESOURCE_POD, fileName = TAG, message = "objectSOSync called"))
        val objectList = getObject()
        val mgr: ILayoutManager? = context.layoutManager
        if (mgr != null) {
            if (mgr.isPodInCurrentLayout(podId) && !firstTimeObjectSOSync) {
                // The first counted sync calls the "initially" variant and raises the local count
                // to 1. Every later sync calls the plain increment.
                if (unreadResourceCount == 0) {
                    ResourcePodInteractionManager.getInstance()
                        .incrementUnreadResourceCountForPodInitially(podId)
                    unreadResourceCount++
                } else {
                    ResourcePodInteractionManager.getInstance()
                        .incrementUnreadResourceCountForPod(podId)
                }
            }
        }
        fire(EventType.OBJECT_STATE_CHANGED, objectList)
        return null
    }

    /**
     * Walks the "resourceOrder" array and looks up each key as a property of the same snapshot, so
     * the list keeps that order. An entry that fails to parse is logged and skipped, and the rest
     * continue. When there is no snapshot, the result is an empty list.
     */
    private fun getObject(): ArrayList<ResourcePodObject> {
        KMPLogger.i(LogMessage.instance(category = LogCategory.RESOURCE_POD, fileName = TAG, message = "getObject called"))
        val data = getResourceSOData()
        val objectList = ArrayList<ResourcePodObject>()

        data?.let {
            val order = it.optJSONArray("resourceOrder")

            if (order != null) {
                for (i in 0 until order.length()) {
                    val key = order.optString(i)
                    try {
                        val obj = it.getJSONObject(key)
                        val resourceTypeString = obj.optString("resourceType")
                        // Types other than file and link are skipped without logging.
                        val resourceType = getResourceType(resourceTypeString) ?: continue
                        val name = obj.optString("name")
                        var urlType = obj.optString("url")
                        var downloadUrl: String? = null
                        var downloadUri: Uri? = null

                        if (resourceType == ResourceType.FILE) {
                            // getString throws when a file has no downloadUrl, so that entry is
                            // dropped through the catch below.
                            downloadUrl = obj.getString("downloadUrl")
                            downloadUri = Uri.parse(downloadUrl)

                            downloadUrl = "https://${Uri.parse(AppConfig.getInstance().meetingUrl).host}${
                                downloadUrl.substring(
                                    "/system/download?download-url=".length
                                )
                            }".replace("&name=", "") + "?connect=true&session=" + launchParams.sessionID
                        }

                        val id = obj.optLong("resourceId")
                        val scoId = obj.optString("scoId")
                        val ext = obj.optString("extension")
                        val size = obj.optInt("size")

                        // The file name comes from the name parameter of the URL as stored, before
                        // it is rewritten. It is null for links.
                        val fileDownloadName: String? = downloadUri?.getQueryParameter("name")

                        // Carries state over from the previous list: the opened flag is matched by
                        // resourceId, and progress and download state by scoId. New entries start
                        // at 0 and DOWNLOAD_UNKNOWN.
                        val isLinkOpened = resourceObject.find { it.id == id }?.isLinkOpened ?: false
                        val progress = resourceObject.find { it.scoId == scoId }?.progress ?: 0f
                        val download = resourceObject.find { it.scoId == scoId }?.downloaded ?: FileState.DOWNLOAD_UNKNOWN

                        val resourcePodObject = ResourcePodObject(
                            id,
                            name,
                            downloadUrl,
                            size,
                            fileDownloadName,
                            progress,
                            download,
                            isLinkOpened,
                            resourceType,
                            urlType,
                            scoId,
                            ext
                        )

                        // The session id is left out of the logged download URL
                        val loggedDownloadUrl = downloadUrl?.substringBefore("?connect=true&session=")
                        KMPLogger.i(LogMessage.instance(category = LogCategory.RESOURCE_POD, fileName = TAG, message = "getObject: Parsed resource - id: ${resourcePodObject.id}, scoId: ${resourcePodObject.scoId}, name: ${resourcePodObject.name}, type: ${resourcePodObject.type}, downloadUrl: $loggedDownloadUrl, size: ${resourcePodObject.size}, extension: ${resourcePodObject.extension}, isLinkOpened: ${resourcePodObject.isLinkOpened}, progress: ${resourcePodObject.progress}, downloaded: ${resourcePodObject.downloaded}"))

                        objectList.add(resourcePodObject)
                    } catch (e: JSONException) {
                        KMPLogger.e(LogMessage.instance(category = LogCategory.RESOURCE_POD, fileName = TAG, message = "getObject: JSONException while parsing data for key: $key, error: ${e.localizedMessage}"))
                        e.printStackTrace()
                    }
                }
            }
        }
        resourceObject = objectList
        isFirstSyncDone = true
        return objectList
    }

    /**
     * Compares the text against each enum's value and returns null for anything else, which makes
     * getObject skip the entry.
     */
    private fun getResourceType(type: String): ResourceType? {
        return when (type) {
            ResourceType.FILE.value -> ResourceType.FILE
            ResourceType.LINK.value -> ResourceType.LINK
            else -> null
        }
    }

    /**
     * Returns null when not connected or when the data is not valid JSON. Either way, getObject
     * then yields an empty list.
     */
    private fun getResourceSOData(): JSONObject? {
        KMPLogger.i(LogMessage.instance(category = LogCategory.RESOURCE_POD, fileName = TAG, message = "getResourceSOData called"))
        val data = resourceSharedObject ?: return null
        var jsObject: JSONObject? = null
        // acquireLock must return a lock object, because the !! below throws otherwise. The data
        // is read and parsed while holding that lock.
        val lock = data.acquireLock()
        synchronized(lock!!) {
            try {
                jsObject = JSONObject(resourceSharedObject?.getData().toString())
            } catch (e: JSONException) {
                KMPLogger.e(LogMessage.instance(
                    category = LogCategory.RESOURCE_POD,
                    fileName = TAG,
                    message = "getResourceSOData: JSONException while parsing data from resourceSharedObject SO: "
                            + e.localizedMessage))
            }
        }
        return jsObject
    }

    /**
     * Resets the pod's unread count in the interaction manager to 0, detaches and closes the
     * shared object, and then notifies listeners. resourceObject keeps its last list.
     */
    override fun disconnectMgr() {
        isFirstSyncDone = false
        KMPLogger.i(LogMessage.instance(category = LogCategory.RESOURCE_POD, fileName = TAG, message = "disconnectMgr called"))
        ResourcePodInteractionManager.getInstance().setUnreadResourceDataForPod(podId, 0)
        resourceSharedObject?.removeAllEventListeners(this)
        resourceSharedObject?.close()
        fire(EventType.DISCONNECT)
    }

    /**
     * Null ids are ignored, so isResourceInBulkDownloadQueue(null) is always false.
     */
    override fun addResourceToBulkDownloadQueue(resourceScoId: String?) {
        synchronized(bulkDownloadQueue) {
            if (resourceScoId != null) {
                bulkDownloadQueue.add(resourceScoId)
            }
        }
    }

    override fun clearBulkDownloadQueue() {
        synchronized(bulkDownloadQueue) {
            bulkDownloadQueue.clear()
            KMPLogger.d(LogMessage.instance(category = LogCategory.RESOURCE_POD, fileName = TAG, message = "clearBulkDownloadQueue: queue cleared"))
        }
    }

    override fun isResourceInBulkDownloadQueue(resourceScoId: String?): Boolean {
        synchronized(bulkDownloadQueue) { return bulkDownloadQueue.contains(resourceScoId) }
    }

    /**
     * Matches the entry by scoId. Exactly 100f always records DOWNLOAD_SUCCESS, whatever state is
     * passed, while 99.5f stores the given state. With no match, nothing changes and listeners
     * receive null.
     */
    override fun updateFileDownloadProgress(scoId: String?, progress: Float, download: FileState) {
        synchronized(resourceObject) {
            val resourcePodObject = resourceObject.firstOrNull { it.scoId == scoId }
            resourcePodObject?.progress = progress
            resourcePodObject?.downloaded = if (progress == 100f) FileState.DOWNLOAD_SUCCESS else download
            KMPLogger.i(LogMessage.instance(category = LogCategory.RESOURCE_POD, fileName = TAG, message = "updateFileDownloadProgress: scoId=$scoId, progress=$progress, download=$download"))
            fire(EventType.DOWNLOAD_PROGRESS_UPDATED, resourcePodObject)
        }
    }

    companion object {
        private const val TAG = "ResourcePodManager"
    }

    /**
     * The events passed to fire. Only the first two have add methods in this class.
     */
    private enum class EventType {
        OBJECT_STATE_CHANGED, DOWNLOAD_PROGRESS_UPDATED, DISCONNECT
    }

}
