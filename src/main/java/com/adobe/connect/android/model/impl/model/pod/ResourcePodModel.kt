/*
 * Exposes one resource pod, identified by podId, to the UI layer. Resource, bulk-download and
 * reporting calls go to the pod-specific resource manager. The manager's state and
 * download-progress callbacks, plus the pod manager's rename callback, are re-fired as this
 * model's own events. References are gathered on construction, subscriptions are made only in
 * connect and removed in disconnect, and both use this instance as owner. A rename of a
 * resource-type pod rebuilds the cached pods list from the current layout before listeners receive
 * it.
 */
package com.adobe.connect.android.model.impl.model.pod

import com.adobe.connect.android.model.impl.core.AbstractPodModel
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.ILoginModel
import com.adobe.connect.android.model.interfaces.IModelContext
import com.adobe.connect.android.model.interfaces.pod.IResourcePodModel
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.resource.ResourcePodObject
import com.adobe.connect.common.util.FileState
import com.adobe.connect.common.util.ResourcePodInteractionManager
import com.adobe.connect.manager.contract.IManagerReferences
import com.adobe.connect.manager.contract.descriptor.Pod
import com.adobe.connect.manager.contract.mgr.ILayoutManager
import com.adobe.connect.manager.contract.mgr.IPodManager
import com.adobe.connect.manager.contract.mgr.pod.IResourcePodManager
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import java.util.function.Function

class ResourcePodModel (
    podId: Int,
    context: IModelContext
) :
    AbstractPodModel(podId, context), IResourcePodModel {
    // region - Private Variables
    enum class ResourceModelEvent {
        STATE_CHANGED,
        DOWNLOAD_PROGRESS_UPDATED,
        POD_RENAMED
    }
    /**
     * Per-pod manager fetched by podId. isValid reports whether it is set, and most forwarding
     * calls do nothing without it.
     */
    private var resourceManager: IResourcePodManager? = null
    private var podManager: IPodManager? = null
    private var loginModel: ILoginModel? = null
    private var layoutManager: ILayoutManager? = null
    /**
     * Cached resource-type pods. Both updatePodList and setPods replace the whole list, and
     * getPods returns the same object, not a copy.
     */
    private var pods: MutableList<IPod>? = null

    // endregion

    init {
        // Only gathers references; events reach listeners only after connect.
        initConnectModelManagers()
    }

    // region - Connect To ResourcePodModel

    override fun initConnectModelManagers() {
        initManagers()
    }

    override fun deInitConnectModelManagers() {
        // Clears references without unsubscribing, so disconnect must run first, as
        // refreshReferences does.
        podManager = null
        loginModel = null
        resourceManager = null
        layoutManager = null
    }

    override fun connect() {
        KMPLogger.i(LogMessage.instance(LogCategory.RESOURCE_POD, TAG, "Connecting ResourcePodModel for podId:$podId"))
        // All three subscriptions use this as owner, so disconnect removes each of them.
        resourceManager?.addOnResourceStateChanged(this, this::onResourceStateChanged)
        resourceManager?.addOnDownloadProgressUpdated(this, this::onDownloadProgressUpdated)
        podManager?.addOnPodRenamed(this, ::onPodRenamed)
    }

    /**
     * The pod manager reports renames of any pod. A null id, or a pod that is not RESOURCE_POD, is
     * ignored. For example, renaming resource pod 7 rebuilds pods from every pod in the current
     * layout, keeps only resource pods, and fires POD_RENAMED with that list. With no layout
     * manager the list ends up empty.
     */
    private fun onPodRenamed(podId : Int?): Void? {
        if(podId != null && isMyType(podId))
        {
            updatePodList(
                layoutManager?.allPodsInCurrentLayout ?: emptyList()
            )
            fire(
                ResourceModelEvent.POD_RENAMED,
                pods
            )
        }
        return null
    }

    private fun isMyType(podId: Int): Boolean {
        // An unknown id or a missing pod manager gives a null pod, whose null type never equals
        // RESOURCE_POD, so the result is false.
        val pod: Pod? = podManager?.getPodFromPodId(podId)
        return pod?.type == getPodType()
    }

    private fun updatePodList(podList: List<Pod>) {
        // A new list object is allocated on each call, so a list already handed to listeners is
        // not modified by later rebuilds.
        pods = ArrayList()
        (pods as ArrayList<IPod>).clear()
        for (pod in podList) {
            if (pod.type == getPodType()) {
                pods?.add(pod)
            }
        }
    }

    private fun onResourceStateChanged(resourcePodObjectList: ArrayList<ResourcePodObject>?):Void? {
        KMPLogger.i(LogMessage.instance(LogCategory.RESOURCE_POD,TAG,"Resource state changed for podId:$podId"))
        // Forwards the manager's list unchanged, null included, to STATE_CHANGED listeners.
        fire(ResourceModelEvent.STATE_CHANGED, resourcePodObjectList)
        return null
    }

    private fun onDownloadProgressUpdated(resourcePodObject: ResourcePodObject?):Void? {
        KMPLogger.i(LogMessage.instance(LogCategory.RESOURCE_POD,TAG,"Resource state changed for podId:$podId"))
        // Forwards one resource's progress object, null included, to DOWNLOAD_PROGRESS_UPDATED
        // listeners.
        fire(ResourceModelEvent.DOWNLOAD_PROGRESS_UPDATED, resourcePodObject)
        return null
    }

    override fun disconnect() {
        KMPLogger.i(LogMessage.instance(LogCategory.RESOURCE_POD, TAG,"Disconnecting ResourcePodModel for podId:$podId"))
        // Removes this model's subscriptions from both managers. Listeners added to this model
        // stay registered.
        resourceManager?.removeAllEventListeners(this)
        podManager?.removeAllEventListeners(this)
    }

    // endregion

    // region - overrides

    override fun getPodType(): PodType {
        return PodType.RESOURCE_POD
    }

    override fun getResourcePodObject(): ArrayList<ResourcePodObject> {
        // Never null: a new empty list is returned when there is no resource manager.
        return resourceManager?.resourceObject ?: ArrayList()
    }

    override fun getBreezeSessionCookie(): String? {
        return loginModel?.breezeSessionCookie
    }

    override fun getCurrentMeetingId():String?{
        return loginModel?.currentMeetingId
    }
    override fun sendFilesDownloadedDataToCPS(name: String) {
        resourceManager?.sendFileDownloadedDataToCPS(name)
    }


    override fun addOnResourceStateChanged(
        owner: Any?,
        listener: Function<ArrayList<ResourcePodObject>, Void?>
    ) {
        super.addEventListener(
            ResourceModelEvent.STATE_CHANGED,
            owner,
            listener
        )
    }

    override fun resetUnreadResourceCountOfTab(tabKey: Int?) {
        // Resets the unread count for the whole pod, keyed by podId, in the shared interaction
        // singleton. The tab key does not affect it.
        ResourcePodInteractionManager.getInstance().setUnreadResourceDataForPod(podId,0)
    }

    override fun addOnPodRenamed(owner: Any?, listener: Function<Collection<IPod>, Void?>) {
        super.addEventListener(
            ResourceModelEvent.POD_RENAMED,
            owner,
            listener
        )
    }
    override fun getPodTitle(podId: Int?): String {
        // Joins the pod name and titleSuffix when the suffix is non-null. For example, name
        // "Files" and suffix " (2)" give "Files (2)", and a null suffix gives "Files". A null id,
        // a missing pod manager or an unknown pod gives "".
        return podId?.let { podManager?.getPodFromPodId(it) }?.let { pod ->
            val baseTitle = pod.name
            val suffix = pod.titleSuffix
            return if (suffix != null) {
                "$baseTitle$suffix"
            } else baseTitle
        } ?: ""
    }

    override fun addOnDownloadProgressUpdated(owner: Any?, listener: Function<ResourcePodObject, Void?>) {
        super.addEventListener(
            ResourceModelEvent.DOWNLOAD_PROGRESS_UPDATED,
            owner,
            listener
        )
    }

    override fun addResourceToBulkDownloadQueue(resourceScoId: String?) {
        resourceManager?.addResourceToBulkDownloadQueue(resourceScoId)
    }

    override fun updateFileDownloadProgress(scoId: String?, progress: Float, download: FileState) {
        resourceManager?.updateFileDownloadProgress(scoId, progress, download)
    }

    override fun clearBulkDownloadQueue() {
        resourceManager?.clearBulkDownloadQueue()
    }

    override fun setLinkIsOpened(id: Long) {
        resourceManager?.setIsLinkOpened(id)
    }

    override fun isValid(): Boolean {
        // Becomes false after deInitConnectModelManagers and stays false until initManagers finds
        // a manager for podId.
        return resourceManager != null
    }

    override fun isFirstSyncDone(): Boolean {
        // Without a manager, the first sync counts as not done.
        return resourceManager?.isFirstSyncDone?: false
    }

    override fun sendLinksDataToCPS(link: String?) {
        resourceManager?.sendLinksDataToCPS(link)
    }

    override fun setPods(pods: List<IPod>?) {
        // Stores a mutable copy, so later changes to the caller's list do not reach the cache;
        // null clears it.
        this.pods = pods?.toMutableList()
    }

    override fun getPods(): List<IPod>? {
        return pods
    }

    override fun isResourceInBulkDownloadQueue(resourceScoId: String?): Boolean {
        // Without a manager, no resource is reported as queued.
        return resourceManager?.isResourceInBulkDownloadQueue(resourceScoId) ?: false
    }

    // endregion

    override fun refreshReferences(modelContext: IModelContext) {
        // The context is always replaced here. Disconnect must run before the references are
        // cleared, or the old managers would keep their subscriptions to this model.
        context = modelContext
        KMPLogger.i(LogMessage.instance(LogCategory.RESOURCE_POD, TAG,"Refreshing ResourcePodModel for podId:$podId"))
        disconnect()
        deInitConnectModelManagers()
        initConnectModelManagers()
        connect()
    }

    // region - Private Methods

    private fun initManagers() {
        // The login model comes from the ModelFactory singleton, not from the context, so
        // refreshing the context does not change its source.
        val managerRef: IManagerReferences = context.managerRef
        resourceManager = managerRef.getResourcePodManager(podId)
        podManager = managerRef.podManager
        loginModel = ModelFactory.getInstance().loginModel
        layoutManager = managerRef.layoutManager
    }

    // endregion

    companion object {
        const val TAG = "ResourcePodModel"
    }
}
