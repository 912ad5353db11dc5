/*
 * Gson data holder for one participant's answers, keyed by the JSON object's property names, and
 * their progress status; setters store references as given.
 */
package com.adobe.connect.common.data.survey;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SurveyParticipantData {

    @SerializedName("answers")
    private Map<String, SurveyAnswer> answers;

    @SerializedName("status")
    private SurveyParticipantStatus status;

    public Map<String, SurveyAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(Map<String, SurveyAnswer> answers) {
        this.answers = answers;
    }

    public SurveyParticipantStatus getStatus() {
        return status;
    }

    public void setStatus(SurveyParticipantStatus status) {
        this.status = status;
    }
}
