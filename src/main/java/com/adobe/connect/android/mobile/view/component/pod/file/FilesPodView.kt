/*
 * Shows the files of one files pod at a time and turns taps into downloads or into the system
 * downloads list. The host sets overview mode first and then calls initViewModelAndPods. That call
 * stores the view model, takes the host's files pods as delegates outside overview mode and runs
 * initView. initObservers then ties four LiveData streams to redraws, to closing the picker and to
 * delegate updates. File state, the delegate list and the selected pod live in the view model, so
 * the view renders them and passes on clicks, pod choices, notifications and foreground events.
 */
package com.adobe.connect.android.mobile.view.component.pod.file

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.AppStateEvent
import com.adobe.connect.android.mobile.databinding.ViewPodFilesBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.file.adapter.FilesAdapter
import com.adobe.connect.android.mobile.view.component.pod.file.adapter.FilesPodPickerAdapter
import com.adobe.connect.android.mobile.view.meeting.adapter.PodPickerAdapter
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.files.FilePodObject
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.connect.common.util.FileState

/**
 * Files pod: the files shared in the selected files pod. A tap downloads a file into Downloads
 * (a downloaded one opens the downloads list); the menu downloads all files, or opens the
 * downloads list once all are there.
 */
class FilesPodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PodView<FilesPodViewModel>(context, attrs, defStyleAttr), PodPickerAdapter.ClickListener {

    private val binding: ViewPodFilesBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.view_pod_files, this, true
    )
    /**
     * Set only in initViewModelAndPods; every other method reads it, so none of them may run
     * before that call.
     */
    lateinit var viewModel: FilesPodViewModel
    private lateinit var filesAdapter: FilesAdapter
    /**
     * Must be set through setOverViewMode before initViewModelAndPods, because initView reads it
     * once to build the adapter and to hide the menu.
     */
    private var isOverviewMode = false
    /**
     * True between onViewActive and onViewInactive, and passed on each redraw so the view model
     * knows whether the pod is on screen while files change.
     */
    private var isViewActive = false
    /**
     * The last speaking notification seen, whether shown or hidden; a hide clears the label only
     * when its id matches this one.
     */
    private var currentSpeakingNotification: INotification? = null

    private val stateObserver = Observer<PodState<Any>> { handleStateEvent(it) }
    private val filesObserver = Observer<ArrayList<FilePodObject>> { showFiles(it) }
    /**
     * The payload is ignored: the whole current list is rebound so a changed download state
     * appears, and an empty list is used while no data has arrived.
     */
    private val fileDownloadedObserver = Observer<FilePodObject> { showFiles(viewModel.filesData.value.orEmpty()) }
    private val podRenamedObserver = Observer<Collection<IPod>> { pods ->
        podPickerDialog.dismiss()
        if (pods.isNotEmpty()) setPodDelegates(pods)
    }

    override fun initViewModelAndPods(viewModel: ViewModel) {
        this.viewModel = viewModel as FilesPodViewModel
        if (!isOverviewMode) {
            // In overview mode the delegates arrive later through setPodDelegates instead of
            // coming from the host.
            this.viewModel.podDelegates = (context as PodHost).pods.filterByType(PodType.FILES_POD)
        }
        initView()
    }

    override fun initView() {
        binding.filesPodMessage.text = context.getString(R.string.files_pod_empty)
        // The adapter keeps the overview flag it gets here, so a later setOverViewMode does not
        // reach rows that already exist.
        filesAdapter = FilesAdapter(::onFileClicked, isOverviewMode)
        binding.filesFilesList.layoutManager = LinearLayoutManager(context)
        binding.filesFilesList.adapter = filesAdapter
        binding.filesMenu.visibility = if (isOverviewMode) View.GONE else View.VISIBLE
        binding.filesMenu.setOnClickListener { onMenuClicked() }
        binding.filesHeaderName.setOnClickListener {
            // The picker opens only with two or more pods, the same test that puts the anchor icon
            // on the header in initHeader.
            if (viewModel.podDelegates.size > 1) showPodPickerDialog()
        }
        viewModel.initModel()
        viewModel.syncFileDownloadLists()
        initHeader()
    }

    override fun initObservers(owner: LifecycleOwner) {
        viewModel.state.observe(owner, stateObserver)
        viewModel.filesData.observe(owner, filesObserver)
        viewModel.fileDownloaded.observe(owner, fileDownloadedObserver)
        viewModel.podRenamed.observe(owner, podRenamedObserver)
    }

    override fun removeObserversForPodView() {
        viewModel.state.removeObserver(stateObserver)
        viewModel.filesData.removeObserver(filesObserver)
        viewModel.fileDownloaded.removeObserver(fileDownloadedObserver)
        viewModel.podRenamed.removeObserver(podRenamedObserver)
    }

    private fun showFiles(files: List<FilePodObject>) {
        // Every row is rebound; the empty message shows only for an empty list.
        filesAdapter.setDataset(files)
        binding.filesPodMessage.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        // Passes whether the pod is on screen, so an update that arrives while hidden is reported
        // as such.
        viewModel.resetUnreadFileCount(isViewActive)
    }

    private fun onFileClicked(file: FilePodObject) {
        // Rows still report taps in overview mode, so this guard keeps an overview from opening
        // downloads or starting one.
        if (isOverviewMode) return
        // Only a successful download opens the downloads list; any other state, failed and in
        // progress included, starts a download through the view model with the application
        // context.
        if (file.downloaded == FileState.DOWNLOAD_SUCCESS) {
            openDownloads()
        } else {
            viewModel.downloadFile(file, context.applicationContext)
        }
    }

    private fun onMenuClicked() {
        val files = viewModel.filesData.value.orEmpty()
        // all() is true for an empty list, so with no files the menu opens the downloads list;
        // with three files of which one failed, it downloads instead.
        if (files.all { it.downloaded == FileState.DOWNLOAD_SUCCESS }) {
            openDownloads()
        } else {
            viewModel.downloadAllFiles(context.applicationContext)
        }
    }

    private fun openDownloads() {
        // The new-task flag lets the start work even when the view's context is not an activity.
        context.startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun initHeader() {
        // Falls back to the first delegate while no pod is selected; with no delegates the header
        // keeps its old text and icon.
        val pod = viewModel.selectedPod ?: viewModel.podDelegates.firstOrNull() ?: return
        updateTitle(pod.name)
        binding.filesHeaderName.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, if (viewModel.podDelegates.size > 1) R.drawable.share_lists_anchor else 0, 0
        )
    }

    override fun getName(): String = viewModel.selectedPod?.name ?: String.EMPTY

    /**
     * Zero until the first file list arrives.
     */
    override fun getCount(): Int = viewModel.filesData.value?.size ?: 0

    override fun getType(): PodType = PodType.FILES_POD

    override fun getPodDelegates(): Collection<IPod> = viewModel.podDelegates

    override fun setPodDelegates(delegates: Collection<IPod>) {
        // In overview mode only the pod already selected is kept, so with no selected pod the list
        // becomes empty and the method returns before touching the model.
        viewModel.podDelegates = if (isOverviewMode) {
            delegates.filter { it.id == viewModel.selectedPod?.id }
        } else {
            delegates
        }
        if (viewModel.podDelegates.isEmpty()) return
        viewModel.initModel()
        // The model gets the full collection it was given, not the filtered delegate list.
        viewModel.providePodsToModel(delegates.toList())
        initHeader()
    }

    override fun getPodNotification(): Pair<NotificationEvent, INotification> = viewModel.podNotificationData

    override fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>) {
        // Stored even when nothing is shown, so getPodNotification returns the last pair received.
        viewModel.podNotificationData = notificationData
        val (event, notification) = notificationData
        when (event) {
            NotificationEvent.SHOW_NOTIFICATION ->
                if (notification.notificationType == NotificationType.ACTIVITY &&
                    notification.notificationSubType == NotificationSubType.SPEAKING
                ) {
                    updateSpeakingNotification(notification, binding.filesSpeakingNotification)
                }
            NotificationEvent.HIDE_NOTIFICATION ->
                if (currentSpeakingNotification?.id == notification.id) {
                    binding.filesSpeakingNotification.text = String.EMPTY
                    binding.filesSpeakingNotification.contentDescription = String.EMPTY
                }
        }
        // Runs after the when for show and hide events alike, and for speaking notifications of
        // any type, not only ACTIVITY ones.
        if (notification.notificationSubType == NotificationSubType.SPEAKING) {
            currentSpeakingNotification = notification
        }
    }

    /**
     * data is the id of the files pod to show.
     */
    override fun setPodDestinationChangeData(data: Any?) {
        // data must be an Int whenever there are delegates, since the cast runs inside the search;
        // an id that matches no pod changes nothing.
        viewModel.podDelegates.find { it.id == data as Int }?.let { onPodSelected(it) }
    }

    /** Downloads may end while the app is in the background. */
    override fun setApplicationLifeCycleState(appState: AppStateEvent) {
        if (appState == AppStateEvent.FOREGROUND) viewModel.syncFileDownloadLists()
    }

    override fun initIcon() {
        viewModel.requestIcon()
    }

    override fun initTitle() {
        viewModel.requestTitle()
    }

    /**
     * count is ignored; the header shows only the name.
     */
    override fun updateTitle(name: String, count: Int) {
        binding.filesHeaderName.text = context.getString(R.string.pod_title_placeholder_1, name)
    }

    override fun setFullScreenState(fullScreen: Boolean) {}

    override fun setOverViewMode(isOverviewModePodView: Boolean) {
        isOverviewMode = isOverviewModePodView
    }

    override fun onViewActive() {
        isViewActive = true
        // The unread count is reset as soon as the pod comes on screen, not only on the next file
        // update.
        viewModel.resetUnreadFileCount(true)
        // The active pod id is set only while a pod is selected; onViewInactive clears it again.
        viewModel.selectedPod?.let { viewModel.setActivePodId(it.id) }
    }

    override fun onViewInactive() {
        isViewActive = false
        viewModel.resetActivePodId()
    }

    override fun onPodSelected(selectedPod: IPod) {
        // The picker is closed first, then the view model switches pods and the header is redrawn
        // for the new one.
        podPickerDialog.dismiss()
        viewModel.selectPod(selectedPod)
        initHeader()
    }

    override fun populatePodPickerDialogTitle(title: TextView) {
        title.text = context.getString(R.string.files_pod_title)
    }

    override fun populatePodPickerDialogAdapter(recyclerView: RecyclerView) {
        // With no selected pod the recycler view gets no adapter, so the picker stays empty.
        val selected = viewModel.selectedPod ?: return
        recyclerView.adapter = FilesPodPickerAdapter(this, selected).also {
            it.setPods(viewModel.podDelegates.toMutableList())
        }
    }

    fun dismissDialogs() {
        if (podPickerDialog.isShowing) podPickerDialog.dismiss()
    }
}
