/*
 * Backs the resource pod screen by binding to one selected pod's resource model, republishing its
 * resource list with each file's download state, and running file downloads through Android's
 * DownloadManager. initModel (reached directly or through selectPod) creates the model, registers
 * its callbacks and connects it, so methods that read the lateinit model need it to have run
 * first. Model lists flow through updateDownloadedResources, which merges them on a worker thread
 * with the Room rows of files already downloaded in the current meeting and posts the result to
 * resourceData. Downloads poll DownloadManager on background threads, push progress into the
 * model, record successes in the table and raise in-app notifications. Progress callbacks patch
 * the posted list in place and emit the row index, so the view can refresh a single item.
 */
package com.adobe.connect.android.mobile.view.component.pod.resource

import android.app.DownloadManager
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.ifNull
import com.adobe.connect.android.mobile.util.set
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.model.impl.descriptor.delegate.PodDelegate
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.pod.IResourcePodModel
import com.adobe.connect.android.model.util.DownloadedFilesRepository
import com.adobe.connect.android.platform.DownloadedFilesRoom
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.common.concurrency.PerformanceManager
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.resource.ResourcePodObject
import com.adobe.connect.common.data.resource.ResourceType
import com.adobe.connect.common.notification.Notification
import com.adobe.connect.common.notification.NotificationAction
import com.adobe.connect.common.notification.NotificationManager
import com.adobe.connect.common.notification.NotificationSource
import com.adobe.connect.common.notification.NotificationStyle
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.connect.common.util.FileState
import com.adobe.connect.common.util.ResourcePodInteractionManager
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import java.io.File
import java.util.concurrent.ExecutorService
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ResourcePodViewModel : PodViewModel() {

    init {
        // interactionManager is inherited from PodViewModel; here it is bound to the shared
        // ResourcePodInteractionManager instance as soon as the view model is built.
        interactionManager = ResourcePodInteractionManager.getInstance()
    }
    /**
     * Stays null until initModel assigns it, with "-1" as the fallback. While it is null,
     * readResourcesAsync only logs a warning and never calls its callback.
     */
    private var currentMeetingId: String? = null
    var isOverviewMode = false
    /**
     * The pod whose model is bound. checkCurrentPodIsDeleted compares it against podDelegates, and
     * download threads compare its id with the id they captured to tell whether the user has
     * switched pods.
     */
    var selectedPod: IPod? = null

    /**
     * Replaced on every initModel. onCleared, disconnectPodModel and syncResourceDownloadLists
     * check isInitialized first, but the other public methods read it directly and throw if it has
     * not been set yet.
     */
    private lateinit var model: IResourcePodModel

    /**
     * Carries the index within resourceData of a row whose download state or progress has just
     * been changed in place by onDownloadProgressUpdated.
     */
    private val _itemUpdateEvent = MutableSharedFlow<Int>()
    val itemUpdateEvent = _itemUpdateEvent.asSharedFlow()

    /**
     * Fires once for each progress callback that reports DOWNLOAD_SUCCESS, carrying no data.
     */
    private val _downloadUpdate = MutableSharedFlow<Unit>()
    val downloadUpdate = _downloadUpdate.asSharedFlow()
    /**
     * Built on first use, and that first use happens on a worker or download thread
     * (readResourcesAsync, insertDownloadedResource, deleteResourceById), never in the
     * constructor.
     */
    private val resourceRepository: DownloadedFilesRepository by lazy {
        val database = PlatformCore.createStorage()
        val dao = database.daoFilesDownloaded()
        DownloadedFilesRepository(dao)
    }
    /**
     * Shared executor from PerformanceManager; all database reads made through readResourcesAsync
     * run on it.
     */
    private val jobDispatcher: ExecutorService =
        PerformanceManager.getInstance().getJobDispatcher()

    /**
     * Starts in PodState.init(); requestTitle and requestIcon replace the value with change
     * states.
     */
    override val stateMutable: MutableLiveData<PodState<Any>> by lazy {
        MutableLiveData<PodState<Any>>().apply {
            value = PodState.init()
        }
    }
    /**
     * Reading the lazy stateMutable here forces it to be created while the view model is being
     * constructed.
     */
    override val state: LiveData<PodState<Any>> = stateMutable

    /**
     * Starts as an empty list and is replaced wholesale with each collection delivered to
     * onPodRenamed.
     */
    private val _podRenamed: MutableLiveData<Collection<IPod>> by lazy {
        MutableLiveData<Collection<IPod>>().apply {
            value = arrayListOf()
        }
    }
    val podRenamed: LiveData<Collection<IPod>> = _podRenamed

    /**
     * Holds the list posted by updateDownloadedResources. Its elements are the model's own
     * ResourcePodObject instances, which is why onDownloadProgressUpdated can mutate a row and
     * emit only its index.
     */
    private val _resourceData: MutableLiveData<ArrayList<ResourcePodObject>> by lazy {
        MutableLiveData()
    }
    val resourceData: LiveData<ArrayList<ResourcePodObject>> = _resourceData

    /**
     * The call is forwarded only while a pod is selected; the pod id itself is not passed to the
     * model.
     */
    fun sendDataToCPS(link: String) {
        selectedPod?.id?.let {
            model.sendLinksDataToCPS(link)
        }
    }

    fun updateIsLinkOpened(id: Long) {
        model.setLinkIsOpened(id)
    }

    /**
     * Runs on jobDispatcher and hands lambda the downloaded-file rows stored for currentMeetingId,
     * on that worker thread. Callers must therefore post results rather than set LiveData values
     * directly. The meeting id is read when the job runs, not when it is queued.
     */
    private fun readResourcesAsync(
        lambda: (resources: List<DownloadedFilesRoom>) -> Unit
    ) {
        jobDispatcher.execute(Runnable {
            currentMeetingId?.let{
                val resources: List<DownloadedFilesRoom> =
                    resourceRepository.getFilesFromCurrentMeeting(it)
                lambda(resources)
            } ?: run {
                KMPLogger.w(
                    LogMessage.instance(
                        LogCategory.RESOURCE_POD,
                        TAG,
                        "CurrentMeetingId is not initialized"
                    )
                )
            }
        })
    }

    /**
     * For each row recorded for the meeting, checks whether Downloads/<uploadedName> still exists
     * in public storage. Rows whose file is gone are deleted, so a later updateDownloadedResources
     * no longer marks that resource as downloaded. For example, a row with uploadedName "a.pdf"
     * and no Downloads/a.pdf file is removed.
     */
    private fun checkIfResourcesOnLocalStorage() {
        readResourcesAsync { resources ->
            resources.forEach {
                if (!File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS
                        ).absolutePath + "/" + it.uploadedName
                    ).exists()
                ) {
                    KMPLogger.i(
                        LogMessage.instance(
                            LogCategory.RESOURCE_POD,
                            TAG,
                            "File not found on local storage, removing from DB: " + it.fileName
                        )
                    )
                    deleteResourceById(it.id)
                }
            }
        }
    }

    /**
     * Returns true only when a pod is selected and podDelegates no longer contains it. It returns
     * false when nothing is selected, and also when the cast or lookup throws, because the
     * exception is logged and swallowed.
     */
    fun checkCurrentPodIsDeleted() : Boolean {
        selectedPod?.let { currentPod ->
            return try {
                if (!podDelegates.contains(selectedPod as PodDelegate)) {
                    true
                } else {
                    false
                }
            } catch (e: Exception) {
                KMPLogger.e(
                    LogMessage.instance(
                    LogCategory.RESOURCE_POD,
                        TAG, "Error checking current pod deletion: ${e.message}"
            ))
                false
            }
        } ?: return false
    }

    /**
     * Looks up each id in the currently posted resourceData by id, not by scoId, matching the ids
     * that the failure notifications carry as arguments. Ids that are not found are skipped, and
     * each resource that is found starts its own downloadResource thread.
     */
    fun onRetryDownload(resourceIds: ArrayList<Long>, context: Context) {
        for (l in resourceIds) {
            val resource = resourceData.value?.firstOrNull { it.id == l }
            resource?.let {
                downloadResource(it, context)
            }
        }
    }

    /**
     * In a first pass on the caller's thread, picks FILE resources that are not yet downloaded,
     * have a scoId and are not already queued, and adds each to the model's bulk queue so that a
     * second call made while this one runs skips them. One background thread then downloads the
     * picked resources one after another and finishes with a single summary notification.
     */
    fun downloadAllResources(context: Context) {
        val currentPodId = selectedPod?.id
        // The thread keeps reporting to the model it started with. It switches to the current
        // model only while the same pod is still selected and that model has finished its first
        // sync.
        var currentModel = model
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val resourcesToDownload = mutableListOf<ResourcePodObject>()
        currentModel.getResourcePodObject().forEach { resource ->
            val resourceId = resource.scoId
            if (resource.type == ResourceType.FILE &&
                resource.downloaded != FileState.DOWNLOAD_SUCCESS && resourceId != null &&
                !currentModel.isResourceInBulkDownloadQueue(resourceId)) {
                currentModel.addResourceToBulkDownloadQueue(resourceId)
                resourcesToDownload.add(resource)
            }
        }
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.RESOURCE_POD,
                TAG,
                "Starting bulk download for ${resourcesToDownload.size} resources"
            )
        )
        // With nothing picked, no thread is started, no notification is shown and the queue is
        // left as it is.
        if (resourcesToDownload.isEmpty()) {
            return
        }
        Thread {
            for (resource in resourcesToDownload) {
                // Skip resources that were removed from the model in the meantime
                val modelResource = currentModel.getResourcePodObject().find { it!!.scoId == resource.scoId}
                if(modelResource == null){
                    KMPLogger.d(
                        LogMessage.instance(
                            LogCategory.RESOURCE_POD,
                            TAG,
                            "Resource ${resource.name} no longer in model, skipping"
                        )
                    )
                    continue
                }
                // Reads the live state again, because an individual downloadResource call may have
                // started or finished this file since the first pass.
                val modelResourceState = currentModel.getResourcePodObject().find { it!!.scoId == resource.scoId }?.downloaded
                if (modelResourceState == FileState.DOWNLOAD_IN_PROGRESS ||
                    modelResourceState == FileState.DOWNLOAD_SUCCESS) {
                    KMPLogger.w(
                        LogMessage.instance(
                            LogCategory.RESOURCE_POD,
                            TAG,
                            "Skipping bulk download for resource: ${resource.name} ${modelResourceState?.name}"
                        )
                    )
                    continue
                }
                // Checks the snapshot object captured in the first pass, which the observer and
                // the loop below also mutate.
                if (resource.type != ResourceType.FILE || resource.downloaded == FileState.DOWNLOAD_SUCCESS) {
                    continue
                }

                // The request saves into the public Downloads directory under the sanitised file
                // name, which is also used as the system notification title.
                val finalPath = downloadTargetFile(resource.uploadedName)
                val fileName = finalPath.name
                val uri = Uri.fromFile(finalPath)
                val request = DownloadManager.Request(Uri.parse(resource.downloadUri))
                    .setTitle(fileName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationUri(uri)

                // The returned id is used both for the polling query and by the observer to pick
                // out this download's row.
                val downloadId = downloadManager.enqueue(request)

                val contentResolver = context.contentResolver
                val contentUri = Uri.parse("content://downloads/my_downloads")
                var downloadFailed = false
                // Has no Handler, so onChange runs off the main thread; the downloadFailed flag it
                // sets is read by the polling loop. It reacts only to this download's row URI.
                // When querying that row returns no row, meaning the entry no longer exists, it
                // marks the resource failed in the model.
                val observer = object : ContentObserver(null) {
                    override fun onChange(selfChange: Boolean, uri: Uri?) {
                        super.onChange(selfChange, uri)
                        if (uri == null) return
                        val path = uri.lastPathSegment ?: return
                        // Only URIs ending in a numeric row id pass; for example
                        // ".../my_downloads/42" gives id 42, while the collection URI itself is
                        // ignored.
                        if (!path.matches(Regex("\\d+"))) return
                        val id = uri.lastPathSegment?.toLongOrNull() ?: return
                        if (id != downloadId) return
                        val cursor = contentResolver.query(uri, null, null, null, null)

                        cursor?.use {
                            if (!it.moveToFirst()) {
                                downloadFailed = true
                                resource.downloaded = FileState.DOWNLOAD_FAILED
                                resource.progress = 0f
                                currentModel.updateFileDownloadProgress(resource.scoId, 0f, FileState.DOWNLOAD_FAILED)
                                KMPLogger.i(
                                    LogMessage.instance(
                                        LogCategory.RESOURCE_POD,
                                        "ResourcePodViewModel",
                                        "Download failed for resource: ${resource.name}"
                                    )
                                )
                            }
                        }
                    }
                }
                // notifyForDescendants is true so that changes to individual row URIs under the
                // collection URI reach the observer.
                contentResolver.registerContentObserver(contentUri, true, observer)

                // Marked in progress before polling, so the live-state check above and
                // downloadResource's duplicate guard see it as busy.
                currentModel.updateFileDownloadProgress(resource.scoId, 0f, FileState.DOWNLOAD_IN_PROGRESS)
                resource.downloaded = FileState.DOWNLOAD_IN_PROGRESS

                // Starting at -1 means the first report is sent once progress reaches 4 (|4 -
                // (-1)| = 5), and later reports follow every further 5 points.
                var lastLoggedProgress = -1

                // Each pass queries the row by id. The loop ends on success, on failure, when the
                // resource leaves the model, or when the observer sets downloadFailed.
                while (true) {
                    if (selectedPod?.id == currentPodId && model.isFirstSyncDone()) {
                        currentModel = model
                    }
                    val query = DownloadManager.Query().setFilterById(downloadId)
                    val cursor = downloadManager.query(query)
                    if (cursor.moveToFirst()) {
                        val bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                        val bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                        val downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))

                        when (downloadStatus) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                KMPLogger.i(
                                    LogMessage.instance(
                                        LogCategory.RESOURCE_POD,
                                        TAG,
                                        "Download successful for resource: ${resource.name}"
                                    )
                                )
                                // The downloaded-file report is sent only while some pod is
                                // selected, and an empty string is sent when the name is null.
                                selectedPod?.id?.let {
                                    currentModel.sendFilesDownloadedDataToCPS(resource.name ?: "")
                                }
                                resource.downloaded = FileState.DOWNLOAD_SUCCESS
                                resource.progress = 100f
                                currentModel.updateFileDownloadProgress(resource.scoId, 100f, FileState.DOWNLOAD_SUCCESS)
                                // Stores a Room row keyed by the numeric scoId, so later merges in
                                // updateDownloadedResources show the file as downloaded.
                                insertDownloadedResource(resource)
                                break
                            }
                            DownloadManager.STATUS_FAILED->{
                                KMPLogger.i(
                                    LogMessage.instance(
                                        LogCategory.RESOURCE_POD,
                                        TAG,
                                        "Download failed for resource: ${resource.name}"
                                    )
                                )
                                resource.downloaded = FileState.DOWNLOAD_FAILED
                                currentModel.updateFileDownloadProgress(resource.scoId, 0f, FileState.DOWNLOAD_FAILED)
                                break
                            }
                            else -> {
                                // Covers pending, running and paused states. Equal byte counts are
                                // treated as complete even before the status flips; for example,
                                // 2048 of 2048 bytes counts as success here.
                                if (bytesDownloaded == bytesTotal) {
                                    KMPLogger.i(
                                        LogMessage.instance(
                                            LogCategory.RESOURCE_POD,
                                            TAG,
                                            "Download successful for resource: ${resource.name}"
                                        )
                                    )
                                    selectedPod?.id?.let {
                                        currentModel.sendFilesDownloadedDataToCPS(resource.name ?: "")
                                    }
                                    resource.downloaded = FileState.DOWNLOAD_SUCCESS
                                    resource.progress = 100f
                                    currentModel.updateFileDownloadProgress(resource.scoId, 100f, FileState.DOWNLOAD_SUCCESS)
                                    insertDownloadedResource(resource)
                                    break
                                } else {
                                    // Once the resource is gone from the model, the system
                                    // download is removed and downloadFailed is set, which routes
                                    // to the failure handling after the when block.
                                    if (currentModel.getResourcePodObject().find { it!!.scoId == resource.scoId } == null) {
                                        KMPLogger.d(
                                            LogMessage.instance(
                                                LogCategory.RESOURCE_POD,
                                                TAG,
                                                "Resource ${resource.name} no longer in model, cancelling download"
                                            )
                                        )
                                        downloadManager.remove(downloadId)
                                        downloadFailed = true
                                        break
                                    }
                                    // Reached only when the two counts differ. The result is
                                    // truncated, so 512 of 2048 bytes gives 25 and 1 of 3 gives
                                    // 33.
                                    val progress = (bytesDownloaded * 100f / bytesTotal).toInt()
                                    // Progress is pushed into the model only when it has moved at
                                    // least 5 points since the last report, or has hit 100.
                                    if (abs(progress - lastLoggedProgress) >= 5 || progress == 100) {
                                        resource.progress = progress.toFloat()
                                        currentModel.updateFileDownloadProgress(
                                            resource.scoId,
                                            resource.progress,
                                            FileState.DOWNLOAD_IN_PROGRESS
                                        )
                                        lastLoggedProgress = progress
                                    }
                                }
                            }
                        }
                    }
                    // Set either by the observer or by the cancellation branch above. Either way
                    // the model is told the resource failed before the loop moves on to the next
                    // resource.
                    if (downloadFailed) {
                        KMPLogger.i(
                            LogMessage.instance(
                                LogCategory.RESOURCE_POD,
                                TAG,
                                "Download failed for resource: ${resource.name}"
                            )
                        )
                        currentModel.updateFileDownloadProgress(resource.scoId, 0f, FileState.DOWNLOAD_FAILED)
                        break
                    }
                    cursor.close()
                }
                // Each resource gets its own observer, which is removed before the next resource
                // starts.
                contentResolver.unregisterContentObserver(observer)
            }
            // The summary is built from the snapshot objects' downloaded fields as this loop and
            // the observer left them.
            showNotificationMultipleResources(context, ArrayList(resourcesToDownload))
            // Cleared only after every picked resource has been processed, so until then a second
            // downloadAllResources call skips them.
            currentModel.clearBulkDownloadQueue()

            KMPLogger.i(
            LogMessage.instance(
                LogCategory.RESOURCE_POD,
                TAG,
                "Bulk download completed"
            )
        )
        }.start()
    }

    /**
     * Shows nothing when the resource is no longer in the model. DOWNLOAD_FAILED produces the
     * negative notification with a retry action; any other state produces the success notification
     * with an open-in-files action. The resource id goes into the arguments so that a retry can
     * find it through onRetryDownload.
     */
    private fun showNotificationOneResource(resource: ResourcePodObject, context: Context){
        if (model.getResourcePodObject().find { it.scoId == resource.scoId} == null) {
            return
        }

        var notificationSubType = NotificationSubType.FILE_DOWNLOAD_SUCCESS
        var notificationStyle = NotificationStyle.POSITIVE
        var resourceName = context.getString(R.string.file_downloaded_successfully, resource.name)
        var action = NotificationAction.OPEN_IN_FILES


        if (resource.downloaded == FileState.DOWNLOAD_FAILED) {
            notificationSubType = NotificationSubType.FILE_DOWNLOAD_FAILED
            notificationStyle = NotificationStyle.NEGATIVE
            resourceName = context.getString(R.string.file_failed_to_download, resource.name)
            action = NotificationAction.RETRY_DOWNLOAD

        }
        val notification = Notification(
            NotificationType.ACTIONABLE_NOTIFICATION,
            notificationSubType,
            notificationStyle,
            NotificationSource.RESOURCE
        )
        notification.arguments = arrayListOf(
            resource.id
        )
        notification.actionButtons = arrayListOf(action)
        notification.resourcePlaceholder = resourceName
        notification.autoHideTime = 5000
        notification.isAutoHide = true
        notification.isPersistentForSession = false
        NotificationManager.getInstance().addNotification(notification)
    }

    /**
     * Failures take precedence: if any resource failed, a single negative notification carries the
     * failed count and their ids for retry. Otherwise a success notification carries the success
     * count, and nothing is shown when there are neither. For example, 3 successes and 1 failure
     * give a failure notification with count 1 and that one id.
     */
    private fun showNotificationMultipleResources(context: Context,
                                                    resourceList: ArrayList<ResourcePodObject>){

        var failedDownloads: ArrayList<Long> = arrayListOf()
        val failedResourceList = resourceList.filter { it.downloaded == FileState.DOWNLOAD_FAILED }
        val successDownloads = resourceList.filter { it.downloaded == FileState.DOWNLOAD_SUCCESS }

        var notificationSubType = NotificationSubType.FILE_DOWNLOAD_SUCCESS
        var notificationStyle = NotificationStyle.POSITIVE
        var resourceName= context.getResources().getQuantityString(R.plurals.numOfFilesSuccess, successDownloads.size, successDownloads.size)
        var action = NotificationAction.OPEN_IN_FILES

        if (failedResourceList.isNotEmpty()) {
            failedDownloads.addAll(failedResourceList.mapNotNull { it.id })
            notificationSubType = NotificationSubType.FILE_DOWNLOAD_FAILED
            notificationStyle = NotificationStyle.NEGATIVE
            resourceName= context.getResources().getQuantityString(R.plurals.numOfFilesFailed, failedResourceList.size, failedResourceList.size)
            action = NotificationAction.RETRY_DOWNLOAD
        } else {
            if (successDownloads.isEmpty()) {
                return
            }
        }

        val notification = Notification(
            NotificationType.ACTIONABLE_NOTIFICATION,
            notificationSubType,
            notificationStyle,
            NotificationSource.RESOURCE
        )
        // Holds the ids of the failed resources for the retry action; the list is empty in the
        // success case.
        notification.arguments = failedDownloads.clone() as ArrayList<Any>
        notification.actionButtons = arrayListOf(action)
        notification.resourcePlaceholder = resourceName
        notification.autoHideTime = 5000
        notification.isAutoHide = true
        notification.isPersistentForSession = false
        NotificationManager.getInstance().addNotification(notification)
    }

    /**
     * Detaches this view model from the current model before rebinding, so the model must already
     * be initialised when this is called.
     */
    fun selectPod(pod: IPod) {
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.RESOURCE_POD, TAG, "Selected Pod: ${pod.id}"
            )
        )
        this.selectedPod = pod
        model.removeAllEventListeners(this)
        initModel()
    }

    fun providePodsToModel(pods: List<IPod>) {
        model.setPods(pods)
    }

    /**
     * Does nothing while there are no pod delegates. Otherwise it ensures a pod is selected, marks
     * it active, tears down any previous model, falls back to the first delegate if the selection
     * has been deleted, then creates, subscribes and connects a model for that pod. Finally it
     * loads the initial list, sets the meeting id and queues a prune of stale database rows.
     */
    override fun initModel() {
        if(podDelegates.isNullOrEmpty()) return
        initPodSelection()
        val podId = selectedPod?.id ?: return
        setActivePodId(podId)
        if (this::model.isInitialized) {
            model.removeAllEventListeners(this)
            model.disconnect()
        }
        val newPodId = selectedPod!!.id
        // A selection that has vanished from podDelegates is replaced by the first delegate, and
        // the model is built for that pod instead.
        val currentPodId = if (checkCurrentPodIsDeleted()) {
            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.RESOURCE_POD, TAG, "Current Pod is null or deleted, selecting first available pod"
                )
            )
            selectedPod = podDelegates.first()
            podDelegates.first().id
        } else {
            selectedPod!!.id
        }
        model = ModelFactory.getInstance()
            .createResourceModel(currentPodId)
        // All three callbacks are registered against this view model as owner, which is what
        // removeAllEventListeners(this) later undoes.
        model.addOnResourceStateChanged(
            this, this::onResourceStateChanged
        )
        model.addOnDownloadProgressUpdated(
            this, this::onDownloadProgressUpdated
        )
        model.addOnPodRenamed(this, ::onPodRenamed)
        model.connect()

        // getObject queues its database read before currentMeetingId is assigned below; the read
        // uses whatever id is set when the job actually runs.
        getObject()

        // "-1" is the same fallback that makeDatabaseResource writes into stored rows.
        currentMeetingId = model.getCurrentMeetingId() ?: "-1"

        checkIfResourcesOnLocalStorage()
    }

    /**
     * Disconnects and de-initialises the model's managers only if a model was ever created.
     */
    override fun onCleared() {
        super.onCleared()
        if (!this::model.isInitialized) return
        model.disconnect()
        model.deInitConnectModelManagers()
    }

    override fun requestTitle() {
        stateMutable.value = PodState.change(PodData(title = R.string.resource_pod_title))
    }

    override fun requestIcon() {
        stateMutable.value = PodState.change(PodData(icon = R.drawable.ic_resource))
    }

    override fun disconnectPodModel() {
        if (this::model.isInitialized) {
            model.removeAllEventListeners(this)
            model.disconnect()
        }
    }

    /**
     * Returns null to fit the model's callback signature, after replacing the renamed-pod
     * collection.
     */
    private fun onPodRenamed(updatedPods: Collection<IPod>): Void? {
        _podRenamed.set(updatedPods)
        return null
    }

    fun getTitleForPodId(id: Int) = model.getPodTitle(id)

    /**
     * The unread count is reset only when the view is active and a pod is selected, and only for
     * that pod's tab.
     */
    fun resetUnreadResourceCount(isViewActive: Boolean) {
        if(isViewActive){
            selectedPod?.let {
                model.resetUnreadResourceCountOfTab(selectedPod?.id)
            }
        }
    }

    /**
     * Pulls the model's current resource list and hands it to the merge, but only while a pod is
     * selected.
     */
    private fun getObject() {
        selectedPod?.let {
            val resourcePodList: ArrayList<ResourcePodObject> =
                model.getResourcePodObject()
            updateDownloadedResources(resourcePodList)
        }
    }

    /**
     * Queues a prune of rows whose files have disappeared, then a fresh merge of the model list,
     * and does nothing before the first initModel.
     */
    fun syncResourceDownloadLists() {
        if (this::model.isInitialized) {
            checkIfResourcesOnLocalStorage()
            getObject()
        }
    }

    /**
     * A null list from the model is ignored; any other list goes through the database merge and is
     * posted.
     */
    private fun onResourceStateChanged(resourceObjects: ArrayList<ResourcePodObject>?): Void? {
        resourceObjects?.let {
            updateDownloadedResources(resourceObjects)
        }
        return null
    }

    /**
     * Finds the row in the posted list with the same non-null scoId and copies the state and
     * progress into it. It then emits the row's index, plus a separate download event when the
     * state is DOWNLOAD_SUCCESS. Nothing happens when nothing has been posted yet or no row
     * matches.
     */
    private fun onDownloadProgressUpdated(updatedResource: ResourcePodObject?): Void? {
        if (updatedResource == null) {
            return null
        }

        val currentList = _resourceData.value ?: return null

        val index = currentList.indexOfFirst { it.scoId != null && it.scoId == updatedResource.scoId }

        if (index != -1) {
            val resourceToUpdate = currentList[index]

            resourceToUpdate.downloaded = updatedResource.downloaded
            resourceToUpdate.progress = updatedResource.progress

            // Emission is launched on viewModelScope because this callback is not a suspend
            // function and can be invoked from a download thread.
            viewModelScope.launch {
                _itemUpdateEvent.emit(index)
            }

            if (updatedResource.downloaded == FileState.DOWNLOAD_SUCCESS) {
                viewModelScope.launch {
                    _downloadUpdate.emit(Unit)
                }
            }
        }
        return null
    }


    /**
     * Picks the first pod delegate only when nothing is selected. initModel has already returned
     * when podDelegates is empty, so first() is not reached on an empty list from there.
     */
    private fun initPodSelection() {
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.RESOURCE_POD, TAG, "Initializing Pod Selection ${ selectedPod?.id}"
            )
        )
        selectedPod.ifNull { selectedPod = podDelegates.first() }
    }



    /**
     * Starts a single download unless the model already reports this scoId as in progress. The
     * request and observer are set up on the caller's thread, while polling runs on a new thread.
     * The thread ends with one notification on success or failure; cancellation because the
     * resource left the model shows none.
     */
    fun downloadResource(resource: ResourcePodObject, context: Context) {
        // Used only in the log message; a missing or non-numeric scoId shows as 0.
        val resourceId = resource.scoId?.toLongOrNull() ?: 0L
        val currentPodId = selectedPod?.id
        // As in the bulk path, the thread switches to the current model only while the same pod is
        // still selected and that model has finished its first sync.
        var currentModel = model

        val existingResourceInModel = currentModel.getResourcePodObject().find { it!!.scoId == resource.scoId }
        if (existingResourceInModel?.downloaded == FileState.DOWNLOAD_IN_PROGRESS) {
            KMPLogger.w(
                LogMessage.instance(
                    LogCategory.RESOURCE_POD,
                    TAG,
                    "Individual download already in progress for resource: ${resource.name} (ID: $resourceId) - skipping duplicate request"
                )
            )
            return
        }
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        val finalPath = downloadTargetFile(resource.uploadedName)
        val fileName = finalPath.name
        val uri = Uri.fromFile(finalPath)
        val request = DownloadManager.Request(Uri.parse(resource.downloadUri))
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationUri(uri)

        val downloadId = downloadManager.enqueue(request)

        val contentResolver = context.contentResolver
        val contentUri = Uri.parse("content://downloads/my_downloads")
        var downloadFailed = false
        val observer = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                if (uri == null) return
                val path = uri.lastPathSegment ?: return
                if (!path.matches(Regex("\\d+"))) return
                val id = uri.lastPathSegment?.toLongOrNull() ?: return
                if (id != downloadId) return
                val cursor = contentResolver.query(uri, null, null, null, null)

                cursor?.use {
                    if (!it.moveToFirst()) {
                        downloadFailed = true
                        resource.downloaded = FileState.DOWNLOAD_FAILED
                        resource.progress = 0f
                        currentModel.updateFileDownloadProgress(resource.scoId, 0f, FileState.DOWNLOAD_FAILED)
                    }
                }
            }
        }
        contentResolver.registerContentObserver(contentUri, true, observer)

        Thread {
            try {
            // Marks the resource in progress in the model, which makes a second call for the same
            // file return at the guard above.
            currentModel.updateFileDownloadProgress(resource.scoId, 0f, FileState.DOWNLOAD_IN_PROGRESS)
            var done = false
            var lastLoggedProgress = -1
            // done is set only by the cancellation branch; success and failure leave the thread
            // with return@Thread, and the finally block still runs.
            while (!done) {
                if (selectedPod?.id == currentPodId && model.isFirstSyncDone()) {
                    currentModel = model
                }
                val query = DownloadManager.Query().setFilterById(downloadId)
                val cursor = downloadManager.query(query)
                if (cursor.moveToFirst()) {
                    val bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    val bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    val downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))

                    when (downloadStatus) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            KMPLogger.i(
                                LogMessage.instance(
                                    LogCategory.RESOURCE_POD,
                                    TAG,
                                    "Download successful for resource: ${resource.name}"
                                )
                            )
                            // Unlike the bulk path, the downloaded-file report here is sent
                            // whether or not a pod is selected.
                            currentModel.sendFilesDownloadedDataToCPS(resource.name ?: "")
                            resource.downloaded = FileState.DOWNLOAD_SUCCESS
                            resource.progress = 100f
                            currentModel.updateFileDownloadProgress(resource.scoId, 100f, FileState.DOWNLOAD_SUCCESS)
                            insertDownloadedResource(resource)
                            showNotificationOneResource(resource, context)
                            return@Thread
                        }
                        DownloadManager.STATUS_FAILED->{
                            KMPLogger.i(
                                LogMessage.instance(
                                    LogCategory.RESOURCE_POD,
                                    TAG,
                                    "Download failed for resource: ${resource.name}"
                                )
                            )
                            resource.downloaded = FileState.DOWNLOAD_FAILED
                            currentModel.updateFileDownloadProgress(resource.scoId, 0f, FileState.DOWNLOAD_FAILED)
                            showNotificationOneResource(resource, context)
                            return@Thread
                        }
                        else -> {
                            // As in the bulk loop, equal byte counts are treated as success even
                            // before DownloadManager reports STATUS_SUCCESSFUL.
                            if (bytesDownloaded == bytesTotal) {
                                KMPLogger.i(
                                    LogMessage.instance(
                                        LogCategory.RESOURCE_POD,
                                        TAG,
                                        "Download successful for resource: ${resource.name}"
                                    )
                                )
                                currentModel.sendFilesDownloadedDataToCPS(resource.name ?: "")
                                resource.downloaded = FileState.DOWNLOAD_SUCCESS
                                resource.progress = 100f
                                currentModel.updateFileDownloadProgress(resource.scoId, 100f, FileState.DOWNLOAD_SUCCESS)
                                insertDownloadedResource(resource)
                                showNotificationOneResource(resource, context)
                                return@Thread
                            } else {
                                // Rounded rather than truncated, so 2 of 3 bytes gives 67 and 1 of
                                // 3 gives 33.
                                val progress = ((bytesDownloaded * 100f) / bytesTotal).roundToInt()
                                if (abs(progress - lastLoggedProgress) >= 5 || progress == 100) {
                                    resource.progress = progress.toFloat()
                                    model.updateFileDownloadProgress(
                                        resource.scoId,
                                        resource.progress,
                                        FileState.DOWNLOAD_IN_PROGRESS
                                    )
                                    lastLoggedProgress = progress
                                }
                                // Checked after each progress step. A resource missing from the
                                // model causes the system download to be removed and the failure
                                // branch below to run.
                                if (currentModel.getResourcePodObject().find { it!!.scoId == resource.scoId } == null) {
                                    KMPLogger.d(
                                        LogMessage.instance(
                                            LogCategory.RESOURCE_POD,
                                            TAG,
                                            "Resource ${resource.name} no longer in model, cancelling download"
                                        )
                                    )
                                    downloadManager.remove(downloadId)
                                    done = true
                                    downloadFailed = true
                                }
                            }
                        }
                    }
                }
                // Covers both the observer finding the row gone and the cancellation above; either
                // way the model is told the download failed.
                if (downloadFailed) {
                    currentModel.updateFileDownloadProgress(resource.scoId, 0f, FileState.DOWNLOAD_FAILED)
                    break
                }
                cursor.close()
            }
            } finally {
                // Unregisters the observer on every exit from the thread, including the early
                // returns and any exception.
                contentResolver.unregisterContentObserver(observer)
            }
        }.start()
    }

    /**
     * Keeps only the last path segment of the uploaded name so the file always lands directly in
     * Downloads. For example, "docs/report.pdf" becomes "report.pdf", while null, an empty name,
     * "." and ".." all become "unknown_file".
     */
    private fun downloadTargetFile(uploadedName: String?): File {
        val baseDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        )
        val name = File(uploadedName ?: "unknown_file").name
        val fileName = if (name.isEmpty() || name == "." || name == "..") "unknown_file" else name
        return File(baseDir, fileName)
    }

    /**
     * Runs on the caller's download thread, not on jobDispatcher.
     */
    private fun insertDownloadedResource(downloadedResource: ResourcePodObject) =
        resourceRepository.insertDownloadedFile(makeDatabaseResource(downloadedResource))

    private fun deleteResourceById(resourceId: Long) = resourceRepository.deleteFileById(resourceId)

    /**
     * On the worker thread, matches each FILE resource to a stored row whose id equals its scoId
     * parsed as a Long. A match sets DOWNLOAD_SUCCESS; no match resets the resource to
     * DOWNLOAD_UNKNOWN with 0 progress, unless it is in progress. Other resource types pass
     * through unchanged. For example, scoId "123" matches a row with id 123.
     */
    private fun updateDownloadedResources(resources: ArrayList<ResourcePodObject>) {
        readResourcesAsync { databaseResources ->
            val resourcesMustDisplay = ArrayList<ResourcePodObject>()
            for (resource in resources) {
                if (resource.type != ResourceType.FILE) {
                    resourcesMustDisplay.add(resource)
                    continue
                }

                val downloadedDBResource: DownloadedFilesRoom? =
                    databaseResources.find { db -> db.id == resource.scoId?.toLongOrNull() }

                if (downloadedDBResource != null) {
                    resource.downloaded = FileState.DOWNLOAD_SUCCESS
                    model.updateFileDownloadProgress(resource.scoId, 100f, FileState.DOWNLOAD_SUCCESS)
                }
                else{
                    // In-progress files keep their state and progress, so a running poll loop is
                    // not reset by a merge.
                    if (resource.downloaded != FileState.DOWNLOAD_IN_PROGRESS) {
                        resource.progress = 0f
                        resource.downloaded = FileState.DOWNLOAD_UNKNOWN
                        model.updateFileDownloadProgress(resource.scoId, 0f, FileState.DOWNLOAD_UNKNOWN)
                    }
                }
                resourcesMustDisplay.add(resource)
            }
            // postValue is used because this runs on the worker thread. The list posted is the
            // model's own list object, updated in place.
            _resourceData.postValue(resources)
        }
    }

    /**
     * Builds the Room row for a completed download. A missing or non-numeric scoId becomes id 0,
     * and null text fields become empty strings.
     */
    private fun makeDatabaseResource(resource: ResourcePodObject) = DownloadedFilesRoom(
        id = resource.scoId?.toLongOrNull() ?: 0,
        meetingId = currentMeetingId ?: "-1",
        fileName = resource.name ?: "",
        downloadUrl = resource.downloadUri ?: "",
        size = resource.size?:0,
        downloadedState = resource.downloaded,
        uploadedName = resource.uploadedName ?: ""
    )
}
