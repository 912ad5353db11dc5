/*
 * Drives the quiz pod's screen from a per-pod quiz model and the user's cached UI state. initModel
 * picks a pod from podDelegates, builds its model through ModelFactory and attaches listeners that
 * call refreshScreen on every ready, quiz or participant change. refreshScreen derives a UiScreen
 * from quizInfo, participantInfo and uiState, then writes the matching QuizState back into
 * uiState. User actions update uiState in GlobalUiStateCache and forward to the model, so they
 * only reach the model after initModel or selectPod has run.
 */
package com.adobe.connect.android.mobile.view.component.pod.quiz

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.pod.IQuizPodModel
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.contract.quiz.IParticipantInfo
import com.adobe.connect.common.data.contract.quiz.IQuizInfo
import com.adobe.connect.common.data.contract.quiz.IQuizQuestion
import com.adobe.connect.common.data.contract.quiz.QuizSubmitType
import com.adobe.connect.common.util.QuizPodInteractionManager

/**
 * Quiz pod: which screen the user is on (start, questions, results, leaderboard), the question
 * shown and the user's answers, kept per pod in [GlobalUiStateCache] so they outlive the view.
 */
class QuizPodViewModel : PodViewModel() {

    /**
     * Also keys uiState: while it is null, uiState reads and writes the cache entry for -1.
     */
    var selectedPod: IPod? = null
    var isOverviewMode = false
    private var model: IQuizPodModel? = null

    /**
     * Starts at PodState.init(), so observers get an initial state before requestTitle or
     * requestIcon change it.
     */
    override val stateMutable: MutableLiveData<PodState<Any>> by lazy {
        MutableLiveData<PodState<Any>>().apply { value = PodState.init() }
    }
    override val state: LiveData<PodState<Any>> = stateMutable

    /**
     * Stays QuizUnpublished until refreshScreen sees a ready model with a published or closed
     * quiz.
     */
    private val _screen = MutableLiveData(UiScreen.QuizUnpublished)
    val screen: LiveData<UiScreen> = _screen

    private val _timeLeft = MutableLiveData<Int>()
    /** Seconds left in a timed quiz. */
    val timeLeft: LiveData<Int> = _timeLeft

    init {
        interactionManager = QuizPodInteractionManager.getInstance()
    }

    /** The user's state of the selected quiz. */
    val uiState: QuidPodUiState
        get() = GlobalUiStateCache.getInstance().quizPodUiStates.getOrPut(selectedPod?.id ?: -1) { QuidPodUiState() }

    /**
     * Null until the model reports ready, which refreshScreen shows as QuizUnpublished.
     */
    val quizInfo: IQuizInfo?
        get() = model?.takeIf { it.isModelReady }?.quizInfo

    val participantInfo: IParticipantInfo?
        get() = model?.takeIf { it.isModelReady }?.participantInfo

    /** The questions in the order the host set. */
    val questions: List<IQuizQuestion>
        get() {
            val info = quizInfo ?: return emptyList()
            // The order's keys are looked up by their string form, and keys with no question are
            // dropped. For example, order [3, 1, 7] with only "3" and "1" present gives two
            // questions.
            return info.questionOrder.mapNotNull { info.questions[it.toString()] }
        }

    override fun initModel() {
        // With no pods, nothing is selected or connected.
        if (podDelegates.isEmpty()) return
        // Keeps the current selection if it is still among podDelegates, otherwise falls back to
        // the first pod.
        val pod = podDelegates.find { it.id == selectedPod?.id } ?: podDelegates.first()
        selectedPod = pod
        // For the same pod the existing model and its listeners are kept, with no reconnect.
        if (model?.podId == pod.id) return
        // Detaches and drops the previous pod's model before a new one replaces it.
        disconnectPodModel()
        model = ModelFactory.getInstance().createQuizModel(pod.id).apply {
            addOnModelReady(this@QuizPodViewModel) { refreshScreen(); null }
            addOnQuizStateChangeListener(this@QuizPodViewModel) { refreshScreen(); null }
            addOnPartcipantStateChangeListener(this@QuizPodViewModel) { refreshScreen(); null }
            // postValue lets this callback deliver from any thread.
            addOnTimeLeftListener(this@QuizPodViewModel) { _timeLeft.postValue(it); null }
            // The title is only refreshed when the renamed pods include this one.
            addOnPodRenamed(this@QuizPodViewModel) { pods ->
                pods.find { it.id == pod.id }?.let { stateMutable.postValue(PodState.updatePodTitle(getTitleForPodId(it.id))) }
                null
            }
            connect()
        }
        setActivePodId(pod.id)
        // Runs at once, so a model that is not yet ready shows QuizUnpublished.
        refreshScreen()
    }

    fun selectPod(pod: IPod) {
        selectedPod = pod
        initModel()
    }

    fun getTitleForPodId(id: Int): String = model?.getPodTitle(id) ?: selectedPod?.name.orEmpty()

    /**
     * Sets the screen directly rather than waiting for the model, and restarts at the first
     * question.
     */
    fun startQuiz() {
        model?.quizStartedByUser()
        uiState.lastQuestionIndex = 0
        uiState.quizState = QuizState.InProgress
        _screen.value = UiScreen.InProgress
    }

    /** Sends the options picked (indices into the question's options) for the question at [index]. */
    fun selectOptions(index: Int, options: List<Int>) {
        // toList stores a new list, so later changes to the caller's list do not alter the saved
        // answer.
        uiState.selectedOptionsForAllQuestions[index] = options.toList()
        model?.postSelectedOptionsToAMS(index, options.toList())
    }

    fun answerShortQuestion(index: Int, answer: String) {
        uiState.userInputForShortAnswer[index] = answer
        model?.postUserInputAnswerForAms(index, answer)
    }

    /** Moves by [step] questions (+1 next, -1 back). */
    fun moveToQuestion(step: Int) {
        val from = uiState.lastQuestionIndex.coerceAtLeast(0)
        // Clamps to the question range. From index 4 of 5 questions, a step of +1 stays at 4; a
        // stored -1 is read as 0; with no questions the target is always 0.
        val to = (from + step).coerceIn(0, (questions.size - 1).coerceAtLeast(0))
        uiState.lastQuestionIndex = to
        model?.navigateBetweenQuestion(from, to)
        _screen.value = UiScreen.InProgress
    }

    fun submit() {
        model?.submittedByUser()
        // Shows the waiting screen until a later refreshScreen sees a submitAction and replaces
        // it.
        uiState.quizState = QuizState.Submitted
        _screen.value = UiScreen.WaitingAfterSubmit
    }

    fun showMyAnswers(show: Boolean) {
        // The answers view and the leaderboard exclude each other, and refreshScreen only honours
        // them once the user has submitted.
        uiState.isViewingAnswer = show
        uiState.isLeaderBoardOpen = false
        refreshScreen()
    }

    fun showLeaderboard(show: Boolean) {
        uiState.isLeaderBoardOpen = show
        uiState.isViewingAnswer = false
        refreshScreen()
    }

    /** The leaderboard rows, best first. */
    fun leaderboard(): List<TableAttributes> =
        model?.quizParticipantsSummary?.everyParticipantsSummary?.values.orEmpty()
            .filter { it.submitAction != QuizSubmitType.UNKNOWN }
            .sortedWith(compareByDescending<IParticipantInfo> { it.score }.thenBy { it.completedIn })
            .mapIndexed { i, p -> TableAttributes(if (p.rank > 0) p.rank else i + 1, p.name, p.score, p.completedIn) }

    fun resetUnreadQuizCount(isViewActive: Boolean) {
        // Only clears when the view is active and a pod is selected.
        if (isViewActive) selectedPod?.let { model?.resetUnreadQuizCountOfTab(it.id) }
    }

    private fun refreshScreen() {
        val info = quizInfo
        val participant = participantInfo
        // A null participant or an UNKNOWN submitAction counts as not submitted.
        val submitted = participant?.submitAction?.let { it != QuizSubmitType.UNKNOWN } == true
        val screen = when {
            // Order matters here. Submission is checked before Closed, so a closed quiz still
            // shows the user's results; a closed quiz the user never submitted shows Closed.
            info == null || info.isQuizPublished != true && info.isQuizClosed != true -> UiScreen.QuizUnpublished
            submitted && uiState.isLeaderBoardOpen -> UiScreen.Leaderboard
            submitted && uiState.isViewingAnswer -> UiScreen.ViewingMyAnswers
            submitted && participant?.submitAction == QuizSubmitType.TIMED_OUT -> UiScreen.Timeup
            submitted -> UiScreen.Completed
            info.isQuizClosed == true -> UiScreen.Closed
            // InProgress set by startQuiz survives refreshes because the mapping below writes it
            // back, until the quiz closes or a submission arrives.
            participant?.quizStarted == true || uiState.quizState == QuizState.InProgress -> UiScreen.InProgress
            else -> UiScreen.ReadyToStart
        }
        // Every post-submit screen maps to Submitted.
        uiState.quizState = when (screen) {
            UiScreen.QuizUnpublished -> QuizState.Unpublished
            UiScreen.ReadyToStart -> QuizState.ReadyToStart
            UiScreen.InProgress -> QuizState.InProgress
            UiScreen.Closed -> QuizState.Closed
            else -> QuizState.Submitted
        }
        // The screen is posted, so it lands after a value set directly in the same main-thread
        // pass, such as the one in startQuiz or submit.
        _screen.postValue(screen)
    }

    override fun requestTitle() {
        stateMutable.value = PodState.change(PodData(title = R.string.quiz_pod_title))
    }

    override fun requestIcon() {
        stateMutable.value = PodState.change(PodData(icon = R.drawable.quiz_icon))
    }

    override fun disconnectPodModel() {
        model?.let {
            it.removeAllEventListeners(this)
            it.disconnect()
        }
        // Clearing the model makes the next initModel build and connect a new one.
        model = null
    }

    override fun onCleared() {
        super.onCleared()
        disconnectPodModel()
    }
}
