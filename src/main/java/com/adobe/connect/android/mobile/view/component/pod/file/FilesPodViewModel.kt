/*
 * Backs a files pod screen. It keeps one file model connected for the selected pod, merges that
 * pod's file list with download states stored in a local database, and downloads files through the
 * system DownloadManager. initModel must run first. It creates the model, registers callbacks,
 * connects, and queues a read that posts the merged list to filesData. Downloads go to a
 * timestamped temp file in the public Downloads folder, and a ContentObserver renames that file to
 * its uploaded name. A polling thread records the final state in the repository, posts progress to
 * fileDownloaded and raises a notification.
 */
package com.adobe.connect.android.mobile.view.component.pod.file

import android.app.DownloadManager
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.ifNull
import com.adobe.connect.android.mobile.util.set
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.model.impl.descriptor.delegate.PodDelegate
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.pod.IFilePodModel
import com.adobe.connect.android.model.util.DownloadedFilesRepository
import com.adobe.connect.android.platform.DownloadedFilesRoom
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.common.concurrency.PerformanceManager
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.files.FilePodObject
import com.adobe.connect.common.notification.Notification
import com.adobe.connect.common.notification.NotificationAction
import com.adobe.connect.common.notification.NotificationManager
import com.adobe.connect.common.notification.NotificationSource
import com.adobe.connect.common.notification.NotificationStyle
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.connect.common.util.FilePodInteractionManager
import com.adobe.connect.common.util.FileState
import com.adobe.connect.common.util.TimberJ
import java.io.File
import java.util.concurrent.ExecutorService
import kotlin.io.use
import timber.log.Timber

/**
 * Several members use model without checking it (selectPod, providePodsToModel, getTitleForPodId),
 * so they must only be called after initModel has created a model.
 */
class FilesPodViewModel : PodViewModel() {

    /**
     * interactionManager is inherited from PodViewModel and is set here from the shared singleton.
     */
    init {
        interactionManager = FilePodInteractionManager.getInstance()
    }

    /**
     * Replaced on every initModel call; the old instance has its listeners removed and is
     * disconnected first.
     */
    private lateinit var model: IFilePodModel
    /**
     * Read by the dispatcher thread in readFilesAsync and by makeDatabaseFile on download threads;
     * readFilesAsync checks isInitialized, makeDatabaseFile does not.
     */
    private lateinit var currentMeetingId: String

    /**
     * Stays null until initPodSelection picks the first delegate; checkCurrentPodIsDeleted
     * compares it against podDelegates.
     */
    var selectedPod: IPod? = null
    var isOverviewMode = false

    // One thread, so the file lists are posted in the order they were read: a list read while the
    // pod's model connects, still empty, can't overwrite the one that the connection brings.
    private val jobDispatcher: ExecutorService = PerformanceManager.getInstance().createJobDispatcherExecutor(1)

    /**
     * Kotlin's lazy is synchronized by default, so the dispatcher thread and the download threads
     * all get the same repository instance.
     */
    private val filesRepository by lazy {
        DownloadedFilesRepository(PlatformCore.createStorage().daoFilesDownloaded())
    }

    /**
     * Queries the rows for the current meeting on the single dispatcher thread and calls lambda on
     * that same thread. Callers must therefore use postValue, not setValue. If currentMeetingId is
     * unset when the task runs, the task only logs and lambda is never called.
     */
    private fun readFilesAsync(lambda: (files: List<DownloadedFilesRoom>) -> Unit) {
        jobDispatcher.execute {
            if (this::currentMeetingId.isInitialized) {
                lambda(filesRepository.getFilesFromCurrentMeeting(currentMeetingId))
            } else {
                TimberJ.i(TAG, "CurrentMeetingId is not initialized")
            }
        }
    }

    /**
     * Starts as PodState.init(); requestTitle and requestIcon overwrite it with setValue, which
     * LiveData allows only on the main thread.
     */
    override val stateMutable: MutableLiveData<PodState<Any>> by lazy {
        MutableLiveData<PodState<Any>>().apply { value = PodState.init() }
    }

    override val state: LiveData<PodState<Any>> get() = stateMutable

    /**
     * Seeded with an empty list so observers never receive null before the first rename.
     */
    private val _podRenamed by lazy { MutableLiveData<Collection<IPod>>().apply {
        value = ArrayList()
    } }
    val podRenamed: LiveData<Collection<IPod>> get() = _podRenamed

    /**
     * The Void? return type fits the callback shape that addOnPodRenamed takes; the method always
     * returns null.
     */
    private fun onPodRenamed(updatedPods: Collection<IPod>): Void? {
        _podRenamed.set(updatedPods)
        return null
    }

    /**
     * With no delegates it returns early and leaves any existing model untouched. Otherwise it
     * makes sure a pod is selected and falls back to the first delegate if the selected one is
     * gone. It then swaps in a new model and queues the list read and the disk check on the
     * dispatcher thread.
     */
    override fun initModel() {
        Timber.i("PodIds in Files Pod: %s", podDelegates.toString())
        if (podDelegates.isEmpty()) {
            return
        }
        initPodSelection()
        // initPodSelection has just filled selectedPod if it was null, and podDelegates is known
        // to be non-empty here.
        var id = selectedPod!!.id

        if (checkCurrentPodIsDeleted()) {
            selectedPod = podDelegates.first()
            id = podDelegates.first().id
        }

        //unregister the listeners of the previous model to avoid duplicates
        if (this::model.isInitialized) {
            model.removeAllEventListeners(this)
            model.disconnect()
        }

        // Listeners are added before connect() so that events raised during the connection reach
        // onFileStateChanged and onPodRenamed.
        model = ModelFactory.getInstance().createFileModel(id)
        with(model) {
            addOnFileStateChanged(this@FilesPodViewModel, ::onFileStateChanged)
            addOnPodRenamed(this@FilesPodViewModel, ::onPodRenamed)
            connect()
        }
        // Only queues the read; the task checks currentMeetingId when it runs on the dispatcher
        // thread, not at this point.
        getObject()
        currentMeetingId = model.currentMeetingId
        // Queued after getObject's read on the same single thread, so this pass's deletions only
        // show up in a later list read.
        checkIfFilesOnLocalStorage()
    }

    /**
     * Walks the database rows for the meeting and checks for a file named uploadedName directly in
     * the public Downloads folder. For example, a row for "a.pdf" whose file the user deleted is
     * removed. The next merged list then no longer marks that file as DOWNLOAD_SUCCESS.
     */
    private fun checkIfFilesOnLocalStorage() {
        //check all entries in the database if they are still on disk
        readFilesAsync { queriedFiles ->
            queriedFiles.forEach {
                val downloadedFiles = File("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath}/${it.uploadedName}")

                if (!downloadedFiles.exists()) {
                    deleteFileById(it.id)
                }
            }
        }
    }


    /**
     * The cast to PodDelegate throws when selectedPod is another IPod type; the exception is
     * logged and the method returns false, so such a pod counts as not deleted.
     */
    fun checkCurrentPodIsDeleted(): Boolean {
        //check if the observed file pod is now deleted
        //if no pod is selected there is nothing to check
        if (selectedPod == null) {
            return false
        }
        var result = false
        try {
            result = !podDelegates.contains(selectedPod!! as PodDelegate)
        } catch (ex: Exception) {
            TimberJ.e("FilesPod", ex.message)
        }
        return result
    }

    /**
     * Has no initial value; downloadAllFiles reads it with !!, so it must only be called after a
     * list has been posted.
     */
    private val _filesData by lazy { MutableLiveData<ArrayList<FilePodObject>>() }
    val filesData: LiveData<ArrayList<FilePodObject>> get() = _filesData

    /**
     * The same FilePodObject is posted again and again as its state and progress change, so
     * observers always see its latest fields.
     */
    private val _fileDownloaded by lazy { MutableLiveData<FilePodObject>() }
    val fileDownloaded: LiveData<FilePodObject> get() = _fileDownloaded

    /**
     * Each id is looked up by a linear scan of the current list; ids with no match are skipped,
     * and a null list counts as empty. For example, ids [3, 7] with only file 3 in the list start
     * one downloadFile call, which runs on its own polling thread.
     */
    fun onRetryDownload(fileIds: ArrayList<Long>, context: Context) {
        for (id in fileIds) {
            var downloadObject: FilePodObject? = null
            for (file in filesData.value ?: emptyList<FilePodObject>()) {
                if (file.id != null && file.id == id) {
                    downloadObject = file
                    break
                }
            }
            downloadObject?.let {
                downloadFile(it, context)
            }
        }
    }

    /**
     * Runs the whole list on one background thread, one download at a time, and skips files
     * already in DOWNLOAD_SUCCESS. The list reference is taken on the calling thread, so later
     * posts to filesData don't change which files are processed.
     */
    fun downloadAllFiles(context: Context) {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val filesData = _filesData.value!!
        Thread {
            filesData.forEach { file ->
                var cancelDownload = false
                if (file.downloaded != FileState.DOWNLOAD_SUCCESS) {

                    val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            .absolutePath
                    // The millisecond prefix keeps temp names apart, and ".." is replaced; for
                    // example, uploadedName "a..b.pdf" at 12345 ms becomes "12345_a_b.pdf".
                    val tempName: String = System.currentTimeMillis().toString() + "_" + file.uploadedName.replace("..", "_")
                    val tempFile = File(path, tempName)
                    val destinationUri = Uri.fromFile(tempFile)
                    TimberJ.i(this.TAG, "File Data: Name: %s Download URI: %s Uploaded Name %s Destination URI %s", file.name, file.downloadUri, file.uploadedName, destinationUri.toString())
                    val request = DownloadManager.Request(Uri.parse(file.downloadUri))
                            .setTitle(file.name)
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                            .setDestinationUri(destinationUri)
                    val transferId = downloadManager.enqueue(request)
                    //The download is written to a temp file first. We listen for changes of this download:
                    //while it is present in the download provider the temp file is moved to its final name,
                    //once it is gone the download counts as cancelled
                    val observer = object : ContentObserver(null) {
                        override fun onChange(selfChange: Boolean, uri: Uri?) {
                            super.onChange(selfChange, uri)
                            // Only URIs that end in a numeric download id and match this transfer
                            // are handled; other downloads under the same tree also trigger
                            // onChange and are ignored here.
                            if (uri != null && uri.lastPathSegment != null && uri.lastPathSegment!!.matches("\\d+".toRegex())) {
                                if (uri.lastPathSegment?.toLongOrNull() == transferId) {
                                    context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                                        if (cursor.moveToFirst()) {
                                            TimberJ.d(TAG, "onChange: running")
                                            //Check if we have already a downloaded file with the same name and delete it in this case
                                            val downloadFile = fileInFolder(path, file.uploadedName)

                                            if (downloadFile != null && tempFile.exists()) {
                                                if (downloadFile.exists()) {
                                                    downloadFile.delete()
                                                }
                                                //Move the temp file to its final name
                                                tempFile.renameTo(downloadFile)
                                            }
                                        } else {
                                            TimberJ.d(TAG, "onChange: cancel for downloadAllFiles")
                                            cancelDownload = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // notifyForDescendants is true, so changes to per-download URIs below
                    // my_downloads also reach the observer.
                    context.contentResolver.registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, observer)
                    // Marked unknown and posted before the first poll, so the UI can show the file
                    // as in progress straight away.
                    file.downloaded = FileState.DOWNLOAD_UNKNOWN
                    _fileDownloaded.postValue(file)
                    var isDownloadFinished = false
                    // Each pass runs a fresh query by transferId. The loop ends on STATUS_FAILED,
                    // on STATUS_SUCCESSFUL or when the observer sets cancelDownload. While the row
                    // is missing, only that flag can end it.
                    while (!isDownloadFinished) {
                        val query = DownloadManager.Query()
                        query.setFilterById(transferId)
                        val cursor = downloadManager.query(query)
                        if (cursor.moveToFirst()) {
                            val downloadedBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                            val totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                                file.downloaded = FileState.DOWNLOAD_FAILED
                                insertDownloadedFile(file)
                                isDownloadFinished = true
                            }
                            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                // On success the model is told the file name before the state is
                                // stored and posted.
                                model.sendFilesDownloadedDataToCPS(file.name)
                                file.downloaded = FileState.DOWNLOAD_SUCCESS
                                insertDownloadedFile(file)
                                isDownloadFinished = true
                            }
                            // Percentage of bytes received; for example, 512 of 2048 bytes gives
                            // 25f. It is also set and posted on the pass that reaches a final
                            // status.
                            file.setProgress(downloadedBytes * 100f / totalBytes)
                            _fileDownloaded.postValue(file)
                        }
                        // cancelDownload is written by the observer's onChange and read here on
                        // the polling thread.
                        if (cancelDownload) {
                            //The download was cancelled, set the download state to failed if it hasn't been set yet
                            if (file.downloaded != FileState.DOWNLOAD_FAILED) {
                                file.downloaded = FileState.DOWNLOAD_FAILED
                                insertDownloadedFile(file)
                            }

                            isDownloadFinished = true
                        } else {
                            cursor.close()
                        }
                    }
                    // Unregistered only after the loop ends, so the rename can still happen on the
                    // last changes of the download.
                    context.contentResolver.unregisterContentObserver(observer)
                    _fileDownloaded.postValue(file)
                }
                // Runs after every file in the list, including ones skipped as already downloaded,
                // and each time counts states across the whole list.
                showNotificationMultipleFiles(context, filesData)
            }
        }.start()
    }

    /**
     * Any state other than DOWNLOAD_FAILED, including DOWNLOAD_UNKNOWN, is reported as a success.
     * The file id is passed as the argument of the action button, and the notification hides after
     * 5000 ms without being kept for the session.
     */
    fun showNotificationOneFile(file: FilePodObject, context: Context) {
        //End of loading file
        var notificationSubType = NotificationSubType.FILE_DOWNLOAD_SUCCESS
        var notificationStyle = NotificationStyle.POSITIVE
        var outputMsg = context.getString(R.string.file_downloaded_successfully, file.name)
        var notificationAction = NotificationAction.OPEN_IN_FILES
        if (file.downloaded == FileState.DOWNLOAD_FAILED) {
            notificationSubType = NotificationSubType.FILE_DOWNLOAD_FAILED
            notificationStyle = NotificationStyle.NEGATIVE
            outputMsg = context.getString(R.string.file_failed_to_download, file.name)
            notificationAction = NotificationAction.RETRY_DOWNLOAD
        }
        val notification = Notification(NotificationType.ACTIONABLE_NOTIFICATION, notificationSubType, notificationStyle, NotificationSource.FILES)
        notification.setArguments(arrayListOf(file.id))
        notification.setActionButtons(arrayListOf(notificationAction))
        notification.setResourcePlaceholder(outputMsg)
        notification.setAutoHideTime(5000)
        notification.setAutoHide(true)
        notification.setPersistentForSession(false)
        NotificationManager.getInstance().addNotification(notification)
    }

    /**
     * Plural forms are chosen by the total count. For example, 5 files with 2 failed give
     * numOfFilesFailed with quantity 5 and arguments 2 and 5, plus the ids of the 2 failed files.
     * With no failures it uses numOfFilesSuccess with the success count and an empty id list.
     */
    private fun showNotificationMultipleFiles(context: Context, files: ArrayList<FilePodObject>) {
        val failed = files.filter { it.downloaded == FileState.DOWNLOAD_FAILED }
        val success = files.filter { it.downloaded == FileState.DOWNLOAD_SUCCESS }
        var notificationSubType = NotificationSubType.FILE_DOWNLOAD_SUCCESS
        var notificationStyle = NotificationStyle.POSITIVE
        var outputMsg = context.resources.getQuantityString(R.plurals.numOfFilesSuccess, files.size, success.size)
        val ids = arrayListOf<Long?>()
        var notificationAction = NotificationAction.OPEN_IN_FILES
        if (failed.isNotEmpty()) {
            ids.addAll(failed.map { it.id })
            notificationSubType = NotificationSubType.FILE_DOWNLOAD_FAILED
            notificationStyle = NotificationStyle.NEGATIVE
            outputMsg = context.resources.getQuantityString(R.plurals.numOfFilesFailed, files.size, failed.size, files.size)
            notificationAction = NotificationAction.RETRY_DOWNLOAD
        }
        val notification = Notification(NotificationType.ACTIONABLE_NOTIFICATION, notificationSubType, notificationStyle, NotificationSource.FILES)
        // ArrayList.clone gives the notification its own shallow copy of the id list.
        notification.setArguments(ids.clone() as ArrayList<Any>)
        notification.setActionButtons(arrayListOf(notificationAction))
        notification.setResourcePlaceholder(outputMsg)
        notification.setAutoHideTime(5000)
        notification.setAutoHide(true)
        notification.setPersistentForSession(false)
        NotificationManager.getInstance().addNotification(notification)
    }

    /**
     * Each call has its own transfer id, observer, cancel flag and polling thread, so several
     * single-file downloads can run at once. Unlike downloadAllFiles, it registers the observer on
     * the calling thread and raises one notification per file.
     */
    fun downloadFile(file: FilePodObject, context: Context) {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .absolutePath
        val tempName: String = System.currentTimeMillis().toString() + "_" + file.uploadedName.replace("..", "_")
        val tempFile = File(path, tempName)
        val destinationUri = Uri.fromFile(tempFile)
        TimberJ.i(this.TAG, "File Data: Name: %s Download URI: %s Uploaded Name %s Destination URI %s", file.name, file.downloadUri, file.uploadedName, destinationUri.toString())
        val request = DownloadManager.Request(Uri.parse(file.downloadUri))
            .setTitle(file.name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            .setDestinationUri(destinationUri)
        // enqueue returns the id that both the observer and the polling query use to find this
        // download.
        val transferId = downloadManager.enqueue(request)
        var cancelDownload = false
        //The download is written to a temp file first. We listen for changes of this download:
        //while it is present in the download provider the temp file is moved to its final name,
        //once it is gone the download counts as cancelled
        val observer = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                if (uri != null && uri.lastPathSegment != null && uri.lastPathSegment!!.matches("\\d+".toRegex())) {
                    if (uri.lastPathSegment?.toLongOrNull() == transferId) {
                        context.contentResolver.query(uri, null, null, null, null)?.use {
                            if (it.moveToFirst()) {
                                TimberJ.d(TAG, "onChange: running")
                                //Check if we have already a downloaded file with the same name and delete it in this case
                                val downloadedFile = fileInFolder(path, file.uploadedName)

                                if (downloadedFile != null && tempFile.exists()) {
                                    if (downloadedFile.exists()) {
                                        downloadedFile.delete()
                                    }
                                    //Move the temp file to its final name
                                    tempFile.renameTo(downloadedFile)
                                }
                            } else {
                                TimberJ.d(TAG, "onChange: cancel")
                                cancelDownload = true
                            }
                        }
                    }
                }
            }
        }
        // The observer is registered before the polling thread starts and is unregistered by that
        // thread once a final state is reached.
        context.contentResolver.registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, observer)



        Thread {
            file.downloaded = FileState.DOWNLOAD_UNKNOWN
            _fileDownloaded.postValue(file)
            var isDownloadFinished = false
            while (!isDownloadFinished) {
                val query = DownloadManager.Query()
                query.setFilterById(transferId)
                val cursor = downloadManager.query(query)
                if (cursor.moveToFirst()) {
                    val downloadedBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    val totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    // On failure the state is stored, posted and shown in a failure notification;
                    // the loop ends at the bottom of this pass.
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                        TimberJ.qd(this.TAG, "Download failed for file: %s with id: %s", file.name, file.id)
                        file.downloaded = FileState.DOWNLOAD_FAILED
                        insertDownloadedFile(file)
                        _fileDownloaded.postValue(file)
                        isDownloadFinished = true
                        showNotificationOneFile(file, context)
                    }
                    // The status is read a second time from the same row, so only one of these two
                    // branches can match on a given pass.
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        model.sendFilesDownloadedDataToCPS(file.name)
                        file.downloaded = FileState.DOWNLOAD_SUCCESS
                        insertDownloadedFile(file)
                        _fileDownloaded.postValue(file)
                        isDownloadFinished = true
                        showNotificationOneFile(file, context)
                    }
                    file.setProgress(downloadedBytes * 100f / totalBytes)
                    _fileDownloaded.postValue(file)
                }
                // A cancel after a failure has already been recorded ends the loop without writing
                // or posting the state a second time.
                if (cancelDownload) {
                    //The download was cancelled, set the download state to failed if it hasn't been set yet
                    if (file.downloaded != FileState.DOWNLOAD_FAILED) {
                        TimberJ.qd(this.TAG, "Download failed for file: %s with id: %s Set the download state to failed if it hasn't been set yet", file.name, file.id)
                        file.downloaded = FileState.DOWNLOAD_FAILED
                        insertDownloadedFile(file)
                        _fileDownloaded.postValue(file)
                    }

                    isDownloadFinished = true
                } else {
                    cursor.close()
                }
            }
            context.contentResolver.unregisterContentObserver(observer)
        }.start()
    }

    /**
     * Both paths are canonicalized, so ".." and symlinks are resolved before the prefix check. For
     * example, with base /sdcard/Download, "a.txt" gives /sdcard/Download/a.txt, while "../a.txt"
     * gives /sdcard/a.txt, which fails the check and returns null.
     */
    private fun fileInFolder(folder: String, name: String): File? {
        val baseDir = File(folder).canonicalFile
        val target = File(baseDir, name).canonicalFile
        return if (target.path.startsWith(baseDir.path + File.separator)) target else null
    }

    /**
     * Runs on the download threads and writes synchronously; it needs file.id and file.downloaded
     * to be non-null and currentMeetingId to be set.
     */
    private fun insertDownloadedFile(file: FilePodObject) {
        val downloadedFile = makeDatabaseFile(file)
        filesRepository.insertDownloadedFile(downloadedFile)
    }

    private fun deleteFileById(fileId: Long) {
        filesRepository.deleteFileById(fileId)
    }

    /**
     * Keeps the input order and size and only ever upgrades a file to DOWNLOAD_SUCCESS; other
     * files keep whatever state they already had. For example, with files [1, 2] and a success row
     * only for 2, file 2 is marked downloaded and file 1 is unchanged.
     */
    private fun updateDownloadedFiles(files: ArrayList<FilePodObject>) {
        readFilesAsync { queriedFiles ->
            val queriedObject = arrayListOf<FilePodObject>()
            files.forEach { pod ->
                val fileData = queriedFiles.firstOrNull { it.id == pod.id }
                if (fileData != null && fileData.downloadedState == FileState.DOWNLOAD_SUCCESS) {
                    pod.downloaded = FileState.DOWNLOAD_SUCCESS
                    queriedObject.add(pod)
                } else {
                    queriedObject.add(pod)
                }
            }
            _filesData.postValue(queriedObject)
        }
    }

    /**
     * model.filePodObject is read on the calling thread; the merge and the post happen on the
     * dispatcher thread.
     */
    private fun getObject() {
        val filesIntoLocalDb = model.filePodObject
        updateDownloadedFiles(filesIntoLocalDb)
    }

    /**
     * Does nothing before initModel. The disk check is queued before the list read on the same
     * single thread, so rows for deleted files are gone before the list is merged.
     */
    fun syncFileDownloadLists() {
        if (this::model.isInitialized) {
            checkIfFilesOnLocalStorage()
            getObject()
        }
    }


    /**
     * Registered in initModel as the model's file state callback; each new list is merged with the
     * database before it is posted.
     */
    fun onFileStateChanged(fileObjects: ArrayList<FilePodObject>): Void? {
        updateDownloadedFiles(fileObjects)
        return null
    }

    /**
     * podDelegates.first() throws on an empty list; initModel returns before calling this when
     * there are no delegates.
     */
    fun initPodSelection() {
        selectedPod.ifNull {
            selectedPod = podDelegates.first()
        }
    }

    /**
     * Both !! operators throw if the file has no id or no download state, and currentMeetingId
     * must already be assigned.
     */
    private fun makeDatabaseFile(file: FilePodObject): DownloadedFilesRoom {
        return DownloadedFilesRoom(
                id = file.id!!,
                meetingId = currentMeetingId,
                fileName = file.name,
                downloadUrl = file.downloadUri,
                size = file.size,
                downloadedState = file.downloaded!!,
                uploadedName = file.uploadedName
        )
    }

    /**
     * removeAllEventListeners runs on the current model without a check, so a model must already
     * exist. If the new pod is not among podDelegates, initModel replaces it with the first
     * delegate.
     */
    fun selectPod(pod: IPod) {
        selectedPod = pod
        model.removeAllEventListeners(this)
        initModel()
    }

    fun providePodsToModel(pods: List<IPod>) {
        model.setPods(pods)
    }

    /**
     * Besides disconnecting, it calls deInitConnectModelManagers, which disconnectPodModel does
     * not do.
     */
    override fun onCleared() {
        super.onCleared()
        if (this::model.isInitialized) {
            model.disconnect()
            model.deInitConnectModelManagers()
        }
    }

    /**
     * Only the title field of PodData is set; setValue requires the main thread.
     */
    override fun requestTitle() {
        stateMutable.value = PodState.change(PodData(title = R.string.files_pod_title))
    }

    override fun requestIcon() {
        stateMutable.value = PodState.change(PodData(icon = R.drawable.files_icon))
    }

    /**
     * Detaches and disconnects but keeps the instance; a later initModel still finds it
     * initialized and disconnects it again before replacing it.
     */
    override fun disconnectPodModel() {
        if (this::model.isInitialized) {
            model.removeAllEventListeners(this)
            model.disconnect()
        }
    }

    fun getTitleForPodId(id: Int): String {
        return model.getPodTitle(id)
    }

    /**
     * Does nothing unless the view is active and a model exists; selectedPod is read with !!.
     */
    fun resetUnreadFileCount(isViewActive: Boolean) {
        if (isViewActive && this::model.isInitialized) {
            model.resetUnreadFileCountOfTab(selectedPod!!.id)
        }
    }
}
