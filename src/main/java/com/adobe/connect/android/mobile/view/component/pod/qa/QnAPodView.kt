/*
 * Shows the Q&A pod through a QnAPodViewModel. Questions arrive as QnAItemState and fill an
 * expandable QnAAdapter, and the expanded or collapsed state of groups is saved to the view model
 * and restored when a new adapter is first filled. The first pod delegate is treated as this pod,
 * and the header, name, model rebuilds and active pod id all follow it. A bottom sheet offers
 * expand all and collapse all, which act on the adapter here, while every other action goes to the
 * view model. New answers to the user's questions, collected while the owner is at least STARTED,
 * expand the matching question.
 */
package com.adobe.connect.android.mobile.view.component.pod.qa

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ViewPodQaBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.qa.adapter.QnAAdapter
import com.adobe.connect.android.mobile.view.component.pod.qa.state.QnADialogAction
import com.adobe.connect.android.mobile.view.component.pod.qa.state.QnAItemState
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch

/**
 * Q&A pod: the questions with their answers as an expandable list, filtered to all or to the
 * user's own questions, and a box to ask a question.
 */
class QnAPodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PodView<QnAPodViewModel>(context, attrs, defStyleAttr) {

    private val binding: ViewPodQaBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.view_pod_qa, this, true
    )
    lateinit var viewModel: QnAPodViewModel
    /**
     * One adapter lives for the whole view, so expanded groups persist across question updates.
     */
    private val qnaAdapter = QnAAdapter()
    private var isOverviewMode = false
    private var isViewActive = false
    private var currentSpeakingNotification: INotification? = null
    /**
     * Holds the last sheet shown so dismissDialogs can close it.
     */
    private var actionsDialog: BottomSheetDialog? = null

    private val stateObserver = Observer<PodState<Any>> { handleStateEvent(it) }
    private val qnaObserver = Observer<QnAItemState> { showQuestions(it) }

    override fun initViewModelAndPods(viewModel: ViewModel) {
        this.viewModel = viewModel as QnAPodViewModel
        if (!isOverviewMode) {
            this.viewModel.podDelegates = (context as PodHost).pods.filterByType(PodType.QNA_POD)
        }
        initView()
    }

    override fun initView() {
        binding.qnaRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.qnaRecyclerView.adapter = qnaAdapter
        // Overview mode hides both the question box and the actions menu.
        binding.textComposeArea.visibility = if (isOverviewMode) View.GONE else View.VISIBLE
        binding.qnaMoreIcon.visibility = if (isOverviewMode) View.GONE else View.VISIBLE
        binding.textComposeArea.setOnSendListener { viewModel.sendQuestion(it) }
        binding.qnaMoreIcon.setOnClickListener { showActionsDialog() }
        viewModel.initModel()
        initHeader()
    }

    override fun initObservers(owner: LifecycleOwner) {
        viewModel.state.observe(owner, stateObserver)
        viewModel.qnaState.observe(owner, qnaObserver)
        // repeatOnLifecycle stops collecting below STARTED and restarts when the owner returns,
        // inside the owner's lifecycleScope.
        owner.lifecycleScope.launch {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // An answer to one of the user's questions opens that question.
                viewModel.newAnswersFlow.collect { (question, _) ->
                    val group = qnaAdapter.questions.indexOfFirst { it.id == question.id }
                    if (group >= 0 && !qnaAdapter.isGroupExpanded(group)) qnaAdapter.toggleGroup(group)
                }
            }
        }
    }

    override fun removeObserversForPodView() {
        viewModel.state.removeObserver(stateObserver)
        viewModel.qnaState.removeObserver(qnaObserver)
        // Saving on removal lets the next empty adapter restore the expansion in showQuestions.
        viewModel.saveListStates(qnaAdapter.getExpandableGroupStates())
    }

    private fun showQuestions(state: QnAItemState) {
        // Any state other than Data, including MyQuestionsEmpty, is shown as an empty list.
        val questions = (state as? QnAItemState.Data)?.questions.orEmpty()
        // Saved states are applied only while the adapter holds no questions, and before the new
        // questions are set.
        viewModel.getListStates()?.takeIf { qnaAdapter.questions.isEmpty() }?.let { qnaAdapter.restoreState(it) }
        qnaAdapter.setQuestions(questions)
        // Saved after every update, so the view model always holds the latest expansion.
        viewModel.saveListStates(qnaAdapter.getExpandableGroupStates())
        binding.qnaEmptyStateText.visibility = if (questions.isEmpty()) View.VISIBLE else View.GONE
        // The own-questions message is used only for MyQuestionsEmpty; every other state uses the
        // all-questions text, which is visible only when the list is empty.
        binding.qnaEmptyStateText.text = when (state) {
            QnAItemState.MyQuestionsEmpty -> context.getString(R.string.qna_empty_my_questions)
            else -> context.getString(R.string.qna_empty_all_questions)
        }
        viewModel.resetUnreadQNACount(isViewActive)
    }

    private fun showActionsDialog() {
        val actions = QnAActionsDialog(context)
        val dialog = BottomSheetDialog(context).apply { setContentView(actions) }
        // The sheet first draws its buttons for the action last stored on the view model.
        actions.renderButtons(viewModel.dialogActionState)
        actions.buttonClickListener = { action ->
            when (action) {
                QnADialogAction.ExpandAllSelected -> qnaAdapter.setAllExpanded(true)
                QnADialogAction.CollapseAllSelected -> qnaAdapter.setAllExpanded(false)
                else -> {
                    viewModel.dialogActionState = action
                    viewModel.handleAction(action)
                }
            }
            actions.renderButtons(action)
            dialog.dismiss()
        }
        // Kept so dismissDialogs can close this sheet later.
        actionsDialog = dialog
        dialog.show()
    }

    private fun initHeader() {
        // With no delegates the header keeps its previous title.
        val pod = viewModel.podDelegates.firstOrNull() ?: return
        updateTitle(pod.name)
    }

    override fun getName(): String = viewModel.podDelegates.firstOrNull()?.name ?: String.EMPTY

    /**
     * The count is the number of questions the adapter currently holds, which changes with the all
     * or mine filter.
     */
    override fun getCount(): Int = qnaAdapter.questions.size

    override fun getType(): PodType = PodType.QNA_POD

    override fun getPodDelegates(): Collection<IPod> = viewModel.podDelegates

    override fun setPodDelegates(delegates: Collection<IPod>) {
        // The model is rebuilt only when the first delegate's id changes. For example, a reordered
        // list that keeps the same first pod keeps the current model.
        val previous = viewModel.podDelegates.firstOrNull()?.id
        viewModel.podDelegates = delegates
        if (delegates.firstOrNull()?.id != previous) viewModel.initModel()
        initHeader()
    }

    override fun getPodNotification(): Pair<NotificationEvent, INotification> = viewModel.podNotificationData

    /**
     * This follows the same rules as the other pods. Everything is stored, SHOW draws only
     * ACTIVITY and SPEAKING notifications, HIDE clears only the remembered id, and any SPEAKING
     * notification becomes the remembered one after the when.
     */
    override fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>) {
        viewModel.podNotificationData = notificationData
        val (event, notification) = notificationData
        when (event) {
            NotificationEvent.SHOW_NOTIFICATION ->
                if (notification.notificationType == NotificationType.ACTIVITY &&
                    notification.notificationSubType == NotificationSubType.SPEAKING
                ) {
                    updateSpeakingNotification(notification, binding.qaSpeakingNotification)
                }
            NotificationEvent.HIDE_NOTIFICATION ->
                if (currentSpeakingNotification?.id == notification.id) {
                    binding.qaSpeakingNotification.text = String.EMPTY
                    binding.qaSpeakingNotification.contentDescription = String.EMPTY
                }
        }
        if (notification.notificationSubType == NotificationSubType.SPEAKING) {
            currentSpeakingNotification = notification
        }
    }

    /**
     * Q&A ignores destination data; this pod always shows its first delegate.
     */
    override fun setPodDestinationChangeData(data: Any?) {}

    override fun initIcon() {
        viewModel.requestIcon()
    }

    override fun initTitle() {
        viewModel.requestTitle()
    }

    /**
     * count is ignored; only the name goes into the placeholder string.
     */
    override fun updateTitle(name: String, count: Int) {
        binding.qaHeaderName.text = context.getString(R.string.pod_title_placeholder_1, name)
    }

    override fun setFullScreenState(fullScreen: Boolean) {}

    override fun setOverViewMode(isOverviewModePodView: Boolean) {
        isOverviewMode = isOverviewModePodView
    }

    override fun onViewActive() {
        isViewActive = true
        viewModel.resetUnreadQNACount(true)
        // The active pod id is the first delegate's id, and it is skipped when there are none.
        viewModel.podDelegates.firstOrNull()?.let { viewModel.setActivePodId(it.id) }
    }

    override fun onViewInactive() {
        isViewActive = false
        viewModel.resetActivePodId()
    }

    fun dismissDialogs() {
        actionsDialog?.dismiss()
    }
}
