/*
 * Mirrors a survey pod manager's LiveData streams into this model's own MediatorLiveData fields
 * for the UI, forwards survey actions to that manager, and re-dispatches pod-rename events to
 * listeners. The init block resolves the managers from the model context. connect registers for
 * renames, posts the source wiring to the main looper and requests participant data. disconnect
 * undoes the listeners and posts removal of the sources. refreshReferences chains disconnect,
 * manager reset, re-init and connect in that order, and all manager calls become no-ops while the
 * managers are null.
 */
package com.adobe.connect.android.model.impl.model.pod

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.adobe.connect.android.model.impl.core.AbstractPodModel
import com.adobe.connect.android.model.interfaces.IModelContext
import com.adobe.connect.android.model.interfaces.pod.ISurveyPodModel
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.survey.SurveyData
import com.adobe.connect.common.data.survey.SurveyParticipantData
import com.adobe.connect.common.data.survey.SurveyParticipantStatus
import com.adobe.connect.common.data.survey.SurveyQuestion
import com.adobe.connect.common.data.survey.SurveyQuestionsLayoutMode
import com.adobe.connect.common.data.survey.SurveyState
import com.adobe.connect.common.util.SurveyPodInteractionManager
import com.adobe.connect.manager.contract.descriptor.Pod
import com.adobe.connect.manager.contract.mgr.ILayoutManager
import com.adobe.connect.manager.contract.mgr.IPodManager
import com.adobe.connect.manager.contract.mgr.pod.ISurveyPodManager
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage

import java.util.ArrayList
import java.util.function.Function

class SurveyPodModel(podId: Int, modelCtx: IModelContext?) :
    AbstractPodModel(podId, modelCtx),
    ISurveyPodModel {

    private val TAG = "SurveyPodModel"

    /**
     * Each value comes from the matching surveyMgr LiveData through the addSource callback, which
     * uses postValue, so updates reach observers on the main thread and not at once.
     */
    private val _currentSurveyData: MediatorLiveData<SurveyData?> = MediatorLiveData()

    private val _questionsMap: MediatorLiveData<Map<String, SurveyQuestion>?> = MediatorLiveData()

    private val _mySurveyState: MediatorLiveData<SurveyParticipantData?> = MediatorLiveData()

    private val _isViewer: MediatorLiveData<Boolean?> = MediatorLiveData()

    /**
     * Stays null until a context with a managerRef is seen; isValid reports exactly whether it is
     * set.
     */
    private var surveyMgr: ISurveyPodManager? = null

    private var podMgr: IPodManager? = null

    private var layoutManager: ILayoutManager? = null

    init {

        val msg: String = "SurveyPodModel init with podId: ${podId}"
        KMPLogger.i(LogMessage.instance(LogCategory.SURVEY_POD, TAG , msg))

        initConnectModelManagers()
    }

    override fun getCurrentSurveyData(): LiveData<SurveyData?> {
        return _currentSurveyData
    }

    override fun getQuestionsMap(): LiveData<Map<String, SurveyQuestion>?> {
        return _questionsMap
    }

    override fun getMySurveyState(): LiveData<SurveyParticipantData?> {
        return _mySurveyState
    }

    override fun isViewer(): LiveData<Boolean?> {
        return _isViewer
    }

    /**
     * Bound to the main looper because MediatorLiveData.addSource and removeSource must be called
     * on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun initConnectModelManagers() {
        val refs = context?.managerRef
        if (refs != null) {
            surveyMgr = refs.getSurveyPodManager(podId)
            podMgr = refs.podManager
            layoutManager = refs.layoutManager
        }
    }

    /**
     * Each source is removed before it is added again, since addSource throws when the same source
     * is already attached with a different observer, and every call here creates new lambdas;
     * without the removal, a second connect would fail.
     */
    private fun addLiveDataSource() {
        // Local copy of the mutable property so the null check smart-casts.
        val surveyMgr = surveyMgr
        if (surveyMgr != null) {
            _currentSurveyData.removeSource(surveyMgr.currentSurveyData)
            _questionsMap.removeSource(surveyMgr.questionsMap)
            _mySurveyState.removeSource(surveyMgr.mySurveyState)
            _isViewer.removeSource(surveyMgr.isViewer)
            _currentSurveyData.addSource(surveyMgr.currentSurveyData) { surveyData ->
                val isAnonymous: Boolean? = surveyData?.isAnonymous
                val quesOpenedInMode: SurveyQuestionsLayoutMode? = surveyData?.quesOpenedInMode
                val surveyState: SurveyState? = surveyData?.state

                val msg: String =
                    "$this _currentSurveyData callback triggered with anonymous: isAnonymous: $isAnonymous quesOpenedInMode: $quesOpenedInMode surveyState: $surveyState"

                KMPLogger.i(LogMessage.instance(LogCategory.SURVEY_POD,
                    TAG , msg))

                // postValue keeps only the latest pending value, so several updates posted before
                // the main thread runs reach observers as one.
                _currentSurveyData.postValue(surveyData)
            }
            _questionsMap.addSource(surveyMgr.questionsMap)
            { questionsMap ->
                _questionsMap.postValue(questionsMap)
            }
            _mySurveyState.addSource(surveyMgr.mySurveyState) { participantData ->
                val participantState: SurveyParticipantStatus? = participantData?.status
                val msg = "$this _mySurveyState callback triggered with data: participantState: $participantState"
                KMPLogger.i(LogMessage.instance(LogCategory.SURVEY_POD,
                    TAG,msg))

                _mySurveyState.postValue(participantData)
            }

            _isViewer.addSource(surveyMgr.isViewer) { isViewer ->
                _isViewer.postValue(isViewer)
            }
        }
    }

    override fun connect() {
        KMPLogger.i(LogMessage.instance(LogCategory.SURVEY_POD, TAG , "SurveyPodModel connect with podId: ${podId}"))
        podMgr?.addOnPodRenamed(this, this::onPodRenamed)
        // Wiring happens later on the main thread while getParticipantData runs at once; the
        // manager's LiveData keeps its latest value, which the new source callback receives once
        // the mediator has active observers.
        handler.post {
            addLiveDataSource()
        }

        getParticipantData()
    }

    override fun getParticipantData() {
        surveyMgr?.getParticipantSurveyData()
    }

    override fun disconnect() {
        val msg: String = "SurveyPodModel disconnect with podId: ${podId}"
        KMPLogger.i(LogMessage.instance(LogCategory.SURVEY_POD, TAG , msg))
        surveyMgr?.removeAllEventListeners(this)
        podMgr?.removeAllEventListeners(this)
        removeLiveDataObservers()
    }

    override fun deInitConnectModelManagers() {
        surveyMgr = null
        podMgr = null
    }

    /**
     * Runs on the main thread, like addLiveDataSource. surveyMgr is read when the block is
     * posted, not when it runs.
     */
    private fun removeLiveDataObservers() {
        // Captured before the post so that, after refreshReferences clears and replaces surveyMgr,
        // the posted block still detaches the old manager's sources.
        val mgr = surveyMgr
        handler.post {
            mgr?.let {
                _currentSurveyData.removeSource(it.currentSurveyData)
                _questionsMap.removeSource(it.questionsMap)
                _mySurveyState.removeSource(it.mySurveyState)
                _isViewer.removeSource(it.isViewer)
            }
        }
    }

    private enum class Event {
        POD_RENAMED
    }

    /**
     * Returns Void? null only to fit the listener Function type. For a rename of a survey pod, it
     * collects every pod of the same type in the current layout; e.g. a layout of survey, chat,
     * survey dispatches two pods. If layoutManager or its pod list is null, listeners get null
     * instead of a list.
     */
    private fun onPodRenamed(id: Int): Void? {
        if (isMyType(id)) {
            val event = Event.POD_RENAMED
            var dispatchedPods: MutableList<Pod>? = null
            val pods: List<Pod>? = layoutManager?.allPodsInCurrentLayout

            if (layoutManager != null && pods != null) {
                dispatchedPods = ArrayList()
                for (pod in pods) {
                    if (pod.type == getPodType()) {
                        dispatchedPods.add(pod)
                    }
                }
            }
            fire(event, dispatchedPods)
        }
        return null
    }

    /**
     * False when podMgr is null or the id maps to no pod; otherwise compares the pod's type with
     * SURVEY_POD.
     */
    private fun isMyType(id: Int): Boolean {
        if (podMgr != null) {
            val pod: Pod? = podMgr?.getPodFromPodId(id)
            pod?.let {
                return (it as IPod).type == getPodType()
            }
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    override fun addOnPodRenamed(
        owner: Any,
        listener: @JvmSuppressWildcards Function<Collection<IPod>, Void?>
    ) {
        // Stored under the POD_RENAMED key, which is the key onPodRenamed fires, so these
        // listeners get the filtered pod list.
        super.addEventListener(SurveyPodModel.Event.POD_RENAMED, owner, listener)
    }

    override fun resetUnreadSurveyCountOfTab(podId: Int) {
        // Resets the count for this model's own podId to 0, whatever id is passed in.
        SurveyPodInteractionManager.getInstance().setUnreadSurveyDataForPod(this.podId, 0)
    }

    override fun startSurvey() {
        surveyMgr?.startSurvey()
    }

    override fun submitSurvey() {
        surveyMgr?.submitSurvey()
    }

    override fun onSurveyEditClicked() {
        surveyMgr?.onSurveyEditClicked()
    }

    override fun onViewYourResponsesClicked() {
        surveyMgr?.onViewYourResponsesClicked()
    }

    override fun onDoneClicked() {
        surveyMgr?.onDoneClicked()
    }

    override fun postAnswerToAmsForShortAnswer(questionId: Int, userInput: String) {
        surveyMgr?.postAnswerToAmsForShortAnswer(questionId, userInput)
    }

    override fun postSelectedOptionsToAMSForQuestion(questionId: Int, selectedOptions: List<Int>) {
        surveyMgr?.postSelectedOptionsToAMSForQuestion(questionId, selectedOptions)
    }

    override fun getPodType() = PodType.SURVEY_POD

    /**
     * Joins the name and the suffix when a suffix exists, e.g. "Survey" and " 2" give "Survey 2";
     * an unknown id or a null podMgr gives an empty string.
     */
    override fun getPodTitle(id: Int): String {
        podMgr?.getPodFromPodId(id)?.let {
            val podName = it.name
            val suffix: String? = it.titleSuffix
            return if (null != suffix) podName + suffix else podName
        }
        return ""
    }

    override fun isValid(): Boolean {
        return surveyMgr != null
    }

    /**
     * The order matters: disconnect must run while the old managers are still set so their
     * listeners and sources are removed, then the fields are cleared and resolved again from the
     * new context before connect wires them up. Synchronized keeps two refreshes from interleaving
     * these steps.
     */
    @Synchronized
    override fun refreshReferences(modelContext: IModelContext?) {
        context = modelContext
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING,
            TAG,
            "SurveyPodModel -> refreshReferences called. Disconnecting and re-initializing managers."))
        disconnect()
        deInitConnectModelManagers()
        initConnectModelManagers()
        connect()
    }
}
