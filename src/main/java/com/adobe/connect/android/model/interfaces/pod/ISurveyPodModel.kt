/*
 * Declares what a survey pod model offers: UI actions that start, edit, review, finish and submit
 * a survey, answer posting per question, and LiveData getters for questions, the current survey
 * and this participant's state. The remaining members are pod-level: type, title, validity,
 * resetting a tab's unread count and a rename listener over the pod collection.
 */
package com.adobe.connect.android.model.interfaces.pod

import androidx.lifecycle.LiveData
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.survey.SurveyData
import com.adobe.connect.common.data.survey.SurveyParticipantData
import com.adobe.connect.common.data.survey.SurveyQuestion
import java.util.function.Function

interface ISurveyPodModel : IPodModel {
    fun startSurvey()
    fun onSurveyEditClicked()
    fun onViewYourResponsesClicked()
    fun onDoneClicked()
    fun submitSurvey()
    fun getParticipantData()
    /**
     * Takes a list of option ids for one question; text answers go through
     * postAnswerToAmsForShortAnswer below.
     */
    fun postSelectedOptionsToAMSForQuestion(questionId: Int, selectedOptions: List<Int>)
    fun postAnswerToAmsForShortAnswer(questionId: Int, answerHtml: String)
    /**
     * Survey state is exposed as LiveData whose value may be null until the first sync.
     */
    fun getQuestionsMap(): LiveData<Map<String, SurveyQuestion>?>
    fun getCurrentSurveyData(): LiveData<SurveyData?>
    fun getMySurveyState(): LiveData<SurveyParticipantData?>
    fun resetUnreadSurveyCountOfTab(tabKey: Int)
    fun isViewer(): LiveData<Boolean?>

    // Overall Common methods
    fun getPodType(): PodType
    fun getPodTitle(podId: Int): String
    fun isValid(): Boolean
    fun addOnPodRenamed(callbackObject: Any, listener: Function<Collection<IPod>, Void?>)
}
