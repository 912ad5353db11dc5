/*
 * Renders the quiz pod as one view whose parts are shown or hidden by the current UiScreen from
 * the view model. Each button only calls the view model, which changes the screen, and the screen
 * observer then redraws. showScreen sets every visibility from the screen, then fills the current
 * question, the result summary or the leaderboard. Question position, chosen options and
 * short-answer text live in viewModel.uiState. The view remembers only the question index whose
 * text it last filled, so typing is not overwritten by redraws. A countdown observer shows the
 * time left as minutes and seconds and hides it at zero.
 */
package com.adobe.connect.android.mobile.view.component.pod.quiz

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ViewPodQuizBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.contract.quiz.IQuizQuestion
import com.adobe.connect.common.data.contract.quiz.QuizQuestionType
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType

/**
 * Quiz pod: the start screen, the questions one at a time (choices or a short answer) with next,
 * back and submit, then the user's result, their answers marked right or wrong, and the
 * leaderboard.
 */
class QuizPodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PodView<QuizPodViewModel>(context, attrs, defStyleAttr) {

    private val binding: ViewPodQuizBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.view_pod_quiz, this, true
    )
    lateinit var viewModel: QuizPodViewModel
    private var isOverviewMode = false
    private var isViewActive = false
    private var currentSpeakingNotification: INotification? = null
    /**
     * -1 means no question has been filled yet, so the first showQuestion always loads the
     * short-answer text.
     */
    private var shownQuestion = -1

    private val stateObserver = Observer<PodState<Any>> { handleStateEvent(it) }
    private val screenObserver = Observer<UiScreen> { showScreen(it) }
    /**
     * For example, 125 seconds shows as 02:05. Zero or below hides the timer.
     */
    private val timeObserver = Observer<Int> { seconds ->
        binding.timedQuizTopLayout.text = "%02d:%02d".format(seconds / 60, seconds % 60)
        binding.timedQuizTopLayout.visibility = if (seconds > 0) View.VISIBLE else View.GONE
    }

    /**
     * Shorthand for the included question layout, which holds the counter, question text, answer
     * list and short-answer box.
     */
    private val questionLayout get() = binding.quizQuestionAndAnswerParentLayout

    override fun initViewModelAndPods(viewModel: ViewModel) {
        this.viewModel = viewModel as QuizPodViewModel
        if (!isOverviewMode) {
            this.viewModel.podDelegates = (context as PodHost).pods.filterByType(PodType.QUIZ_POD)
        }
        initView()
    }

    override fun initView() {
        // Passes the overview flag to the layout's binding variable.
        binding.setIsOverviewMode(isOverviewMode)
        binding.quizStartBottomButton.text = context.getString(R.string.quiz_start)
        binding.nextButton.text = context.getString(R.string.quiz_next)
        binding.backButton.text = context.getString(R.string.quiz_back)
        binding.submitQuiz.text = context.getString(R.string.survey_submit_button)
        binding.viewMyAnswerBottomButton.text = context.getString(R.string.quiz_view_my_answers)
        binding.leaderboardBtnClicked.text = context.getString(R.string.quiz_leaderboard)
        binding.yourResultBtnClicked.text = context.getString(R.string.quiz_your_result)
        binding.viewResults.text = context.getString(R.string.quiz_your_result)
        questionLayout.quizAnswersList.layoutManager = LinearLayoutManager(context)
        binding.quizStartBottomButton.setOnClickListener { viewModel.startQuiz() }
        // Next and back move by a relative step of +1 or -1 from the current question.
        binding.nextButton.setOnClickListener { viewModel.moveToQuestion(1) }
        binding.backButton.setOnClickListener { viewModel.moveToQuestion(-1) }
        binding.submitQuiz.setOnClickListener { viewModel.submit() }
        binding.viewMyAnswerBottomButton.setOnClickListener { viewModel.showMyAnswers(true) }
        binding.viewResults.setOnClickListener { viewModel.showMyAnswers(false) }
        binding.leaderboardBtnClicked.setOnClickListener { viewModel.showLeaderboard(true) }
        binding.yourResultBtnClicked.setOnClickListener { viewModel.showLeaderboard(false) }
        binding.fullScreenID.setOnClickListener { stateChangeListener?.onFullScreenRequest(true) }
        binding.fullScreenRestoreQuiz.setOnClickListener { stateChangeListener?.onFullScreenRequest(false) }
        // Edits count as answers only while the box has focus, so setText in showQuestion on an
        // unfocused box posts nothing.
        questionLayout.shortanswertype.doAfterTextChanged { text ->
            if (questionLayout.shortanswertype.hasFocus()) {
                // The answer is stored under the view model's current question index, not under
                // shownQuestion.
                viewModel.answerShortQuestion(viewModel.uiState.lastQuestionIndex, text?.toString().orEmpty())
            }
        }
        viewModel.initModel()
        initHeader()
    }

    override fun initObservers(owner: LifecycleOwner) {
        viewModel.state.observe(owner, stateObserver)
        viewModel.screen.observe(owner, screenObserver)
        viewModel.timeLeft.observe(owner, timeObserver)
    }

    override fun removeObserversForPodView() {
        viewModel.state.removeObserver(stateObserver)
        viewModel.screen.removeObserver(screenObserver)
        viewModel.timeLeft.removeObserver(timeObserver)
    }

    private fun showScreen(screen: UiScreen) {
        val questions = viewModel.questions
        // Both in-progress and review show the question layout, and the three finished screens
        // share the result summary.
        val inQuestions = screen == UiScreen.InProgress || screen == UiScreen.ViewingMyAnswers
        val done = screen in setOf(UiScreen.Completed, UiScreen.Timeup, UiScreen.WaitingAfterSubmit)
        // The message appears for unpublished, closed, waiting-after-submit and time-up screens;
        // QuizUnpublished falls through to the not-started text.
        binding.quizPodMessage.visibility = if (screen in setOf(UiScreen.QuizUnpublished, UiScreen.Closed, UiScreen.WaitingAfterSubmit, UiScreen.Timeup)) View.VISIBLE else View.GONE
        binding.quizPodMessage.text = context.getString(
            when (screen) {
                UiScreen.Closed -> R.string.quiz_closed
                UiScreen.WaitingAfterSubmit -> R.string.quiz_submitted
                UiScreen.Timeup -> R.string.quiz_time_up
                else -> R.string.quiz_not_started
            }
        )
        binding.startQuizDetailsTableLayout.root.visibility = if (screen == UiScreen.ReadyToStart) View.VISIBLE else View.GONE
        binding.startQuizDetailsTableLayout.questioncount.text = context.getString(R.string.quiz_questions_total, questions.size)
        binding.quizStartBottomButton.visibility = if (screen == UiScreen.ReadyToStart) View.VISIBLE else View.GONE
        questionLayout.root.visibility = if (inQuestions) View.VISIBLE else View.GONE
        // Submit appears only while answering, not while reviewing answers.
        binding.submitQuiz.visibility = if (screen == UiScreen.InProgress) View.VISIBLE else View.GONE
        binding.nextButton.visibility = if (inQuestions) View.VISIBLE else View.GONE
        binding.backButton.visibility = if (inQuestions) View.VISIBLE else View.GONE
        binding.quizCompletionDetailLayout.root.visibility = if (done) View.VISIBLE else View.GONE
        binding.viewMyAnswerBottomButton.visibility = if (done) View.VISIBLE else View.GONE
        binding.viewResults.visibility = if (screen == UiScreen.ViewingMyAnswers) View.VISIBLE else View.GONE
        binding.leaderboardBtnClicked.visibility = if (done) View.VISIBLE else View.GONE
        binding.yourResultBtnClicked.visibility = if (screen == UiScreen.Leaderboard) View.VISIBLE else View.GONE
        binding.quizLeaderBaordTableLayout.root.visibility = if (screen == UiScreen.Leaderboard) View.VISIBLE else View.GONE
        binding.correctOrIncorrectBar.visibility = if (screen == UiScreen.ViewingMyAnswers) View.VISIBLE else View.GONE
        // At most one branch fills content; ReadyToStart and the message screens need only the
        // visibility set above.
        when {
            inQuestions -> showQuestion(questions, screen == UiScreen.ViewingMyAnswers)
            done -> showResult(questions.size)
            screen == UiScreen.Leaderboard -> {
                binding.quizLeaderBaordTableLayout.recyclerview.layoutManager = LinearLayoutManager(context)
                // A new adapter over a fresh copy of the leaderboard is built each time this
                // screen is shown.
                binding.quizLeaderBaordTableLayout.recyclerview.adapter = TableForLeaderBoard(ArrayList(viewModel.leaderboard()))
            }
        }
        // Runs on every screen change, with the current on-screen flag.
        viewModel.resetUnreadQuizCount(isViewActive)
    }

    private fun showQuestion(questions: List<IQuizQuestion>, isReview: Boolean) {
        // With no questions, the question layout is left as it was.
        if (questions.isEmpty()) return
        // The index is clamped, so lastQuestionIndex 7 with 5 questions shows index 4, numbered 5.
        val index = viewModel.uiState.lastQuestionIndex.coerceIn(0, questions.size - 1)
        val question = questions[index]
        questionLayout.questionNumberCount.text = context.getString(R.string.quiz_question_count, index + 1, questions.size)
        questionLayout.quizQuestion.text = question.text
        // Back is disabled on the first question and next on the last one.
        binding.backButton.isEnabled = index > 0
        binding.nextButton.isEnabled = index < questions.size - 1
        // Short-answer and fill-in-the-blanks questions use the text box; every other type uses
        // the choice list.
        val isShortAnswer = question.type == QuizQuestionType.SHORT_ANSWER_TYPE || question.type == QuizQuestionType.FILL_IN_THE_BLANKS
        questionLayout.shortanswertype.visibility = if (isShortAnswer) View.VISIBLE else View.GONE
        questionLayout.quizAnswersList.visibility = if (isShortAnswer) View.GONE else View.VISIBLE
        // The text is refilled only when the question changes or while reviewing, so redrawing the
        // same question keeps what the user is typing.
        if (index != shownQuestion || isReview) {
            shownQuestion = index
            questionLayout.shortanswertype.setText(viewModel.uiState.userInputForShortAnswer[index].orEmpty())
        }
        questionLayout.shortanswertype.isEnabled = !isReview
        if (isShortAnswer) return
        // Only MULTIPLE_ANSWER questions allow several choices; every other choice type is single
        // choice.
        val answerType = if (question.type == QuizQuestionType.MULTIPLE_ANSWER) QuizAnswerUiType.MULTIPLE_CHOICE else QuizAnswerUiType.SINGLE_CHOICE
        val selected = viewModel.uiState.selectedOptionsForAllQuestions[index].orEmpty()
        val adapter = QuizMultiChoiceAdapter(question.answers.map { it.answerText }, answerType, isOverviewMode, context)
        // Stored positions are reapplied one by one in MULTIPLE_CHOICE mode, whatever the
        // question's own type.
        selected.forEach { adapter.setSelectedPosition(it, QuizAnswerUiType.MULTIPLE_CHOICE) }
        if (isReview) {
            val correct = question.correctAnswersList.orEmpty().toMutableList()
            adapter.setCorrectAnswerList(correct)
            adapter.setClickable(false)
            // Correct only when the sorted lists are equal. Chosen [2, 0] against correct [0, 2]
            // counts as correct, while [0] against [0, 2] does not.
            val isCorrect = correct.sorted() == selected.sorted()
            adapter.setCorrect(isCorrect)
            binding.isCorrectAnswer.text = context.getString(if (isCorrect) R.string.quiz_correct else R.string.quiz_incorrect)
        } else {
            adapter.setClickable(true)
            // Each tap stores the adapter's whole current selection for this question index.
            adapter.setOnItemClickListener { viewModel.selectOptions(index, adapter.getSelectedOptions()) }
        }
        // A new adapter is built on every redraw, with its selection taken from uiState.
        questionLayout.quizAnswersList.adapter = adapter
    }

    private fun showResult(questionCount: Int) {
        // Without participant info, the result fields keep their previous text.
        val participant = viewModel.participantInfo ?: return
        with(binding.quizCompletionDetailLayout) {
            questioncountinresult.text = context.getString(R.string.quiz_questions_total, questionCount)
            correctanswers.text = context.getString(R.string.quiz_correct_count, participant.correctAnsweredQuestions, questionCount)
            attempted.text = context.getString(R.string.quiz_attempted_count, participant.attemptedQuestions)
            finalScore.text = context.getString(R.string.quiz_score, participant.score)
        }
    }

    private fun initHeader() {
        val pod = viewModel.selectedPod ?: viewModel.podDelegates.firstOrNull() ?: return
        // The title comes from the view model's lookup by id rather than straight from the pod
        // name.
        updateTitle(viewModel.getTitleForPodId(pod.id))
    }

    override fun getName(): String = viewModel.selectedPod?.name ?: String.EMPTY

    override fun getCount(): Int = 0

    override fun getType(): PodType = PodType.QUIZ_POD

    override fun getPodDelegates(): Collection<IPod> = viewModel.podDelegates

    override fun setPodDelegates(delegates: Collection<IPod>) {
        // In overview mode the list is narrowed to the already selected pod, and with no selection
        // this leaves it empty.
        viewModel.podDelegates = if (isOverviewMode) delegates.filter { it.id == viewModel.selectedPod?.id } else delegates
        // initModel runs on every delegate update, whether or not the list changed.
        viewModel.initModel()
        initHeader()
    }

    override fun getPodNotification(): Pair<NotificationEvent, INotification> = viewModel.podNotificationData

    override fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>) {
        viewModel.podNotificationData = notificationData
        val (event, notification) = notificationData
        when (event) {
            NotificationEvent.SHOW_NOTIFICATION ->
                if (notification.notificationType == NotificationType.ACTIVITY &&
                    notification.notificationSubType == NotificationSubType.SPEAKING
                ) {
                    updateSpeakingNotification(notification, binding.quizSpeakingNotification)
                }
            NotificationEvent.HIDE_NOTIFICATION ->
                if (currentSpeakingNotification?.id == notification.id) {
                    binding.quizSpeakingNotification.text = String.EMPTY
                    binding.quizSpeakingNotification.contentDescription = String.EMPTY
                }
        }
        if (notification.notificationSubType == NotificationSubType.SPEAKING) {
            currentSpeakingNotification = notification
        }
    }

    /**
     * data is the id of the quiz pod to show.
     */
    override fun setPodDestinationChangeData(data: Any?) {
        // An id that matches no delegate changes nothing.
        viewModel.podDelegates.find { it.id == data as Int }?.let {
            viewModel.selectPod(it)
            initHeader()
        }
    }

    override fun initIcon() {
        viewModel.requestIcon()
    }

    override fun initTitle() {
        viewModel.requestTitle()
    }

    override fun updateTitle(name: String, count: Int) {
        binding.quizHeaderName.text = context.getString(R.string.pod_title_placeholder_1, name)
    }

    override fun setFullScreenState(fullScreen: Boolean) {
        // The full-screen strip shows only in full screen, and the enter button only outside full
        // screen and overview mode.
        binding.fullScreenControlStripQuiz.visibility = if (fullScreen) View.VISIBLE else View.GONE
        binding.fullScreenID.visibility = if (fullScreen || isOverviewMode) View.GONE else View.VISIBLE
    }

    override fun setOverViewMode(isOverviewModePodView: Boolean) {
        isOverviewMode = isOverviewModePodView
    }

    override fun onViewActive() {
        isViewActive = true
        // Only the unread count is reset here; no active pod id is set or cleared.
        viewModel.resetUnreadQuizCount(true)
    }

    override fun onViewInactive() {
        isViewActive = false
    }

    fun dismissDialogs() {}
}
