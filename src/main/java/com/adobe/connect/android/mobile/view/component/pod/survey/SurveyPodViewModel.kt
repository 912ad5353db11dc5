/*
 * Holds the UI state of a survey pod. It picks one pod from podDelegates, builds a survey model
 * for it through ModelFactory, and merges the model's survey data, question map and participant
 * state into a single SurveyUIState LiveData. Answer actions first post an edited copy of the
 * current SurveyUIState so the view updates at once, then pass the answer to the model. Button
 * actions call the model only once it exists. initModel must run before observation starts;
 * selectPod runs it again, disconnecting the old model and cancelling the old collection jobs so
 * only one pod feeds the state.
 */
package com.adobe.connect.android.mobile.view.component.pod.survey

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.AppUtils
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.ifNull
import com.adobe.connect.android.mobile.util.set
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.model.impl.descriptor.delegate.PodDelegate
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.pod.ISurveyPodModel
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.survey.SurveyState
import com.adobe.connect.common.util.SurveyPodInteractionManager
import com.adobe.connect.common.util.TimberJ
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Suppress("MemberVisibilityCanBePrivate", "unused", "UNUSED_PARAMETER")
class SurveyPodViewModel : PodViewModel() {

    init {
        // Assigns the shared SurveyPodInteractionManager instance to the inherited
        // interactionManager field when the view model is built.
        interactionManager = SurveyPodInteractionManager.getInstance()
    }

    override val stateMutable: MutableLiveData<PodState<Any>> by lazy {
        MutableLiveData<PodState<Any>>().apply {
            value = PodState.init()
        }
    }
    /**
     * Reading the lazy stateMutable here creates it at construction, starting from
     * PodState.init().
     */
    override val state: LiveData<PodState<Any>> = stateMutable
    /**
     * Stays null until initModel or initPodSelection takes the first delegate, or selectPod sets
     * it.
     */
    var selectedPod: IPod? = null
    /**
     * Most methods check isInitialized, so calls made before initModel do nothing.
     */
    private lateinit var model: ISurveyPodModel
    /**
     * Both jobs are kept only so observeSurveyStates can cancel the previous collection before
     * starting a new one.
     */
    private var surveyStatesJob: Job? = null
    private var isViewerJob: Job? = null

    private val _podRenamed: MutableLiveData<Collection<IPod>> by lazy {
        MutableLiveData<Collection<IPod>>().apply {
            value = ArrayList()
        }
    }

    val podRenamed: LiveData<Collection<IPod>> = _podRenamed
    /**
     * Has no value until the first combined emission, so the answer methods return early until
     * then.
     */
    private val _surveyState = MediatorLiveData<SurveyUIState>()
    val surveyState: LiveData<SurveyUIState> = _surveyState

    private val _isViewer = MediatorLiveData<Boolean>()
    val isViewer: LiveData<Boolean> = _isViewer

    override fun initModel() {
        // With no pods there is nothing to bind, and the model stays as it was.
        if (podDelegates.isEmpty()) {
            return
        }
        if (selectedPod == null) {
            selectedPod = podDelegates.first()
        }
        // selectedPod is non-null here because it was already set or was just taken from the
        // non-empty list.
        val selectedPodId = selectedPod!!.id
        // The previous model's listeners are removed and it is disconnected before replacement, so
        // its rename events and data stop reaching this view model.
        if (::model.isInitialized) {
            model.removeAllEventListeners(this)
            model.disconnect()
        }
        model =
            ModelFactory
                .getInstance()
                .createSurveyModel(selectedPodId)
        model.addOnPodRenamed(this) { onPodRenamed(it) }
        model.connect()
        stateMutable.value = PodState.updatePodTitle(model.getPodTitle(model.podId))
        // Needs the new model assigned, because observation reads its LiveData sources.
        observeSurveyStates()
    }

    /**
     * Marks only optionId as selected and clears the rest. For options 1, 2, 3 and optionId 2,
     * only option 2 ends up selected, and the model receives [2].
     */
    fun selectSingleChoice(questionId: Int, optionId: Int) {
        val state = _surveyState.value ?: return
        val updated =
            state.questions.map { q ->
                if (q.questionId == questionId) {
                    q.copy(
                        options = q.options.map { opt -> opt.copy(isSelected = opt.optionId == optionId) }.toMutableList(),
                    )
                } else {
                    q
                }
            }
        val newState = state.copy(questions = updated.toMutableList())
        // postValue applies later on the main thread, so reading _surveyState.value right
        // afterwards still gives the previous state.
        _surveyState.postValue(newState)
        if (::model.isInitialized) {
            model.postSelectedOptionsToAMSForQuestion(questionId, listOf(optionId))
        }
    }

    /**
     * Changes only the targeted option. If option 1 is selected and option 3 is checked, the new
     * state has 1 and 3 selected.
     */
    fun toggleMulti(questionId: Int, optionId: Int, checked: Boolean) {
        val state = _surveyState.value ?: return
        val updatedQuestions =
            state.questions.map { q ->
                if (q.questionId == questionId) {
                    q.copy(
                        options =
                            q.options.map { opt ->
                                if (opt.optionId == optionId) {
                                    opt.copy(isSelected = checked)
                                } else {
                                    opt
                                }
                            }.toMutableList(),
                    )
                } else {
                    q
                }
            }
        val newState = state.copy(questions = updatedQuestions.toMutableList())
        _surveyState.postValue(newState)
        if (::model.isInitialized) {
            // The selection is read back from newState, so the model receives the full set, [1, 3]
            // in that example, not just the toggled option.
            val selected =
                newState.questions.firstOrNull { it.questionId == questionId }
                    ?.options
                    ?.filter { it.isSelected }
                    ?.map { it.optionId }
                    ?: emptyList()
            model.postSelectedOptionsToAMSForQuestion(questionId, selected)
        }
    }

    fun updateShortAnswer(questionId: Int, text: String) {
        val state = _surveyState.value ?: return
        val updated =
            state.questions.map { q ->
                if (q.questionId == questionId) {
                    // A question with no options gets a new option with id 0 to hold the text;
                    // otherwise only the first option's text changes.
                    val newOpts =
                        if (q.options.isEmpty()) {
                            mutableListOf(SurveyOptionUI(optionId = 0, optionText = text))
                        } else {
                            // The short answer text is kept in the first option
                            q.options.mapIndexed { i, opt ->
                                if (i == 0) opt.copy(optionText = text) else opt
                            }.toMutableList()
                        }
                    q.copy(options = newOpts)
                } else {
                    q
                }
            }
        val newState = state.copy(questions = updated.toMutableList())
        _surveyState.postValue(newState)
        if (::model.isInitialized) {
            model.postAnswerToAmsForShortAnswer(questionId, text)
        }
    }

    /**
     * Like the other button handlers, this does nothing before initModel has created the model.
     */
    fun onSurveySubmitClicked() {
        if (::model.isInitialized) {
            model.submitSurvey()
        }
    }

    fun onSurveyEditClicked() {
        if (::model.isInitialized) {
            model.onSurveyEditClicked()
        }
    }

    fun onSurveyStartClicked() {
        if (::model.isInitialized) {
            model.startSurvey()
        }
    }

    fun onSurveyDoneClicked() {
        if (::model.isInitialized) {
            model.onDoneClicked()
        }
    }

    override fun requestTitle() {
        val podData = PodData(R.string.survey_pod_title)
        stateMutable.value = PodState.change(podData)
    }

    override fun requestIcon() {
        stateMutable.value = PodState.change(PodData(0, R.drawable.survey_icon))
    }

    /**
     * Mirrors the teardown in initModel, but leaves the model assigned.
     */
    override fun disconnectPodModel() {
        if (::model.isInitialized) {
            model.removeAllEventListeners(this)
            model.disconnect()
        }
    }

    fun initPodSelection() {
        // Expects podDelegates to be non-empty when nothing is selected, since first() throws on
        // an empty list.
        selectedPod.ifNull {
            selectedPod = podDelegates.first()
        }
    }

    fun selectPod(pod: IPod) {
        selectedPod = pod
        // Rebuilds the model and restarts observation for the newly chosen pod.
        initModel()
    }

    fun resetUnreadSurveyCount(isViewActive: Boolean) {
        // Resets the count only while the view is visible and a model exists.
        if (isViewActive) {
            if (::model.isInitialized) {
                model.resetUnreadSurveyCountOfTab(selectedPod!!.id)
            }
        }
    }

    fun onViewYourResponsesClicked() {
        if (::model.isInitialized) {
            model.onViewYourResponsesClicked()
        }
    }

    /**
     * Publishes the renamed pods and returns null as the listener's result.
     */
    private fun onPodRenamed(updatedTitleOfPods: Collection<IPod>): Nothing? {
        _podRenamed.set(updatedTitleOfPods)
        return null
    }

    fun checkCurrentPodIsDeleted(): Boolean {
        // Returns false when no pod is selected.
        selectedPod
            ?: return false
        // If the selected pod is not a PodDelegate, the cast throws and the error is logged, so
        // the result is false rather than a crash.
        return try {
            !podDelegates.contains(selectedPod as PodDelegate)
        } catch (e: Exception) {
            TimberJ.e("QuizPods", e.message)
            false
        }
    }

    /**
     * Requires initModel to have run, because model is read here without the isInitialized check.
     */
    fun getTitleForPodId(id: Int): String = model.getPodTitle(id)

    private fun observeSurveyStates() {
        // Cancelling first stops an earlier model's flows from posting into the state after a pod
        // switch.
        surveyStatesJob?.cancel()
        isViewerJob?.cancel()
        // combine emits only after all three sources have produced a value, then again whenever
        // any one of them changes.
        surveyStatesJob = combine(
            model.getCurrentSurveyData().asFlow(),
            model.getQuestionsMap().asFlow(),
            model.getMySurveyState().asFlow()
        ) { surveyData, questionsMap, mySurveyState ->

            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.SURVEY_POD,
                    TAG,
                    ("$this surveyData -> isAnonymous: ${surveyData?.isAnonymous} " +
                            "quesOpenedInMode: ${surveyData?.quesOpenedInMode} surveyState: ${surveyData?.state} " +
                            "\n mySurveyState -> participantState: ${mySurveyState?.status}")
                )
            )

            // Question id -> position in the survey's question order
            val orderIndex = surveyData?.questionsOrder
                ?.withIndex()
                ?.associate { it.value to it.index }
                ?: emptyMap()

            // Questions follow questionsOrder. With order [7, 3, 5], the map is {7:0, 3:1, 5:2},
            // and a question absent from the order sorts last through Int.MAX_VALUE.
            val orderedQuestions = questionsMap
                ?.values
                ?.sortedWith(compareBy { orderIndex[it?.questionId] ?: Int.MAX_VALUE })

            // Fields other than answers and status are carried over from the last posted state.
            // Status falls back to the previous one when mySurveyState is null.
            val previousParticipantState = _surveyState.value?.mySurveyState ?: SurveyParticipantState()
            val responses = mySurveyState?.answers ?: LinkedHashMap()
            val status = mySurveyState?.status ?: previousParticipantState.status
            val mySurveyStateUi = previousParticipantState.copy(
                answers = responses,
                status = status
            )

            // Without a close time the difference is 0.
            val targetStartTime = surveyData?.surveyCloseTime?.let { AppUtils.getDiffBetweenFromCurrent(it) } ?: 0L

            val surveyMetaData = surveyData?.toSurveyMetaData() ?: SurveyMetaData()
            // The countdown value is 10 minus the difference, so a difference of 4 gives 6. The
            // flag is set only while the survey state is CLOSING.
            val surveyCloseTimerData = SurveyCloseTimerData(surveyData?.state == SurveyState.CLOSING,
                10 - targetStartTime)
            // mapNotNull drops both null questions and questions whose conversion returns null.
            val questionUis = orderedQuestions?.mapNotNull { it?.toSurveyQuestionUI(mySurveyStateUi) }?.toMutableList()
                ?: mutableListOf()
            // postValue is used because this block runs on Dispatchers.IO.
            _surveyState.postValue(SurveyUIState(surveyMetaData, mySurveyStateUi, questionUis, surveyCloseTimerData))
        }
            .flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)

        // The viewer flag has its own collection, so changes to it do not rebuild the survey
        // state.
        isViewerJob = model.isViewer().asFlow()
            .onEach {
                _isViewer.postValue(it)
            }
            .flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)
    }
}
