package com.adobe.connect.manager.impl.mgr.pods

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.adobe.connect.common.constants.ActivityCenter
import com.adobe.connect.common.data.survey.SurveyAnswer
import com.adobe.connect.common.data.survey.SurveyData
import com.adobe.connect.common.data.survey.SurveyParticipantData
import com.adobe.connect.common.data.survey.SurveyParticipantStatus
import com.adobe.connect.common.data.survey.SurveyQuestion
import com.adobe.connect.common.data.survey.SurveyQuestionsLayoutMode
import com.adobe.connect.common.data.survey.SurveyState
import com.adobe.connect.common.util.SurveyPodInteractionManager
import com.adobe.connect.manager.contract.mgr.pod.ISurveyPodManager
import com.adobe.connect.manager.impl.mgr.PodManagerBase
import com.adobe.connect.manager.template.IManagerContext
import com.adobe.connect.rtmp.wrapper.IResponder
import com.adobe.connect.rtmp.wrapper.ISharedObject
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Business logic for the Survey Pod.
 */
class SurveyPodManager(mgrContext: IManagerContext, podId: Int) :
    PodManagerBase(mgrContext, podId), ISurveyPodManager {

    private val TAG = "SurveyPodManager"
    /**
     * Shared object names include podId, so each survey pod syncs its own data.
     */
    private val SURVEY_SO = "presenters/all/${podId}_Survey"
    private val QUESTION_SO = "presenters/all/${podId}_questions"
    private val PARTICIPANT_SURVEY_DATA_CALL = "getSurveyData"

    private val gson = Gson()
    private val anonymousAnswersCache = mutableMapOf<String, SurveyAnswer>()
    private var surveySO: ISharedObject? = null
    private var questionsSO: ISharedObject? = null

    private val responder: IResponder = mgrContext.rtmpFactory.createResponder().apply {
       // One responder serves every getParticipantSurveyData call. A result that is not a
       // JSONArray becomes null and is ignored.
       setOnResultListener { result -> onParticipantDataReceived(result as? JSONArray) }
    }

    private val _currentSurveyData = MutableLiveData<SurveyData>()
    override val currentSurveyData: LiveData<SurveyData>
        get() {
            return _currentSurveyData
        }


    private val _questionsMap = MutableLiveData<Map<String, SurveyQuestion>>()
    override val questionsMap: LiveData<Map<String, SurveyQuestion>>
        get() {
            return _questionsMap
        }


    /**
     * Seed entry, so observers see NOT_STARTED instead of no value before the first participant
     * data arrives.
     */
    private val _participantsMap = MutableLiveData<List<SurveyParticipantData>>(listOf(SurveyParticipantData().apply {
        status = SurveyParticipantStatus.NOT_STARTED
    }))
    
    /**
     * This is the first participant entry after the anonymous overlay. The seeded placeholder
     * makes it NOT_STARTED before the server replies.
     */
    override val mySurveyState: LiveData<SurveyParticipantData?> = _participantsMap.map {
        getParticipantListWithAnswers(it).firstOrNull()
    }

    private val _isViewer = MutableLiveData<Boolean>()
    override val isViewer: LiveData<Boolean>
        get() = _isViewer

    override fun connectMgr() {
        surveySO = connectSo(SURVEY_SO, true, true) { onSurveySoSync(it); null }
        questionsSO = connectSo(QUESTION_SO, true, true) { onQuestionSoSync(it); null }
        // Any role change re-evaluates viewer status, whichever user it concerns.
        context.getUserManager().addOnUserRoleChanged(this) { onUserRoleChanged(it); null }
        getParticipantSurveyData()
        _isViewer.postValue(checkIsViewer())
    }

    private fun onUserRoleChanged(userID: Int) {
        _isViewer.postValue(checkIsViewer())
    }

    private fun checkIsViewer(): Boolean {
        // Check if the current user is a viewer
        return context.getUserManager().amIaViewer()
    }

    override fun disconnectMgr() {
        // Resets the unread count for this pod so no marker remains after disconnect.
        SurveyPodInteractionManager.getInstance().setUnreadSurveyDataForPod(podId, 0)
        surveySO?.removeAllEventListeners(this)
        surveySO?.close()
        questionsSO?.removeAllEventListeners(this)
        questionsSO?.close()
        context.getUserManager().removeAllEventListeners(this)
        // Cached anonymous answers do not survive a disconnect.
        clearAnonymousAnswersCache()
        disconnectAllSo()
    }
    /**
     * Clears the cache for anonymous answers.
     * This is called to reset the state of the Survey Pod.
     */
    private fun clearAnonymousAnswersCache() {
        anonymousAnswersCache.clear()
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG,"Cleared anonymous answers cache for podId $podId"))
    }

    /**
    * Fetches participant survey data from the server.
    * Sends a call to retrieve survey data for the current user.
    */
    override fun getParticipantSurveyData() {
        connector.callClientToServerCall(podId, PARTICIPANT_SURVEY_DATA_CALL, responder, JSONArray())
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG,"get participant survey data for podId $podId"))
    }

    private fun onSurveySoSync(event: IRtmpEvent) {
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG,"onSurveySoSync: ${surveySO?.data.toString()}"))

        parseSurveySO(surveySO?.data)
    }

    /**
     * Parses the survey shared object data into a SurveyData object.
     * This function processes the JSON data received from the server and updates the LiveData for current survey data.
     * @param surveyData The JSONObject containing the survey data.
     */
    private fun parseSurveySO(surveyData: JSONObject?) {
        try {
            // A JSONObject always prints at least "{}", so an empty object still passes and parses
            // into default values.
            if (surveyData != null && !surveyData.toString().isNullOrEmpty()) {
                val currentState = _currentSurveyData.value
                val newState = gson.fromJson(surveyData.toString(), SurveyData::class.java)

                // quesOpenedInMode is local UI state that the shared object does not carry. It is
                // kept across syncs and cleared only when the survey first moves into CLOSED, so a
                // reopened survey starts without a stale layout mode.
                if (currentState?.state != SurveyState.CLOSED && newState.state == SurveyState.CLOSED) {
                    newState.quesOpenedInMode = null
                } else {
                    newState.quesOpenedInMode = currentState?.quesOpenedInMode
                }

                // Reset the participants data when the survey leaves the closed state.
                val oldState = currentState?.state ?: null
                // A null previous state is never CLOSED, so the first sync after connecting never
                // resets the participant data.
                if (oldState == SurveyState.CLOSED && newState.state != oldState) {
                    _participantsMap.postValue(
                        listOf(SurveyParticipantData().apply {
                            answers = emptyMap()
                            status = SurveyParticipantStatus.NOT_STARTED
                        })
                    )
                }

                // This runs on every sync whose state is CLOSING, not only on entry into it, so
                // repeated syncs while closing each refetch participant data.
                if(newState.state == SurveyState.CLOSING) {
                    getParticipantSurveyData()
                }

                // The unread marker is raised only on a real transition into LAUNCHED. The first
                // sync after connecting has no prior state, so an already launched survey does not
                // increment the count.
                if (currentState != null && currentState.state != newState.state && newState.state == SurveyState.LAUNCHED) {
                    callForRedDotInSurveyPod()
                }
                // postValue applies on the main thread later. Until then, _currentSurveyData.value
                // still returns the previous state.
                _currentSurveyData.postValue(newState)
            }
        } catch (e: Exception) {
            // On a parse failure the previous survey state stays as it was.
            KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG,"Failed to parse SurveyData: ${e.message}"))
        }
    }

    private fun onQuestionSoSync(event: IRtmpEvent) {
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG,"onQuestionSoSync: ${questionsSO?.data.toString()}"))
        parseQuestionsSO(questionsSO?.data)
    }

    private fun parseQuestionsSO(questionData: JSONObject?) {
        try {
            if (questionData != null && !questionData.toString().isNullOrEmpty()) {
                // A TypeToken is needed because the generic Map type is erased at runtime.
                val questionsMapType = object : TypeToken<Map<String, SurveyQuestion>>() {}.type
                val qMap = gson.fromJson<Map<String, SurveyQuestion>>(questionData.toString(), questionsMapType)
                _questionsMap.postValue(qMap)
            }
        } catch (e: Exception) {
            KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG,"Failed to parse Questions data: ${e.message}"))
        }
    }

    /**
     * For anonymous surveys, locally cached answers overlay the answers in each participant entry,
     * and the cache wins for the same question id. Non-anonymous surveys return the list
     * unchanged. The anonymity flag is read at call time, so the result depends on the latest
     * survey data applied.
     */
    private fun getParticipantListWithAnswers(oldList: List<SurveyParticipantData>): List<SurveyParticipantData> {
        if(_currentSurveyData.value?.isAnonymous == true) {
            return oldList.map { participant ->
                SurveyParticipantData().apply {
                    status = participant.status
                    val updatedAnswers = participant.answers?.toMutableMap() ?: mutableMapOf()
                    anonymousAnswersCache.forEach { (questionId, answer) ->
                        updatedAnswers[questionId] = answer
                    }
                    answers = updatedAnswers
                }
            }
        }
        return oldList
    }

    private fun onParticipantDataReceived(participantData: JSONArray?) {
        try {
            if (participantData != null && !participantData.toString().isNullOrEmpty()) {
                val participantListType = object : TypeToken<List<SurveyParticipantData>>() {}.type
                val newList = gson.fromJson<List<SurveyParticipantData>>(participantData.toString(), participantListType)
                val updatedList = getParticipantListWithAnswers(newList)
                _participantsMap.postValue(updatedList)
            }
        } catch (e: Exception) {
            KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG, "Failed to parse Participants data: ${e.message}"))
        }
    }

    private fun callForRedDotInSurveyPod() {
        val layoutManager = context.layoutManager
        // The count is raised only when a layout manager exists and this pod is in the current
        // layout.
        if (layoutManager != null && layoutManager.isPodInCurrentLayout(podId)) {
            SurveyPodInteractionManager.getInstance().incrementUnreadSurveyCountForPod(podId)
        }
    }
    /**
     * Posts the selected options to AMS for a specific survey question.
     * It supports both anonymous and non-anonymous surveys, caching anonymous answers locally
     * and submitting them directly for non-anonymous surveys.
     *
     * @param questionId The unique identifier of the survey question.
     * @param selectedOptions A list of integers representing the options selected by the user.
     */
    override fun postSelectedOptionsToAMSForQuestion(questionId: Int, selectedOptions: List<Int>) {
        val isAnonymous = _currentSurveyData.value?.isAnonymous == true

        if (isAnonymous) {
            // Map each option's position in the list to its value
            val answers = mutableMapOf<String, String>()
            // The list position becomes the key, e.g. selectedOptions [2, 5] gives {"0": "2", "1":
            // "5"}.
            selectedOptions.forEachIndexed { index, option ->
                answers[index.toString()] = option.toString()
            }

            val surveyAnswer = SurveyAnswer().apply {
                this.answers = answers
            }

            // A later answer to the same question replaces the earlier one.
            anonymousAnswersCache[questionId.toString()] = surveyAnswer
            KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG,"Cached anonymous answer for questionId $questionId: ${selectedOptions.joinToString()}"))
        } else {
            // Non-anonymous submission
            val arr = JSONArray()
            val selectedOptionsArray = JSONArray(selectedOptions)
            arr.put(questionId)
            arr.put(selectedOptionsArray)
            // Payload is [questionId, [options]], e.g. [7, [2, 5]]. No responder is passed, so the
            // server reply is not handled.
            connector.callClientToServerCall(podId, "onQuestionAnswered", null, arr)
            KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG,"posting value = ${selectedOptions.joinToString()} to AMS for questionId $questionId"))
            logSurveyActivityToMeetingDashboard()
        }
    }
    /**
     * Submits the user's answer to a short-answer question to AMS.
     * If the survey is anonymous, the answer is cached locally. Otherwise, it is sent to AMS.
     *
     * @param questionId The unique identifier of the survey question.
     * @param userInput The text input provided by the user.
     */
    override fun postAnswerToAmsForShortAnswer(questionId: Int, userInput: String) {
        val isAnonymous = _currentSurveyData.value?.isAnonymous == true

        if (isAnonymous) {
            // Cache anonymous short answer
            val answers = mapOf("0" to userInput) // Short answer has only one "option"

            val surveyAnswer = SurveyAnswer().apply {
                this.answers = answers
            }

            anonymousAnswersCache[questionId.toString()] = surveyAnswer
            KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG,"Cached anonymous answer for questionId $questionId: $userInput"))
        } else {
            // Non-anonymous submission
            val arr = JSONArray()
            // A short answer is sent as a one-element string array, e.g. [7, ["text"]].
            val selectedOptionsArray = JSONArray(listOf(userInput))
            arr.put(questionId)
            arr.put(selectedOptionsArray)
            connector.callClientToServerCall(podId, "onQuestionAnswered", null, arr)
            KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG,"posting value = $userInput to AMS  for questionId $questionId"))
            logSurveyActivityToMeetingDashboard()
        }
    }

    /**
     * Submits the entire survey to the server.
     * Sends the user's cached anonymous answers (if applicable) to AMS.
     * Resets the cache and updates the survey state locally after submission.
     */
    override fun submitSurvey() {
        var jsonArrayForSurvey = JSONArray()
        val isAnonymous = _currentSurveyData.value?.isAnonymous == true
        if(isAnonymous) {
            val localAnswers = JSONArray()
            // add all cached answers to localAnswers
            anonymousAnswersCache.forEach { (questionId, answer) ->
                val questionData = JSONArray()
                // Cached values are strings, so anything that parses as an integer is sent as a
                // number and the rest as text. For example, "5" is sent as 5, "42" typed as a
                // short answer is sent as 42, and "yes" stays "yes".
                answer.answers?.values?.forEach { option ->
                    try {
                        val optionInt = option.toInt()
                        questionData.put(optionInt)
                    } catch (e: NumberFormatException) {
                        questionData.put(option)
                    }
                }
                
                // Wrap each question in its own JSON object with questionID and answer fields
                val questionObj = JSONObject()
                // Cache keys are always written from Int.toString(), so toInt() here cannot fail.
                questionObj.put("questionId", questionId.toInt())
                questionObj.put("answers", questionData)
                
                localAnswers.put(questionObj)
            }
            // clear the cache after adding to localAnswers
            clearAnonymousAnswersCache()

            // wrap all into single JSON Array
            jsonArrayForSurvey = JSONArray()
            // Payload shape is one outer array holding the list of per-question objects, e.g.
            // [[{"questionId":3,"answers":[2,5]}]]. A non-anonymous survey sends an empty array
            // because its answers already went out one question at a time.
            jsonArrayForSurvey.put(localAnswers)
        }

        KMPLogger.i(LogMessage.instance(LogCategory.SURVEY_POD,TAG,"Submitting survey for podId $podId with data: $jsonArrayForSurvey"))
        connector.callClientToServerCall(podId, "submitSurvey", null, jsonArrayForSurvey)
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG,"Submitting survey for podId $podId with data: $jsonArrayForSurvey"))
        // The reply arrives through the shared responder and refreshes the participant status
        // shown after submission.
        getParticipantSurveyData()

        // Without survey data yet, nothing local is posted, but the server call and refetch above
        // have already gone out.
        val oldState = _currentSurveyData.value ?: return
        // Only the listed fields are carried over. Any other SurveyData field falls back to its
        // default in this local copy until the next shared object sync replaces it.
        _currentSurveyData.postValue(SurveyData().apply {
            state = oldState.state
            this.isAnonymous = oldState.isAnonymous
            description = oldState.description
            questionsOrder = oldState.questionsOrder
            messageForParticipants = oldState.messageForParticipants
            showMessageForParticipants = oldState.showMessageForParticipants
            surveyCloseTime = oldState.surveyCloseTime
            quesOpenedInMode = null // Clear the question layout mode after submission
        })
        logSurveyActivityToMeetingDashboard()
    }

    /**
     * Starts the survey by calling the AMS function.
     * Updates the LiveData to reflect the survey's started state.
     */
    override fun startSurvey() {
        // Call the AMS function to start the survey
        connector.callClientToServerCall(podId, "startSurvey", null, JSONArray())
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG,"Starting survey for podId $podId"))
        getParticipantSurveyData()

        val oldState = _currentSurveyData.value ?: return
        _currentSurveyData.postValue(SurveyData().apply {
            state = oldState.state
            isAnonymous = oldState.isAnonymous
            description = oldState.description
            questionsOrder = oldState.questionsOrder
            messageForParticipants = oldState.messageForParticipants
            showMessageForParticipants = oldState.showMessageForParticipants
            surveyCloseTime = oldState.surveyCloseTime
            quesOpenedInMode = SurveyQuestionsLayoutMode.EDIT // Switch to edit mode after starting the survey
        })
        // Starting a survey discards any anonymous answers cached from an earlier run.
        clearAnonymousAnswersCache()
        logSurveyActivityToMeetingDashboard()
    }

    /**
     * Switches the survey UI back to edit mode.
     * Allows the user to continue interacting with the survey.
     */
    override fun onSurveyEditClicked() {
        val oldState = _currentSurveyData.value ?: return
        // The same field copy as in submitSurvey is used, so the same carry-over rule applies.
        _currentSurveyData.postValue(SurveyData().apply {
            state = oldState.state
            isAnonymous = oldState.isAnonymous
            description = oldState.description
            questionsOrder = oldState.questionsOrder
            messageForParticipants = oldState.messageForParticipants
            showMessageForParticipants = oldState.showMessageForParticipants
            surveyCloseTime = oldState.surveyCloseTime
            quesOpenedInMode = SurveyQuestionsLayoutMode.EDIT // Switch to edit mode
        })
    }

    /**
     * Switches the survey UI to view mode.
     * This allows users to see their responses in a read-only format.
     */
    override fun onViewYourResponsesClicked() {
        val oldState = _currentSurveyData.value ?: return
        _currentSurveyData.postValue(SurveyData().apply {
            state = oldState.state
            isAnonymous = oldState.isAnonymous
            description = oldState.description
            questionsOrder = oldState.questionsOrder
            messageForParticipants = oldState.messageForParticipants
            showMessageForParticipants = oldState.showMessageForParticipants
            surveyCloseTime = oldState.surveyCloseTime
            quesOpenedInMode = SurveyQuestionsLayoutMode.VIEW // Switch to view mode
        })
    }

    /**
     * Resets the survey UI mode to the default state.
     * Typically called when the user clicks 'Done' after viewing or editing responses.
     */
    override fun onDoneClicked() {
        val oldState = _currentSurveyData.value ?: return
        _currentSurveyData.postValue(SurveyData().apply {
            state = oldState.state
            isAnonymous = oldState.isAnonymous
            description = oldState.description
            questionsOrder = oldState.questionsOrder
            messageForParticipants = oldState.messageForParticipants
            showMessageForParticipants = oldState.showMessageForParticipants
            surveyCloseTime = oldState.surveyCloseTime
            quesOpenedInMode = null // Reset mode to null (default state)
        })
    }

}

private fun SurveyPodManager.logSurveyActivityToMeetingDashboard() {
    val meetingDashboardManager = context.meetingDashboardManager
    // Activity is logged only when a dashboard manager exists and is enabled.
    if (meetingDashboardManager != null && meetingDashboardManager.isMeetingDashboardManagerEnabled) {
        meetingDashboardManager.logUserActivity(ActivityCenter.ACTIVITY.SURVEY_ACTIVITY)
    }
}
