/*
 * Shows a meeting's survey pod as one of four stacked sub-layouts (not started or host notice,
 * launch screen, questions, submitted or ended), choosing which one from the survey state held in
 * SurveyPodViewModel. The host context, which must be a PodHost, supplies the survey pods through
 * initViewModelAndPods, which stores the view model and builds the view. initObservers then ties
 * the view model's LiveData to onSurveyStateChanged, which sets every sub-layout's visibility so
 * only one shows. The questions screen is a Compose view bound once; it reads the survey state
 * itself and sends answers straight to the view model. The view model is lateinit, so
 * initViewModelAndPods must run before initObservers or any other method that reads it.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ViewPodSurveyBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.safeClickListener
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.meeting.adapter.PodPickerAdapter
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.survey.SurveyState
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType

/**
 * Implements PodPickerAdapter.ClickListener so the pod picker dialog built in
 * populatePodPickerDialogAdapter reports choices back through onPodSelected.
 */
class SurveyPodView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PodView<SurveyPodViewModel>(context, attrs, defStyleAttr),
    PodPickerAdapter.ClickListener {

    /**
     * Every use goes through safe calls, so if this is null each view update quietly does nothing.
     */
    private var binding: ViewPodSurveyBinding? = null
    /**
     * Written only by setFullScreenState; showFullScreenRestoreIcon does nothing while it is
     * false.
     */
    private var isFullScreenMode = false
    /**
     * Most recent notification whose subtype is SPEAKING; a HIDE event clears the speaking text
     * only when its id matches this one.
     */
    private var currentSpeakingNotification: INotification? = null
    /**
     * Makes setContent run once; later calls to showSurveyQuestionsLayout only change visibility,
     * because the composable already follows surveyState on its own.
     */
    private var isQuestionsComposeViewBound = false
    /**
     * Passed to resetUnreadSurveyCount on each survey state emission, so the view model knows
     * whether the pod was on screen when the state changed.
     */
    private var isViewActive: Boolean = false
    /**
     * Assigned only in initViewModelAndPods; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SurveyPodViewModel

    /**
     * Held as Compose state so the questions composable recomposes when setOverViewMode changes
     * it; the view-side code reads the same value to pick text sizes and skip filtering.
     */
    private val isOverviewMode: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Inflating in init means the binding exists before the host calls any lifecycle or pod
     * method.
     */
    init {
        initBinding()
    }

    private fun initBinding() {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated layout becomes a child of this view and is not
        // returned detached.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.view_pod_survey, this, true)
        // This sets only the layout's binding variable, from the XML id; it is separate from the
        // isOverviewMode state, which only setOverViewMode changes.
        if (id == R.id.surveyOverviewPodView) {
            binding?.isOverviewMode = true
        }
    }

    override fun initObservers(owner: LifecycleOwner) {
        viewModel.state.observe(owner,
            Observer { stateEvent -> handleStateEvent(stateEvent) })

        viewModel.podRenamed.observe(owner,
            Observer { updatedPodList -> handlePodRenamed(updatedPodList) })

        // The unread count is reset before rendering, using whether the view is currently active,
        // so a survey update that arrives while the pod is on screen does not count as unread.
        viewModel.surveyState.observe(owner, Observer {
            viewModel.resetUnreadSurveyCount(isViewActive)
            onSurveyStateChanged(it)
        })

        // Re-render the survey layout whenever the viewer status changes
        viewModel.isViewer.observe(owner, Observer {
            // Re-renders from the last stored survey state; if no state has arrived yet there is
            // nothing to render, and nothing happens.
            viewModel.surveyState.value?.let { surveyState ->
                onSurveyStateChanged(surveyState)
            }
        })
    }

    /**
     * initModel runs before initHeader because initHeader reads podDelegates and sets selectedPod,
     * which the later title lookups depend on.
     */
    override fun initView() {
        initModel()
        initHeader()
        initClickListeners()
        initTouchListeners()
    }

    /**
     * Each listener returns true, so it consumes every event on these areas; only ACTION_UP has an
     * effect, toggling the full-screen control strip.
     */
    private fun initTouchListeners() {
        binding?.fullScreenControlStripSurvey?.setOnTouchListener { _, motionEvent ->
            handleTouchEvents(motionEvent)
            return@setOnTouchListener true
        }
        binding?.surveyNotStartedLayout?.root?.setOnTouchListener { _, motionEvent ->
            handleTouchEvents(motionEvent)
            return@setOnTouchListener true
        }
        binding?.surveyStartLayout?.root?.setOnTouchListener { _, motionEvent ->
            handleTouchEvents(motionEvent)
            return@setOnTouchListener true
        }
        binding?.surveySubmittedOrEndedLayout?.root?.setOnTouchListener { _, motionEvent ->
            handleTouchEvents(motionEvent)
            return@setOnTouchListener true
        }
    }

    /**
     * The cast fails with ClassCastException unless the argument is a SurveyPodViewModel, and so
     * does the context cast unless the context is a PodHost.
     */
    override fun initViewModelAndPods(viewModel: ViewModel) {
        this.viewModel = viewModel as SurveyPodViewModel
        val loadedPods = (context as PodHost).pods
        // In overview mode the host's pod list is not applied, so the view model keeps whatever
        // delegates it already holds; this depends on setOverViewMode having been called first.
        if (!isOverviewMode.value) {
            this.viewModel.podDelegates = loadedPods.filterByType(PodType.SURVEY_POD)
        }

        initView()
        // Overview sizing runs after initView, so it overrides the sizes the layout was inflated
        // with.
        if (isOverviewMode.value) {
            setTextSizesAndLayoutParamsForOverviewMode()
        }
    }

    private fun initClickListeners() {
        binding?.surveyHeaderName?.safeClickListener {
            // With zero or one survey pod there is nothing to switch to, so a tap on the header
            // does nothing; the picker needs at least two.
            val multipleSelectionAllowed = viewModel.podDelegates.size > 1
            if (multipleSelectionAllowed) {
                showPodPickerDialog()
            }
        }
        // Only asks the listener; the view's own chrome changes later, when the host calls
        // setFullScreenState.
        binding?.fullScreenID?.setOnClickListener {
            stateChangeListener?.onFullScreenRequest(true)
        }

        binding?.fullScreenRestoreSurvey?.setOnClickListener {
            stateChangeListener?.onFullScreenRequest(false)
        }
    }

    fun dismissDialogs() {
        if (podPickerDialog.isShowing) {
            podPickerDialog.dismiss()
        }
    }

    /**
     * A null event matches no branch, and only ACTION_UP leads to any action.
     */
    private fun handleTouchEvents(motionEvent: MotionEvent?) {
        when (motionEvent?.action) {
            MotionEvent.ACTION_DOWN -> {
            }

            MotionEvent.ACTION_UP -> showFullScreenRestoreIcon()
            MotionEvent.ACTION_MOVE -> {
            }

        }
    }

    /**
     * Each call toggles the strip. If it is visible, the strip and restore button are hidden and
     * the interaction controller is asked to hide. Otherwise they are shown and the controller is
     * asked to show. In overview mode the strip stays hidden, but the title copy and the
     * controller request still happen.
     */
    private fun showFullScreenRestoreIcon() {
        if (isFullScreenMode) {
            if (binding?.fullScreenControlStripSurvey?.visibility == View.VISIBLE) {
                binding?.fullScreenControlStripSurvey?.visibility = View.GONE
                binding?.fullScreenRestoreSurvey?.visibility = View.GONE
                stateChangeListener?.showInteractionController(false)
            } else {
                if (!isOverviewMode.value) {
                    binding?.fullScreenControlStripSurvey?.visibility = View.VISIBLE
                    binding?.fullScreenRestoreSurvey?.visibility = View.VISIBLE
                }
                // The header text is copied each time the strip opens, so a pod rename since the
                // last toggle shows up in the full-screen title.
                binding?.surveyFullScreenShareTitle?.text = binding?.surveyHeaderName?.text
                stateChangeListener?.showInteractionController(true)
            }
        }
    }

    private fun initModel() {
        viewModel.initPodSelection()
        viewModel.initModel()
    }

    override fun initTitle() {
        viewModel.requestTitle()
    }

    override fun initIcon() {
        viewModel.requestIcon()
    }

    override fun getType(): PodType {
        return PodType.SURVEY_POD
    }

    override fun getPodDelegates(): Collection<IPod> {
        return viewModel.podDelegates
    }

    /**
     * In overview mode the incoming list is narrowed to the selected pod. For example, delegates
     * with ids 3, 5 and 7 and a selected pod with id 5 leave [5]; if id 5 is absent the list
     * becomes empty. With no selection, the existing list is kept and the incoming delegates are
     * ignored.
     */
    override fun setPodDelegates(delegates: Collection<IPod>) {
        if (isOverviewMode.value) {
            var pods = viewModel.podDelegates
            if (viewModel.selectedPod != null) {
                pods = delegates.filter { it.id == viewModel.selectedPod!!.id }.toMutableList()
            }
            viewModel.podDelegates = pods
        } else {
            viewModel.podDelegates = delegates
        }
        // If the selected pod has been removed, selection falls back to the first remaining pod;
        // with none left the selection is untouched and initHeader shows the plain title instead.
        if (viewModel.checkCurrentPodIsDeleted()) {
            if (viewModel.podDelegates.isNotEmpty()) {
                viewModel.selectPod(viewModel.podDelegates.first())
            }
        }
        initHeader()
    }

    override fun getName(): String {
        // Requires selectedPod to be set, which initHeader does whenever delegates exist.
        return viewModel.getTitleForPodId(viewModel.selectedPod!!.id)
    }

    /**
     * The change reaches the composable at once, but pod filtering only sees it if this runs
     * before initViewModelAndPods.
     */
    override fun setOverViewMode(isOverviewModePodView: Boolean) {
        this.isOverviewMode.value = isOverviewModePodView
    }

    /**
     * Registers the selected pod as active only if one is selected; the unread count is cleared
     * immediately and not at the next state emission.
     */
    override fun onViewActive() {
        isViewActive = true
        viewModel.resetUnreadSurveyCount(true)
        viewModel.selectedPod?.let { viewModel.setActivePodId(it.id) }
    }

    override fun onViewInactive() {
        isViewActive = false
        viewModel.resetActivePodId()
    }

    /**
     * Any user whose isViewer is false sees the host notice whatever the survey state is; a null
     * value, not yet known, falls through to the normal participant flow.
     */
    private fun onSurveyStateChanged(it: SurveyUIState) {
        if (viewModel.isViewer.value == false) {
            showHostViewForSurvey()
            return
        }

        // Launched and closing surveys branch on the participant's own progress, a closed survey
        // shows either the questions or the ended screen, and every other state shows the
        // not-started screen.
        when (it.surveyMetaData.surveyState) {
            SurveyState.LAUNCHED, SurveyState.CLOSING -> {
                when {
                    it.mySurveyState.isSurveyNotStarted() -> showSurveyLaunchedLayout(it)
                    it.mySurveyState.isSurveyStarted() -> showSurveyQuestionsLayout()
                    it.mySurveyState.isSurveySubmitted() -> {
                        // A submitted participant sees the questions layout again when
                        // isSurveyOpenedInAMode() is true, and the acknowledgement screen
                        // otherwise.
                        if (it.surveyMetaData.isSurveyOpenedInAMode()) showSurveyQuestionsLayout()
                        else showSurveySubmittedLayout(it)
                    }

                    else -> error("Unhandled survey state: ${it.surveyMetaData.surveyState}")
                }
            }

            SurveyState.CLOSED -> {
                // The same check as for submitted surveys: when isSurveyOpenedInAMode() is true, a
                // closed survey still shows the questions.
                if (it.surveyMetaData.isSurveyOpenedInAMode()) {
                    showSurveyQuestionsLayout()
                } else {
                    showSurveyClosedState(it)
                }
            }

            else -> showNotStartedState()
        }
    }

    /**
     * Like every show method here, this sets all four roots so exactly one sub-layout is visible;
     * it shares its layout with the host notice and differs only in the subtext.
     */
    private fun showNotStartedState() {
        binding?.surveyNotStartedLayout?.root?.visibility = View.VISIBLE
        binding?.surveyStartLayout?.root?.visibility = View.GONE
        binding?.surveySubmittedOrEndedLayout?.root?.visibility = View.GONE
        binding?.surveyQuestionsLayout?.root?.visibility = View.GONE

        binding?.surveyNotStartedLayout?.surveySubtext?.text =
            context.getString(R.string.survey_can_be_answered_when_host_launches)
    }

    private fun showHostViewForSurvey() {
        binding?.surveyNotStartedLayout?.root?.visibility = View.VISIBLE
        binding?.surveyStartLayout?.root?.visibility = View.GONE
        binding?.surveySubmittedOrEndedLayout?.root?.visibility = View.GONE
        binding?.surveyQuestionsLayout?.root?.visibility = View.GONE

        binding?.surveyNotStartedLayout?.surveySubtext?.text =
            context.getString(R.string.cannot_attempt_survey_as_host)
    }

    private fun showSurveyLaunchedLayout(state: SurveyUIState) {
        binding?.surveyNotStartedLayout?.root?.visibility = View.GONE
        binding?.surveyStartLayout?.root?.visibility = View.VISIBLE
        binding?.surveySubmittedOrEndedLayout?.root?.visibility = View.GONE
        binding?.surveyQuestionsLayout?.root?.visibility = View.GONE

        // The privacy row is shown only for anonymous surveys, but the subtext is set in both
        // branches so it never keeps text from a previous survey.
        if (state.surveyMetaData.isAnonymous) {
            binding?.surveyStartLayout?.surveyPrivacyRow?.visibility = View.VISIBLE
            binding?.surveyStartLayout?.surveyPrivacySubtext?.text =
                context.getString(R.string.survey_no_identification_captured)
        } else {
            binding?.surveyStartLayout?.surveyPrivacyRow?.visibility = View.GONE
            binding?.surveyStartLayout?.surveyPrivacySubtext?.text =
                context.getString(R.string.survey_responses_saved_with_your_name)
        }

        // The listener is replaced each time this layout is shown, so repeated state updates never
        // stack several start handlers.
        binding?.surveyStartLayout?.buttonStartSurvey?.safeClickListener {
            viewModel.onSurveyStartClicked()
        }
    }

    private fun showSurveyQuestionsLayout() {
        binding?.surveyNotStartedLayout?.root?.visibility = View.GONE
        binding?.surveyStartLayout?.root?.visibility = View.GONE
        binding?.surveySubmittedOrEndedLayout?.root?.visibility = View.GONE
        binding?.surveyQuestionsLayout?.root?.visibility = View.VISIBLE

        // Bind composable the first time we show the layout
        val surveyComposeView = binding?.surveyQuestionsLayout?.surveyComposeView ?: return
        if (!isQuestionsComposeViewBound) {
            isQuestionsComposeViewBound = true
            // With this strategy the composition survives the view being detached, for example
            // while the pod is hidden, and is disposed only when the view tree's lifecycle is
            // destroyed.
            surveyComposeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            surveyComposeView.setContent {
                // observeAsState subscribes the composition directly to surveyState, so answer
                // edits re-render without going back through onSurveyStateChanged; before the
                // first value the content draws nothing.
                val s by viewModel.surveyState.observeAsState()
                val state = s ?: return@setContent
                // Reading the state inside the composition makes the content recompose when
                // overview mode changes.
                val overview = isOverviewMode.value

                // Answer, submit, edit and done callbacks go straight to the view model, whose
                // next surveyState emission drives both this composable and the layout switching;
                // onTap sends taps inside the composable to the same full-screen toggle the touch
                // listeners use.
                SurveyContent(
                    uiState = state,
                    isOverviewMode = overview,
                    onSingleChoiceSelected = { qIndex, optionId ->
                        viewModel.selectSingleChoice(qIndex, optionId)
                    },
                    onMultiToggle = { qIndex, optionId, isChecked ->
                        viewModel.toggleMulti(qIndex, optionId, isChecked)
                    },
                    onShortAnswerChanged = { qIndex, text ->
                        viewModel.updateShortAnswer(qIndex, text)
                    },
                    onSubmit = {
                        viewModel.onSurveySubmitClicked()
                    },
                    onEdit = {
                        viewModel.onSurveyEditClicked()
                    },
                    onDone = {
                        viewModel.onSurveyDoneClicked()
                    },
                    onTap = {
                        showFullScreenRestoreIcon()
                    }
                )
            }
        }
    }

    /**
     * The caller uses this only when the participant has submitted, so the view-responses check
     * below depends in practice only on the survey being non-anonymous.
     */
    private fun showSurveySubmittedLayout(state: SurveyUIState) {
        binding?.surveyNotStartedLayout?.root?.visibility = View.GONE
        binding?.surveyStartLayout?.root?.visibility = View.GONE
        binding?.surveySubmittedOrEndedLayout?.root?.visibility = View.VISIBLE
        binding?.surveyQuestionsLayout?.root?.visibility = View.GONE

        binding?.surveySubmittedOrEndedLayout?.surveyIllustration?.setImageResource(R.drawable.survey_submitted_icon)

        binding?.surveySubmittedOrEndedLayout?.surveyAcknowledgementSubtext?.apply {
            visibility = if (state.surveyMetaData.showMessageForParticipants) View.VISIBLE else View.GONE
            // When the host set no message, the default thank-you string is used, but the line
            // shows only if showMessageForParticipants is true.
            text = state.surveyMetaData.messageForParticipants ?: context.getString(R.string.thank_you_for_your_responses)
            // This size, in sp, is applied each time the layout is shown, after the one-time
            // overview sizing, so it wins over text_size_8 for this text.
            textSize = if (isOverviewMode.value) 12f else 20f
            setTypeface(ResourcesCompat.getFont(context, R.font.adobe_clean_bold), Typeface.BOLD)
        }
        binding?.surveySubmittedOrEndedLayout?.surveySubmittedTitle?.text = context.getString(R.string.survey_submitted)

        if (!state.surveyMetaData.isAnonymous && state.mySurveyState.isSurveySubmitted()) {
            binding?.surveySubmittedOrEndedLayout?.viewResponses?.visibility = View.VISIBLE
            binding?.surveySubmittedOrEndedLayout?.viewResponses?.safeClickListener {
                viewModel.onViewYourResponsesClicked()
            }
        } else {
            binding?.surveySubmittedOrEndedLayout?.viewResponses?.visibility = View.GONE
        }
    }

    /**
     * The ended screen hides the acknowledgement for participants who submitted and otherwise says
     * that they sent no responses, at 8 sp in overview and 14 sp otherwise.
     */
    private fun showSurveyClosedState(state: SurveyUIState) {
        binding?.surveyNotStartedLayout?.root?.visibility = View.GONE
        binding?.surveyStartLayout?.root?.visibility = View.GONE
        binding?.surveySubmittedOrEndedLayout?.root?.visibility = View.VISIBLE
        binding?.surveyQuestionsLayout?.root?.visibility = View.GONE

        binding?.surveySubmittedOrEndedLayout?.surveyIllustration?.setImageResource(R.drawable.survey_ended_icon)
        if (state.mySurveyState.isSurveySubmitted()) {
            binding?.surveySubmittedOrEndedLayout?.surveyAcknowledgementSubtext?.visibility =
                View.GONE
        } else {
            binding?.surveySubmittedOrEndedLayout?.surveyAcknowledgementSubtext?.apply {
                visibility = View.VISIBLE
                text = context.getString(R.string.no_responses_submitted_by_you)
                textSize = if (isOverviewMode.value) 8f else 14f
                setTypeface(ResourcesCompat.getFont(context, R.font.adobe_clean_regular), Typeface.NORMAL)
            }
        }
        binding?.surveySubmittedOrEndedLayout?.surveySubmittedTitle?.text =
            context.getString(R.string.survey_ended_by_host)

        // Viewing responses is offered only when the participant submitted and the survey recorded
        // names; anonymous or unsubmitted cases hide the button.
        if (!state.surveyMetaData.isAnonymous && state.mySurveyState.isSurveySubmitted()) {
            binding?.surveySubmittedOrEndedLayout?.viewResponses?.visibility = View.VISIBLE
            binding?.surveySubmittedOrEndedLayout?.viewResponses?.safeClickListener {
                viewModel.onViewYourResponsesClicked()
            }
        } else {
            binding?.surveySubmittedOrEndedLayout?.viewResponses?.visibility = View.GONE
        }
    }

    override fun removeObserversForPodView() {
    }

    /**
     * The same overview narrowing as setPodDelegates, but with no check for deleted pods; the
     * picker is closed first so it cannot show names from before the rename.
     */
    private fun handlePodRenamed(
        renamedPods: Collection<IPod>
    ) {
        podPickerDialog.dismiss()
        if (isOverviewMode.value) {
            var pods = viewModel.podDelegates
            if (viewModel.selectedPod != null) {
                pods = renamedPods.filter { it.id == viewModel.selectedPod!!.id }.toMutableList()
            }
            viewModel.podDelegates = pods
        } else {
            viewModel.podDelegates = renamedPods
        }
        initHeader()
    }

    /**
     * The title is refreshed right away and does not wait for the view model.
     */
    override fun onPodSelected(selectedPod: IPod) {
        podPickerDialog.dismiss()
        viewModel.selectPod(selectedPod)
        updateTitle()
    }

    /**
     * Keeps the previous selection if that pod is still in the list, otherwise picks the first.
     * With delegates [A, B]: if B was selected, B stays; if C was selected and is gone, A is
     * chosen.
     */
    private fun initHeader() {
        if (viewModel.podDelegates.isNotEmpty()) {
            var pod = viewModel.podDelegates.first()
            viewModel.selectedPod?.id?.let { podId ->
                viewModel.podDelegates.firstOrNull { it.id == podId }
                    ?.let { pod = it }
            }
            viewModel.selectedPod = pod
            binding?.surveyHeaderName?.text =
                viewModel.getTitleForPodId(viewModel.selectedPod!!.id)
            setContentDescriptionForHeader()
            // The drop-down anchor appears only when there is more than one pod, the same rule the
            // header click uses to open the picker.
            if (getPodDelegates().size <= 1) {
                binding?.surveyHeaderName?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                binding?.surveyHeaderName?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.share_lists_anchor,
                    0
                )
            }
        } else {
            updateTitle()
        }
    }

    private fun setContentDescriptionForHeader() {
        // With one pod the description is just the title; with several it uses a string that also
        // announces the header can switch pods.
        if (getPodDelegates().size <= 1) {
            binding?.surveyHeaderName?.contentDescription = binding?.surveyHeaderName?.text
        } else {
            binding?.surveyHeaderName?.contentDescription = context.getString(
                R.string.switch_pod_header_content_description,
                binding?.surveyHeaderName?.text
            )
        }
    }

    override fun getCount(): Int {
        return 0
    }

    override fun getPodNotification(): Pair<NotificationEvent, INotification> {
        return viewModel.podNotificationData
    }

    /**
     * A SHOW event writes only ACTIVITY notifications with the SPEAKING subtype; a HIDE event
     * clears the text only if it refers to the last recorded speaking notification.
     */
    override fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>) {
        viewModel.podNotificationData = notificationData
        when (viewModel.podNotificationData.first) {
            NotificationEvent.SHOW_NOTIFICATION -> {
                if (viewModel.podNotificationData.second.notificationType == NotificationType.ACTIVITY
                    && viewModel.podNotificationData.second.notificationSubType == NotificationSubType.SPEAKING
                ) {
                    updateSpeakingNotification(
                        viewModel.podNotificationData.second,
                        binding?.surveySpeakingNotification
                    )
                }
            }

            NotificationEvent.HIDE_NOTIFICATION -> {
                if (currentSpeakingNotification != null && currentSpeakingNotification!!.id == viewModel.podNotificationData.second.id) {
                    binding?.surveySpeakingNotification?.text = String.EMPTY
                    binding?.surveySpeakingNotification?.contentDescription = String.EMPTY
                }
            }
        }
        // Recording happens after the HIDE comparison, so that comparison still uses the previous
        // speaking notification; both SHOW and HIDE events with SPEAKING subtype become the new
        // current one.
        if (viewModel.podNotificationData.second.notificationSubType == NotificationSubType.SPEAKING) {
            currentSpeakingNotification = viewModel.podNotificationData.second
        }
    }

    /**
     * Leaving full screen also hides the control strip and restore button, so they do not stay up
     * from a toggle made while in full screen.
     */
    override fun setFullScreenState(fullScreen: Boolean) {
        this.isFullScreenMode = fullScreen
        if (fullScreen) {
            binding?.fullScreenID?.visibility = View.GONE
            binding?.surveyPodHeaderLayout?.visibility = View.GONE
        } else {
            binding?.fullScreenID?.visibility = View.VISIBLE
            binding?.surveyPodHeaderLayout?.visibility = View.VISIBLE
            binding?.fullScreenControlStripSurvey?.visibility = View.GONE
            binding?.fullScreenRestoreSurvey?.visibility = View.GONE
        }
    }

    /**
     * The picker is closed whenever the view stops being visible, so it cannot stay open over
     * another pod.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (!isVisible) {
            podPickerDialog.dismiss()
        }
    }

    /**
     * Expects data to be an Int pod id; the first pod with that id is selected, and with no match
     * nothing changes.
     */
    override fun setPodDestinationChangeData(data: Any?) {
        for (pod in getPodDelegates()) {
            if (pod.id == data as Int) {
                viewModel.selectPod(pod)
                break
            }
        }
    }

    /**
     * The count argument is ignored; only the name goes into the placeholder string.
     */
    override fun updateTitle(name: String, count: Int) {
        binding?.surveyHeaderName?.text = context.getString(R.string.pod_title_placeholder_1, name)
        setContentDescriptionForHeader()
    }

    override fun populatePodPickerDialogTitle(title: TextView) {
        title.text = context.getString(R.string.survey_pods_text)
    }

    /**
     * Requires a selected pod for the adapter's highlight and a podDelegates list that is a
     * MutableList at runtime.
     */
    override fun populatePodPickerDialogAdapter(recyclerView: RecyclerView) {
        val podAdapter =
            SurveyPodPickerAdapter(this, viewModel.selectedPod!!)
        recyclerView.adapter = podAdapter
        podAdapter.setPods(viewModel.podDelegates as MutableList<IPod>)
    }

    /**
     * Dimensions come back in pixels but the textSize setter takes sp, so each pixel value is
     * divided by scaledDensity. For example, 24 px at a scaledDensity of 2.0 gives 12 sp. The
     * padding numbers passed directly are raw pixels.
     */
    private fun setTextSizesAndLayoutParamsForOverviewMode() {
        // Pod header
        binding?.surveyHeaderName?.setPadding(0, 5, 0, 8)
        binding?.surveyHeaderName?.textSize =
            context.resources.getDimension(R.dimen.overview_pod_titles_size) / resources.displayMetrics.scaledDensity

        // not started state
        (binding?.surveyNotStartedLayout?.surveyIllustration?.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = resources.getDimension(R.dimen.survey_icon_overview_size).toInt()
            height = resources.getDimension(R.dimen.survey_icon_overview_size).toInt()
        }
        binding?.surveyNotStartedLayout?.surveySubtext?.textSize =
            context.resources.getDimension(R.dimen.text_size_12) / resources.displayMetrics.scaledDensity

        // survey start state
        (binding?.surveyStartLayout?.surveyIllustration?.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = resources.getDimension(R.dimen.survey_icon_overview_size).toInt()
            height = resources.getDimension(R.dimen.survey_icon_overview_size).toInt()
        }
        (binding?.surveyStartLayout?.surveyPrivacyIcon?.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimension(R.dimen.survey_privacy_icon_overview_size).toInt()
            height = resources.getDimension(R.dimen.survey_privacy_icon_overview_size).toInt()
        }
        (binding?.surveyStartLayout?.surveyTitle?.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin =
                context.resources.getDimension(R.dimen.survey_margin_top_overview_2).toInt()
        }
        binding?.surveyStartLayout?.surveyTitle?.apply {
            setPadding(
                0,
                0,
                0,
                context.resources.getDimension(R.dimen.survey_padding_bottom_overview_2).toInt()
            )
            textSize =
                context.resources.getDimension(R.dimen.text_size_12) / resources.displayMetrics.scaledDensity
        }
        binding?.surveyStartLayout?.surveyPrivacyText?.textSize =
            context.resources.getDimension(R.dimen.text_size_8) / resources.displayMetrics.scaledDensity

        (binding?.surveyStartLayout?.surveyPrivacyText?.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin =
                context.resources.getDimension(R.dimen.survey_margin_top_overview_2).toInt()
        }
        binding?.surveyStartLayout?.surveyPrivacySubtext?.textSize =
            context.resources.getDimension(R.dimen.text_size_8) / resources.displayMetrics.scaledDensity

        (binding?.surveyStartLayout?.buttonStartSurvey?.layoutParams as ConstraintLayout.LayoutParams).apply {
            height =
                context.resources.getDimension(R.dimen.survey_button_height_overview_32).toInt()
            topMargin =
                context.resources.getDimension(R.dimen.survey_margin_top_overview_8).toInt()
        }
        binding?.surveyStartLayout?.buttonStartSurvey?.textSize =
            context.resources.getDimension(R.dimen.overview_pod_titles_size) / resources.displayMetrics.scaledDensity

        // Survey ended / submitted
        (binding?.surveySubmittedOrEndedLayout?.surveyIllustration?.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = resources.getDimension(R.dimen.survey_icon_overview_size).toInt()
            height = resources.getDimension(R.dimen.survey_icon_overview_size).toInt()
        }
        (binding?.surveySubmittedOrEndedLayout?.surveySubmittedTitle?.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin =
                context.resources.getDimension(R.dimen.survey_margin_top_overview_16).toInt()
        }
        binding?.surveySubmittedOrEndedLayout?.surveySubmittedTitle?.apply {
            setPadding(
                0,
                0,
                0,
                context.resources.getDimension(R.dimen.survey_padding_bottom_overview_16).toInt()
            )
            textSize =
                context.resources.getDimension(R.dimen.text_size_12) / resources.displayMetrics.scaledDensity
        }
        binding?.surveySubmittedOrEndedLayout?.surveySubmittedTitle?.textSize =
            context.resources.getDimension(R.dimen.text_size_12) / resources.displayMetrics.scaledDensity

        (binding?.surveySubmittedOrEndedLayout?.surveyAcknowledgementSubtext?.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin =
                context.resources.getDimension(R.dimen.survey_margin_top_overview_16).toInt()
        }
        binding?.surveySubmittedOrEndedLayout?.surveyAcknowledgementSubtext?.textSize =
            context.resources.getDimension(R.dimen.text_size_8) / resources.displayMetrics.scaledDensity
        binding?.surveySubmittedOrEndedLayout?.viewResponses?.textSize =
            context.resources.getDimension(R.dimen.text_size_12) / resources.displayMetrics.scaledDensity
    }
}
