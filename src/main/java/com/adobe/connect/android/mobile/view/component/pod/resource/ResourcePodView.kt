/*
 * Shows one resource pod: a header naming the selected pod, a list of file and link resources, an
 * empty-state message, a download-all bar and a speaking-notification line. The host calls
 * setOverViewMode, then initViewModelAndPods (which runs initView), then initObservers. After
 * that, the view model's LiveData and flows drive every refresh. Tapping a row opens a file or
 * link bottom sheet, and those sheets call back through the listener methods here, which pass the
 * work on to the view model. The pod list (podDelegates) and selectedPod live in the view model
 * and are kept consistent by initHeader, while overview mode narrows the list to the selected pod
 * and hides the download-all bar.
 */
package com.adobe.connect.android.mobile.view.component.pod.resource

import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.AppStateEvent
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.databinding.ViewPodResourceBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.openLink as openExternalLink
import com.adobe.connect.android.mobile.util.safeClickListener
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.resource.adapter.ResourceAdapter
import com.adobe.connect.android.mobile.view.component.pod.resource.adapter.ResourcePodPickerAdapter
import com.adobe.connect.android.mobile.view.meeting.adapter.PodPickerAdapter
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.resource.ResourcePodObject
import com.adobe.connect.common.data.resource.ResourceType
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.connect.common.util.FileState
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Implements the pod-picker and both menu listener interfaces, so the picker dialog and the file
 * and link bottom sheets report their choices back to this view.
 */
class ResourcePodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PodView<ResourcePodViewModel>(context, attrs, defStyleAttr),
    PodPickerAdapter.ClickListener,
    LinkMenuBottomSheetDialogFragment.LinkMenuListener,
    ResourceMenuBottomSheetDialogFragment.ResourceMenuListener {

    private val permissions by lazy {
        Permissions(
            context as ConnectActivity,
            binding.resourceContainer
        )
    }

    /**
     * Inflated in init and attached to this view, so its child views exist before any other method
     * runs.
     */
    private lateinit var binding: ViewPodResourceBinding
    /**
     * Holds the last notification whose subtype was SPEAKING. A HIDE event clears the text only
     * when its id matches this one, so a non-matching hide leaves the shown speaker text in place.
     */
    private var currentSpeakingNotification: INotification? = null
    /**
     * Assigned only in initViewModelAndPods, so any method that reads it throws if the host calls
     * it earlier.
     */
    lateinit var viewModel: ResourcePodViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var resourceAdapter: ResourceAdapter
    /**
     * Read when the adapter is built in initView and again on each delegate or data update. It
     * therefore has to be set before initViewModelAndPods to reach the adapter.
     */
    private var isOverviewMode: Boolean = false
    /**
     * Passed to resetUnreadResourceCount on every resource update, so the unread count is reset
     * according to whether the pod is currently on screen.
     */
    private var isViewActive: Boolean = false
    /**
     * The observers are kept as fields so removeObserversForPodView can detach the same instances
     * it attached.
     */
    private val stateObserver = Observer<PodState<Any>> { handleStateEvent(it) }
    private val resourceDataObserver = Observer<ArrayList<ResourcePodObject>> { handleResourceStateChangedEvent(it) }
    private val podRenamedObserver = Observer<Collection<IPod>> { handlePodRenamed(it) }

    init {
        context.apply {
            val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            binding = DataBindingUtil.inflate(layoutInflater, R.layout.view_pod_resource, this@ResourcePodView, true)
        }
    }

    /**
     * Looks only at FILE items. If there are none, if the list has no value yet, or if every file
     * is DOWNLOAD_SUCCESS, the bar switches to opening the system downloads screen. Otherwise it
     * offers download-all. For example, three files with two succeeded gives download-all. It runs
     * on every resource update and every downloadUpdate emission.
     */
    private fun checkIfAllFilesAreDownloaded() {
        val list = viewModel.resourceData.value

        with(list?.filter { it.type == ResourceType.FILE }) {
            if (this.isNullOrEmpty() || this.all { it.downloaded == FileState.DOWNLOAD_SUCCESS }) {
                with(binding) {
                    downloadAllFilesText.text = context.getString(R.string.notification_action_open_in_files)
                    downloadAllFilesIcon.setImageResource(R.drawable.ic_rocket)
                    downloadAllFilesLayout.setOnClickListener {
                        // Opens the system's downloads list as a new task, with the same context
                        // used for the rest of the view.
                        Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(this)
                        }
                    }
                }
            } else {
                binding.downloadAllFilesText.text = context.getString(R.string.download_all_files)
                binding.downloadAllFilesIcon.setImageResource(R.drawable.ic_download)
                binding.downloadAllFilesLayout.safeClickListener(1000L) {
                    downloadAllResources(context)
                }
            }
        }
    }

    /**
     * Order matters. The RecyclerView must be found before the adapter is attached, and the
     * adapter captures isOverviewMode at this moment. The header opens the picker only when there
     * is more than one delegate, which matches the arrow drawable that initHeader adds.
     */
    override fun initView() {
        initAdapter()
        resourceAdapter = ResourceAdapter(::openResourceDialog, isOverviewMode)
        recyclerView.adapter = resourceAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        viewModel.initModel()
        initHeader()
        updateTitle()
        binding.resourceHeaderName.setOnClickListener {
            if (viewModel.podDelegates.size > 1) {
                showPodPickerDialog()
            }
        }
        viewModel.syncResourceDownloadLists()
    }

    /**
     * LiveData observers follow the owner's lifecycle. The two flows are collected only while the
     * owner is at least STARTED: repeatOnLifecycle cancels them on stop and relaunches them on
     * start. itemUpdateEvent positions refresh single rows, and downloadUpdate re-evaluates the
     * download-all bar. Both flows touch resourceAdapter, so initView must have run first.
     */
    override fun initObservers(owner: LifecycleOwner) {
        viewModel.apply {
            state.observe(owner, stateObserver)
            resourceData.observe(owner, resourceDataObserver)
            podRenamed.observe(owner, podRenamedObserver)
        }
        owner.lifecycleScope.launch {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.itemUpdateEvent.collect { position ->
                        resourceAdapter.notifyItemChanged(position)
                    }
                }
                launch {
                    viewModel.downloadUpdate.collect {
                        checkIfAllFilesAreDownloaded()
                    }
                }
            }
        }
    }

    /**
     * Dismisses the picker so it doesn't keep showing old names. In overview mode it keeps only
     * the pod whose id matches the selected pod, which gives an empty list if that id is absent.
     * With no selection, it keeps the current delegates. initHeader then reloads the title.
     */
    private fun handlePodRenamed(pods: Collection<IPod>) {
        KMPLogger.i(
            LogMessage.instance(LogCategory.RESOURCE_POD, TAG, "handlePodRenamed called with pods: $pods")
        )
        podPickerDialog.dismiss()

        if (isOverviewMode) {
            val podsToUse = viewModel.selectedPod?.let { selectedPod ->
                pods.filter { pod -> pod.id ==  viewModel.selectedPod?.id }.toMutableList()
            } ?: viewModel.podDelegates
            viewModel.podDelegates = podsToUse
        } else {
            viewModel.podDelegates = pods
        }

        initHeader()
    }

    private fun handleResourceStateChangedEvent(resources: ArrayList<ResourcePodObject>) {
        KMPLogger.d(
            LogMessage.instance(LogCategory.RESOURCE_POD, TAG, "handleResourceStateChangedEvent called $resources")
        )

        // INVISIBLE rather than GONE keeps the message and image taking up their space while the
        // list has items.
        if (resources.isEmpty()) {
            binding.resourcePodMessage.visibility = View.VISIBLE
            binding.resourceEmptyStateImage.visibility = View.VISIBLE
        } else {
            binding.resourcePodMessage.visibility = View.INVISIBLE
            binding.resourceEmptyStateImage.visibility = View.INVISIBLE
        }

        val filesCount = resources.count { it.type == ResourceType.FILE }

        // The bar appears only with more than two files outside overview mode: three files show
        // it, two files hide it.
        binding.downloadAllFilesLayout.visibility =
            if (filesCount > 2 && !isOverviewMode) View.VISIBLE else View.GONE

        checkIfAllFilesAreDownloaded()

        resourceAdapter.setDataset(resources)
        viewModel.resetUnreadResourceCount(isViewActive)
        updateTitle()
    }

    private fun initAdapter() {
        recyclerView = findViewById(R.id.resource_list)
    }

    /**
     * The sheet title numbers rows from one, so index 0 named "Agenda" becomes "1. Agenda". FILE
     * opens the resource menu and LINK opens the link menu. A null type only logs a warning and
     * opens nothing.
     */
    private fun openResourceDialog(resource: ResourcePodObject, index: Int) {
        val dialogTitle = "${index + 1}. ${resource.name}"

        when (resource.type) {
            ResourceType.FILE -> {
                // The cast to ConnectActivity throws if the view sits in another kind of context.
                // TAG_MENU is the tag dismissDialogs uses to find this sheet again.
                ResourceMenuBottomSheetDialogFragment.newInstance(resourceName = dialogTitle, resource = resource, listener = this)
                    .show(
                        (this.context as ConnectActivity).supportFragmentManager,
                        TAG_MENU
                    )
            }
            ResourceType.LINK -> {
                openLinkDialog(resource, dialogTitle)
            }
            null -> {
                KMPLogger.w(
                    LogMessage.instance(
                        LogCategory.RESOURCE_POD, TAG, "Resource type is null for resource with id: ${resource.id}"
                    )
                )
            }
        }
    }

    private fun openLinkDialog(resource: ResourcePodObject, dialogTitle: String) {
        LinkMenuBottomSheetDialogFragment.newInstance(
            resource = resource,
            resourceName = dialogTitle,
            listener = this
        ).show(
            (this.context as ConnectActivity).supportFragmentManager,
            TAG_MENU_LINK
        )
    }

    /**
     * A null resource from the sheet is ignored.
     */
    override fun onDownloadResource(resource: ResourcePodObject?) {
        resource?.let { downloadOneResource(it) }
    }

    private fun downloadOneResource(resource: ResourcePodObject) {
        // A file already at DOWNLOAD_SUCCESS is not requested again. Any other state, including a
        // failed one, starts a new download.
        if (resource.downloaded != FileState.DOWNLOAD_SUCCESS) {
            viewModel.downloadResource(resource, context.applicationContext)
        }
    }

    private fun downloadAllResources(context: Context) {
        viewModel.downloadAllResources(context.applicationContext)
    }

    override fun initIcon() {
        viewModel.requestIcon()
    }

    override fun initTitle() {
        viewModel.requestTitle()
    }

    override fun getType() = PodType.RESOURCE_POD

    override fun getCount() = 0

    override fun getName(): String {
        // Throws if no pod is selected yet. Falls back to an empty string when the model has no
        // title for the id.
        return viewModel.getTitleForPodId(viewModel.selectedPod!!.id) ?: ""
    }

    override fun getPodDelegates(): Collection<IPod> {
        return viewModel.podDelegates
    }

    /**
     * Narrows the delegates the same way handlePodRenamed does. The model still receives the full,
     * unfiltered list, cast to List, and that cast throws for any other Collection. If the model
     * reports the current pod as deleted and delegates remain, the first delegate becomes selected
     * before the header is rebuilt.
     */
    override fun setPodDelegates(delegates: Collection<IPod>) {
        if (isOverviewMode) {
            val podsToUse = viewModel.selectedPod?.let { selectedPod ->
                delegates.filter { pod -> pod.id == viewModel.selectedPod!!.id }.toMutableList()
            } ?: viewModel.podDelegates
            viewModel.podDelegates = podsToUse
        } else {
            viewModel.podDelegates = delegates
        }

        viewModel.providePodsToModel(delegates as List<IPod>)

        if (viewModel.checkCurrentPodIsDeleted() && viewModel.podDelegates.isNotEmpty())
            viewModel.selectPod(viewModel.podDelegates.first())

        initHeader()
    }

    /**
     * Marks the view active, clears unread resources and tells the model which pod is now showing.
     */
    override fun onViewActive() {
        isViewActive = true
        viewModel.resetUnreadResourceCount(isViewActive = true)
        viewModel.selectedPod?.let { viewModel.setActivePodId(it.id) }
    }

    /**
     * Counterpart of onViewActive: later data updates are reported as inactive, and the model's
     * active pod id is cleared.
     */
    override fun onViewInactive() {
        KMPLogger.d(
            LogMessage.instance(LogCategory.RESOURCE_POD, TAG, "onViewInactive called for resource pod")
        )
        isViewActive = false
        viewModel.resetActivePodId()
    }

    override fun setFullScreenState(isFullScreen: Boolean) {

    }

    override fun getPodNotification(): Pair<NotificationEvent, INotification> {
        return viewModel.podNotificationData
    }

    /**
     * Stores the pair first, then reads it back. Only ACTIVITY notifications with the SPEAKING
     * subtype are rendered. SPEAKING notifications of other types are not shown but are still
     * recorded below as the current one.
     */
    override fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>) {
        viewModel.podNotificationData = notificationData

        val event = viewModel.podNotificationData.first
        val notification = viewModel.podNotificationData.second

        when (event) {
            NotificationEvent.SHOW_NOTIFICATION -> if (notification.notificationType == NotificationType.ACTIVITY && notification.notificationSubType == NotificationSubType.SPEAKING) {
                updateSpeakingNotification(notification, binding.resourceSpeakingNotification)
            }

            NotificationEvent.HIDE_NOTIFICATION -> {
                // Clears both the text and its accessibility description, so screen readers don't
                // announce a stale speaker.
                if (currentSpeakingNotification?.id == notification.id) {
                    binding.resourceSpeakingNotification.text = String.EMPTY
                    binding.resourceSpeakingNotification.contentDescription = String.EMPTY
                }
            }
        }

        // Any SPEAKING notification, whether shown or hidden, becomes the one that the next HIDE
        // event is matched against.
        if (notification.notificationSubType == NotificationSubType.SPEAKING) {
            currentSpeakingNotification = viewModel.podNotificationData.second
        }
    }

    /**
     * Uses safe casts, so when the context isn't a ConnectActivity the bottom sheets are skipped
     * and only the picker is handled. The picker is dismissed only while it is showing.
     */
    fun dismissDialogs() {
        val linkDialog: LinkMenuBottomSheetDialogFragment? =
            (this.context as? ConnectActivity)?.supportFragmentManager?.findFragmentByTag(TAG_MENU_LINK) as? LinkMenuBottomSheetDialogFragment

        linkDialog?.dismiss()

        val resourceDialog =
            (this.context as? ConnectActivity)?.supportFragmentManager?.findFragmentByTag(TAG_MENU) as? ResourceMenuBottomSheetDialogFragment

        resourceDialog?.dismiss()

        if (podPickerDialog.isShowing)
            podPickerDialog.dismiss()
    }

    /**
     * The count is ignored. Locale.ROOT keeps the uppercasing the same in every device locale.
     */
    override fun updateTitle(name: String, count: Int) {
        binding.resourceHeaderName.text = context.getString(R.string.pod_title_placeholder_1, name).uppercase(
            Locale.ROOT)
        setContentDescriptionForHeader()
    }

    /**
     * Closes the picker once the view is no longer visible on screen.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (!isVisible) podPickerDialog.dismiss()
    }

    /**
     * The data must be an Int pod id, and the cast throws otherwise. The first delegate with that
     * id is selected and the loop returns; with no match, nothing changes.
     */
    override fun setPodDestinationChangeData(data: Any?) {
        getPodDelegates().forEach { pod ->
            if (pod.id == data as Int) {
                viewModel.selectPod(pod)
                return
            }
        }
    }

    /**
     * Sets the header from the pod's own name, whereas initHeader uses the model's title lookup.
     * Then it refreshes the accessibility description.
     */
    override fun onPodSelected(selectedPod: IPod) {
        podPickerDialog.dismiss()
        viewModel.selectPod(selectedPod)
        binding.resourceHeaderName.text = viewModel.selectedPod!!.name.uppercase()
        setContentDescriptionForHeader()
    }

    override fun populatePodPickerDialogTitle(title: TextView) {
        title.setText(context.getString(R.string.resource_pods_text))
    }

    /**
     * Requires a selected pod, and requires podDelegates to be a MutableList because of the cast.
     */
    override fun populatePodPickerDialogAdapter(recyclerView: RecyclerView) {
        ResourcePodPickerAdapter(this, selectedPod = viewModel.selectedPod!!).also {
            recyclerView.adapter = it
            it.setPods(viewModel.podDelegates as MutableList<IPod>)
        }
    }

    /**
     * Returning to the foreground resyncs the download lists, the same as initView does at start,
     * so downloads that finished while in the background are reflected.
     */
    override fun setApplicationLifeCycleState(appState: AppStateEvent) {
        KMPLogger.i(
            LogMessage.instance(LogCategory.RESOURCE_POD, TAG, "Application state changed: $appState")
        )
        if (appState == AppStateEvent.FOREGROUND) {
            viewModel.syncResourceDownloadLists()
        }
    }

    override fun onOpenLink(resourceId: Long?, linkUrl: String?) {
        openLink(resourceId, linkUrl)
    }

    override fun onCopyLink(linkUrl: String?) {
        copyLink(linkUrl)
    }

    /**
     * A non-empty URL is sent to the model, opened externally, and marked opened when an id is
     * present. A null or empty URL is only logged.
     */
    private fun openLink(resourceId: Long?, linkUrl: String?) {
        if (!linkUrl.isNullOrEmpty()) {
            viewModel.sendDataToCPS(linkUrl)
            linkUrl.openExternalLink(context)
            resourceId?.let { id -> viewModel.updateIsLinkOpened(id) }
        } else {
            KMPLogger.w(LogMessage.instance(LogCategory.RESOURCE_POD, "ResourcePodView", "openLink : Link is null or empty"))
        }
    }

    /**
     * Puts the URL on the clipboard as plain text labelled "link", then confirms with a neutral
     * toast. A null or empty URL is only logged.
     */
    private fun copyLink(linkUrl: String?) {
        if (!linkUrl.isNullOrEmpty()) {
            context.getSystemService(ClipboardManager::class.java).let { clipboardManager ->
                clipboardManager.setPrimaryClip(
                    ClipData.newPlainText("link", linkUrl)
                )
            }
            context.showToast(this, SpectrumToastType.NEUTRAL, context.getString(R.string.weblink_copy_toast))
        } else {
            KMPLogger.w(LogMessage.instance(LogCategory.RESOURCE_POD, "ResourcePodView", "copyLink : Link is null or empty"))
        }
    }

    /**
     * Keeps the selected pod if its id is still among the delegates, and otherwise selects the
     * first one. For example, a selected id 7 with delegates [3, 5] selects 3. With no delegates,
     * nothing is changed, including the header.
     */
    private fun initHeader() {
        // The text is uppercased by hand below. Overview sizing turns all-caps back on afterwards.
        binding.resourceHeaderName.isAllCaps = false
        if (viewModel.podDelegates.isNotEmpty()) {
            viewModel.selectedPod =
                viewModel.selectedPod?.let { pod -> viewModel.podDelegates.find { it.id == viewModel.selectedPod!!.id } }
                    ?: viewModel.podDelegates.first()
            binding.resourceHeaderName.text = viewModel.getTitleForPodId(viewModel.selectedPod!!.id)?.uppercase(
                Locale.ROOT
            )
            setContentDescriptionForHeader()
            if (getPodDelegates().size <= 1) {
                binding.resourceHeaderName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                binding.resourceHeaderName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.share_lists_anchor,
                    0
                )
            }
        }
    }

    /**
     * With one pod, screen readers read the header text as is. With several, the text is wrapped
     * in the switch-pod description.
     */
    private fun setContentDescriptionForHeader() {
        if (getPodDelegates().size <= 1) {
            binding.resourceHeaderName.contentDescription = binding.resourceHeaderName.text
        } else {
            binding.resourceHeaderName.contentDescription =
                context.getString(R.string.switch_pod_header_content_description, binding.resourceHeaderName.text)
        }
    }

    /**
     * Outside overview mode the delegates are all RESOURCE_POD pods from the host, which requires
     * the context to be a PodHost. In overview mode, whatever delegates the model already holds
     * are kept. Overview sizing runs after initView because both use the binding.
     */
    override fun initViewModelAndPods(podViewModel: ViewModel) {
        viewModel = (podViewModel as ResourcePodViewModel).also { viewModel ->
            if (!isOverviewMode) {
                viewModel.podDelegates = (context as PodHost).pods.filterByType(PodType.RESOURCE_POD)
            }
        }
        initView()

        if (isOverviewMode) {
            setTextSizesAndLayoutParamsForOverviewMode(binding)
        }
    }

    /**
     * Header and message sizes are resource pixels divided by scaledDensity, because the textSize
     * setter takes sp. For example, 24px at a scaledDensity of 2.0 gives 12sp.
     */
    private fun setTextSizesAndLayoutParamsForOverviewMode(viewBinding: ViewPodResourceBinding) =
        with(viewBinding.resourceHeaderName) {
            layoutParams = (layoutParams as LinearLayout.LayoutParams)

            setPadding(
                0,
                5,
                0,
                10
            )

            setPadding(
                0,
                5,
                0,
                10
            )

            textSize = context.resources.getDimension(R.dimen.overview_pod_titles_size) / resources.displayMetrics.scaledDensity
            binding.resourcePodMessage.textSize = context.resources.getDimension(R.dimen.overview_pod_titles_size) / resources.displayMetrics.scaledDensity

            binding.resourceHeaderName.isAllCaps = true
            val imgWidth = context.resources.getDimension(R.dimen.overview_pod_resource_empty_state_image) / resources.displayMetrics.scaledDensity
            with(viewBinding.resourceEmptyStateImage) {
                layoutParams = viewBinding.resourceEmptyStateImage.layoutParams.apply {
                    width = imgWidth.toInt()
                    height = imgWidth.toInt()
                }
                viewBinding.resourceEmptyStateImage.requestLayout()
            }
        }

    /**
     * Only stores the flag. It has to be called before initViewModelAndPods, because that method
     * and initView read it.
     */
    override fun setOverViewMode(enable: Boolean) {
        isOverviewMode = enable
    }

    /**
     * Detaches the state and resource-data observers. The flow collectors stop on their own with
     * the owner's lifecycle.
     */
    override fun removeObserversForPodView() {
        viewModel.state.removeObserver(stateObserver)
        viewModel.resourceData.removeObserver(resourceDataObserver)
    }

    /**
     * Fragment tags that let dismissDialogs find the two bottom sheets this view opens.
     */
    companion object {
        private const val TAG_MENU = "ResourceMenu"
        private const val TAG_MENU_LINK = "LinkMenu"
    }
}
