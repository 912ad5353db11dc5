/*
 * Gson fills the option id and text from the JSON keys named in the annotations; a missing key
 * leaves 0 or null.
 */
package com.adobe.connect.common.data.survey;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped option of a survey question.
 */
public class SurveyOption {

    @SerializedName("optionId")
    private int optionId;

    @SerializedName("text")
    private String text;

    public int getOptionId() {
        return optionId;
    }

    public String getText() {
        return text;
    }
}
