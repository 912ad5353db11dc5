/*
 * Shows the selected poll pod by wiring a PollPodViewModel to the layout, asking it to fetch the
 * current poll and redrawing on each UPDATE_POLL state. showPoll creates one PollAnswersAdapter on
 * the first non-null poll and only updates it afterwards. The closed banner and the free-text
 * compose box are derived from the poll settings. Pod changes go through the view model
 * (selectPod, setCurrentPod, applyPodSelection, initModel), and each is followed by initHeader so
 * the title and picker arrow stay in step. setOverViewMode must come before initViewModelAndPods
 * to take effect there, and initViewModelAndPods must run before initObservers or any other call,
 * since it sets the lateinit viewModel.
 */
package com.adobe.connect.android.mobile.view.component.pod.poll

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.widget.doOnTextChanged
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ViewPodPollBinding
import com.adobe.connect.android.mobile.util.AppUtils
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.poll.adapter.OnEntryClickListener
import com.adobe.connect.android.mobile.view.component.pod.poll.adapter.PollAnswersAdapter
import com.adobe.connect.android.mobile.view.component.pod.poll.adapter.PollPodPickerAdapter
import com.adobe.connect.android.mobile.view.component.pod.poll.adapter.viewholder.data.BindData
import com.adobe.connect.android.mobile.view.meeting.adapter.PodPickerAdapter
import com.adobe.connect.android.model.interfaces.pod.IPollPodModel
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.contract.poll.AnswerInputType
import com.adobe.connect.common.data.contract.poll.IPollObject
import com.adobe.connect.common.data.contract.poll.PollState
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType

/**
 * Poll pod: the question of the selected poll and its answers (single choice with a "no vote"
 * row, multiple choice, or free text typed in the compose area), the results when the host shows
 * them, and whether the poll is closed.
 */
class PollPodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PodView<PollPodViewModel>(context, attrs, defStyleAttr), PodPickerAdapter.ClickListener, OnEntryClickListener {

    /**
     * Inflated straight into this view (attachToParent is true), so the layout's root is a child
     * of the pod view.
     */
    private val binding: ViewPodPollBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.view_pod_poll, this, true
    )
    lateinit var viewModel: PollPodViewModel
    private var answersAdapter: PollAnswersAdapter? = null
    /**
     * In overview mode, poll pods come only from setPodDelegates, initModelMapper is skipped, and
     * the compose box never shows.
     */
    private var isOverviewMode = false
    /**
     * Set by onViewActive and onViewInactive, and passed to resetUnreadPollCount on every redraw
     * of a poll.
     */
    private var isViewActive = false
    /**
     * The last SPEAKING notification seen; a HIDE clears the banner only when it carries this same
     * id.
     */
    private var currentSpeakingNotification: INotification? = null

    /**
     * Observers are kept as fields so removeObserversForPodView can remove exactly the instances
     * that were registered.
     */
    private val stateObserver = Observer<PodState<Any>> { handleStateEvent(it) }
    /**
     * A new map of poll models re-runs model selection and refreshes the header for whatever pod
     * ends up selected.
     */
    private val modelsObserver = Observer<Map<Int, IPollPodModel>> {
        viewModel.initModel()
        initHeader()
    }
    /**
     * The vote-submitted banner is visible only while the confirmation state is IN_PROGRESS.
     */
    private val confirmationObserver = Observer<PollPodViewModel.State> { state ->
        binding.pollSubmissionView.visibility =
            if (state == PollPodViewModel.State.IN_PROGRESS) View.VISIBLE else View.GONE
    }

    override fun initViewModelAndPods(viewModel: ViewModel) {
        this.viewModel = viewModel as PollPodViewModel
        if (!isOverviewMode) {
            // Outside overview mode, poll pods are taken from the host, which must implement
            // PodHost or this cast throws.
            this.viewModel.podDelegates = (context as PodHost).pods.filterByType(PodType.POLL_POD)
        }
        initView()
    }

    override fun initView() {
        binding.pollPodMessage.text = context.getString(R.string.poll_pod_empty)
        binding.pollClosed.text = context.getString(R.string.poll_closed)
        binding.pollSubmissionView.text = context.getString(R.string.poll_vote_submitted)
        binding.pollAnswersList.layoutManager = LinearLayoutManager(context)
        binding.pollHeaderName.setOnClickListener {
            // The picker opens only when there is more than one poll pod to switch between,
            // matching the arrow drawn in initHeader.
            if (viewModel.podDelegates.size > 1) showPodPickerDialog()
        }
        with(binding.chatContentAreaCompose) {
            chatComposeAreaMessageText.hint = context.getString(R.string.hint_type_here)
            chatComposeAreaMessageText.doOnTextChanged { text, _, _, _ ->
                AppUtils.handleTextComposeButtonState(context, text, chatComposeAreaSendButton)
            }
            chatComposeAreaSendButton.setOnClickListener {
                // Whitespace-only input trims to empty and is dropped; the box is cleared only
                // after an answer was posted.
                val answer = chatComposeAreaMessageText.text?.toString()?.trim().orEmpty()
                if (answer.isNotEmpty()) {
                    viewModel.postAnswer(answer)
                    chatComposeAreaMessageText.text = null
                }
            }
        }
        // The model mapper is built from the current delegates before initModel, so model
        // selection sees the full pod list.
        if (!isOverviewMode) viewModel.initModelMapper(viewModel.podDelegates.toList())
        viewModel.initModel()
        initHeader()
        // On a later visit initModel keeps the model it has and posts no poll, so the poll is fetched again.
        showPoll(null)
        viewModel.fetchPoll()
    }

    override fun initObservers(owner: LifecycleOwner) {
        viewModel.state.observe(owner, stateObserver)
        viewModel.models.observe(owner, modelsObserver)
        viewModel.stateOfConfirmationView.observe(owner, confirmationObserver)
    }

    override fun removeObserversForPodView() {
        viewModel.state.removeObserver(stateObserver)
        viewModel.models.removeObserver(modelsObserver)
        viewModel.stateOfConfirmationView.removeObserver(confirmationObserver)
    }

    /**
     * Polls arrive as INIT or UPDATE states with UPDATE_POLL; the rest is the base handling.
     */
    override fun handleStateEvent(state: PodState<Any>) {
        // An UPDATE_POLL state carries the poll itself as data.
        if (state.action == PodState.PodUiAction.UPDATE_POLL) {
            showPoll(state.data as IPollObject)
        } else {
            super.handleStateEvent(state)
        }
    }

    private fun showPoll(poll: IPollObject?) {
        // With no poll, only the empty message shows, and the question text, closed banner and
        // compose box are cleared or hidden.
        binding.pollPodMessage.visibility = if (poll == null) View.VISIBLE else View.GONE
        binding.pollQuestion.text = poll?.question.orEmpty()
        if (poll == null) {
            binding.pollClosed.visibility = View.GONE
            binding.pollComposeContainer.visibility = View.GONE
            return
        }
        // The adapter is built with the overview flag as it is at that moment; later polls only
        // call update on it.
        val adapter = answersAdapter
        if (adapter == null) {
            answersAdapter = PollAnswersAdapter(binding.pollAnswersList, viewModel, poll, isOverviewMode).also {
                it.personalTextVoteClickListener = this
                binding.pollAnswersList.adapter = it
            }
        } else {
            adapter.update(poll)
        }
        // The closed banner shows only for DONE. The compose box shows only for an OPEN free-text
        // poll outside overview mode, so an OPEN single-choice poll shows neither.
        val isOpen = poll.settings.pollState == PollState.OPEN
        binding.pollClosed.visibility = if (poll.settings.pollState == PollState.DONE) View.VISIBLE else View.GONE
        binding.pollComposeContainer.visibility =
            if (isOpen && !isOverviewMode && poll.settings.answerType == AnswerInputType.FREE_TEXT) View.VISIBLE else View.GONE
        viewModel.resetUnreadPollCount(isViewActive)
    }

    /** A tap on the user's own free-text answer puts it back in the compose area for editing. */
    override fun onEntryClick(view: View, data: BindData, position: Int) {
        // Loads the tapped entry's answer text into the compose box without posting anything; the
        // user sends it again to change it.
        binding.chatContentAreaCompose.chatComposeAreaMessageText.setText(data.answer)
    }

    private fun initHeader() {
        // Falls back to the first delegate before any pod is chosen; with no pods at all the
        // header is left unchanged.
        val pod = viewModel.selectedPod ?: viewModel.podDelegates.firstOrNull() ?: return
        updateTitle(pod.name)
        // The end drawable acts as the picker arrow and appears only when more than one poll pod
        // exists.
        binding.pollHeaderName.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, if (viewModel.podDelegates.size > 1) R.drawable.share_lists_anchor else 0, 0
        )
    }

    override fun getName(): String = viewModel.selectedPod?.name ?: String.EMPTY

    /**
     * Always 0; this pod reports no count in its title.
     */
    override fun getCount(): Int = 0

    override fun getType(): PodType = PodType.POLL_POD

    override fun getPodDelegates(): Collection<IPod> = viewModel.podDelegates

    override fun setPodDelegates(delegates: Collection<IPod>) {
        viewModel.podDelegates = delegates
        if (!isOverviewMode) viewModel.initModelMapper(delegates.toList())
        // On the first call initModel picks a pod. Once a pod is selected, applyPodSelection is
        // asked to apply that choice against the new delegate list.
        if (viewModel.selectedPod == null) viewModel.initModel() else viewModel.applyPodSelection()
        initHeader()
    }

    override fun getPodNotification(): Pair<NotificationEvent, INotification> = viewModel.podNotificationData

    /**
     * Every notification is stored on the view model. SHOW draws only ACTIVITY notifications of
     * subtype SPEAKING, while HIDE clears the banner text and its accessibility text only for the
     * remembered notification.
     */
    override fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>) {
        viewModel.podNotificationData = notificationData
        val (event, notification) = notificationData
        when (event) {
            NotificationEvent.SHOW_NOTIFICATION ->
                if (notification.notificationType == NotificationType.ACTIVITY &&
                    notification.notificationSubType == NotificationSubType.SPEAKING
                ) {
                    updateSpeakingNotification(notification, binding.pollSpeakingNotification)
                }
            NotificationEvent.HIDE_NOTIFICATION ->
                if (currentSpeakingNotification?.id == notification.id) {
                    binding.pollSpeakingNotification.text = String.EMPTY
                    binding.pollSpeakingNotification.contentDescription = String.EMPTY
                }
        }
        // Updated after the when, so a HIDE is compared with the previously remembered
        // notification before a SPEAKING one replaces it.
        if (notification.notificationSubType == NotificationSubType.SPEAKING) {
            currentSpeakingNotification = notification
        }
    }

    /**
     * data is the id of the poll pod to show (e.g. from a "poll opened" notification).
     */
    override fun setPodDestinationChangeData(data: Any?) {
        // data must be an Int pod id; any other type fails the cast.
        viewModel.setCurrentPod(data as Int)
        initHeader()
    }

    override fun initIcon() {
        viewModel.requestIcon()
    }

    override fun initTitle() {
        viewModel.requestTitle()
    }

    override fun updateTitle(name: String, count: Int) {
        // count is ignored; the header shows only the name inside the placeholder string.
        binding.pollHeaderName.text = context.getString(R.string.pod_title_placeholder_1, name)
    }

    override fun setFullScreenState(fullScreen: Boolean) {}

    override fun setOverViewMode(isOverviewModePodView: Boolean) {
        isOverviewMode = isOverviewModePodView
    }

    /**
     * Besides marking the view active, clears the unread count and marks the selected pod as the
     * active one; onViewInactive clears the active pod id.
     */
    override fun onViewActive() {
        isViewActive = true
        viewModel.viewActivityChange(true)
        viewModel.resetUnreadPollCount(true)
        viewModel.selectedPod?.let { viewModel.setActivePodId(it.id) }
    }

    override fun onViewInactive() {
        isViewActive = false
        viewModel.viewActivityChange(false)
        viewModel.resetActivePodId()
    }

    override fun onPodSelected(selectedPod: IPod) {
        // The picker is dismissed before the switch, and the header is redrawn for the new pod
        // afterwards.
        podPickerDialog.dismiss()
        viewModel.selectPod(selectedPod)
        initHeader()
    }

    override fun populatePodPickerDialogTitle(title: TextView) {
        title.text = context.getString(R.string.poll_pod_title)
    }

    override fun populatePodPickerDialogAdapter(recyclerView: RecyclerView) {
        // With no pod selected yet, the picker is given no adapter.
        val selected = viewModel.selectedPod ?: return
        recyclerView.adapter = PollPodPickerAdapter(this, selected).also {
            it.setPods(viewModel.podDelegates.toMutableList())
        }
    }

    fun dismissDialogs() {
        // Dismisses the pod picker only if it is currently showing.
        if (podPickerDialog.isShowing) podPickerDialog.dismiss()
    }
}
