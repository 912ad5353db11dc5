package com.adobe.connect.manager.contract.mgr.pod

import androidx.lifecycle.LiveData

import com.adobe.connect.common.data.survey.SurveyData
import com.adobe.connect.common.data.survey.SurveyParticipantData
import com.adobe.connect.common.data.survey.SurveyQuestion

/**
 * Interface for managing survey-related functionality in a Pod. Handles both
 * viewer and participant interactions.
 */
interface ISurveyPodManager : IPodManagerBase {

    //Global
    /**
     * Whether the current user is a viewer.
     */
    val isViewer: LiveData<Boolean>

    /**
     * Survey questions.
     */
    val questionsMap: LiveData<Map<String, SurveyQuestion>>

    /**
     * Current survey data.
     */
    val currentSurveyData: LiveData<SurveyData>

    // Participant Data
    /**
     * Participant's current survey state.
     */
    val mySurveyState: LiveData<SurveyParticipantData?>

    /**
     * Submits the completed survey.
     */
    fun submitSurvey()

    /**
     * Posts the selected options for a survey question to AMS.
     */
    fun postSelectedOptionsToAMSForQuestion(questionId: Int, selectedOptions: List<Int>)

    /**
     * Posts answer of short answer type to AMS.
     */
    fun postAnswerToAmsForShortAnswer(questionId: Int, userInput: String)

    /**
     * Fetches current participant survey data for the current survey.
     */
    fun getParticipantSurveyData()
    /**
     * Starts the survey.
     */
    fun startSurvey()

    /**
     * Handles the action when the 'Done' button is clicked.
     */
    fun onDoneClicked()

    /**
     * Handles the action when the 'Edit' button is clicked for a survey.
     */
    fun onSurveyEditClicked()

    /**
     * Handles the action when the 'View Your Responses' button is clicked.
     */
    fun onViewYourResponsesClicked()
}
