package com.adobe.connect.common.data.survey;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Gson-mapped survey question of the questions shared object. Options are keyed by string and
 * are null for a question without any.
 */
public class SurveyQuestion {

    @SerializedName("questionId")
    private int questionId;

    @SerializedName("text")
    private String text;

    @SerializedName("type")
    private SurveyQuestionType type;

    @SerializedName("options")
    private Map<String, SurveyOption> options;

    @SerializedName("isRequired")
    private boolean isRequired;

    public int getQuestionId() {
        return questionId;
    }

    public String getText() {
        return text;
    }

    public SurveyQuestionType getType() {
        return type;
    }

    public Map<String, SurveyOption> getOptions() {
        return options;
    }

    public boolean isRequired() {
        return isRequired;
    }
}
