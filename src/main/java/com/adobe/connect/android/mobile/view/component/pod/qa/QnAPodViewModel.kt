/*
 * Backs the Q&A pod screen. It binds to a Q&A model for the first pod delegate, listens to its
 * callbacks and turns each filter state into question and answer list items exposed through
 * LiveData. New answers to the user's own questions go out through a SharedFlow instead. initModel
 * must run before sendQuestion, handleAction or getPodTitle, because those use the lateinit model
 * without checking it. The chosen filter and the expanded-group flags are kept in the
 * SavedStateHandle, so they survive recreation of the view model.
 */
package com.adobe.connect.android.mobile.view.component.pod.qa

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.set
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.mobile.view.component.pod.qa.adapter.item.AnswerItem
import com.adobe.connect.android.mobile.view.component.pod.qa.adapter.item.QuestionItem
import com.adobe.connect.android.mobile.view.component.pod.qa.state.QnADialogAction
import com.adobe.connect.android.mobile.view.component.pod.qa.state.QnAItemState
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.impl.model.pod.qna.filter.QnAFilter
import com.adobe.connect.android.model.impl.model.pod.qna.filter.QnAFilterState
import com.adobe.connect.android.model.interfaces.pod.IQnAPodModel
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.qna.Answer
import com.adobe.connect.common.data.qna.Question
import com.adobe.connect.common.util.QNAPodInteractionManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class QnAPodViewModel(
    private val savedStateHandle: SavedStateHandle
) : PodViewModel() {

    init {
        // The inherited interactionManager is filled from the shared singleton as soon as the view
        // model is constructed.
        interactionManager = QNAPodInteractionManager.getInstance()
    }

    /**
     * This is set only by initModel. Reading it earlier throws
     * UninitializedPropertyAccessException, which is why the teardown paths check isInitialized
     * first.
     */
    private lateinit var model: IQnAPodModel

    /**
     * mapToQuestionItems reads these flags whenever it builds items. Both start false, so names
     * stay hidden until a preferences callback arrives.
     */
    private var showPresenterName = false
    private var showSubmitterName = false

    override val stateMutable: MutableLiveData<PodState<Any>> by lazy {
        MutableLiveData<PodState<Any>>().apply {
            value = PodState.init()
        }
    }

    override val state: LiveData<PodState<Any>> = stateMutable

    private val _qnaState = MutableLiveData<QnAItemState>()
    val qnaState: LiveData<QnAItemState> = _qnaState

    private val _podRenamed: MutableLiveData<Collection<IPod>> by lazy {
        MutableLiveData<Collection<IPod>>().apply {
            value = ArrayList()
        }
    }
    val podRenamed: LiveData<Collection<IPod>> = _podRenamed

    var dialogActionState: QnADialogAction = QnADialogAction.AllQuestionsSelected
    var isOverviewMode: Boolean = false

    /**
     * The flow has no replay and no buffer. An answer emitted while nothing collects is dropped,
     * and emit suspends until every active collector has taken the value.
     */
    private val _newAnswersFlow: MutableSharedFlow<Pair<Question, Answer>> = MutableSharedFlow()
    val newAnswersFlow: SharedFlow<Pair<Question, Answer>> = _newAnswersFlow

    override fun initModel() {
        Timber.i("PodIds in QnA Pod: %s", podDelegates.toString())
        // With no delegates the method returns early, and any earlier model stays connected and
        // unchanged.
        if (podDelegates.isEmpty()) return

        // When the view model is re-initialised, the old model is detached and disconnected first.
        // Otherwise it would keep calling back into this view model alongside the new one.
        if (::model.isInitialized) {
            model.removeAllEventListeners(this)
            model.disconnect()
        }

        // Only the first delegate's id is used, even when several pods are listed.
        model = ModelFactory.getInstance().createQnAModel(podDelegates.first().id)

        model.apply {
            addOnObjectStateChangeListener(this@QnAPodViewModel, ::onObjectChange)
            addOnNewAnswerToMYQuestionListener(this@QnAPodViewModel, ::onNewAnswerToMyQuestion)
            addOnPodRenamed(this@QnAPodViewModel, ::onPodRenamed)
            addOnQnAPreferencesChangeListener(
                this@QnAPodViewModel,
                ::onQnAPreferencesChange
            )
            // The saved filter is restored, falling back to ALL_QUESTIONS on first use. This must
            // happen before currentFilterState is read, and the resulting state is published
            // before connect(), so the UI shows the stored filter at once.
            initFilterStateFactory(getActiveFilter() ?: QnAFilter.ALL_QUESTIONS)
            _qnaState.set(createQnAItemState(this.currentFilterState))
            connect()
        }
    }

    private fun onNewAnswerToMyQuestion(newAnswer: Pair<Question, Answer>): Void? {
        // The emit runs in viewModelScope, so a pending emission is cancelled when the view model
        // is cleared.
        viewModelScope.launch {
            _newAnswersFlow.emit(newAnswer)
        }
        return null
    }

    /**
     * The model is disconnected and its managers are de-initialised before its listeners are
     * removed.
     */
    override fun onCleared() {
        super.onCleared()
        if (!::model.isInitialized) return
        model.disconnect()
        model.deInitConnectModelManagers()
        model.removeAllEventListeners(this)
    }

    override fun requestTitle() {
        stateMutable.value = PodState.change(
            PodData(
                title = R.string.qa_pod_title
            )
        )
    }

    override fun requestIcon() {
        stateMutable.value = PodState.change(
            PodData(
                icon = R.drawable.qa_icon
            )
        )
    }

    override fun disconnectPodModel() {
        if (::model.isInitialized) {
            model.removeAllEventListeners(this)
            model.disconnect()
        }
    }

    /*****************************************************************************
     *
     * Model Callbacks
     *
     *****************************************************************************/

    private fun onPodRenamed(name: String): Void? {
        // postValue lets this callback arrive on any thread. If several renames are posted before
        // the main thread runs, only the last one is delivered.
        stateMutable.postValue(PodState.updatePodTitle(name))
        return null
    }

    private fun onObjectChange(questions: QnAFilterState): Void? {
        Timber.i("QaPodViewModel -> onObjectChange")
        _qnaState.postValue(createQnAItemState(questions))
        return null
    }

    /**
     * Each answer list is copied and mapped in order, and the answer at the last index is flagged
     * isLastItem. For three answers, only the one at index 2 gets the flag. The first QuestionItem
     * argument joins the two strings with nothing between them, so "A" and "Q" give "AQ".
     */
    private fun List<Question>.mapToQuestionItems(): List<QuestionItem> = map { question ->
        val answerItems = question.answers.toList().mapIndexed { index, answer ->
            val item = answer.run {
                AnswerItem(
                    answeredByName,
                    answerText,
                    isMessage,
                    isPrivate,
                    isAnswerToMyQuestion,
                    showPresenterName
                )
            }
            if (index == question.answers.lastIndex) {
                item.isLastItem = true
            }
            item
        }
        question.run {
            QuestionItem(
                submitterName + questionText,
                answerItems,
                isPrivate,
                id,
                submitterName,
                questionText,
                isMessage,
                isMyQuestion,
                showSubmitterName
            )
        }
    }

    private fun onQnAPreferencesChange(prefInfo: Pair<Boolean, Boolean>): Void? {
        Timber.i("QaPodViewModel -> onQnAPreferencesChange")
        handlePreferenceChange(prefInfo.first, prefInfo.second)
        return null
    }

    /**
     * The flags are stored first, so items built later from model changes use the new values.
     * Items already shown are then rewritten through copy. Empty states are left as they are,
     * since they hold no names.
     */
    private fun handlePreferenceChange(
        isPresenterEnabled: Boolean,
        isSubmitterEnabled: Boolean
    ) {
        setPreferences(isPresenterEnabled, isSubmitterEnabled)

        // The current value is read directly. Questions and answers keep everything except the
        // name-visibility flags.
        with(_qnaState.value) {
            if (this is QnAItemState.Data) {
                val updatedList = questions.map { questionItem ->
                    val answers = questionItem.items.map { answerItem ->
                        answerItem.copy(
                            showPresenterName = isPresenterEnabled
                        )
                    }
                    val questionItemUpdated = questionItem.copy(
                        items = answers,
                        showSubmitterName = isSubmitterEnabled
                    )
                    questionItemUpdated
                }
                _qnaState.postValue(QnAItemState.Data(updatedList))
            }
        }
    }

    private fun setPreferences(showPresenterName: Boolean, showSubmitterName: Boolean) {
        this.showPresenterName = showPresenterName
        this.showSubmitterName = showSubmitterName
    }

    /**
     * Any filter state other than the three named ones falls back to AllQuestionsEmpty.
     */
    private fun createQnAItemState(qnAFilterState: QnAFilterState): QnAItemState {
        return when (qnAFilterState) {
            is QnAFilterState.MyQuestionsEmpty -> QnAItemState.MyQuestionsEmpty
            is QnAFilterState.AllQuestionsEmpty -> QnAItemState.AllQuestionsEmpty
            is QnAFilterState.Data ->
                qnAFilterState.data.mapToQuestionItems().let { list ->
                    QnAItemState.Data(list)
                }
            else -> QnAItemState.AllQuestionsEmpty
        }
    }

    /**
     * Storing the filter here is what lets initModel restore it after the view model is recreated.
     */
    private fun saveActiveFilter(activeFilter: QnAFilter) {
        savedStateHandle.set(KEY_ACTIVE_FILTER, activeFilter)
    }

    private fun getActiveFilter(): QnAFilter? = savedStateHandle.get(KEY_ACTIVE_FILTER)

    /**
     * This keeps one flag per expandable group. getListStates returns null if nothing has been
     * saved yet.
     */
    fun saveListStates(expandableGroupStates: BooleanArray) {
        savedStateHandle.set(KEY_LIST_STATES, expandableGroupStates)
    }

    fun getListStates(): BooleanArray? = savedStateHandle.get(KEY_LIST_STATES)

    /*****************************************************************************
     *
     * Model Interactions
     *
     *****************************************************************************/

    fun sendQuestion(questionText: String) {
        model.sendQuestion(questionText)
    }

    /**
     * The count is reset only when the view is active and a model exists. Otherwise the call does
     * nothing.
     */
    fun resetUnreadQNACount(isViewActive: Boolean) {
        if (isViewActive) {
            if (::model.isInitialized) {
                model.resetUnreadQNACountOfTab()
            }
        }
    }

    /**
     * The filter is applied to the model first and then saved for later restoration. Other dialog
     * actions are ignored.
     */
    fun handleAction(action: QnADialogAction) {
        when (action) {
            QnADialogAction.AllQuestionsSelected -> {
                model.apply {
                    applyFilter(QnAFilter.ALL_QUESTIONS)
                    saveActiveFilter(QnAFilter.ALL_QUESTIONS)
                }
            }
            QnADialogAction.MyQuestionsSelected -> {
                model.apply {
                    applyFilter(QnAFilter.MY_QUESTIONS)
                    saveActiveFilter(QnAFilter.MY_QUESTIONS)
                }
            }
            else -> nop()
        }
    }

    /**
     * The title is looked up with the model's own podId.
     */
    fun getPodTitle(): String = model.getPodTitle(model.podId)

    companion object {
        private const val KEY_ACTIVE_FILTER = "active_filter"
        private const val KEY_LIST_STATES = "list_states"
    }
}
