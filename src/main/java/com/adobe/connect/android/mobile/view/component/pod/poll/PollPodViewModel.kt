/*
 * ViewModel for the poll pod. It picks one pod from podDelegates, binds to the IPollPodModel that
 * PollMapper holds for that pod id, and keeps a DataCache of that model's poll, vote results and
 * own answers. Rename and poll-state events, plus PollMapper's shared poll stream filtered to the
 * selected pod, refresh the cache and publish PodState updates through stateMutable. PollMapper
 * must be filled through initModelMapper before initModel can bind anything. Posting or deleting
 * votes also drives a separate confirmation-view state.
 */
package com.adobe.connect.android.mobile.view.component.pod.poll

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.mobile.view.component.pod.poll.mapper.PollMapper
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.IMeetingModel
import com.adobe.connect.android.model.interfaces.pod.IPollPodModel
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.contract.poll.AnswerInputType
import com.adobe.connect.common.data.contract.poll.IPollObject
import com.adobe.connect.common.data.contract.poll.IVote
import com.adobe.connect.common.data.contract.poll.IVoteResult
import com.adobe.connect.common.data.contract.poll.PollState
import com.adobe.connect.common.util.PollPodInteractionManager
import com.adobe.connect.common.util.TimberJ
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import timber.log.Timber

class PollPodViewModel : PodViewModel() {

    /**
     * Confirmation-view phases. NOT_STARTED is the initial value, IN_PROGRESS follows a posted
     * vote or a deleted multiple-choice answer, and ENDED is reached only through setState.
     */
    enum class State {
        NOT_STARTED,
        IN_PROGRESS,
        ENDED
    }

    var scrollFrame: Int = 0
    var isOverviewMode = false

    private lateinit var model: IPollPodModel
    private val meetingModel: IMeetingModel by lazy {
        ModelFactory.getInstance().createMeetingModel()
    }

    /**
     * Snapshot of podDelegates taken at the last selectPod call; applyPodSelection compares
     * against it to find a newly added pod.
     */
    private var usedPodDelegates: Collection<IPod> = ArrayList()
    var selectedPod: IPod? = null

    override val stateMutable: MutableLiveData<PodState<Any>> by lazy {
        MutableLiveData<PodState<Any>>().apply {
            value = PodState.init()
        }
    }

    override val state: LiveData<PodState<Any>>
        get() = stateMutable

    val models: LiveData<Map<Int, IPollPodModel>> by lazy {
        PollMapper.mappingObservable
    }

    val markups: LiveData<Map<Int, Pair<PollState, Boolean>>> by lazy {
        PollMapper.statusObservable
    }

    private val cache = DataCache()

    private val _stateOfConfirmationView = MutableLiveData<State>().apply {
        value = State.NOT_STARTED
    }

    val stateOfConfirmationView: LiveData<State>
        get() = _stateOfConfirmationView


    // Only react to poll updates of the currently selected pod
    private val pollObjectObserver = Observer<Pair<Int, IPollObject>> {
        // The isInitialized check matters because onPollStateChanged reads model.isValid, and
        // reading an unset lateinit property throws.
        if (selectedPod?.id != null && ::model.isInitialized && it.first == selectedPod!!.id)
            onPollStateChanged(it.second)
    }

    init {
        interactionManager = PollPodInteractionManager.getInstance()
        // observeForever is not tied to a lifecycle, so onCleared has to remove this observer.
        PollMapper.pollObjectObservable.observeForever(pollObjectObserver)
    }

    fun initModelMapper(pods: List<IPod>) {
        PollMapper.initializeFromPods(pods)
    }

    override fun initModel() {
        Timber.i("PodIds: %s", podDelegates.toString())
        // Returning here keeps initPodSelection from calling first() on an empty list, which would
        // throw NoSuchElementException.
        if (podDelegates.isEmpty()) return
        initPodSelection()
        val newPodId = selectedPod?.id ?: return

        // When the selection moved to another pod, the old model stops delivering events to this
        // ViewModel.
        if (::model.isInitialized && model.podId != newPodId) {
            model.removeAllEventListeners(this)
        }

        // If PollMapper has no model for the id, nothing is bound and the previous model stays in
        // place.
        PollMapper.get(newPodId)?.also { mappedModel ->
            if (::model.isInitialized) {
                // The same instance is already bound, so this returns early instead of registering
                // listeners twice and fetching again.
                if (mappedModel == model) return
                model.removeAllEventListeners(this)
            }

            model = mappedModel

            mappedModel.addOnPodRenamed(this) {
                onPodRenamed(it!!)
            }

            mappedModel.addOnPollStateChanged(this) {
                onPollStateChanged(it)
            }

            // Set synchronously with value, so this must run on the main thread; the later
            // event-driven updates use postValue.
            stateMutable.value = PodState.updatePodTitle(mappedModel.getPodTitle(model.podId))

            fetchPoll()
        }
    }

    fun initPodSelection() {
        if (selectedPod == null) {
            // Keeps an existing selection; callers ensure podDelegates is non-empty first.
            selectedPod = podDelegates.first()
        }
    }

    fun applyPodSelection() {
        if (podDelegates.isEmpty()) {
            // With no pods left, the mapper is cleared and the Unit result is returned.
            return PollMapper.clear()
        }

        // Fallback order: keep the pod with the selected id; otherwise, if the pod count equals
        // the last snapshot, take the first pod not in that snapshot; otherwise take the first
        // pod. Example: snapshot [A, B], selected B, now [A, C]: no B, both sizes are 2, C is
        // absent from the snapshot, so C is chosen. This needs a prior selection, because
        // selectedPod is asserted non-null.
        val pod =
            podDelegates.find { it.id == selectedPod!!.id } ?: podDelegates.find {
                usedPodDelegates.size == podDelegates.size && !usedPodDelegates.contains(
                    it
                )
            }
            ?: podDelegates.first()
        selectPod(pod)
    }

    override fun requestTitle() {
        stateMutable.value = PodState.change(PodData(title = R.string.poll_pod_title))
    }

    override fun requestIcon() {
        stateMutable.value = PodState.change(PodData(icon = R.drawable.poll_icon))
    }

    override fun disconnectPodModel() {
        if (::model.isInitialized) {
            model.removeAllEventListeners(this)
            model.disconnect()
        }
    }

    override fun onCleared() {
        super.onCleared()
        PollMapper.pollObjectObservable.removeObserver(pollObjectObserver)
    }

    fun getTitleForPodId(id: Int): String {
        return model.getPodTitle(id)
    }

    fun selectPod(pod: IPod) {
        selectedPod = pod
        usedPodDelegates = podDelegates
        // The presented id is set before initModel binds the model for the same pod.
        PollMapper.presentedPodId = pod.id
        initModel()
    }

    fun viewActivityChange(isViewActive: Boolean) {
        // -1 marks that no pod is being presented, either because the view is inactive or because
        // nothing is selected.
        PollMapper.presentedPodId = if (isViewActive) {
            selectedPod?.id ?: -1
        } else {
            -1
        }
        PollMapper.isPresentedPodActive = isViewActive
    }

    fun fetchPoll() {
        if (!::model.isInitialized) {
            Timber.i("Poll Pod Model is not initialized")
            return
        }
        // refresh returns without changes while the model is invalid, so the check below also
        // skips posting stale data.
        cache.refresh()

        if (!model.isValid) {
            Timber.w("Poll model still has no valid manager, fetch later.")
            return
        }

        // postValue lets this run off the main thread.
        stateMutable.postValue(PodState.init(cache.poll, PodState.PodUiAction.UPDATE_POLL))
    }

    fun getCurrentLayoutID(): String {
        return meetingModel.currentLayoutID
    }

    fun setState(newState: State) {
        _stateOfConfirmationView.value = newState
    }

    /**
     * These getters read lateinit cache fields, so they need at least one successful refresh
     * first, or they throw.
     */
    fun getInputType(): AnswerInputType {
        return cache.inputType
    }

    fun getPollState(): PollState {
        return cache.pollState
    }

    fun getMyAnswers(): List<String> {
        return cache.myAnswers
    }

    fun isMyVotePresent(): Boolean {
        return cache.isMyVotePresent
    }

    fun getVotesResults(): List<IVoteResult> {
        return cache.results
    }

    /**
     * Returns the cache's own mutable set, so the caller's changes persist; refresh never clears
     * it.
     */
    fun getSelection(): MutableSet<Int> {
        return cache.selectedEntries
    }

    fun resetUnreadPollCount(isViewActive: Boolean) {
        if(isViewActive && ::model.isInitialized){
            TimberJ.d(TAG,"resetting the unreadPollCount in the viewmodel class for the podId ")
            model.resetUnreadPollCountOfTab(
                    selectedPod!!.id)
        }
    }

    fun postAnswer(vararg selection: String) {
        // Both overloads send strings; the Int form turns each index into its decimal text, so 2
        // becomes "2".
        val list = arrayListOf(*selection)

        if (!model.isValid) {
            Timber.w("Poll model still has no valid manager, postAnswer later.")
            return
        }

        model.postVote(list)
        // The confirmation view moves to IN_PROGRESS only after the vote was actually sent.
        _stateOfConfirmationView.postValue(State.IN_PROGRESS)
    }

    fun postAnswer(vararg selection: Int) {
        val stringList = selection.map { it.toString() }

        if (!model.isValid) {
            Timber.w("Poll model still has no valid manager, postAnswer later.")
            return
        }

        model.postVote(stringList)
        _stateOfConfirmationView.postValue(State.IN_PROGRESS)
    }

    /**
     * @param index Deleted entry's index
     * @param isMultiChoiceAnsDeleted Whether a multiple-choice answer was deleted; sets the confirmation view back to in progress
     */
    fun deleteAnswer(index: Int, isMultiChoiceAnsDeleted: Boolean = false) {
        model.deleteVote(index)
        // Only a deleted multiple-choice answer changes the confirmation state.
        if (isMultiChoiceAnsDeleted) _stateOfConfirmationView.postValue(State.IN_PROGRESS)
    }

    /**
     * Checking is this my vote
     * @param vote check if this is my vote
     *
     * @return true or false
     */
    fun isMyVote(vote: IVote): Boolean {
        return model.isMyVote(vote)
    }

    /**
     * Returns null to satisfy the Void? result type the listener expects.
     */
    private fun onPodRenamed(podName: String): Void? {
        Timber.d("Called onPodRenamed: $podName")
        stateMutable.postValue(PodState.updatePodTitle(podName))
        return null
    }

    private fun onPollStateChanged(poll: IPollObject): Void? {
        KMPLogger.d(
            LogMessage.instance(
                LogCategory.POLL_POD,
                TAG,
                "Called onPollStateChanged: $poll"
            )
        )
        if (!::model.isInitialized) {
            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.POLL_POD,
                    TAG,
                    "Poll Pod Model not initialized when poll state changed"
                )
            )
        }

        if (!model.isValid) {
            KMPLogger.w(
                LogMessage.instance(
                    LogCategory.POLL_POD,
                    TAG,
                    "Poll model still has no valid manager, fetch later."
                )
            )
            return null
        }

        // The incoming poll is used only for the equality check; the cache reloads from
        // model.pollObject, and identical polls skip both the refresh and the UI update.
        if (poll != cache.poll) {
            cache.refresh()
            stateMutable.postValue(PodState.updatePoll(cache.poll))
        } else {
            KMPLogger.d(
                LogMessage.instance(
                    LogCategory.POLL_POD,
                    TAG,
                    "Old and new polls are the same, no need to update."
                )
            )
        }
        return null
    }

    fun setCurrentPod(podId: Int) {
        // The loop does not stop at a match, so if ids were duplicated each match would be
        // selected in turn and the last one would win.
        for (pod in podDelegates) {
            if (pod.id == podId) {
                selectPod(pod)
            }
        }
    }

    /**
     * An inner class, so it reads the outer ViewModel's current model.
     */
    private inner class DataCache {
        lateinit var poll: IPollObject
        lateinit var results: List<IVoteResult>
        lateinit var myAnswers: List<String>
        /**
         * linkedSetOf keeps the selected entry indices in insertion order.
         */
        val selectedEntries: MutableSet<Int> = linkedSetOf()
        var isMyVotePresent: Boolean = false

        val pollState: PollState
            get() = poll.settings.pollState

        val inputType: AnswerInputType
            get() = poll.settings.answerType

        /**
         * While the model is invalid, every field keeps its previous value, or stays uninitialized
         * if it was never set.
         */
        fun refresh() {
            if (!model.isValid) {
                Timber.w("Poll model still has no valid manager, fetch later.")
                return
            }
            poll = model.pollObject
            results = model.computeVotes()
            val vote = model.getMyVote()
            // Having no own vote yields an empty answer list instead of null.
            myAnswers = vote?.answer ?: ArrayList()
            isMyVotePresent = model.isMyVotePresent
        }
    }
}
