/*
 * Shows the links of one links pod at a time and opens a tapped link after reporting it to the
 * view model. Overview mode must be set before initViewModelAndPods, which stores the view model,
 * takes the host's links pods as delegates outside overview mode and runs initView. The view model
 * holds the delegates, the chosen pod and a map of pod models. A change to that map re-runs
 * initModel and redraws the header, while each new list of links redraws the adapter and the count
 * that getCount reports.
 */
package com.adobe.connect.android.mobile.view.component.pod.link

import android.content.Context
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
import com.adobe.connect.android.mobile.databinding.ViewPodLinksBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.openLink
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.link.adapter.LinkPodPickerAdapter
import com.adobe.connect.android.mobile.view.component.pod.link.adapter.LinksAdapter
import com.adobe.connect.android.mobile.view.meeting.adapter.PodPickerAdapter
import com.adobe.connect.android.model.interfaces.ILinkPodModel
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.link.LinkObject
import com.adobe.connect.common.data.link.WeblinksObject
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType

/**
 * Web links pod: the numbered links of the selected links pod; a tap opens the link in the
 * browser and tells the server it was opened. With several links pods the header opens a picker.
 */
class LinksPodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PodView<LinksPodViewModel>(context, attrs, defStyleAttr), PodPickerAdapter.ClickListener {

    private val binding: ViewPodLinksBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.view_pod_links, this, true
    )
    /**
     * Set only in initViewModelAndPods; all the other methods need it set.
     */
    lateinit var viewModel: LinksPodViewModel
    private lateinit var linksAdapter: LinksAdapter
    /**
     * Read by initView when building the adapter and when deciding whether to build the model map.
     */
    private var isOverviewMode = false
    /**
     * True while the pod is on screen, and passed with every new list of links to
     * resetUnreadLinksCount.
     */
    private var isViewActive = false
    /**
     * Kept from the last list shown, since getCount reads it instead of the live data; it stays 0
     * before any list arrives.
     */
    private var linkCount = 0
    private var currentSpeakingNotification: INotification? = null

    private val stateObserver = Observer<PodState<Any>> { handleStateEvent(it) }
    private val linksObserver = Observer<WeblinksObject> { showLinks(it) }
    private val modelsObserver = Observer<Map<Int, ILinkPodModel>> {
        // The selected pod's model may only now be mapped.
        viewModel.initModel()
        initHeader()
    }

    override fun initViewModelAndPods(viewModel: ViewModel) {
        this.viewModel = viewModel as LinksPodViewModel
        if (!isOverviewMode) {
            // In overview mode the delegates come later through setPodDelegates rather than from
            // the host.
            this.viewModel.podDelegates = (context as PodHost).pods.filterByType(PodType.LINKS_POD)
        }
        initView()
    }

    override fun initView() {
        binding.linksPodMessage.text = context.getString(R.string.links_pod_empty)
        linksAdapter = LinksAdapter(isOverviewMode).apply {
            // Starts with an empty WeblinksObject so the list has a data set before linksData
            // delivers one.
            setDataSet(WeblinksObject())
            // A tapped row calls openLink with its LinkObject.
            onItemInAdapterClick(::openLink)
        }
        binding.linksLinksList.layoutManager = LinearLayoutManager(context)
        binding.linksLinksList.adapter = linksAdapter
        // The model map is built from the delegates outside overview mode only; initModel runs in
        // both modes.
        if (!isOverviewMode) viewModel.initModelMapper(viewModel.podDelegates.toList())
        viewModel.initModel()
        binding.linksHeaderName.setOnClickListener {
            // The picker opens only with more than one links pod, matching the anchor icon that
            // initHeader draws.
            if (viewModel.podDelegates.size > 1) showPodPickerDialog()
        }
        initHeader()
    }

    override fun initObservers(owner: LifecycleOwner) {
        viewModel.state.observe(owner, stateObserver)
        viewModel.linksData.observe(owner, linksObserver)
        viewModel.models.observe(owner, modelsObserver)
    }

    override fun removeObserversForPodView() {
        viewModel.state.removeObserver(stateObserver)
        viewModel.linksData.removeObserver(linksObserver)
        viewModel.models.removeObserver(modelsObserver)
    }

    private fun showLinks(links: WeblinksObject) {
        // This count drives both getCount and the empty message, which shows when the count is 0.
        linkCount = links.links.size
        linksAdapter.setDataSet(links)
        binding.linksPodMessage.visibility = if (linkCount == 0) View.VISIBLE else View.GONE
        viewModel.resetUnreadLinksCount(isViewActive)
    }

    private fun openLink(link: LinkObject) {
        // The URL goes to the view model before openLink hands it on.
        viewModel.sendDataToCPS(link.url)
        link.url.openLink(context)
    }

    private fun initHeader() {
        // Falls back to the first delegate while none is selected; with no delegates the header is
        // left as it is.
        val pod = viewModel.selectedPod ?: viewModel.podDelegates.firstOrNull() ?: return
        updateTitle(pod.name)
        binding.linksHeaderName.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, if (viewModel.podDelegates.size > 1) R.drawable.share_lists_anchor else 0, 0
        )
    }

    override fun getName(): String = viewModel.selectedPod?.name ?: String.EMPTY

    override fun getCount(): Int = linkCount

    override fun getType(): PodType = PodType.LINKS_POD

    override fun getPodDelegates(): Collection<IPod> = viewModel.podDelegates

    override fun setPodDelegates(delegates: Collection<IPod>) {
        // Unlike the files and notes pods, the collection is kept whole in overview mode too, and
        // an empty one is not skipped.
        viewModel.podDelegates = delegates
        // The model map is rebuilt only outside overview mode; applyPodSelection then runs on the
        // new delegates in both modes.
        if (!isOverviewMode) viewModel.initModelMapper(delegates.toList())
        viewModel.applyPodSelection()
        initHeader()
    }

    override fun getPodNotification(): Pair<NotificationEvent, INotification> = viewModel.podNotificationData

    override fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>) {
        // Stored before anything is shown, so getPodNotification returns the last pair even when
        // it is ignored here.
        viewModel.podNotificationData = notificationData
        val (event, notification) = notificationData
        when (event) {
            NotificationEvent.SHOW_NOTIFICATION ->
                if (notification.notificationType == NotificationType.ACTIVITY &&
                    notification.notificationSubType == NotificationSubType.SPEAKING
                ) {
                    updateSpeakingNotification(notification, binding.linksSpeakingNotification)
                }
            NotificationEvent.HIDE_NOTIFICATION ->
                if (currentSpeakingNotification?.id == notification.id) {
                    binding.linksSpeakingNotification.text = String.EMPTY
                    binding.linksSpeakingNotification.contentDescription = String.EMPTY
                }
        }
        // Runs after the when for every speaking notification, shown or hidden, of any type.
        if (notification.notificationSubType == NotificationSubType.SPEAKING) {
            currentSpeakingNotification = notification
        }
    }

    /**
     * data is the id of the links pod to show.
     */
    override fun setPodDestinationChangeData(data: Any?) {
        // data must be an Int while delegates exist, because the cast runs in the search; an
        // unknown id selects nothing.
        viewModel.podDelegates.find { it.id == data as Int }?.let { onPodSelected(it) }
    }

    override fun initIcon() {
        viewModel.requestIcon()
    }

    override fun initTitle() {
        viewModel.requestTitle()
    }

    override fun updateTitle(name: String, count: Int) {
        // count is ignored; only the name reaches the header.
        binding.linksHeaderName.text = context.getString(R.string.pod_title_placeholder_1, name)
    }

    override fun setFullScreenState(fullScreen: Boolean) {}

    override fun setOverViewMode(isOverviewModePodView: Boolean) {
        isOverviewMode = isOverviewModePodView
    }

    override fun onViewActive() {
        isViewActive = true
        // The view model is told first, then the unread count is reset and the active pod id set;
        // onViewInactive undoes the flag and the id but not the count.
        viewModel.viewActivityChange(true)
        viewModel.resetUnreadLinksCount(true)
        viewModel.selectedPod?.let { viewModel.setActivePodId(it.id) }
    }

    override fun onViewInactive() {
        isViewActive = false
        viewModel.viewActivityChange(false)
        viewModel.resetActivePodId()
    }

    override fun onPodSelected(selectedPod: IPod) {
        // Closes the picker before switching pods, and the header is then redrawn for the new pod.
        podPickerDialog.dismiss()
        viewModel.selectPod(selectedPod)
        initHeader()
    }

    override fun populatePodPickerDialogTitle(title: TextView) {
        title.text = context.getString(R.string.web_links_pod_title)
    }

    override fun populatePodPickerDialogAdapter(recyclerView: RecyclerView) {
        // Without a selected pod no adapter is set, so the picker shows nothing.
        val selected = viewModel.selectedPod ?: return
        recyclerView.adapter = LinkPodPickerAdapter(this, selected).also {
            it.setPods(viewModel.podDelegates.toMutableList())
        }
    }

    fun dismissDialogs() {
        if (podPickerDialog.isShowing) podPickerDialog.dismiss()
    }
}
