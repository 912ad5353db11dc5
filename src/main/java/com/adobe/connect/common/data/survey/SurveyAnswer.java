package com.adobe.connect.common.data.survey;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Gson-mapped answer of a participant to one question: the chosen option ids, or the short
 * answer's text, keyed by their position ("0", "1", …).
 */
public class SurveyAnswer {

    @SerializedName("answers")
    private Map<String, String> answers;

    public Map<String, String> getAnswers() {
        return answers;
    }

    public void setAnswers(Map<String, String> answers) {
        this.answers = answers;
    }
}
